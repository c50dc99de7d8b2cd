/*
 * Shows a shop's comment screen: a rating summary, filter tabs with counts, a paged comment list
 * and an inline reply panel. A CommentDescribeResult from the fragment arguments fills the
 * summary, tab labels and the pending-reply notice, and later EventBus posts of the same type
 * refresh the counts. ShopCommentPresenter fetches pages for the current page and commentType and
 * answers through the ShopCommentView callbacks, which fill the adapter and advance page. Tapping
 * a comment stores it in selectedComment and opens the reply panel, the reply button submits
 * through the presenter, and the reply callbacks update the list and close the panel. The
 * presenter must be assigned in initView before initData or any listener runs.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.UserCommentActivity
import com.cylerio.company.model.bean.CommentDescribeResult
import com.cylerio.company.model.bean.OnEventRefreshComment
import com.cylerio.company.model.bean.ShopComment
import com.cylerio.company.widget.HackyViewPager
import com.cylerio.company.widget.StarBar
import com.cylerio.networklib.push.ReportClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommentListAdapter
import unnamed.DensityUtils
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.ShopCommentContract
import unnamed.ShopCommentPresenter

class CommentFragment : CommonBaseFragment(), ShopCommentContract.ShopCommentView {

    companion object {
        @JvmStatic
        fun newInstance(result: CommentDescribeResult): CommentFragment {
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putSerializable("params", result)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned near the end of initView; the list, reload and reply listeners touch it only when
     * they fire, but initData calls it directly, so initView must come first or the lateinit
     * access throws.
     */
    private lateinit var presenter: ShopCommentPresenter
    /**
     * Null means no summary: bindCommentStats then does nothing, and the tabs and notice fall back
     * to zero counts.
     */
    private var describeResult: CommentDescribeResult? = null
    /**
     * Filter sent with each page request, set by the tabs: 0 all, 4 not replied, 3 replied, 1
     * good, 2 mid/bad. It also decides whether a replied comment is removed or redrawn.
     */
    private var commentType = 0
    /**
     * Set when a list item is tapped, cleared by hideReplyLayout; the reply button and the
     * reply-success handler both read it.
     */
    private var selectedComment: ShopComment? = null
    private val comments = mutableListOf<ShopComment>()
    /**
     * The adapter is built over comments, and the reply-success handler looks up positions in that
     * list.
     */
    private val adapter = CommentListAdapter(comments)
    /**
     * Next page to request. loadFirstPage resets it to 1, each successful showComments increments
     * it, and a failed load leaves it unchanged so a retry asks for the same page.
     */
    private var page = 1

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Registered here and unregistered only in onDestroy, so count updates can arrive while
        // the view is gone; onEventRefreshCount reaches every view through view?.
        EventBus.getDefault().register(this)
        arguments?.let {
            val params = it.getSerializable("params")
            describeResult = params as? CommentDescribeResult
        }
        // 顶部提示
        if ((describeResult?.no_replay_comment_num ?: 0) > 0) {
            view.findViewById<LinearLayout>(R.id.ll_notice_layout).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.tv_notice_txt).text = "有${describeResult?.no_replay_comment_num}条待回复评价，请及时查看并回复业主哦~"
            view.findViewById<ImageButton>(R.id.ib_notice_del).setOnClickListener {
                view.findViewById<LinearLayout>(R.id.ll_notice_layout).visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.ll_notice_layout).visibility = View.GONE
        }
        // 评分信息
        bindCommentStats()
        // 评价的各种状态
        bindTypeTabs()
        //评论列表--点回复
        view.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(DividerDecoration.Builder(context).size(DensityUtils.dp2px(App.mAppContext, 8))
                        .color(App.mAppContext.resources.getColor(R.color.color_f5f5f5)).build())
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Tapping the dimmed background behind the reply panel closes it, like Back does through
        // onBackKey, and records the tap through ReportClient.saveCVPush.
        view.findViewById<View>(R.id.v_reply_bg).setOnClickListener({
            hideReplyLayout()
            ReportClient.saveCVPush("OwnerDiaryListActivity","v_reply_bg")
        })
        // The adapter passes the tapped item's view, whose tag must hold the ShopComment;
        // otherwise selectedComment becomes null and the reply button later does nothing. The host
        // must be UserCommentActivity, because the unchecked cast throws for any other activity.
        adapter.setClickListener(View.OnClickListener {
            selectedComment = it.tag as? ShopComment
            view.findViewById<LinearLayout>(R.id.ll_reply_layout).visibility = View.VISIBLE
            (activity as UserCommentActivity).findViewById<HackyViewPager>(R.id.viewPager).setLock(true)
            view.findViewById<EditText>(R.id.reply_content).requestFocus()
            // The keyboard is opened in a posted runnable, after the focus request has been
            // handled, and only if the fragment is still attached when it runs.
            view.findViewById<EditText>(R.id.reply_content).post({
                if (activity != null) {
                    showSoftInput(activity!!, view.findViewById<EditText>(R.id.reply_content))
                }
            })
        })
        // Submits the reply: blank or whitespace-only text shows a prompt toast, and with no
        // selected comment the tap is ignored.
        view.findViewById<TextView>(R.id.btn_reply).setOnClickListener(View.OnClickListener {
            val replycontent = view.findViewById<EditText>(R.id.reply_content).text.toString()
            if (replycontent.isBlank()) {
                Toast.makeText(activity, "请输入回复内容", Toast.LENGTH_SHORT).show()
            } else {
                if (selectedComment != null) {
                    val fragmentManager = childFragmentManager
                    // Shows the shared progress dialog under a fixed tag, but never after state is
                    // saved, since a fragment transaction then would throw. If a fragment with the
                    // tag is already present, the dialog is shown again only if its Dialog exists
                    // and is hidden, so one press cannot stack two copies. Any exception is
                    // swallowed, and the reply is still sent.
                    try {
                        progressDialog.setMessage("提交中")
                        val prev = fragmentManager.findFragmentByTag("progress_dialog_tag")
                        if (!fragmentManager.isStateSaved) {
                            if (prev != null && (prev.isAdded || prev.isRemoving || prev.isVisible)) {
                                val dialog = prev as? DialogFragment
                                if (dialog != null && dialog.dialog != null && !dialog.dialog!!.isShowing) {
                                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                                }
                            } else {
                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                            }
                        }
                    } catch (e: Exception) {
                    }

                    // Disabled until showCommentError or showCommentLoadError re-enables it,
                    // blocking duplicate submissions while a request is in flight.
                    view.findViewById<TextView>(R.id.btn_reply).isEnabled = false
                    // The comment id is converted with toInt(); a null id sends 0.
                    presenter.replyComment2(selectedComment?.comment_id?.toInt() ?: 0, replycontent)
                }
            }
        })

        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Pull-to-refresh restarts from page 1. Load-more requests the current value of page,
        // which showComments has already advanced past the last page it loaded.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }
        })
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadShopComments(page, commentType)
            }
        })
        presenter = ShopCommentPresenter(this@CommentFragment, this@CommentFragment)
        // The failed-load state offers a reload that restarts from page 1 and shows the loading
        // indicator again.
        view.findViewById<DataLoadingLayout>(R.id.loading_list).setOnReloadClickListener {
            loadFirstPage()
            view.findViewById<DataLoadingLayout>(R.id.loading_list).showDataLoading()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Also called from each tab click to reload for the new commentType. The view!! requires the
     * fragment view to exist whenever it runs.
     */
    override fun initData() {
        loadFirstPage()
        view!!.findViewById<DataLoadingLayout>(R.id.loading_list).showDataLoading()
    }

    /**
     * Resetting page before the request makes showComments treat the result as a fresh first page
     * and replace the list rather than append to it.
     */
    private fun loadFirstPage() {
        page = 1
        presenter.loadShopComments(page, commentType)
    }

    @SuppressLint("SetTextI18n")
    private fun bindCommentStats() {

        // Every field below is read through safe calls, so null fields fall back to "0", an empty
        // count or the empty-bar branch.
        if (describeResult != null) {
            // The average score string is used both as the label and, parsed to a float, as the
            // StarBar mark; for example "4.6" shows 4.6 filled stars. A null score becomes "0".
            view?.findViewById<TextView>(R.id.tv_comment_start_text)?.text = describeResult?.avg_score_v2
                    ?: "0"
            view?.findViewById<StarBar>(R.id.starBar)?.setStarMark((describeResult?.avg_score_v2
                    ?: "0").toFloat())
            view?.findViewById<TextView>(R.id.tv_comment_num)?.text = "${describeResult?.all_count_num
                    ?: ""}人评价"

            // score_list is read by index, 0 through 4, for the five-star down to the one-star
            // row. A zero, negative or null proportion gives a fixed 8dp grey bar with weight 0
            // and the text "0% 共0人". Any other proportion becomes the bar's layout weight, so bars
            // scale relative to each other; with 60 and 20, the first bar is three times as wide
            // as the second.
            if ((describeResult?.score_list?.get(0)?.proportion?.toFloat() ?: 0.toFloat()) <= 0) {
                (view?.findViewById<View>(R.id.v_five_start)?.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(activity, 8)
                (view?.findViewById<View>(R.id.v_five_start)?.layoutParams as LinearLayout.LayoutParams).weight = (0).toFloat()
                view?.findViewById<View>(R.id.v_five_start)?.setBackgroundColor(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                view?.findViewById<TextView>(R.id.tv_five_start)?.text = "0% 共0人"
            } else {
                (view?.findViewById<View>(R.id.v_five_start)?.layoutParams as LinearLayout.LayoutParams)?.weight = (describeResult?.score_list?.get(0)?.proportion?.toFloat() ?: 0.toFloat())
                view?.findViewById<TextView>(R.id.tv_five_start)?.text = "${describeResult?.score_list?.get(0)?.proportion}% 共${describeResult?.score_list?.get(0)?.num}人"
            }
            // Four-star row, the same rule applied to score_list[1].
            if ((describeResult?.score_list?.get(1)?.proportion?.toFloat() ?: 0.toFloat()) <= 0) {
                (view?.findViewById<View>(R.id.v_four_start)?.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(activity, 8)
                (view?.findViewById<View>(R.id.v_four_start)?.layoutParams as LinearLayout.LayoutParams).weight = (0).toFloat()
                view?.findViewById<View>(R.id.v_four_start)?.setBackgroundColor(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                view?.findViewById<TextView>(R.id.tv_four_start)?.text = "0% 共0人"
            } else {
                (view?.findViewById<View>(R.id.v_four_start)?.layoutParams as LinearLayout.LayoutParams)?.weight = (describeResult?.score_list?.get(1)?.proportion?.toFloat() ?: 0.toFloat())
                view?.findViewById<TextView>(R.id.tv_four_start)?.text = "${describeResult?.score_list?.get(1)?.proportion}% 共${describeResult?.score_list?.get(1)?.num}人"
            }
            // Three-star row, from score_list[2].
            if ((describeResult?.score_list?.get(2)?.proportion?.toFloat() ?: 0.toFloat()) <= 0) {
                (view?.findViewById<View>(R.id.v_three_start)?.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(activity, 8)
                (view?.findViewById<View>(R.id.v_three_start)?.layoutParams as LinearLayout.LayoutParams).weight = (0).toFloat()
                view?.findViewById<View>(R.id.v_three_start)?.setBackgroundColor(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                view?.findViewById<TextView>(R.id.tv_three_start)?.text = "0% 共0人"
            } else {
                (view?.findViewById<View>(R.id.v_three_start)?.layoutParams as LinearLayout.LayoutParams)?.weight = (describeResult?.score_list?.get(2)?.proportion?.toFloat() ?: 0.toFloat())
                view?.findViewById<TextView>(R.id.tv_three_start)?.text = "${describeResult?.score_list?.get(2)?.proportion}% 共${describeResult?.score_list?.get(2)?.num}人"
            }

            // Two-star row, from score_list[3].
            if ((describeResult?.score_list?.get(3)?.proportion?.toFloat() ?: 0.toFloat()) <= 0) {
                (view?.findViewById<View>(R.id.v_two_start)?.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(activity, 8)
                (view?.findViewById<View>(R.id.v_two_start)?.layoutParams as LinearLayout.LayoutParams).weight = (0).toFloat()
                view?.findViewById<View>(R.id.v_two_start)?.setBackgroundColor(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                view?.findViewById<TextView>(R.id.tv_two_start)?.text = "0% 共0人"
            } else {
                (view?.findViewById<View>(R.id.v_two_start)?.layoutParams as LinearLayout.LayoutParams)?.weight = (describeResult?.score_list?.get(3)?.proportion?.toFloat() ?: 0.toFloat())
                view?.findViewById<TextView>(R.id.tv_two_start)?.text = "${describeResult?.score_list?.get(3)?.proportion}% 共${describeResult?.score_list?.get(3)?.num}人"
            }
            // One-star row, from score_list[4].
            if ((describeResult?.score_list?.get(4)?.proportion?.toFloat() ?: 0.toFloat()) <= 0) {
                (view?.findViewById<View>(R.id.v_one_start)?.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(activity, 8)
                (view?.findViewById<View>(R.id.v_one_start)?.layoutParams as LinearLayout.LayoutParams).weight = (0).toFloat()
                view?.findViewById<View>(R.id.v_one_start)?.setBackgroundColor(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                view?.findViewById<TextView>(R.id.tv_one_start)?.text = "0% 共0人"
            } else {
                (view?.findViewById<View>(R.id.v_one_start)?.layoutParams as LinearLayout.LayoutParams)?.weight = (describeResult?.score_list?.get(4)?.proportion?.toFloat() ?: 0.toFloat())
                view?.findViewById<TextView>(R.id.tv_one_start)?.text = "${describeResult?.score_list?.get(4)?.proportion}% 共${describeResult?.score_list?.get(4)?.num}人"
            }
            // 店铺状态大于21时才显示与其他店铺的对比
            if ((describeResult?.shop_status ?: 0) <= 21) {
                view?.findViewById<TextView>(R.id.tv_compare_other)?.text = ""
            } else {
                // other_score is scaled by 100 and truncated toward zero. "0.125" gives 12, shown
                // as higher by 12%; "-0.034" gives -3, shown as lower by 3%. Any value strictly
                // between -0.01 and 0.01 gives 0 and the "level with average" text.
                var compare_value = ((describeResult?.other_score?.toFloat() ?: 0f) * 100).toInt()
                if (compare_value == 0) {
                    view?.findViewById<TextView>(R.id.tv_compare_other)?.text = "与其他店铺平均分持平"
                } else {
                    var add = "高"
                    if (compare_value > 0) {
                        add = "高"
                    } else {
                        add = "低"
                    }
                    // The absolute value is printed, and the direction word carries the sign.
                    var markStyleSpan = SpannableString("比其他店铺平均分" + add + Math.abs(compare_value) + "%")
                    // Colours the text from character index 9 to the end in #333333; the
                    // characters before it keep the TextView's own colour.
                    markStyleSpan.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 9, markStyleSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    view?.findViewById<TextView>(R.id.tv_compare_other)?.text = markStyleSpan
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindTypeTabs() {
        // Resolved once and captured by all five tab listeners below.
        val color_333333 = App.mAppContext.resources.getColor(R.color.color_333333)
        view?.findViewById<TextView>(R.id.tv_type_all)?.text = "全部(${describeResult?.all_count_num
                ?: "0"})"
        // Each tab works the same way. A click on the tab already selected does nothing. Otherwise
        // it sets commentType, colours itself color_ff8635 and the other four color_333333,
        // scrolls the strip so the tab is fully in view, and reloads page 1 through initData.
        view?.findViewById<TextView>(R.id.tv_type_all)?.setOnClickListener {
            if (commentType != 0) {
                commentType = 0
                view?.findViewById<TextView>(R.id.tv_type_all)?.setTextColor(App.mAppContext.resources.getColor(R.color.color_ff8635))
                view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_good)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setTextColor(color_333333)
                // If the tab's left edge is left of the visible area, the strip scrolls left by
                // the gap: left 50 with scrollX 120 gives smoothScrollBy(-70). If the right edge
                // passes scrollX + width, it scrolls right by the overflow: right 400, width 300,
                // scrollX 20 gives 80. A tab already fully visible causes no scroll.
                if ((view?.findViewById<TextView>(R.id.tv_type_all)?.left
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) < 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_all)?.left
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                } else if ((view?.findViewById<TextView>(R.id.tv_type_all)?.right
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) > 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_all)?.right
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                }
                // Reloads from page 1 with the new filter and shows the loading state over the
                // list.
                initData()
            }
        }

        // "Not replied" tab, commentType 4. Replying to an item under this tab removes it from the
        // list.
        view?.findViewById<TextView>(R.id.tv_type_not_reply)?.text = "未回复(${describeResult?.no_replay_comment_num
                ?: "0"})"
        view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setOnClickListener {
            if (commentType != 4) {
                commentType = 4
                view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setTextColor(App.mAppContext.resources.getColor(R.color.color_ff8635))
                view?.findViewById<TextView>(R.id.tv_type_all)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_good)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setTextColor(color_333333)
                if ((view?.findViewById<TextView>(R.id.tv_type_not_reply)?.left
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) < 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_not_reply)?.left
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                } else if ((view?.findViewById<TextView>(R.id.tv_type_not_reply)?.right
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) > 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_not_reply)?.right
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                }
                initData()
            }
        }

        // "Replied" tab, commentType 3.
        view?.findViewById<TextView>(R.id.tv_type_reply)?.text = "已回复(${describeResult?.replay_comment_num
                ?: "0"})"
        view?.findViewById<TextView>(R.id.tv_type_reply)?.setOnClickListener {
            if (commentType != 3) {
                commentType = 3
                view?.findViewById<TextView>(R.id.tv_type_reply)?.setTextColor(App.mAppContext.resources.getColor(R.color.color_ff8635))
                view?.findViewById<TextView>(R.id.tv_type_all)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_good)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setTextColor(color_333333)
                if ((view?.findViewById<TextView>(R.id.tv_type_reply)?.left
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) < 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_reply)?.left
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                } else if ((view?.findViewById<TextView>(R.id.tv_type_reply)?.right
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) > 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_reply)?.right
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                }
                initData()
            }
        }

        // "Good" tab, commentType 1.
        view?.findViewById<TextView>(R.id.tv_type_good)?.text = "好评(${describeResult?.goods_count_num
                ?: "0"})"
        view?.findViewById<TextView>(R.id.tv_type_good)?.setOnClickListener {
            if (commentType != 1) {
                commentType = 1

                view?.findViewById<TextView>(R.id.tv_type_good)?.setTextColor(App.mAppContext.resources.getColor(R.color.color_ff8635))
                view?.findViewById<TextView>(R.id.tv_type_all)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setTextColor(color_333333)
                if ((view?.findViewById<TextView>(R.id.tv_type_good)?.left
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) < 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_good)?.left
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                } else if ((view?.findViewById<TextView>(R.id.tv_type_good)?.right
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) > 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_good)?.right
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                }
                initData()
            }
        }

        // "Mid/bad" tab, commentType 2.
        view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.text = "中差评(${describeResult?.in_difference_num
                ?: "0"})"
        view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setOnClickListener {
            if (commentType != 2) {
                commentType = 2
                view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.setTextColor(App.mAppContext.resources.getColor(R.color.color_ff8635))
                view?.findViewById<TextView>(R.id.tv_type_all)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_not_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_reply)?.setTextColor(color_333333)
                view?.findViewById<TextView>(R.id.tv_type_good)?.setTextColor(color_333333)
                if ((view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.left
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) < 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.left
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                } else if ((view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.right
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                                ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                                ?: 0) > 0) {
                    view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.smoothScrollBy((view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.right
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.width
                            ?: 0) - (view?.findViewById<HorizontalScrollView>(R.id.hsl_type_layout)?.scrollX
                            ?: 0), 0)
                }
                initData()
            }
        }
    }

    override fun showCommentCounts(goodCommentCount: Int, badCommentCount: Int) {

    }

    /**
     * Handles a completed reply: re-enables the button, closes the progress dialog, shows the
     * success toast, and writes content into the selected comment's replay_comment.
     */
    override fun showCommentError(content: String) {
        view?.findViewById<TextView>(R.id.btn_reply)?.isEnabled = true
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                // dismiss() after state is saved would throw IllegalStateException, so that case
                // uses the state-loss variant; any other exception is swallowed.
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show()
        selectedComment?.replay_comment = content
        // Under the not-replied tab the comment no longer matches the filter, so it is removed.
        // The index is taken before removal so the adapter animates the right row. Under every
        // other tab the row is only redrawn.
        if (commentType == 4) {
            val position = comments.indexOf(selectedComment)
            selectedComment?.let { comments.remove(it) }
            adapter.notifyItemRemoved(position)
        } else {
            adapter.notifyItemChanged(comments.indexOf(selectedComment))
        }
        // Must come after the list update, because hideReplyLayout clears selectedComment, which
        // the steps above read.
        hideReplyLayout()
        // Tells other subscribers that a reply was made.
        EventBus.getDefault().post(OnEventRefreshComment())

    }

    /**
     * Shows the error message and restores the button, closing the dialog by the same rule as the
     * reply-success path. The reply panel stays open with its text and selectedComment, so the
     * user can submit again.
     */
    override fun showCommentLoadError(msg: String) {
        view?.findViewById<TextView>(R.id.btn_reply)?.isEnabled = true
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * b switches load-more on or off for later pages. On page 1 the list is replaced and scrolled
     * to the top and the refresh spinner stops; otherwise the result is appended and the load-more
     * spinner stops. page is advanced in both cases.
     */
    override fun showComments(result: List<ShopComment>, b: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(b)
        view?.findViewById<DataLoadingLayout>(R.id.loading_list)?.showDataLoadSuccess()
        if (page == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            adapter.setComments(result)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollTo(0, 0)
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            adapter.addComments(result)
        }
        page++
    }

    /**
     * On a first-page failure the list is emptied and the failed state with its reload button is
     * shown. On a later page only a toast appears and load-more stops. page is not advanced in
     * either case.
     */
    override fun showCommentSubmitError(msg: String) {
        if (page == 1) {
            adapter.setComments(mutableListOf())
            view?.findViewById<DataLoadingLayout>(R.id.loading_list)?.showDataLoadFailed(msg)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    /**
     * Returns true, consuming Back, only when the reply panel is visible and this call has closed
     * it; every other key, or Back with the panel hidden, returns false for the caller to handle.
     */
    fun onBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果回复状态显示,隐藏
            if (view?.findViewById<LinearLayout>(R.id.ll_reply_layout) != null && view?.findViewById<LinearLayout>(R.id.ll_reply_layout)?.visibility == View.VISIBLE) {
                hideReplyLayout()
                return true
            }
        }
        return false
    }

    /**
     * Resets all reply state: clears the selection, hides the panel, empties the input, unlocks
     * the host pager and hides the keyboard. Each step checks for a null view or activity, so it
     * can run after the view is gone.
     */
    fun hideReplyLayout() {
        selectedComment = null
        if (view?.findViewById<LinearLayout>(R.id.ll_reply_layout) != null) {
            view?.findViewById<LinearLayout>(R.id.ll_reply_layout)?.visibility = View.GONE
        }
        if (view?.findViewById<EditText>(R.id.reply_content) != null) {
            view?.findViewById<EditText>(R.id.reply_content)?.setText("")
        }
        // A host that is not UserCommentActivity is skipped here instead of failing the cast.
        if (activity as? UserCommentActivity != null) {
            (activity as? UserCommentActivity)?.findViewById<HackyViewPager>(R.id.viewPager)?.setLock(false)

        }
        if (activity != null && view?.findViewById<LinearLayout>(R.id.ll_reply_layout) != null) {
            // The keyboard is hidden only while the fragment's view still exists.
            hideSoftInput(activity!!, view?.findViewById<LinearLayout>(R.id.ll_reply_layout)!!)
        }
    }

    /**
     * Layout resource id returned to the base fragment.
     */
    override fun getInflateId(): Int {
        return R.layout.fragment_comment
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. It replaces
     * describeResult and relabels all five tabs, but does not redraw the rating summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEventRefreshCount(result: CommentDescribeResult) {
        describeResult = result
        view?.findViewById<TextView>(R.id.tv_type_all)?.text = "全部(${result.all_count_num})"
        view?.findViewById<TextView>(R.id.tv_type_not_reply)?.text = "未回复(${result.no_replay_comment_num})"
        view?.findViewById<TextView>(R.id.tv_type_reply)?.text = "已回复(${result.replay_comment_num})"
        view?.findViewById<TextView>(R.id.tv_type_good)?.text = "好评(${result.goods_count_num})"
        view?.findViewById<TextView>(R.id.tv_type_mid_bad)?.text = "中差评(${result.in_difference_num})"
        // When the count is positive, the notice text is updated and its current visibility is
        // kept, so a notice the user closed stays hidden. A zero count always hides it.
        view?.findViewById<LinearLayout>(R.id.ll_notice_layout)?.visibility = if (result.no_replay_comment_num > 0) {
            view?.findViewById<AppCompatTextView>(R.id.tv_notice_txt)?.text = "有${result.no_replay_comment_num}条待回复评价，请及时查看并回复业主哦~"
            if (view?.findViewById<LinearLayout>(R.id.ll_notice_layout)?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }


}

/*
 * Shows every comment on one post, whose id comes in through the Intent, and lets the user post a
 * new reply at the bottom. initData reads the id and asks HouseShowCommentPresenter for the list,
 * and initView wires up the list and the reply box. The presenter answers through the View2
 * callbacks: showComments fills the list, showComment puts a newly posted reply at the top, and
 * showError or showActionError report failures. The progress dialog opened in submitComment is
 * closed only by showComment or showError.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.company.R
import com.cylerio.company.model.bean.HouseShowComment
import com.cylerio.company.model.bean.HouseShowCommentRefresh
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_house_show_comment_list.*
import kotlinx.android.synthetic.main.item_house_show_comment.view.*

import org.greenrobot.eventbus.EventBus

import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import com.bumptech.glide.Glide
import unnamed.HouseShowCommentContract
import unnamed.HouseShowCommentPresenter
import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OnKeyboardListener
import com.bumptech.glide.request.RequestOptions
import unnamed.formatTimestampString

class HouseShowCommentListActivity : ActionBarActivity(), HouseShowCommentContract.View2 {

    /**
     * Created on first use, which is in initView when the list is set up, so every later callback
     * works on this same adapter.
     */
    private val mAdapter by lazy { Adapter() }
    private val mPresenter by lazy {
        // The activity is passed as both constructor arguments.
        HouseShowCommentPresenter(this, this)
    }

    /**
     * Stays empty until initData copies in the "cardId" extra written by start.
     */
    private var cardId = ""
    /**
     * Time in ms of the last accepted reply click; because it starts at 0, the first click always
     * gets through.
     */
    private var lastClickTime: Long = 0

    companion object {
        fun start(act: Activity, cardId: String) {
            // The extra key must match the one initData reads.
            act.startActivity(Intent(act, HouseShowCommentListActivity::class.java).putExtra("cardId", cardId))
        }
    }

    override fun initData() {
        cardId = intent.getStringExtra("cardId")

        // A blank id ends the screen before any loading view is shown or any request is made.
        if (cardId.isBlank()) {
            Toast.makeText(this, "错误的帖子id，请联系客服...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The loading state stays until showComments clears it or showActionError replaces it with
        // a message.
        loadingLayout.showDataLoading()
        mPresenter.loadComments(cardId)
    }

    override fun initView() {
        //防止底部输入框被软键盘，盖住
        ImmersionBar.with(this)
                .keyboardEnable(true)
            .setOnKeyboardListener(object :OnKeyboardListener{
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    if (isPopup) {
                        // Moves focus back to the reply box whenever the keyboard opens.
                        reply_content.requestFocus()
                    }
                }
            })
        actionBar.apply {
            setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray) { _ ->
                val backContext: Any = context
                // The context is checked by type, so a context that is neither an Activity nor a
                // Fragment does nothing on back.
                if (backContext is Activity) {
                    backContext.onBackPressed()
                } else if (backContext is Fragment) {
                    backContext.activity?.onBackPressed()
                }
            }
            setActionBarTitle("全部评论")
        }

        contentRv.layoutManager = LinearLayoutManager(this)
        contentRv.addItemDecoration(DividerDecoration.Builder(this)
                .colorResId(R.color.color_e5e5e5)
                .size(1)
                .build())
        contentRv.adapter = mAdapter

        reply_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Whitespace alone still enables the button; the click handler rejects it with
                // isBlank.
                btn_reply.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        btn_reply.setOnClickListener {
            // Ignores clicks less than 1000 ms apart: with lastClickTime at 4400 and a click at
            // 5000, the gap is 600 ms and the click is dropped.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            // Set before the text is checked, so a rejected blank click also starts a new 1000 ms
            // window.
            lastClickTime = System.currentTimeMillis()
            var content_value = ""
            content_value = reply_content.getText().toString();

            if (content_value.isBlank()) {
                Toast.makeText(this, "说说你的想法~", Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            } else {
                ReportClient.saveCVPush(TAG, "inputClick")
                submitComment(content_value);
            }
        }
    }

    private fun submitComment(content_value: String) {
        if (content_value.isBlank()) {
            return
        }
        var fragmentManager = supportFragmentManager
        try {
            progressDialog.setMessage("正在加载...");
            val fragmentByTag = fragmentManager.findFragmentByTag("progress_dialog_tag");
            // Showing a DialogFragment after the state has been saved would throw, so the dialog
            // is skipped in that case and the reply is still sent.
            if (!fragmentManager.isStateSaved) {
                // Shows the dialog when none exists under the tag, or when the old one is not
                // added, removing or visible; an existing DialogFragment is shown again only if
                // its dialog is not showing.
                if (fragmentByTag == null || (!fragmentByTag.isAdded && !fragmentByTag.isRemoving && !fragmentByTag.isVisible)) {
                    progressDialog.show(fragmentManager, "progress_dialog_tag");
                } else if (fragmentByTag is DialogFragment) {
                    val dialog = fragmentByTag.dialog;
                    if (dialog != null && !dialog.isShowing) {
                        progressDialog.show(fragmentManager, "progress_dialog_tag");
                    }
                }

            }
        } catch (ex: Exception) {

        }
        // Runs even if showing the dialog failed, because any exception above is swallowed.
        mPresenter.sendReply(cardId, content = content_value)
    }

    override fun showComment(bean: HouseShowComment) {
        emptyLayout.showDataLoadSuccess()
        hideSoftInput()
        reply_content.setText("");
        // Copies the avatar into userHeadImg, the field that bindComment loads.
        bean.userHeadImg = bean.userAvatar
        // The data is still null here when the first load returned no comments, since showComments
        // sets data only for a non-empty list.
        if (mAdapter.data == null) {
            mAdapter.data = mutableListOf<Any>()
        }
        // Index 0 puts the new reply first, and then the whole list is redrawn.
        mAdapter.data?.add(0, bean)
        mAdapter.notifyDataSetChanged()
        EventBus.getDefault().post(HouseShowCommentRefresh())

        try {
            if (progressDialog != null && progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved()) {
                    // dismissAllowingStateLoss is used once the state is saved, because a plain
                    // dismiss would throw at that point.
                    progressDialog!!.dismissAllowingStateLoss();
                } else {
                    progressDialog!!.dismiss();
                }
            }
        } catch (ex: Exception) {

        }
    }

    override fun showComments(data: List<HouseShowComment>) {
        loadingLayout.showDataLoadSuccess()
        // For an empty list the old data is left as it is and the empty view shows its message.
        if (data.isEmpty()) {
            emptyLayout.showDataLoadFailed("暂无评论消息")
        } else {
            emptyLayout.showDataLoadSuccess()
            mAdapter.data = data.toMutableList<Any>()
        }
    }

    override fun showError(msg: String) {
        try {
            // Closes the dialog in the same way as showComment, so a failed send does not leave it
            // on screen.
            if (progressDialog != null && progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved()) {
                    progressDialog!!.dismissAllowingStateLoss();
                } else {
                    progressDialog!!.dismiss();
                }
            }
        } catch (ex: Exception) {

        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showActionError(msg: String) {
        // Shown in loadingLayout, which replaces the loading state that initData started.
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId() = R.layout.activity_house_show_comment_list

    /**
     * Has a single view type, so every item is bound by CommentViewHolder.
     */
    inner class Adapter : BaseAdapter<Any, BaseViewHolder<Any>>() {
        override fun createViewHolder(inflater: ViewGroup): BaseViewHolder<Any> {
            return createCommentViewHolder(inflater)
        }

        fun createCommentViewHolder(inflater: ViewGroup): CommentViewHolder {
            return CommentViewHolder(createView(R.layout.item_house_show_comment, inflater))
        }

    }


    inner class CommentViewHolder(view: View) : BaseViewHolder<Any>(view) {

        override fun initData(data: Any?) {
            // Every item must be a HouseShowComment, or this cast throws; a null item binds
            // nothing.
            bindComment(data as HouseShowComment?)
        }

        fun bindComment(comment: HouseShowComment?) {
            comment?.let {
                val headView = view.iv_comment_head
                // Loads a tenth-size thumbnail first, and uses the default head image while
                // loading, on error and when the URL is null.
                Glide.with(headView.context).load(comment.userHeadImg).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(R.mipmap.ic_head_default)
                            error(R.mipmap.ic_head_default)
                            fallback(R.mipmap.ic_head_default)
                        })
                        .into(headView)
                view.iv_comment_name.text = comment.userName
                // The isLz flag wins over shopLabel, and each branch sets both views because
                // recycled holders keep their old visibility.
                if (comment.isLz == "1") {//楼主标签
                    view.iv_comment_number_one.visibility = View.VISIBLE
                    view.shopTag.visibility = View.GONE
                } else if (!comment.shopLabel.isBlank()) {//标签不为空
                    view.iv_comment_number_one.visibility = View.GONE
                    view.shopTag.visibility = View.VISIBLE
                    view.shopTag.text = comment.shopLabel
                } else {
                    view.iv_comment_number_one.visibility = View.GONE
                    view.shopTag.visibility = View.GONE
                }
                view.tv_comment_content.text = comment.content
                //时间
                view.tv_comment_time.text = if (comment.timeStr.length > 0) {
                    comment.timeStr
                } else {
                    formatTimestampString(comment.addTime)
                }

            }
        }
    }
}

/*
 * Shows the details of one order's appeal: its status steps, the latest progress message, other
 * companies, failed basic conditions, the order info and the submitted reason with images.
 * initView reads the order id and the caller flag from the intent and wires the click handlers.
 * initData sets up the three lists, builds the presenter and requests the detail. The presenter
 * answers through onAppealSuccess or showError, and either one replaces the loading state. Closing
 * the screen posts an order-refresh event.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventRefreshOrder
import com.cylerio.company.model.bean.OrderAppealDetail
import com.cylerio.company.widget.SquareImageView
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_order_appeal_detail.*

import org.greenrobot.eventbus.EventBus

import unnamed.OrderAppealDetailPresenter
import unnamed.OrderAppealDetailContract
import unnamed.dp2px
import unnamed.ActivityLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.AppealFailureAdapter
import unnamed.CompanyAdapter

class OrderAppealDetailActivity : ActionBarActivity(), OrderAppealDetailContract.OrderAppealDetailView {

    private var shopAdapter: CompanyAdapter? = null
    private var causeAdapter: AppealFailureAdapter? = null
    private var presenter: OrderAppealDetailPresenter? = null

    private var orderId: String = ""
    private var appealDetail: OrderAppealDetail? = null
    /**
     * When true, this screen was opened from an order's own page, so tapping the order info goes
     * back instead of opening another order detail on top.
     */
    private var isFromOrder = false

    override fun getInflateId() = R.layout.activity_order_appeal_detail

    override fun initData() {
        // Images are laid out three per row and scroll with the page rather than inside their own
        // list.
        imgRecyclerView.layoutManager = GridLayoutManager(this, 3)
        imgRecyclerView.isNestedScrollingEnabled = false
        imgRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The indexed set is Rect.set(left, top, right, bottom), so each image gets 3dp on
                // every side and two neighbours end up 6dp apart.
                outRect[this@OrderAppealDetailActivity.dp2px(3f), this@OrderAppealDetailActivity.dp2px(3f), this@OrderAppealDetailActivity.dp2px(3f)] = this@OrderAppealDetailActivity.dp2px(3f)
            }
        })
        shopAdapter = CompanyAdapter()
        shopListView.layoutManager = LinearLayoutManager(this)
        shopListView.adapter = shopAdapter

        causeAdapter = AppealFailureAdapter()
        causeListView.layoutManager = LinearLayoutManager(this)
        causeListView.adapter = causeAdapter

        // The activity serves as both the context and the view that receives the presenter's
        // callbacks.
        presenter = OrderAppealDetailPresenter(this, this)

        // The loading state stays up until onAppealSuccess or showError replaces it.
        loadingLayout.showDataLoading()
        // The request uses whatever orderId holds at this point, and orderId is only read from the
        // intent in initView, so initView must already have run or the id sent is empty.
        presenter!!.loadAppealDetail(orderId)
    }

    override fun initView() {
        // The back button is handled through whatever context the action bar holds, calling
        // onBackPressed on it directly or on a fragment's host activity.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            val context = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if ((context as Any) is Fragment) {
                (context as Any as Fragment).activity?.onBackPressed()
            }
        })

        actionBar.setActionBarTitle("订单申诉详情")
        actionBar.mImgBtnRight.visibility = View.GONE

        actionBar.mTxtBtnRight.run {
            visibility = View.VISIBLE
            text = "申诉规则"

            setTextColor(Color.parseColor("#666666"))
            textSize = 16f

            setOnClickListener {
                ReportClient.saveCVPush(TAG, "setRightTxtBtn")
                WebActivity.start(this@OrderAppealDetailActivity, "https://app.renovation-service.example/article/index/id/2558.html?id=2558")
            }
        }

        // A missing extra becomes an empty id instead of null.
        orderId = intent.getStringExtra("order_id") ?: ""
        isFromOrder = intent.getBooleanExtra("isOrder", false)

        rl_progress.setOnClickListener {
            // appealDetail is only assigned in onAppealSuccess, and the same method shows this row
            // only when there are progress messages.
            OrderAppealProgressActivity.start(this, appealDetail!!.appeal_msg)
        }

        orderInfoLayout.setOnClickListener {
            if (isFromOrder) {
                finish()
            } else {
                OrderDetailActivityV2.start(this, orderId)
            }
        }
    }

    /**
     * Both parts are checked before anything is shown, because order_info and appeal_info are read
     * without null checks further down.
     */
    override fun onAppealSuccess(detail: OrderAppealDetail) {
        // A response missing order_info or appeal_info counts as a failure, since both are read
        // further down.
        if (detail.appeal_info == null || detail.order_info == null) {
            loadingLayout.showDataLoadFailed("获取申诉详情失败!")
            return
        }
        loadingLayout.showDataLoadSuccess()
        appealDetail = detail
        updateProgressSteps(detail)
        tvAppealTitle.text = detail.appeal_status_name
        // Cleared first so that no stale text remains when there are no messages.
        progressTv.text = ""
        progressTimeTv.text = ""
        if (detail.appeal_msg == null || detail.appeal_msg!!.isEmpty() || detail.appeal_msg!!.size <= 0) {
            rl_progress.visibility = View.GONE
        } else {
            rl_progress.visibility = View.VISIBLE
            // Only the first message is previewed here, and the full list is passed to the
            // progress screen on tap.
            val progress = detail.appeal_msg.first()
            progressTv.text = progress.msg
            progressTimeTv.text = progress.date
        }


        if (detail.other_company == null || detail.other_company.isEmpty() || detail.other_company.size <= 0) {
            ll_other_shop.visibility = View.GONE
        } else {
            // The adapter gets its own mutable copy of the list.
            shopAdapter!!.data = detail.other_company.toMutableList()
            ll_other_shop.visibility = View.VISIBLE
        }

        if (detail.system_check == null || detail.system_check!!.isEmpty() || detail.system_check.size <= 0) {
            causeLayout.visibility = View.GONE
        } else {
            causeAdapter!!.data = detail.system_check.toMutableList()
            // The count shown comes from system_num, not from the size of system_check.
            causeTitleTv.setSpanText("申诉基本条件如下，您有{${detail.system_num}项}条件不满足：")
            causeLayout.visibility = View.VISIBLE
        }
        addressTv.text = detail.order_info.area_name
        nameTv.text = detail.order_info.name
        mobileTv.text = detail.order_info.mobile
        timeTv.text = detail.order_info.allot_time
        numberTv.text = detail.order_info.order_no
        // The whole appeal section is hidden when the reason is null or empty, even if a
        // description or images exist.
        if (detail.appeal_info.appeal_reason.isNullOrEmpty()) {
            appealInfoLayout.visibility = View.GONE
        } else {
            caseTv.text = detail.appeal_info.appeal_reason
            describeTv.text = detail.appeal_info.desc
            val img = detail.appeal_info.img
            imgRecyclerView.run {
                // A new adapter is built on each success, and tapping an image opens the browser
                // on a copy of all the URLs, starting at the tapped position.
                adapter = ImageAdapter().apply {
                    data = img.toMutableList()
                    setOnItemClickListener { position ->
                        ImageBrowseActivity.launchUrls(this@OrderAppealDetailActivity, img.map { it }.toMutableList(), position)
                    }
                }
            }
        }

    }

    // Marks the finished steps of the appeal process; unknown states hide the progress bar
    private fun updateProgressSteps(detail: OrderAppealDetail) {
        // Each status marks the finished steps and highlights the next one: 1 finishes step one
        // and highlights step two, 2 finishes steps one and two and highlights step three, and 3
        // finishes all four. Any other value, such as 0, hides the whole progress bar.
        when (detail.appeal_status) {
            1 -> {
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true

                stepTwo.isSelected = true
                stepTwoContent.isSelected = true
                line.isSelected = true
            }
            2 -> {
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true

                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true

            }
            3 -> {
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true

                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true

                stepThird.setBackgroundResource(R.mipmap.ic_process_finish)
                stepThird.text = ""
                stepThirdContent.isSelected = true

                stepFour.setBackgroundResource(R.mipmap.ic_process_finish)
                stepFour.text = ""
                stepFourContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
                line3.isSelected = true
            }
            else -> {
                processLine.visibility = View.GONE
                processLayout.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Posted before the activity is torn down so that subscribers can reload their order data
        // after an appeal has been viewed.
        EventBus.getDefault().post(EventRefreshOrder())
        super.onDestroy()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Each cell is a SquareImageView built in code with no layout inflation; the parameter named
     * inflater is the parent ViewGroup and is only used for its context.
     */
    inner class ImageAdapter : BaseAdapter<String, ImageViewHolder>() {

        override fun createViewHolder(inflater: ViewGroup): ImageViewHolder {
            return ImageViewHolder(SquareImageView(inflater.context))
        }

    }

    inner class ImageViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

        override fun initData(data: String?) {
            bindImage(data)
        }

        fun bindImage(data: String?) {
            data?.let {
                // The cast holds because ImageAdapter always creates an image view as the item
                // view, and a null URL skips loading altogether.
                val imageView = itemView as ImageView
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Glide first shows a tenth-size thumbnail, with the default icon used while
                // loading, on error, and for a null model.
                Glide.with(imageView.context)
                        .load(data)
                        .thumbnail(.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(imageView)
            }
        }
    }

    companion object {

        /**
         * The extra keys must match the ones initView reads, and isOrder defaults to false, so the
         * order-info tap then opens the order detail.
         */
        fun start(activity: Activity, order_id: String, isOrder: Boolean = false) {
            ActivityLauncher.startActivity(activity, OrderAppealDetailActivity::class.java, arrayOf("order_id" to order_id,
                    "isOrder" to isOrder))
        }

    }
}

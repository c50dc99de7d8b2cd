/*
 * Shows a paged list of auction orders with countdown timers and lets the user place a bid on one
 * of them. initData resets paging and asks the presenter for the orders and the price config, and
 * the presenter answers through showAuctionOrder, showAuctionPrices and showError. A tap on an
 * item opens AuctionDialog, and its confirm callback calls addOfferPrice2, whose outcome comes
 * back through showOfferResult or showAuctionError. The state shared across these callbacks is
 * page, priceList and selectedOrder. A successful bid posts EventAuction, and every registered
 * listener, this fragment included, reloads from page 1.
 */
package com.cylerio.company.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.AuctionOrder
import com.cylerio.company.model.bean.AuctionOrderData
import com.cylerio.company.model.bean.AuctionPriceData
import com.cylerio.company.model.bean.EventAuction
import com.cylerio.company.model.bean.OfferPriceResult
import com.cylerio.company.widget.AuctionDialog

import kotlinx.android.synthetic.main.fragment_low_price_grab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AuctionContract
import unnamed.AuctionPresenter
import unnamed.CountDownTimer
import unnamed.formatDateWithPattern
import unnamed.DensityUtils
import unnamed.LowPriceGrabAdapter

class LowPriceGrabFragment : CommonBaseFragment(), AuctionContract.View2 {

    /**
     * Built on first use with this fragment passed as both constructor arguments; every response
     * arrives through the View2 callbacks below.
     */
    private val presenter by lazy { AuctionPresenter(this, this) }
    private val adapter by lazy { LowPriceGrabAdapter() }
    /**
     * Both timers are cancelled and replaced before a new one starts, so only one main and one top
     * countdown run at a time.
     */
    private var mainTimer: CountDownTimer? = null
    private var topTimer: CountDownTimer? = null
    /**
     * Null until the first config response, and each response replaces the whole list; item taps
     * are refused while it is null or empty.
     */
    private var priceList: List<AuctionPriceData>? = null
    /**
     * Read again when the bid is confirmed rather than captured, so the submitted orderId is
     * whichever order was tapped last.
     */
    private var selectedOrder: AuctionOrder? = null
    private var auctionDialog: AuctionDialog? = null

    /**
     * Next page to request: initData resets it to 1 and each list response sets it to that
     * response's nextPage; page == 1 tells a first-page answer from a load-more answer.
     */
    private var page = 1

    /**
     * These base-class flags are set during construction, before any lifecycle callback runs.
     */
    init {
        once = false
        autoRefresh = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, so events can arrive while the view is gone;
        // onEventAuctionRefresh checks for that.
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds an 8dp gap above every item, the first one included.
                outRect.set(0, DensityUtils.dp2px(activity, 8), 0, 0)
            }
        })
        recyclerView.adapter = adapter
        adapter.itemClickListener = itemClick@{ position: Int ->
            if (priceList?.isEmpty() != false) {
                Toast.makeText(activity, "暂未配置抢购价格，请联系示例公司工作人员!", Toast.LENGTH_SHORT).show()
                return@itemClick
            }
            // A null adapter list or an out-of-range position leads to the error toast below
            // rather than opening the dialog.
            selectedOrder = adapter.data?.get(position)
            if (selectedOrder == null) {
                Toast.makeText(activity, "订单数据异常，请稍后重试", Toast.LENGTH_SHORT).show()
                return@itemClick
            }
            showAuctionDialog()
        }
        // Pull-to-refresh restarts from page 1, while load-more asks for the stored page that the
        // previous response set.
        refreshLayout?.setOnRefreshListener {
            initData()
        }
        refreshLayout?.setOnLoadMoreListener {
            presenter.loadAuctionOrders(0, page)
        }
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        // Stays in the loading state until showAuctionOrder or showError runs.
        loadingLayout.showDataLoading()
    }

    /**
     * 显示出价弹框
     */
    private fun showAuctionDialog() {
        // Uses the first price config whose houseType matches the tapped order; with no match, no
        // dialog opens.
        val priceModel = priceList?.firstOrNull { it.houseType == selectedOrder?.houseType }
        if (priceModel != null) {
            // Any earlier dialog is closed and dropped so the listener is attached to the new
            // instance only.
            auctionDialog?.safeDismiss()
            auctionDialog = null
            auctionDialog =
                    AuctionDialog.newInstance(selectedOrder?.offerPrice
                            ?: "0", priceModel.auctionPrice)
            auctionDialog?.safeShow(childFragmentManager)
            auctionDialog?.onAddPriceClickListener = { totalAmount, addAmount ->
                try {
                    // The progress dialog is shown only while state is not saved: either no
                    // fragment holds the tag, or the tagged fragment is not added, removing or
                    // visible, or it is a DialogFragment whose dialog is hidden. Exceptions are
                    // swallowed so the bid is still sent.
                    progressDialog?.setMessage("正在加载...")
                    val parentFragment =
                            childFragmentManager.findFragmentByTag("progress_dialog_tag")
                    if (!childFragmentManager.isStateSaved) {
                        if (parentFragment == null || !(parentFragment.isAdded
                                        || parentFragment.isRemoving
                                        || parentFragment.isVisible)) {
                            progressDialog?.show(childFragmentManager, "progress_dialog_tag")
                        } else {
                            if (parentFragment is DialogFragment) {
                                val dialog = parentFragment.dialog
                                if (dialog != null && !dialog.isShowing) {
                                    progressDialog?.show(childFragmentManager,
                                            "progress_dialog_tag")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                val orderId = selectedOrder?.orderId ?: ""
                presenter.addOfferPrice2(orderId, totalAmount, addAmount, priceModel.auctionID)
            }
        } else {
            Toast.makeText(activity, "暂未配置该房型抢购价格，请联系示例公司工作人员!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        // Reset first so the response is treated as a first page and replaces the list instead of
        // appending.
        page = 1
        presenter.loadAuctionOrders(0, page)
        presenter.loadAuctionConfig(3)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timer callbacks also use ?. on views, but cancelling here stops the reloads that
        // onFinish would trigger after the view is gone.
        mainTimer?.cancel()
        topTimer?.cancel()
    }

    /**
     * 显示订单
     */
    override fun showAuctionOrder(orderInfo: AuctionOrderData) {
        // When buyType is 1, only the main countdown is updated; the list, the page and the
        // refresh state stay unchanged.
        if (orderInfo.buyType == 1) {
            mainTimeLayout.visibility = View.VISIBLE
            mainStartTimeTv.text = formatDateWithPattern(orderInfo.startHour, "HH:mm")
            mainTimer?.cancel()
            mainTimer = null
            // Converts seconds to milliseconds as a Long; for example, surplusSecond 90 gives
            // 90000.
            mainTimer = object : CountDownTimer(orderInfo.surplusSecond * 1000L) {
                override fun onTick(hour: String, min: String, sec: String) {
                    mainHourTv?.text = hour
                    mainMinTv?.text = min
                    mainSecTv?.text = sec
                }

                override fun onFinish() {
                    mainHourTv?.text = "00"
                    mainMinTv?.text = "00"
                    mainSecTv?.text = "00"
                    // At zero the digits are cleared and page 1 is reloaded, and the fresh
                    // response starts the next countdown.
                    initData()
                }
            }
            mainTimer?.start()
        } else {
            mainTimeLayout.visibility = View.GONE
            if (page == 1) {
                refreshLayout?.finishRefresh()
                topTimer?.cancel()
                topTimer = null
                topTimer = object : CountDownTimer(orderInfo.surplusSecond * 1000L) {
                    override fun onTick(hour: String, min: String, sec: String) {
                        topHourTv?.text = hour
                        topMinTv?.text = min
                        topSecTv?.text = sec
                    }

                    override fun onFinish() {
                        topHourTv?.text = "00"
                        topMinTv?.text = "00"
                        topSecTv?.text = "00"
                        initData()
                    }
                }
                topTimer?.start()
                // Replaces the list, and an empty list shows noOrderLayout.
                adapter.data = orderInfo.list
                if (orderInfo.list.isEmpty()) {
                    noOrderLayout?.visibility = View.VISIBLE
                } else {
                    noOrderLayout?.visibility = View.GONE
                }
            } else {
                refreshLayout?.finishLoadMore()
                // Later pages are appended to the rows already shown.
                adapter.addData(orderInfo.list)
            }
            // For example, a first page with nextPage 2 leaves page at 2, so the next load-more
            // requests page 2.
            page = orderInfo.page.nextPage
            refreshLayout?.setEnableLoadMore(orderInfo.page.isCanLoadMore)
        }
        loadingLayout.showDataLoadSuccess()
    }

    override fun showError(msg: String) {
        // An error on a first-page load replaces the content with the failure layout, while a
        // load-more error only shows a toast. Load-more stays off until the next successful list
        // response.
        if (page == 1) {
            refreshLayout?.finishRefresh()
            loadingLayout.showDataLoadFailed(msg)
        } else {
            refreshLayout?.finishLoadMore()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        refreshLayout?.setEnableLoadMore(false)
    }

    /**
     * 显示出价配置
     */
    override fun showAuctionPrices(list: List<AuctionPriceData>) {
        priceList = list
    }

    /**
     * 显示出价结果
     */
    override fun showOfferResult(result: OfferPriceResult) {
        try {
            // Dismisses only a progress dialog that is showing, using dismissAllowingStateLoss
            // when state is already saved; failures are ignored.
            val dialog = progressDialog?.dialog
            if (progressDialog != null && dialog != null && dialog.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        // The bid dialog closes whatever the result.
        auctionDialog?.safeDismiss()
        // Only is_amount "1" counts as success; any other value opens the recharge prompt.
        if (result.is_amount == "1") {
            EventBus.getDefault().post(EventAuction())
            Toast.makeText(activity, "出价成功", Toast.LENGTH_SHORT).show()
        } else {
            showRechargeDialog(result)
        }
    }

    private fun showRechargeDialog(result: OfferPriceResult) {
        // activity!! throws if the fragment has been detached when the result arrives.
        val dialog = CommonAlertDialog(activity!!, false)
        dialog.closeCancelBtn()
        dialog.setTitle("温馨提示")
        dialog.setMessage("您当前流量费账户余额低于${result.amount.formatF2YClearZero()}元，为保证顺利完成出价，请先充值后再次抢购！")
        dialog.setCancelable(false)
        dialog.setPositiveButton("立即充值", View.OnClickListener {
            // is_free_shop "1" leads to ProductDetailsActivity and any other value leads to
            // RechargeActivity.
            if (result.is_free_shop == "1") {
                ProductDetailsActivity.start(activity!!, 1)
            } else {
                RechargeActivity.start(activity!!, 2)
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAuctionRefresh(event: EventAuction) {
        // The fragment stays registered after onDestroyView, so a reload happens only while a view
        // exists.
        if (view != null) initData()
    }

    /**
     * Clears the progress dialog the same way as showOfferResult but leaves the bid dialog open,
     * so the user can retry.
     */
    override fun showAuctionError(msg: String) {
        try {
            val dialog = progressDialog?.dialog
            if (progressDialog != null && dialog != null && dialog.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showOfferError(msg: String) {
    }


    override fun getInflateId() = R.layout.fragment_low_price_grab
}

/*
 * Shows a paged list of auction orders for one status, chosen by the "type" argument, and lets the
 * user raise an offer on pending orders through AuctionDialog. initData resets page to 1 and asks
 * AuctionPresenter for orders, and for type 1 also for the price config; results come back through
 * showAuctionOrder, showAuctionPrices, showOfferResult and the error callbacks. page is shared
 * state: 1 means the result replaces the list, any other value appends, and each successful load
 * sets it to the server's next page. EventBus registration in onCreate is paired with
 * unregistration in onDestroy, and posted events reload the list.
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
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.model.bean.AuctionOrder
import com.cylerio.company.model.bean.AuctionOrderData
import com.cylerio.company.model.bean.AuctionPriceData
import com.cylerio.company.model.bean.EventAuction
import com.cylerio.company.model.bean.EventAuctionSwitch
import com.cylerio.company.model.bean.OfferPriceResult
import com.cylerio.company.widget.AuctionDialog
import kotlinx.android.synthetic.main.fragment_child_low_price_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuctionContract
import unnamed.AuctionPresenter
import unnamed.DensityUtil
import unnamed.LowPriceGrabAdapter
import org.jetbrains.anko.bundleOf

class ChildLowPriceOrderFragment : CommonBaseFragment(), AuctionContract.View2 {

    init {
        once = false
        autoRefresh = true
    }

    companion object Factory {
        /**
         * The type is stored under the "type" key, which onCreate reads back.
         */
        fun newInstance(type: Int): ChildLowPriceOrderFragment {
            val childOrder = ChildLowPriceOrderFragment()
            childOrder.arguments = bundleOf("type" to type)
            return childOrder

        }
    }

    override fun getInflateId(): Int = R.layout.fragment_child_low_price_order

    private val mPresenter: AuctionPresenter by lazy {
        AuctionPresenter(this, this)
    }
    private val mAdapter: LowPriceGrabAdapter by lazy {
        LowPriceGrabAdapter()
    }

    /**
     * Null until showAuctionPrices delivers the config, which is only requested for type 1, so
     * tapping a pending order before that shows a toast.
     */
    private var priceList: List<AuctionPriceData>? = null

    /**
     * The last tapped order; showAuctionDialog and its offer callback read it when building the
     * request.
     */
    private var order: AuctionOrder? = null

    private var auctionDialog: AuctionDialog? = null

    /**
     * The page the next request asks for: set to 1 by initData, then replaced by the server's
     * nextPage after each successful load.
     */
    private var page = 1
    /**
     * 1：待拍列表
     * 2：已成功列表
     * 3：已失效列表
     */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // getInt returns 0 for a missing key, so the fallback 1 applies only when arguments itself
        // is null.
        type = arguments?.getInt("type") ?: 1
    }

    override fun initView(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds an 8dp gap above every item, the first one included.
                outRect.set(0, DensityUtil.dp2px(activity, 8), 0, 0)
            }
        })
        recyclerView.adapter = mAdapter

        refreshLayout?.run {
            setOnRefreshListener {
                initData()
            }

            setOnLoadMoreListener {
                // Uses page as already advanced by showAuctionOrder, so this asks for the
                // following page.
                mPresenter.loadAuctionOrders(type, page)
            }
        }


        // Type 1 leads to the offer dialog, type 2 to the order detail screen, and any other value
        // does nothing.
        mAdapter.itemClickListener = { position ->
            val orderData = mAdapter.data
            this.order = orderData?.get(position)
            order?.run {
                when (type) {
                    1 -> {
                        if (priceList == null || priceList!!.isEmpty()) {
                            //弹窗提示
                            Toast.makeText(activity, "暂未配置抢购价格，请联系示例工作人员!", Toast.LENGTH_SHORT).show()
                        } else {
                            if (order != null) {
                                showAuctionDialog()
                            } else Toast.makeText(activity, "订单数据异常，请稍后重试", Toast.LENGTH_SHORT).show()

                        }

                    }

                    2 -> OrderDetailActivityV2.start(activity!!, orderId)
                }
            }
        }

        loadingLayout.setOnReloadClickListener {
            loadingLayout.showDataLoading()
            initData()
        }
        loadingLayout.showDataLoading()
    }

    private fun showAuctionDialog() {
        // Uses the first price config whose houseType matches the tapped order; if none matches, a
        // toast is shown instead.
        val auctionPriceData = priceList?.find {
            it.houseType == order?.houseType
        }

        if (auctionPriceData != null) {
            // Any earlier dialog is dismissed first, so repeated taps never stack two offer
            // dialogs.
            auctionDialog?.safeDismiss()
            auctionDialog = null
            // A missing offer price is passed to the dialog as "0".
            val originPrice = order?.offerPrice ?: "0"
            auctionDialog = AuctionDialog.newInstance(originPrice, auctionPriceData.auctionPrice)
            auctionDialog?.safeShow(childFragmentManager)
            // Runs when the user confirms an increase: a progress dialog is shown, then the offer
            // is sent with the matched config's auctionID.
            auctionDialog?.onAddPriceClickListener = { totalAmount, addAmount ->
                val dialogTag = "progress_dialog_tag"
                val fm = childFragmentManager
                try {
                    progressDialog.setMessage("正在加载...")
                    val fragment = fm.findFragmentByTag(dialogTag)
                    // DialogFragment.show commits a transaction, which throws after state is
                    // saved, so in that state the progress dialog is skipped and the request still
                    // goes out.
                    if (!fm.isStateSaved)
                        // The tag lookup keeps a second progress dialog from being added; an
                        // existing one is shown again only if its dialog is not showing.
                        if (fragment == null) {
                            progressDialog.show(childFragmentManager, dialogTag)
                        } else if (fragment.isAdded || fragment.isRemoving || fragment.isVisible) {
                            val dialogFragment = fragment as? DialogFragment
                            if (dialogFragment?.dialog?.isShowing == false) {
                                progressDialog.show(childFragmentManager, dialogTag)
                            }
                        } else {
                            progressDialog.show(childFragmentManager, dialogTag)
                        }
                } catch (e: Exception) {
                }

                val id = order?.orderId ?: ""
                mPresenter.addOfferPrice2(id, totalAmount, addAmount, auctionPriceData.auctionID)
            }
        } else Toast.makeText(activity, "暂未配置该房型抢购价格，请联系示例工作人员!", Toast.LENGTH_SHORT).show()
    }


    /**
     * Every full reload starts again from page 1, and only the pending list needs the price
     * config.
     */
    override fun initData() {
        page = 1
        mPresenter.loadAuctionOrders(type, page)
        if (type == 1) {
            mPresenter.loadAuctionConfig(3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showAuctionOrder(orderInfo: AuctionOrderData) {
        val list = orderInfo.list
        // Page 1 means a refresh, so the adapter data is replaced instead of appended.
        if (page == 1) {
            refreshLayout?.finishRefresh()
            mAdapter.data = list
            if (list.isEmpty()) {
                val typeHint = when (type) {
                    1 -> "已出价"
                    2 -> "已购买"
                    3 -> "已失效"
                    else -> ""

                }
                showError("暂无${typeHint}订单信息~")
            } else {
                loadingLayout.showDataLoadSuccess()
            }
        } else {
            refreshLayout?.finishLoadMore()
            mAdapter.addData(list)
            loadingLayout.showDataLoadSuccess()
        }
        // The server decides the next page, e.g. after loading page 1 with nextPage 2, load-more
        // asks for page 2.
        page = orderInfo.page.nextPage
        refreshLayout?.setEnableLoadMore(orderInfo.page.isCanLoadMore)
    }

    /**
     * A failure on the first page takes over the layout, while a failure on a later page only
     * shows a toast and keeps the list already loaded.
     */
    override fun showError(msg: String) {
        if (page == 1) {
            refreshLayout?.finishRefresh()
            loadingLayout.showDataLoadFailed(msg)
        } else {
            refreshLayout?.finishLoadMore()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        // Load-more stays off after any error until a later successful load turns it back on.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun showAuctionPrices(list: List<AuctionPriceData>) {
        priceList = list
    }

    override fun showOfferResult(result: OfferPriceResult) {
        try {
            // The dialog is dismissed only while it is showing; dismissAllowingStateLoss is used
            // after state is saved, because dismiss would throw then.
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        auctionDialog?.safeDismiss()
        // Any is_amount other than "1" leads to the recharge prompt and not to the success toast.
        if (result.is_amount == "1") {
            // This fragment also receives the event, so for type 1 the pending list reloads after
            // a successful offer.
            EventBus.getDefault().post(EventAuction())
            Toast.makeText(activity, "出价成功", Toast.LENGTH_SHORT).show()
        } else {
            showRechargeDialog(result)
        }
    }

    private fun showRechargeDialog(result: OfferPriceResult) {
        // The prompt cannot be cancelled and has no cancel button, so the user leaves it only
        // through the recharge button.
        val dialog = CommonAlertDialog(activity!!, false)
        dialog.closeCancelBtn()
        dialog.setTitle("温馨提示")
        dialog.setMessage("您当前流量费账户余额低于" + formatF2YClearZero(result.amount) + "元，为保证顺利完成出价，请先充值后再次抢购！")
        dialog.setCancelable(false)
        dialog.setPositiveButton("立即充值", RechargeClickListener(dialog, this, result))

        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAuctionRefresh(event: EventAuction) {
        // Only the pending list reloads after an offer.
        if (type == 1) initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAuctionSwitchRefresh(event: EventAuctionSwitch) {
        // Only the fragment the user can currently see reloads when the switch event arrives.
        if (isVisible && userVisibleHint) initData()
    }

    /**
     * Closes the progress dialog the same way as showOfferResult, but leaves the offer dialog open
     * so the user can try again.
     */
    override fun showAuctionError(msg: String) {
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

    override fun showOfferError(msg: String) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}

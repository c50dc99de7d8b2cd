/*
 * Runs a payment screen whose behaviour depends on the integer type passed in the launch intent.
 * initView reads the intent extras, shapes the layout for that type and wires the next button.
 * initData asks PayPresenter for pay info, and the presenter answers through showPayInfo, which
 * fills the amount or KA grid, preselects one item, or switches the screen to a failure state. The
 * next button runs submitOrder, which adds up the fee string, builds the JSON sections from
 * payInfo and the adapters' selection, and sends them with presenter.addShopOrder2.
 * showSubmitResult then opens CheckstandActivity or shows a dialog that can resubmit with forceAdd
 * set to "1", and a PaySuccessFinish event on EventBus closes the screen.
 */
package com.cylerio.company.activity.product

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.MoneyOrderListActivity
import com.cylerio.company.model.bean.KA
import com.cylerio.company.model.bean.PayAmount
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.company.widget.GridOffsetsItemDecoration
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_recharge.*
import kotlinx.android.synthetic.main.item_expense.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.DecimalInputFilter
import unnamed.ActivityLauncher
import unnamed.DensityUtils
import unnamed.PayPresenter
import unnamed.ShopPayContract
import unnamed.SpanUtils
import unnamed.TextViewUtils
import unnamed.parseDoubleOrZero

/**
 * >充值
 */
class RechargeActivity : ActionBarActivity(), ShopPayContract.ShopPayView {

    /**
     * Set only by showPayInfo. Until the presenter answers it is null, and submitOrder then skips
     * every JSON section guarded by payInfo != null.
     */
    private var payInfo: PayInfo? = null
    /**
     * Created only in showPayInfo for types 2, 6 and 7. For other types it stays null, so
     * getSelectedAmount calls on it yield null.
     */
    private var payAmountAdapter: PayAmountAdapter? = null
    /**
     * Created only in showPayInfo for type 3 and null otherwise.
     */
    private var kaAdapter: KaAdapter? = null
    /**
     * initView overwrites this with the "type" extra, or -1 when the extra is absent. It picks the
     * branch in initView, initData, showPayInfo and submitOrder, and is forwarded to
     * CheckstandActivity.
     */
    private var type = 1
    /**
     * Sent unchanged with each order. The retry buttons in showSubmitResult set it to "1" before
     * calling submitOrder again.
     */
    private var forceAdd = "0"
    /**
     * Launch price that is matched against PayAmount.amount or KA.price to preselect an item. A
     * blank value never matches, so the first item is chosen.
     */
    private var productAmount: String = ""
    /**
     * Launch bag id. When it is non-empty, it takes precedence over productAmount for preselecting
     * a PayAmount by bagId.
     */
    private var dataId = ""

    //1 充值店铺费  2,6,7充值广告费  3购买KA服务包 4充值 保证金
    companion object Launcher {
        /**
         * Stores the four arguments under the same extra keys that initView reads back. With the
         * defaults, forceAdd is "0" and there is no preselection hint.
         */
        fun start(activity: Activity, type: Int, forceAdd:String="0", price:String="", bagId:String="") {
            ActivityLauncher.startActivity(activity, RechargeActivity::class.java, arrayOf("type" to type, "forceAdd" to forceAdd, "productAmount" to price, "dataId" to bagId))
        }
    }

    /**
     * Receives this activity for both arguments. Its results come back through the ShopPayView
     * overrides below.
     */
    private val presenter = PayPresenter(this,this)

    /**
     * Reads this.type, so it relies on initView having already set the type from the intent.
     */
    override fun initData() {
        loadingLayout.showDataLoading()
        // Third argument of loadPayInfo: type 2 sends "2", type 6 sends "3", and every other type
        // (1, 3, 4, 7) sends "0".
        var type = 0
        when(this.type) {
            2 -> type = 2
            6 -> type = 3
        }
        presenter.loadPayInfo(App.instance.user?.shop_id.toString(), "shop_all",type.toString())
    }

    override fun initView() {
        type = intent.getIntExtra("type", -1)
        forceAdd = intent.getStringExtra("forceAdd") ?: "0"
        productAmount = intent.getStringExtra("productAmount") ?: ""
        dataId = intent.getStringExtra("dataId") ?: ""
        // -1 means the type extra was missing. The screen shows a toast and finishes before
        // EventBus registration or any button wiring.
        if (type == -1) {
            val toast = Toast.makeText(this, "错误的支付类型，请联系客服", Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
            this.finish()
            return
        }

        // Shared back handler: it reports a "backBtn" event, then performs normal back navigation.
        val backAction:(context: Context) ->Unit = {
            ReportClient.saveCVPush(TAG, "backBtn")
            onBackPressed()
        }

        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener { backAction(actionBar.context) })
        // Registered so that onEventFinish can close the screen. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        when (type) {
            // Type 1 has no grid and no input. It only shows the fixed price in storeFeeTv, which
            // is marked selected.
            1 -> {
                actionBar.setActionBarTitle("充值店铺费")
                tips.text = "充值金额"
                hintTv.visibility = View.GONE
                editTextView.visibility = View.GONE
                storeFeeTv.visibility = View.VISIBLE
                storeFeeTv.isSelected = true
                content.visibility = View.GONE
            }
            // These types show a grid of PayAmount items. The hidden editTextView still gets the
            // decimal filter, and item clicks clear it.
            2, 6, 7 -> {
                hintTv.visibility = View.VISIBLE
                actionBar.setActionBarTitle("充值广告费")
                tips.text = "充值金额"
                setupGridLayout()
                editTextView.visibility = View.GONE
                content.visibility = View.VISIBLE
                storeFeeTv.visibility = View.GONE
                editTextView.filters = arrayOf<InputFilter>(DecimalInputFilter(10, 2))
            }
            3 -> {
                actionBar.setActionBarTitle("购买KA服务包")
                tips.text = "选择产品"
                setupGridLayout()
                hintTv.visibility = View.GONE
                editTextView.visibility = View.GONE
                content.visibility = View.VISIBLE
                storeFeeTv.visibility = View.GONE
            }
            // Type 4 is the only type with a free-text amount, limited by DecimalInputFilter(10,
            // 2). Its minimum comes later from showPayInfo.
            4 -> {
                actionBar.setActionBarTitle("充值保证金")
                tips.text = "充值金额"
                hintTv.visibility = View.VISIBLE
                editTextView.visibility = View.VISIBLE
                storeFeeTv.visibility = View.GONE
                content.visibility = View.GONE
                editTextView.filters = arrayOf<InputFilter>(DecimalInputFilter(10, 2))
                // Uses a darker hint colour while the field has focus and a lighter one otherwise.
                editTextView.onFocusChangeListener = View.OnFocusChangeListener {
                    v, b ->
                    if (v is EditText) {
                        if (b) {
                            v.setHintTextColor(this.resources.getColor(R.color.color_333333))
                        } else {
                            v.setHintTextColor(this.resources.getColor(R.color.color_808080))
                        }
                    }
                }
            }
            else -> {
                actionBar.setActionBarTitle("充值")
                tips.text = "充值金额"
                loadingLayout.showDataLoadFailed("错误的充值类型")
            }
        }
        nextBtn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "next")
            submitOrder()
        }
    }

    /**
     * Marks loading as successful first. Each branch may then replace that with a failure message
     * and return early, while payInfo stays set.
     */
    override fun showPayInfo(b: PayInfo) {
        loadingLayout.showDataLoadSuccess()
        payInfo = b
        when(type) {
            1 -> {
                if (b.isTechAllowPay == 0) {
                    loadingLayout.showDataLoadFailed("当前不允许购买店铺费")
                    return
                }

                // Shows the price with the "#.00" pattern. A disallowed purchase returns before
                // this line, leaving storeFeeTv unfilled.
                storeFeeTv.text = "￥" + formatF2Y(b.memberPrice, "#.00")
            }
            2, 6, 7 -> {
                if (b.isAllotAllowPay == 0) {
                    loadingLayout.showDataLoadFailed("当前不允许充值广告费")
                    return
                }
                if (b.payAmountList.isEmpty()) {
                    loadingLayout.showDataLoadFailed("当前站点未配置广告包/费")
                    return
                }
                // shopAllotBagType 1 shows the shop fee and deposit as extra lines. submitOrder
                // adds the same amounts into the order total for these types.
                if (b.shopAllotBagType ==  1) {
                    if (b.isTechAllowPay == 1) {
                        hintTv.visibility = View.VISIBLE
                        hintTv.text = SpannableStringBuilder().apply {
                            val memberPrice = formatF2Y(b.memberPrice)
                            this.append("店铺费：￥")
                            SpanUtils.appendWithSpan(this, memberPrice, ForegroundColorSpan(resources.getColor(R.color.color_ff8635)))
                            // The shop fee counts as free when either the raw value is "0" or the
                            // formatted value is "0.00". Either case appends the alternate suffix.
                            if (b.memberPrice != "0" && memberPrice != "0.00") {
                                this.append("元")
                            } else {
                                this.append("元（免店铺费）")
                            }
                        }
                    } else {
                        hintTv.visibility = View.GONE
                    }
                    if (b.isDepositAllowPay == 1) {
                        qualityTv.visibility = View.VISIBLE
                        qualityTv.text = SpannableStringBuilder().apply {
                            val depositAmount = formatF2Y(b.depositAmount)
                            this.append("质保金：￥")
                            SpanUtils.appendWithSpan(this, depositAmount, ForegroundColorSpan(resources.getColor(R.color.color_ff8635)))
                            // Uses the same free-detection rule as the shop fee above, applied to
                            // depositAmount.
                            if (b.depositAmount != "0" && depositAmount != "0.00") {
                                this.append("元")
                            } else {
                                this.append("元（免质保金）")
                            }
                        }
                    } else {
                        qualityTv.visibility = View.GONE
                    }
                } else {
                    hintTv.visibility = View.GONE
                    qualityTv.visibility = View.GONE
                }

                payAmountAdapter = PayAmountAdapter()
                content.adapter = payAmountAdapter
                payAmountAdapter?.data = b.payAmountList
                // Each click selects one item, clears any typed amount and hides the keyboard, so
                // the grid selection is what submitOrder reads.
                payAmountAdapter?.setOnItemClickListener {position ->
                    ReportClient.saveCVPush(TAG, "chooseProduct",
                            mapOf("type" to type.toString()))
                    payAmountAdapter?.selectPosition(position)
                    editTextView.setText("")
                    hideSoftInput()
                }

                // Sorts by ascending amount/baseAmount ratio using PayAmountComparator, before the
                // preselection index is searched.
                if (b.payAmountList.size > 1) {
                    b.payAmountList.sortWith(PayAmountComparator())
                }

                var selectIndex = b.payAmountList.indexOfFirst {
                     !productAmount.isBlank() && productAmount == it.amount
                }
                // This value replaces the one found above. A non-empty dataId selects by bagId and
                // otherwise productAmount selects by amount. For example, dataId "12" picks the
                // item whose bagId is "12".
                selectIndex = if (dataId.isNotEmpty()) {
                    b.payAmountList.indexOfFirst {
                        !dataId.isBlank() && dataId == it.bagId
                    }
                } else {
                    b.payAmountList.indexOfFirst {
                        !productAmount.isBlank() && productAmount == it.amount
                    }
                }
                // When nothing matches, the first item is chosen. The list was checked as
                // non-empty, so some item is always selected here.
                if (selectIndex == -1) {
                    selectIndex = 0
                }
                payAmountAdapter?.selectPosition(selectIndex)
            }
            3 -> {
                if (b.isKaAllowPay == 0) {
                    loadingLayout.showDataLoadFailed("当前不允许购买KA服务包")
                    return
                }
                if (b.kaList.isEmpty()) {
                    loadingLayout.showDataLoadFailed("当前站点未配置KA服务包")
                    return
                }
                kaAdapter = KaAdapter()
                content.adapter = kaAdapter
                kaAdapter?.data = b.kaList
                kaAdapter?.setOnItemClickListener {position ->
                    ReportClient.saveCVPush(TAG, "chooseProduct",
                            mapOf("type" to type.toString()))
                    kaAdapter?.selectPosition(position)
                    editTextView.setText("")
                    hideSoftInput()
                }

                // KA items are matched by price only; no bag-id lookup applies to this list.
                var selectIndex = b.kaList.indexOfFirst {
                    !productAmount.isBlank() && productAmount == it.price
                }
                if (selectIndex == -1) {
                    selectIndex = 0
                }
                kaAdapter?.selectPosition(selectIndex)
            }
            4 -> {
                if (b.isDepositAllowPay == 0) {
                    loadingLayout.showDataLoadFailed("当前不允许支付保证金")
                    return
                }
                // Prefills the field only when depositAmount parses to a non-zero whole number.
                // For "0" or a non-numeric value the field stays empty while the hint still states
                // the minimum.
                if ((b.depositAmount.toLongOrNull() ?: 0L) != 0L) {
                    editTextView.setText(formatF2Y(b.depositAmount, "#.00"))
                    editTextView.setSelection(editTextView.length())
                }
                editTextView.setHint("最低" + formatF2Y(b.depositAmount, "#.00") + "元")
                hintTv.text = "最低充值" + formatF2Y(b.depositAmount, "#.00") + "元"
            }
        }
    }

    /**
     * Builds the order from the current type, payInfo and the adapter selection. It returns early
     * with a toast on any invalid input, and otherwise shows the progress dialog and sends the
     * order.
     */
    private fun submitOrder() {
        val shopId = App.instance.user?.shop_id.toString()
        val userId = App.instance.user?.shop_user_id.toString()
        // Single total string passed to addShopOrder2. Later blocks may add the shop fee and
        // deposit to it.
        var techFee = "0"
        when(type) {
            // The shop fee is sent only when isTechAllowPay is 1. Otherwise, or when memberPrice
            // is not a whole number, this becomes "0".
            1 -> { techFee = (payInfo?.takeIf { it.isTechAllowPay == 1 }?.memberPrice?.toLongOrNull()
                    ?: 0L).toString() }
            2,6,7 -> { techFee = payAmountAdapter?.getSelectedAmount()?.amount.toString() }
            3 -> { techFee = kaAdapter?.getSelectedKa()?.price?.toLongOrNull().toString() }
            4 -> {
                val deposit = editTextView.text.toString()
                // Rejects empty input and any value that parses to zero, such as "0.00".
                if (deposit.isBlank() || deposit.parseDoubleOrZero() == 0.0) {
                    val toast = Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT)
                    toast.show()
                    VdsAgent.showToast(toast)
                    return
                } else if (Math.round(deposit.parseDoubleOrZero() * 100) < (payInfo?.depositAmount?.toLongOrNull() ?: 0L)) {
                    val toast = Toast.makeText(this, "最低充值金额为" + payInfo?.depositAmount?.let { formatF2Y(it) },
                            Toast.LENGTH_SHORT)
                    toast.show()
                    VdsAgent.showToast(toast)
                    return
                }
                // The value is converted to fen, rounded to the nearest fen: DecimalInputFilter(10,
                // 2) limits the input to two decimals, but the double multiply can fall just below
                // a whole fen (512.05 gives 51204.99...).
                techFee = Math.round(deposit.parseDoubleOrZero() * 100).toString()
            }
        }
        // Sections that the current type does not use are sent as empty JSON objects. ext is
        // always "{}".
        var deposit = "{}"
        var ka = "{}"
        var member = "{}"
        var allot = "{}"
        var ext = "{}"
        // Captures the field for this call. The retry buttons change the field before they call
        // submitOrder again.
        val forceAdd = forceAdd
        if (type == 4) {
            val depositStr = editTextView.text.toString()
            if (depositStr.isBlank()) {
                val toast = Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return
            } else if (Math.round(depositStr.parseDoubleOrZero() * 100) < (payInfo?.depositAmount?.toLongOrNull() ?: 0L)) {
                val toast = Toast.makeText(this, "最低充值金额为" + payInfo?.depositAmount?.let { formatF2Y(it) },
                        Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return
            }
            val jo = JSONObject()
            // Uses the same rounding as techFee, so the deposit section and the total carry the
            // same value.
            jo.put("deposit", Math.round(depositStr.parseDoubleOrZero() * 100).toString())
            deposit = jo.toString()
        }
        // The selected KA must exist. Its price, activity id and id (0 when null) form the ka
        // section.
        if (payInfo != null && type == 3) {
            val kaBean = kaAdapter?.getSelectedKa()
            if (kaBean == null) {
                val toast = Toast.makeText(this, "没有有效的KA服务包配置", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return
            }
            val jo = JSONObject()
            jo.put("ka_fee", kaBean.price)
            jo.put("ka_act_id", kaBean.activity.id)
            jo.put("ka_id", kaBean.id ?: 0)
            ka = jo.toString()
        }

        // Mirrors the type 1 rule at the techFee step, so the member section is sent only when the
        // shop fee is charged.
        if (payInfo != null && type == 1 && payInfo!!.isTechAllowPay == 1) {
            val shopBean = payInfo!!
            val jo = JSONObject()
            jo.put("tech_fee", shopBean.memberPrice)
            jo.put("type", shopBean.memberType)
            jo.put("num", shopBean.memberNum)
            member = jo.toString()
        }

        // Fills the allot section from the selected PayAmount, using 0 as the bag_id when bagId is
        // null.
        if (payInfo != null && (type == 2 || type == 6 || type == 7)) {
            val jo = JSONObject()
            val bean = payAmountAdapter?.getSelectedAmount()
            if (bean == null) {
                val toast = Toast.makeText(this, "没有有效的广告包/费配置，请稍后重试", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return
            }
            jo.put("allot_fee", bean.amount)
            jo.put("allot_fee_base", bean.baseAmount)
            jo.put("bag_id", bean.bagId ?: 0)
            jo.put("allot_act_id", bean.activity.id)
            allot = jo.toString()
        }

        // For types 2, 6 and 7 with shopAllotBagType 1, the allowed shop fee and deposit are added
        // to techFee and their sections are filled. For example, amount "10000", memberPrice
        // "3000" and depositAmount "2000", with both flags at 1, give "15000". Non-numeric parts
        // count as 0.
        if (payInfo != null && payInfo!!.shopAllotBagType == 1) {
            if (type == 2 || type == 6 || type == 7) {
                if (payInfo!!.isTechAllowPay == 1) {
                    techFee = ((payInfo?.memberPrice?.toLongOrNull() ?: 0L) + (techFee.toLongOrNull() ?: 0L)).toString()
                    // 店铺费变为下单参数
                    if (payInfo != null) {
                        val jo = JSONObject()
                        jo.put("tech_fee", payInfo!!.memberPrice)
                        jo.put("type", payInfo!!.memberType)
                        jo.put("num", payInfo!!.memberNum)
                        member = jo.toString()
                    }
                }
                if (payInfo!!.isDepositAllowPay == 1) {
                    techFee = ((payInfo?.depositAmount?.toLongOrNull() ?: 0L) + (techFee.toLongOrNull() ?: 0L)).toString()
                    // 质保金变为下单参数
                    if (payInfo != null) {
                        val jo = JSONObject()
                        jo.put("deposit", payInfo!!.depositAmount)
                        deposit = jo.toString()
                    }
                }
            }
        }

        // isManager is fixed at "0". createName reuses shop_user_id, the same value as userId.
        val isManager = "0"
        val userName = App.instance.user?.name.toString()
        val createName = App.instance.user?.shop_user_id.toString()
        try {// 显示进度动画
            progressDialog.setMessage("获取订单信息...")
            // Shows the dialog only when the fragment manager has not saved its state, because a
            // DialogFragment.show committed after that point throws. A tagged fragment that
            // already exists is shown again only if its dialog is not showing. Any exception is
            // ignored, so the order is still sent.
            val f = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
            if (!supportFragmentManager.isStateSaved) {
                if (f != null && (f.isAdded || f.isRemoving || f.isVisible)) {
                    val dialog = (f as? DialogFragment)?.dialog
                    if (dialog != null && !dialog.isShowing) {
                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                        VdsAgent.showDialogFragment(progressDialog,supportFragmentManager, "progress_dialog_tag")
                    }
                } else {
                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                    VdsAgent.showDialogFragment(progressDialog,supportFragmentManager, "progress_dialog_tag")
                }
            }
        } catch (ignored: Exception) {
        }
        // The argument order must match the presenter's parameters. The answer arrives in
        // showSubmitResult or showPayError.
        presenter.addShopOrder2(shopId, userId, techFee, deposit, member,
                allot, ka, ext, forceAdd, isManager, userName, createName)

    }

    /**
     * Dismisses the progress dialog first, using dismissAllowingStateLoss once state is saved. It
     * then branches on the result.
     */
    override fun showSubmitResult(result: BaseObjResult<ShopSubmitOrder>) {
        try {
            // 隐藏动画
            if (progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }

        if (result.isSuccess) {
            // Opens checkout with the order id, or "" when missing, and the current type.
            CheckstandActivity.start(this, result.data?.orderId ?: "", type)
        }else{
            when(result.code){
                // These codes show a dialog whose positive button opens MoneyOrderListActivity
                // with 1. Code 1900 removes the cancel button, while 1903 and 1904 get a button
                // that resubmits with forceAdd "1".
                1900,1903,1904 -> {
                    val cancelAlert=CommonAlertDialog(this)
                    cancelAlert.setTitle("温馨提示")
                    // The !! throws when a result with one of these codes has a null msg.
                    cancelAlert.setMessage(result.msg!!)
                    when(result.code){
                        1900 -> cancelAlert.closeCancelBtn()
                        1903 -> {
                            cancelAlert.setNegativeButton("再次购买",View.OnClickListener {
                                // forceAdd stays "1" for every later submission from this screen.
                                forceAdd="1"
                                submitOrder()
                                cancelAlert.dismiss()
                            })
                        }
                        1904 -> {
                            cancelAlert.setNegativeButton("重新下单",View.OnClickListener {
                                forceAdd="1"
                                submitOrder()
                                cancelAlert.dismiss()
                            })
                        }
                    }
                    cancelAlert.setPositiveButton("去支付",View.OnClickListener {
                        MoneyOrderListActivity.start(this, 1)
                        cancelAlert.dismiss()
                    })
                    cancelAlert.show()
                    VdsAgent.showDialog(cancelAlert)
                }
                else -> {
                    val toast = Toast.makeText(this, result.msg ?: "", Toast.LENGTH_SHORT)
                    toast.show()
                    VdsAgent.showToast(toast)
                }
            }
        }
    }

    /**
     * Dismisses the dialog like showSubmitResult and shows the message as a toast, leaving the
     * screen usable. showPayFailure instead replaces the whole screen with a failure state.
     */
    override fun showPayError(msg: String) {
        try {
            // 隐藏动画
            if (progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }

        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
    }

    override fun showPayFailure(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId(): Int = R.layout.activity_recharge

    /**
     * Builds a two-column grid with 9 dp offsets. Each call adds one more decoration, and initView
     * calls it once for grid types.
     */
    private fun setupGridLayout() {
        val manager = GridLayoutManager(this, 2)
        content.layoutManager = manager
        val decoration = GridOffsetsItemDecoration(1)
        decoration.setHorizontalItemOffsets(DensityUtils.dip(this, 9))
        decoration.setVerticalItemOffsets(DensityUtils.dip(this, 9))
        content.addItemDecoration(decoration)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and closes this screen whenever a PaySuccessFinish event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        finish()
    }

    /**
     * Binds one KA item into the shared item_expense layout. The selected state drives
     * view.isSelected.
     */
    inner class KaViewHolder(view: View) : BaseViewHolder<KA>(view){

        override fun initData(t: KA?) {
            val ka = t as KA?
            ka?.let {
                view.amount.text = formatF2Y(it.price) + "元"
                view.productDesc.text = "${it.collaborateCycle}天保${it.warrantyNum}单"
                // A non-"0" activityAmount takes precedence over isRecommend "1" for the badge
                // image. When neither applies, the badge is hidden.
                if (it.activityAmount != "0") {
                    TextViewUtils.setBackgroundResource(view.recommended,R.mipmap.ic_recharge_active)
                    view.recommended.visibility = View.VISIBLE
                } else if (it.isRecommend == "1") {
                    TextViewUtils.setBackgroundResource(view.recommended,R.mipmap.icon_recommended)
                    view.recommended.visibility = View.VISIBLE
                } else {
                    view.recommended.visibility = View.GONE
                }
                view.isSelected = it.isSelected
            }
        }
    }

    inner class KaAdapter : BaseAdapter<KA, KaViewHolder>() {
        override fun createViewHolder(group: ViewGroup): KaViewHolder = createKaHolder(group)

        fun createKaHolder(inflater: ViewGroup): KaViewHolder = KaViewHolder(
                createView(R.layout.item_expense,inflater))

        /**
         * Sets isSelected on every item so that at most the one at position is true. An
         * out-of-range position clears every item, and getSelectedKa then returns null.
         */
        fun selectPosition(position: Int) {
            data?.let {
                it.forEachIndexed { index, item ->  item.isSelected = index == position }
            }
            notifyDataSetChanged()
        }

        /**
         * Returns the first item flagged as selected, or null when there is no data or no
         * selection.
         */
        fun getSelectedKa(): KA? {
            return data?.find { it.isSelected }
        }
    }



    /**
     * Binds one PayAmount into item_expense. The description line and the sales badge depend on
     * the activity fields.
     */
    class PayAmountViewHolder(view: View) : BaseViewHolder<PayAmount>(view){

        override fun initData(t: PayAmount?) {
            bind(t as PayAmount?)
        }

        @SuppressLint("SetTextI18n")
        fun bind(pay: PayAmount?) {
            pay?.let {
                view.amount.text = "充¥" + formatF2YClearZero(it.amount)
                // A positive orderNumber shows activityDesc. Otherwise the line shows the
                // baseAmount figure.
                if (it.orderNumber > 0) {
                    view.productDesc.text = it.activityDesc
                } else {
                    view.productDesc.text = "实得¥" + formatF2YClearZero(it.baseAmount)
                }

                // The sales badge appears only when activity_times is above zero.
                if (it.activity.activity_times > 0) {
                    TextViewUtils.setImageResource(view.recommended, R.mipmap.ic_recharge_sales)
                    view.recommended.visibility = View.VISIBLE
                } else {
                    view.recommended.visibility = View.GONE
                }
                view.isSelected = it.isSelected
            }
        }
    }

    class PayAmountAdapter : BaseAdapter<PayAmount, PayAmountViewHolder>() {
        override fun createViewHolder(group: ViewGroup): PayAmountViewHolder = createPayAmountHolder(group)

        fun createPayAmountHolder(inflater: ViewGroup): PayAmountViewHolder = PayAmountViewHolder(
                createView(R.layout.item_expense,inflater))

        /**
         * Same single-selection rule as KaAdapter.selectPosition; getSelectedAmount reads the
         * result.
         */
        fun selectPosition(position: Int) {
            data?.let {
                it.forEachIndexed { index, payAmount -> payAmount.isSelected = index == position }
            }
            notifyDataSetChanged()
        }

        fun getSelectedAmount(): PayAmount? {
            return data?.find { it.isSelected }
        }
    }

    /**
     * Orders items by ascending amount/baseAmount, and a zero baseAmount counts as ratio 0. For
     * example, amount 100 over base 120 (0.83) sorts before amount 200 over base 200 (1.0).
     */
    class PayAmountComparator : Comparator<PayAmount> {
        override fun compare(o1: PayAmount, o2: PayAmount): Int {
            val first = (if (o1.baseAmount.parseDoubleOrZero() != 0.toDouble())
                (o1.amount.parseDoubleOrZero() / o1.baseAmount.parseDoubleOrZero()) else
                0.toDouble())
            val last =  (if (o2.baseAmount.parseDoubleOrZero() != 0.toDouble())
                (o2.amount.parseDoubleOrZero() / o2.baseAmount.parseDoubleOrZero()) else
                0.toDouble())
            return compareValues(first, last)
        }
    }

}

/*
 * Runs the screen that edits a company's monthly order intake: it loads base data, fills a form
 * with service areas, decoration types, structure types, a monthly total and a daily cap, checks
 * the input and submits it. initData shows the loading state and asks the presenter for data for
 * acceptType; the presenter answers through showNumData or showError. The data objects' isCheck
 * flags hold the selection state: the adapters' click handlers change them and the submit handler
 * reads them back. baseData must be set before the row clicks or the submit button do anything.
 * Submitting shows a progress dialog, and showEmpty or showWarning closes it again. The page
 * registers with EventBus in initView and unregisters in onDestroy, so a posted close event can
 * finish it.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.company.model.bean.CloseAcceptOrderNumChangePageEvent

import kotlinx.android.synthetic.main.activity_accept_order_num_change.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.AcceptOrderNumSubmitPresenter
import unnamed.AcceptOrderNumContract
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.getScreenHeight
import unnamed.isNumber
import unnamed.toColoredText
import unnamed.parseIntOrZero as toIntSafely

/**
 * Description:修改接单设置
 */
class AcceptOrderNumChangeActivity : ActionBarActivity(), AcceptOrderNumContract.View2 {
    /**
     * Assigned only in showNumData. While it is null, the submit button and the two field-row
     * clicks return without doing anything.
     */
    private var baseData: AcceptOrderNumBaseData? = null
    /**
     * Read from the launch intent. It picks the action bar title, starts the delayed
     * scroll-and-focus on the monthly field, and is passed through to the save call.
     */
    private var isChange = false
    private val mPresenter by lazy { AcceptOrderNumSubmitPresenter(this, this) }
    private val housingTypeAdapter by lazy { HousingTypeAdapter() }
    /**
     * Keeps the areaId 0 entry and the specific areas mutually exclusive. Checking the 0 entry
     * unchecks every other area, checking any other area unchecks the 0 entry, and unchecking
     * changes nothing else. Example: with 0 checked and areas 12 and 15 unchecked, tapping 12
     * leaves only 12 checked. Since several rows can change at once, the whole list is redrawn.
     */
    private val cityAdapter by lazy {
        CityAdapter().apply {
            setOnItemClickListener { pos ->
                data?.apply {
                    val entity = this[pos]
                    entity.isCheck = !entity.isCheck
                    if (entity.areaId == 0) {
                        if (entity.isCheck) {
                            this.filter { it.areaId != 0 }.forEach { it.isCheck = false }
                        }
                    } else {
                        if (entity.isCheck) {
                            this.firstOrNull { it.areaId == 0 }?.isCheck = false
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Decoration types toggle independently. When the tapped type has a non-empty structureType
     * list, its new check state shows or hides the structure section. Types without such a list
     * leave that section as it is.
     */
    private val decorateTypeAdapter by lazy {
        TypeAdapter().apply {
            setOnItemClickListener { pos ->
                data?.apply {
                    val entity = this[pos]
                    entity.isCheck = !entity.isCheck
                    notifyDataSetChanged()
                    if (!entity.structureType.isNullOrEmpty()) {

                        if (entity.isCheck) {
                            structureTypeLayout.visibility = View.VISIBLE
                        } else {
                            structureTypeLayout.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
    /**
     * The rows here are the same element objects as the structureType list of a decoration type,
     * because toMutableList copies only references. Toggling here is what the submit handler sees
     * when it walks the chosen decoration types' structureType lists.
     */
    private val structureTypeAdapter by lazy {
        TypeAdapter().apply {
            setOnItemClickListener { pos ->
                data?.apply {
                    val entity = this[pos]
                    entity.isCheck = !entity.isCheck
                    notifyDataSetChanged()

                }
            }
        }
    }
    /**
     * Replaced in initView by the intent's "type" extra. The value "1" makes newShopStock the
     * monthly limit and disables the submit button when that stock is 0.
     */
    private var acceptType = "2"

    companion object {
        /**
         * @param isChange 是否是修改
         */
        fun startActivity(act: Activity, type: String = "3", isChange: Boolean = false) {
            ActivityLauncher.startActivity(act, AcceptOrderNumChangeActivity::class.java,
                    arrayOf("type" to type, "isChange" to isChange))
        }

        /**
         * @param isChange 是否是修改
         */
        fun startWithFlags(act: Activity, type: String = "3", isChange: Boolean = false) {
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance in the task
            // and hands the intent to that instance instead of creating a new one.
            val intent = Intent(act, AcceptOrderNumChangeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("type", type)
            intent.putExtra("isChange", isChange)
            act.startActivity(intent)
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_accept_order_num_change
    }

    /**
     * Also used as the reload handler, so a retry after showError repeats the same request with
     * the current acceptType.
     */
    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadBaseData(acceptType)
    }

    override fun initView() {
        // When the keyboard opens, the page scrolls by the screen height toward the bottom. post
        // defers the scroll until after the pending layout pass caused by the resize.
        ImmersionBar.with(this).keyboardEnable(true).setOnKeyboardListener { isPopup, keyboardHeight ->
            if (isPopup) {
                scrollLayout.post {
                    scrollLayout.smoothScrollTo(0, getScreenHeight())
                }
            }
        }
        // Required so onEventCancelSetting receives the close event. It is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
        acceptType = intent.getStringExtra("type")
        isChange = intent.getBooleanExtra("isChange", false)
        // The back button uses the action bar's context. Only an Activity or a Fragment context
        // reacts; any other context makes the click do nothing.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            val context: Any = actionBar.context
            when (context) {
                is Activity -> {
                    context.onBackPressed()
                }
                is Fragment -> {
                    context.activity?.onBackPressed()
                }
            }
        })

        actionBar.setActionBarTitle(if (isChange) {
            "修改月接单需求"
        } else {
            "设置月接单需求"
        })
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        // All three lists use wrapping row flexbox layouts so the chips flow onto new lines. Each
        // decoration puts the same horizontal spacer drawable between items.
        areaRv.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        areaRv.addItemDecoration(FlexboxItemDecoration(this).apply {
            setOrientation(FlexboxItemDecoration.HORIZONTAL)
            setDrawable(this@AcceptOrderNumChangeActivity.resources.getDrawable(R.drawable.alpha_w8h15))
        })
        areaRv.adapter = cityAdapter
        decorateTypeRv.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        decorateTypeRv.addItemDecoration(FlexboxItemDecoration(this).apply {
            setOrientation(FlexboxItemDecoration.HORIZONTAL)
            setDrawable(this@AcceptOrderNumChangeActivity.resources.getDrawable(R.drawable.alpha_w8h15))
        })
        decorateTypeRv.adapter = decorateTypeAdapter
        structureTypeRv.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        structureTypeRv.addItemDecoration(FlexboxItemDecoration(this).apply {
            setOrientation(FlexboxItemDecoration.HORIZONTAL)
            setDrawable(this@AcceptOrderNumChangeActivity.resources.getDrawable(R.drawable.alpha_w8h15))
        })
        structureTypeRv.adapter = structureTypeAdapter
        // Moves the caret to the end on focus so typing appends to the current number. Both number
        // fields follow the same pattern.
        orderNumEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    val str = orderNumEt.text.toString()
                    val text = str
                    if (text.isNotEmpty()) {
                        orderNumEt.setSelection(text.length)
                    }

                }
            }
        }
        // The monthly total drives the daily cap. The total is raised to at least 3, the daily
        // field's filter is rebuilt with that total as its maximum, the tip shows the minimum, and
        // the current daily value is pulled back into range. Example: with a total of 60 the
        // minimum is 6, so a daily 4 becomes 6 and a daily 80 becomes 60. A total of 2 is treated
        // as 3, giving a minimum of 3.
        orderNumEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                var count = editable.toString().toIntSafely()
                if (count < 3) {
                    count = 3
                }
                val minOrderNum = getMinOrderNum(count)
                // The filter is replaced on every change, so the daily field's upper bound always
                // follows the latest monthly total. A minimum of 0 means zero and below are
                // refused.
                orderDayNumEt.filters = arrayOf(AreaInputFilter(orderDayNumEt, count, 0))
                orderDayNumTipsTv.setSpanText("* 每日最大接单量，根据您公司当前的接单员、设计师人数及每日订单承接能力进行设置" +
                        "；日接单上限最低需设置{$minOrderNum}单")
                val num = orderDayNumEt.text.toString().toIntSafely()
                if (num < minOrderNum) {
                    orderDayNumEt.setText("$minOrderNum")
                } else if (num > count) {
                    orderDayNumEt.setText("$count")
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        orderDayNumEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    val str = orderDayNumEt.text.toString()
                    val text = str
                    if (text.isNotEmpty()) {
                        orderDayNumEt.setSelection(text.length)
                    }

                }
            }
        }

        // The checks run in a fixed order, and the first failure shows a toast and returns before
        // any dialog or request. The order is: a monthly total, no more than orderNumMax, a daily
        // cap, at least the minimum, no more than orderNumMax, and then the area, decoration type
        // and structure selections. Selected ids are sent as Gson JSON arrays, for example areas
        // 12 and 15 become "[12,15]". A section the server did not offer leaves its string empty.
        nextBtn.setOnClickListener {
            baseData?.let { entity ->
                val orderNum = orderNumEt.text.toString()
                val areaList = entity.areaList
                val decorateTypeList = entity.decorateTypeList
                var areaIdStr = ""
                var decorateTypeIdStr = ""
                var structureTypeIdStr = ""
                if (orderNum.isBlank()) {
                    Toast.makeText(this, "请输入月接单需求总量", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // This compares against orderNumMax even for type "1", where the input filter used
                // newShopStock as the limit.
                if (orderNum.toIntSafely() > entity.orderNumMax) {
                    Toast.makeText(this, "当前月接单最大可设置量：${entity.orderNumMax}单", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val orderDayNum = orderDayNumEt.text.toString()
                if (orderDayNum.isBlank()) {
                    Toast.makeText(this, "请输入日接单上限", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val minOrderNum = getMinOrderNum(orderNum.toIntSafely())
                if (orderDayNum.toIntSafely() < minOrderNum) {
                    Toast.makeText(this, "日接单上限最低需：${minOrderNum}单", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (orderDayNum.toIntSafely() > entity.orderNumMax) {
                    Toast.makeText(this, "日接单最大可设置量：${orderNum.toIntSafely()}单", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The area choice is checked only when the server offered areas.
                if (areaList.isNotEmpty()) {
                    val areas = cityAdapter.getCheckedAreas()
                    if (areas.isNullOrEmpty()) {
                        Toast.makeText(this, "请选择接单服务区域", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    areaIdStr = Gson().toJson(areas.map { it.areaId })
                }
                if (decorateTypeList.isNotEmpty()) {
                    val decorateTypes = decorateTypeAdapter.getCheckedTypes()
                    var hasHouseType = false
                    if (decorateTypes.isNullOrEmpty()) {
                        Toast.makeText(this, "请选择承接装修类型", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    } else {
                        // Structure types are required only if at least one chosen decoration type
                        // has any. Their ids are then collected from every chosen type's list,
                        // keeping only the checked ones.
                        hasHouseType = decorateTypes.any { it.structureType.isNotEmpty() }
                        if (hasHouseType) {
                            val houseTypes = ArrayList<AcceptOrderNumBaseData.DecorateType>()
                            decorateTypes.forEach {
                                houseTypes.addAll(it.structureType)
                            }
                            val filter = houseTypes.filter { it.isCheck }
                            if (filter.isEmpty()) {
                                Toast.makeText(this, "请选择承接房型", Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            } else {
                                structureTypeIdStr = Gson().toJson(filter.map { it.id })
                            }
                        }
                    }
                    decorateTypeIdStr = Gson().toJson(decorateTypes.map { it.id })
                }
                // The dialog is shown only while the fragment manager has not saved state, because
                // showing it after that point would throw. If a fragment with the tag already
                // exists, it is shown again only when its dialog exists but is hidden. Exceptions
                // are swallowed so the save request below is still sent.
                val fragmentManager = supportFragmentManager
                try {
                    progressDialog.setMessage("正在加载...")
                    val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                    if (!fragmentManager.isStateSaved) {
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            // Show again only when the existing dialog is hidden
                            val dialog = (fragment as? DialogFragment)?.dialog
                            if (dialog != null && !dialog.isShowing) {
                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                            }
                        } else {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } catch (e: Exception) {
                }

                // Both callbacks, showEmpty and showWarning, close the progress dialog shown
                // above.
                mPresenter.saveAcceptOrderNumSetting(acceptType, orderNum, orderDayNum,
                        areaIdStr, decorateTypeIdStr, structureTypeIdStr, isChange)

            }

        }

        // A tap on the row focuses the field, puts the caret at the end and opens the keyboard. It
        // does this only when the field is enabled and the data has loaded.
        orderNumLayout.setOnClickListener {

            if (!orderNumEt.isEnabled) {
                return@setOnClickListener
            }
            if (baseData == null) {
                return@setOnClickListener
            }

            orderNumEt.requestFocus()
            orderNumEt.setSelection(orderNumEt.text.length)
            showSoftInput(this)
        }
        orderDayNumLayout.setOnClickListener {

            if (!orderDayNumEt.isEnabled) {
                return@setOnClickListener
            }
            if (baseData == null) {
                return@setOnClickListener
            }

            orderDayNumEt.requestFocus()
            orderDayNumEt.setSelection(orderDayNumEt.text.length)
            showSoftInput(this)
        }

        // In change mode the page scrolls down and focuses the monthly field 350 ms later, outside
        // initView's own pass.
        if (isChange) {
            scrollLayout.postDelayed({
                scrollLayout.smoothScrollTo(0, getScreenHeight())
                orderNumEt.requestFocus()
                orderNumEt.setSelection(orderNumEt.text.length)
            }, 350)
        }
    }

    /**
     * Thresholds: 100 or more gives 9, 50 to 99 gives 6, and below 50 gives 3. Example: 75 gives
     * 6.
     */
    private fun getMinOrderNum(count: Int): Int {
        return when {
            count >= 100 -> 9
            count >= 50 -> 6
            count < 50 -> 3
            else -> 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fills the form from the loaded data. Saved selections and values from lastSetting are
     * restored, and the page leaves its loading state only at the end.
     */
    override fun showNumData(data: AcceptOrderNumBaseData) {
        baseData = data
        acceptCityTv.text = data.siteName

        // This limit feeds only the monthly field's input filter. Type "1" uses newShopStock;
        // every other type uses orderNumMax.
        val maxContribution = if (acceptType == "1") {
            data.newShopStock
        } else {
            data.orderNumMax
        }
        orderNumEt.run {
            isEnabled = true
            visibility = View.VISIBLE
        }

        structureTypeTipsTv.text = data.structureTypeTips.toColoredText("#ff4444")
        orderNumTipsTv.text = data.settingTips.toColoredText("#ff4444")
        nextBtn.isEnabled = if (acceptType == "1") {
            data.newShopStock != 0
        } else
            true
        var structureDecorateType: AcceptOrderNumBaseData.DecorateType? = null
        if (data.areaList.isNotEmpty()) {
            areaRv.parent.run {
                (this as View).visibility = View.VISIBLE
            }
            // Previous choices are restored by matching each entity's id against the saved id
            // lists and setting isCheck.
            data.areaList.forEach {
                it.isCheck = data.lastSetting.areaIdList.contains(it.areaId)
            }
            cityAdapter.data = data.areaList.toMutableList()
        } else {
            areaRv.parent.run {
                (this as View).visibility = View.GONE
            }
        }
        if (data.decorateTypeList.isNotEmpty()) {
            decorateTypeRv.parent.run {
                (this as View).visibility = View.VISIBLE
            }
            // When several decoration types have structure lists, the last one in list order
            // supplies the structure list and sets the section's final visibility.
            data.decorateTypeList.forEach {
                it.isCheck = data.lastSetting.decorateTypeIdList.contains(it.id)
                if (!it.structureType.isNullOrEmpty()) {
                    structureDecorateType = it
                    if (it.isCheck) {
                        structureTypeLayout.visibility = View.VISIBLE
                    } else {
                        structureTypeLayout.visibility = View.GONE
                    }
                }
            }
            decorateTypeAdapter.data = data.decorateTypeList.toMutableList()
            structureDecorateType?.run {
                this.structureType.forEach {
                    // An empty saved structure list checks every structure type. Otherwise only
                    // the saved ids are checked.
                    it.isCheck = data.lastSetting.structureTypeIdList.isEmpty()
                            || data.lastSetting.structureTypeIdList.contains(it.id)
                }
                structureTypeAdapter.data = this.structureType.toMutableList()
            }
        } else {
            decorateTypeRv.parent.run {
                (this as View).visibility = View.GONE
            }
        }

        // The filter is installed before setText, because setText runs input filters. Setting the
        // monthly value first also fires its watcher, which installs the daily filter before the
        // daily value is restored. A saved total above orderNumMax is replaced by orderNumMax.
        orderNumEt.filters = arrayOf(AreaInputFilter(orderNumEt, maxContribution, 0))
        if (data.lastSetting.orderNum > 0) {
            val str = "${data.lastSetting.orderNum}"
            if (str.toIntSafely() > data.orderNumMax) {
                orderNumEt.setText("${data.orderNumMax}")
            } else {
                orderNumEt.setText(str)
            }
        }
        if (data.lastSetting.orderNumDay > 0) {
            val str = "${data.lastSetting.orderNumDay}"
            orderDayNumEt.setText(str)
        }
        // With ableResetNum 1 both fields are editable and a price row per house type is built.
        // Otherwise both fields are locked and the fee description text is shown instead.
        if (data.ableResetNum == 1) {
            orderNumEt.isEnabled = true
            orderDayNumEt.isEnabled = true

            if (data.allotFeeConf.isEmpty()) {
                housingTypeLayout.visibility = View.GONE

            } else {
                housingTypeTitleTv.text = "房型扣费单价"
                housingTypeTabLayout.removeAllViews()
                // Each entry gets width 0 and weight 1, so all entries share the row equally.
                // removeAllViews above keeps a reload from adding duplicate entries.
                data.allotFeeConf.forEach {
                    val view = View.inflate(this, R.layout.item_housing_type_price, null)
                    view.findViewById<TextView>(R.id.titleTv).text = it.name
                    view.findViewById<TextView>(R.id.priceTv).text = "¥${it.price.formatF2YClearZero()}"
                    housingTypeTabLayout.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                }
                housingTypeLayout.visibility = View.VISIBLE
                housingTypeTabLayout.visibility = View.VISIBLE
                housingTypeTipsTv.visibility = View.GONE
            }

        } else {
            orderNumEt.isEnabled = false
            orderDayNumEt.isEnabled = false
            if (data.allotFeeDesc.isNullOrEmpty()) {
                housingTypeLayout.visibility = View.GONE
            } else {
                housingTypeTitleTv.text = "派单扣费说明"
                housingTypeTipsTv.setSpanText(data.allotFeeDesc)
                housingTypeLayout.visibility = View.VISIBLE
                housingTypeTabLayout.visibility = View.GONE
                housingTypeTipsTv.visibility = View.VISIBLE
            }
        }
        // The notice has only a dismiss button and appears on every data load whose alertMsg is
        // not blank.
        if (!data.alertMsg.isBlank()) {

            CommonAlertDialog(this).apply {
                closeCancelBtn()
                setTitle("重要提示")
                setMessage(data.alertMsg)
                setPositiveButton("我知道了", View.OnClickListener { this.dismiss() })
                show()
            }
        }
        // Called last, so the loading state covers the screen until every part of the form is
        // filled.
        loadingLayout.showDataLoadSuccess()
    }

    /**
     * A failed load shows the reload option, which calls initData again.
     */
    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Treated as the success path. The dialog is closed with dismissAllowingStateLoss once state
     * is saved, because a plain dismiss would throw then. The details screen is then opened
     * through launchNewTask.
     */
    override fun showEmpty() {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        //修改成功
        AcceptOrderNumDetailsActivity.launchNewTask(this)
    }

    /**
     * Closes the progress dialog in the same way as showEmpty, then shows the message and leaves
     * the form filled so the user can correct it and submit again.
     */
    override fun showWarning(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishes this page whenever a CloseAcceptOrderNumChangePageEvent is posted to the default
     * bus.
     */
    @Subscribe
    fun onEventCancelSetting(event: CloseAcceptOrderNumChangePageEvent) {
        finish()
    }

    /**
     * getCheckedAreas returns null while no data is set, and the submit handler treats that the
     * same as an empty selection.
     */
    inner class CityAdapter : BaseAdapter<AcceptOrderNumBaseData.Area, CityViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): CityViewHolder {
            return CityViewHolder(createView(R.layout.item_accept_order_area, inflater))
        }

        fun getCheckedAreas(): List<AcceptOrderNumBaseData.Area>? {
            return data?.filter { it.isCheck }
        }

    }

    /**
     * The row view is itself the TextView, and isSelected mirrors isCheck so the view's selected
     * state shows the choice.
     */
    inner class CityViewHolder(view: View) : BaseViewHolder<AcceptOrderNumBaseData.Area>(view) {
        override fun initData(entity: AcceptOrderNumBaseData.Area?) {
            entity?.let {
                (view as TextView).apply {
                    text = it.areaName
                    isSelected = it.isCheck
                }
            }
        }
    }

    /**
     * Used by both the decoration type list and the structure type list, with the same row layout
     * as the areas.
     */
    inner class TypeAdapter : BaseAdapter<AcceptOrderNumBaseData.DecorateType, TypeViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): TypeViewHolder {
            return TypeViewHolder(createView(R.layout.item_accept_order_area, inflater))
        }

        fun getCheckedTypes(): List<AcceptOrderNumBaseData.DecorateType>? {
            return data?.filter { it.isCheck }
        }
    }

    inner class TypeViewHolder(view: View) : BaseViewHolder<AcceptOrderNumBaseData.DecorateType>(view) {
        override fun initData(entity: AcceptOrderNumBaseData.DecorateType?) {
            entity?.let {
                (view as TextView).apply {
                    text = it.name
                    isSelected = it.isCheck
                }
            }
        }
    }

    /**
     * Binds each fee entry's name and formatted price into the same row layout that the price row
     * in showNumData inflates.
     */
    inner class HousingTypeAdapter : BaseAdapter<AcceptOrderNumBaseData.AllotFeeConf, HousingTypeViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): HousingTypeViewHolder {
            return HousingTypeViewHolder(createView(R.layout.item_housing_type_price, inflater))
        }
    }

    inner class HousingTypeViewHolder(view: View) : BaseViewHolder<AcceptOrderNumBaseData.AllotFeeConf>(view) {
        override fun initData(entity: AcceptOrderNumBaseData.AllotFeeConf?) {
            entity?.let {
                view.findViewById<TextView>(R.id.titleTv).text = it.name
                view.findViewById<TextView>(R.id.priceTv).text = "¥${it.price.formatF2YClearZero()}"
            }
        }
    }

    /**
     * Checks each edit against the text it would produce. Non-numeric results are refused. Values
     * at or below minValue are refused with a toast specific to the field. Values above maxValue
     * replace the text with maxValue. Any exception refuses the edit. Returning "" drops the typed
     * input, and returning source keeps it. Example: with a maximum of 60 and text "6", typing "5"
     * gives 65, so the field becomes "60".
     */
    private inner class AreaInputFilter(private val edit: EditText, private val maxValue: Int,
                                        private val minValue: Int) : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            try {
                // The candidate is the current text with the new input put in place of the replaced
                // range, which matches the real result wherever the edit happens.
                val pattern = StringBuilder("").append(dest)
                        .replace(dstart, dend, source?.subSequence(start, end)?.toString() ?: "").toString()
                if (!pattern.isNumber()) {
                    return ""
                }
                val input = pattern.toIntSafely()
                if (input <= minValue) {
                    if (edit == orderNumEt) {
                        Toast.makeText(this@AcceptOrderNumChangeActivity, "接单需求总量请输入大于0的整数", Toast.LENGTH_SHORT).show()
                    } else if (edit == orderDayNumEt) {
                        Toast.makeText(this@AcceptOrderNumChangeActivity, "日接单上限请输入大于0的整数", Toast.LENGTH_SHORT).show()
                    }
                    return ""
                }
                // Clamp to the maximum and reject the typed character
                if (maxValue < input) {
                    Toast.makeText(this@AcceptOrderNumChangeActivity, "当前最大可设置量：$maxValue" + "单", Toast.LENGTH_SHORT).show()
                    // This setText runs through this same filter again. The maximum is accepted
                    // there because it is not greater than maxValue, and the caret is then moved
                    // after it.
                    edit.setText("$maxValue")
                    edit.setSelection(edit.length())
                    return ""
                }
                return if (input < minValue) "" else source
            } catch (e: Exception) {
                return ""
            }
        }
    }
}

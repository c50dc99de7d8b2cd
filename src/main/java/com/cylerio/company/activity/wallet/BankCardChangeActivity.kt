/*
 * Lets the user change the bank card by collecting bank, opening city, branch name, account number
 * and account name, then handing them to a paperwork submission screen. initData starts the
 * presenter's shop type load, and its showShopType or showError callback takes loadingLayout out
 * of the loading state. initData also parses the city asset into cityNames and cityGroups for the
 * two-column picker. The bank comes back through onActivityResult, the city through the picker
 * callback that also resolves cityId, and the account name through BankAccountNameDialog, which
 * also sets accountType. The activity registers on EventBus in initView, unregisters in onDestroy,
 * and finishes itself once a BankInfoSubmit event arrives.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.model.bean.BankInfo
import com.cylerio.company.model.bean.BankInfoSubmit
import com.cylerio.company.model.bean.ProvinceCityArea
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.widget.BankAccountNameDialog
import kotlinx.android.synthetic.main.activity_bank_card_change.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import unnamed.AssetReader
import unnamed.AsyncTaskRunner
import unnamed.ShopTypeContract
import unnamed.ShopTypeNamePresenter
import unnamed.StringUtils

class BankCardChangeActivity : ActionBarActivity(), ShopTypeContract.View2 {

    /**
     * Null until showShopType runs; while it is null the account name dialog cannot open and
     * submit stops without acting at its last step.
     */
    private var shopTypeName: ShopTypeName? = null
    private var bankInfo: BankInfo? = null
    /**
     * Set only after the city data has been parsed; until then the city picker refuses to open and
     * shows a toast.
     */
    private var cityLoaded = false
    private var areas: List<ProvinceCityArea>? = null

    /**
     * 1 pairs with accountName and 2 with legalName; the default 1 matches the name that
     * showShopType shows first.
     */
    private var accountType: Int = 1
    private val cityNames = mutableListOf<String>()
    /**
     * Entry i holds the second-column names under cityNames[i]; both lists are filled from the
     * same provinces list in the same order.
     */
    private var cityGroups = mutableListOf<List<String>>()

    /**
     * onActivityResult reads a bank only for this request code together with RESULT_OK.
     */
    private val requestCode = 153
    /**
     * Empty until a picked city name matches an area; submit rejects an empty value.
     */
    private var cityId = ""

    override fun getInflateId(): Int {
        return R.layout.activity_bank_card_change
    }

    /**
     * Switches the status bar text to a dark font, then init applies the setting.
     */
    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    /**
     * Built on first use, which happens in initData, with this activity passed as both arguments.
     */
    private val presenterLazy: Lazy<ShopTypeNamePresenter> = lazy { ShopTypeNamePresenter(this, this) }
    private val presenter: ShopTypeNamePresenter
        get() = presenterLazy.value

    override fun initView() {
        EventBus.getDefault().register(this)
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener { BackPressHandler.goBack(actionBar.context) })
        actionBar.setActionBarTitle("修改银行卡")
        shopTypeNameTv.setOnClickListener { showShopTypeNameDialog() }
        bankChooseBtn.setOnClickListener { BankChooseActivity.launch(this) }
        bankCityTv.setOnClickListener {
            if (!cityLoaded) {
                Toast.makeText(this, "城市数据加载中，请稍后再试", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val pvOptions = OptionsPickerBuilder(this@BankCardChangeActivity, OnOptionsSelectListener { options1, options2, options3, view ->
                if (cityGroups[options1].isNotEmpty() && cityGroups[options1][options2].isNotEmpty()) {
                    val cityName = cityGroups[options1][options2]
                    // Looks the city up by name among level "2" areas only; if no area matches,
                    // for example one whose level is not "2", cityId becomes empty and submit
                    // later shows the illegal-city message.
                    cityId = areas?.firstOrNull { it.areaName == cityName && it.areaLevel == "2" }?.areaId ?: ""
                    bankCityTv.text = cityNames[options1] + " " + cityName
                } else {
                    Toast.makeText(this, "城市数据错误，请联系客服...", Toast.LENGTH_SHORT).show()
                }
            }).setTitleText("城市选择")
                    .setCancelText("取消").setCancelColor(resources.getColor(R.color.color_808080))
                    .setSubmitText("确定").setSelectOptions(0, 0).setSubmitColor(resources.getColor(R.color.color_ff8635))
                    .setOutSideCancelable(true)
                    .build<String>()

            pvOptions.setPicker(cityNames, cityGroups)
            pvOptions.show()
        }

        nextBtn.setOnClickListener { submit() }

        loadingLayout.setOnReloadClickListener { initData() }
    }

    private fun submit() {

        val bankUserName = childBankNameTv.text.toString()
        val bankCardNo = bankNoTv.text.toString()
        val addressKH = bankCityTv.text.toString()

        // The checks run in this order and stop at the first failure, so only one toast appears.
        if (bankInfo == null) {
            Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show()
        } else if (StringUtils.isEmpty(addressKH)) {
            Toast.makeText(this, "请选择开户城市", Toast.LENGTH_SHORT).show()
        } else if (StringUtils.isEmpty(cityId)) {
            Toast.makeText(this, "非法的城市信息，请联系客服", Toast.LENGTH_SHORT).show()
        } else if (StringUtils.isEmpty(bankUserName)) {
            Toast.makeText(this, "请输入支行名称", Toast.LENGTH_SHORT).show()
        } else if (StringUtils.isEmpty(bankCardNo)) {
            Toast.makeText(this, "请输入银行账号", Toast.LENGTH_SHORT).show()
        } else if (shopTypeName != null && (shopTypeName?.moduleUrl?.isNotEmpty() ?: false)) {
            val accountName = shopTypeNameTv.text.toString()
            val accountModuleUrl = shopTypeName?.moduleUrl ?: ""
            // bankInfo!! holds here because the first branch has already rejected null.
            PaperworkSubmitActivity.launch(this, accountType, accountName, bankInfo!!, bankUserName, bankCardNo, accountModuleUrl, cityId)
        }
    }

    private fun showShopTypeNameDialog() {
        // Does nothing until showShopType has stored a value.
        shopTypeName?.let { typeName ->
            val fragment = BankAccountNameDialog.newInstance(typeName)
            fragment.safeShow(supportFragmentManager)
            fragment.onNameBtnClickListener = {
                if (it == 1) {
                    shopTypeNameTv.text = typeName.accountName
                    accountType = 1
                } else if (it == 2) {
                    shopTypeNameTv.text = typeName.legalName
                    accountType = 2
                }
                fragment.safeDismiss()
            }
        }
    }

    override fun initData() {
        // Stays in the loading state until showShopType or showError replaces it; the city parse
        // does not change this state.
        loadingLayout.showDataLoading()
        presenter.loadShopTypeName()

        AsyncTaskRunner.run {
            val cityJson = AssetReader.readAssetText(this@BankCardChangeActivity, "ProvinceCityArea")
            // The TypeToken keeps the List element type, so Gson builds ProvinceCityArea objects
            // rather than generic maps.
            areas = Gson().fromJson<List<ProvinceCityArea>>(cityJson, object : TypeToken<List<ProvinceCityArea>>() {

            }.type)
            areas?.run {
                // areas with parent "3305" form the first picker column, their children the second
                val provinces = mutableListOf<ProvinceCityArea>()
                filterTo(provinces) { it.parentId == "3305" }

                // Each first-column area gets the names of all areas whose parentId equals its
                // areaId; this list may be empty.
                provinces.mapTo(cityGroups) {
                    val group = mutableListOf<String>()
                    filter { area -> area.parentId == it.areaId }
                            .mapTo(group) { it.areaName }
                    group
                }
                provinces.mapTo(cityNames) { it.areaName }
                // Reached only when the parse produced a non-null list.
                cityLoaded = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // If data is null or has no extra, bankInfo stays null, so submit keeps asking for a
            // bank.
            bankInfo = data?.getParcelableExtra("bankInfo")
            bankChooseBtn.text = bankInfo?.name ?: ""
        }
    }

    override fun showShopType(shopTypeName: ShopTypeName) {
        this.shopTypeName = shopTypeName
        shopTypeNameTv.text = shopTypeName.accountName
        loadingLayout.showDataLoadSuccess()
    }

    /**
     * Any BankInfoSubmit posted while this activity is registered closes this screen, whatever the
     * event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSubmitSuccess(item: BankInfoSubmit) {
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The failed state offers reload, which calls initData again.
     */
    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    companion object {

        fun start(act: Activity) {
            // Starts the screen with no extras.
            ActivityLauncher.start(act, BankCardChangeActivity::class.java, emptyArray())
        }
    }
}

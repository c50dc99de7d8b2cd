/*
 * Lets the user pick a supervisor for one construction order and submit the choice. The order id
 * comes from the "orderId" extra, and a blank id closes the screen at once. The presenter loads
 * the candidates into the list through showOrderPossessors or showError. A tapped row becomes the
 * selection. The next button asks for confirmation, then sends the chosen person's shopUserId with
 * the order id. A failed submit only shows a toast. Success posts OrderStatusChangeEvent and
 * closes the screen.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.baidu.mapapi.model.LatLng
import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_change_accept_person.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import unnamed.OrderPossessorListContract
import unnamed.PossessorAdapter
import unnamed.SupervisorAllotPresenter

/**
 * 分配监理: picks the supervisor for one construction site (the order "orderId" at the house
 * "housingName", "address") and submits the choice. Started for sites waiting for the supervisor's
 * acceptance (schedule 50, review status 0).
 */
class SupervisorAllotActivity : ActionBarActivity(), OrderPossessorListContract.View2 {

    object Launcher {
        /**
         * @param act the current activity; nothing starts when it is null
         * @param orderId 订单ID
         * @param housingName 小区名称
         * @param address 详细地址
         * @param latLng 房屋位置
         */
        fun start(act: Activity?, orderId: String, housingName: String, address: String, latLng: LatLng) {
            // Each extra is stored under its parameter name.
            act?.startActivity<SupervisorAllotActivity>("orderId" to orderId, "housingName" to housingName,
                    "address" to address, "latLng" to latLng)
        }
    }

    companion object {
        /**
         * This exposes the Launcher object, so callers can also start the screen through
         * SupervisorAllotActivity.launcher.
         */
        val launcher = Launcher

        fun start(act: Activity?, orderId: String, housingName: String, address: String, latLng: LatLng) {
            Launcher.start(act, orderId, housingName, address, latLng)
        }
    }

    private val adapter: PossessorAdapter = PossessorAdapter()

    /**
     * The presenter is created on first use, which is the load in initData.
     */
    private val mPresenter: SupervisorAllotPresenter by lazy {
        SupervisorAllotPresenter(this, this)
    }

    private var orderId: String = ""

    override fun getInflateId(): Int = R.layout.activity_change_accept_person

    override fun initView() {
        // A missing extra becomes an empty string, which the blank check below rejects.
        orderId = intent.getStringExtra("orderId") ?: ""
        // A blank id, whether empty or only whitespace, shows a toast and finishes before the list
        // and buttons are wired.
        if (orderId.isBlank()) {
            Toast.makeText(this, "无效的订单ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, View.OnClickListener { onBackPressed() })
        actionBar.setActionBarTitle("请选择监理")
        personRecyclerView.layoutManager = LinearLayoutManager(this)
        personRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { position ->
            adapter.selectPosition(position)
            // Every row is redrawn so the selection mark moves to the tapped row.
            adapter.notifyDataSetChanged()
        }
        // The previous button closes the screen without submitting anything.
        previousBtn.setOnClickListener { finish() }
        nextBtn.setOnClickListener { confirmAllot() }
    }

    override fun initData() {
        // The loading overlay stays up until showOrderPossessors or showError replaces it.
        loadingLayout.showDataLoading()
        mPresenter.loadSupervisors()
    }

    /**
     * Asks before submitting, naming the chosen supervisor and the house.
     */
    private fun confirmAllot() {
        val person = adapter.getSelectedPossessor()
        // With no selection, a toast appears and no dialog opens.
        if (person == null) {
            Toast.makeText(this, "请选择监理", Toast.LENGTH_SHORT).show()
            return
        }
        // A missing house name or address becomes empty text in the dialog.
        val house = intent.getStringExtra("housingName").orEmpty()
        val address = intent.getStringExtra("address").orEmpty()
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("确定将工地分配给\"" + person.name + "\"")
        dialog.setMessage(house + " " + address)
        dialog.setPositiveButton("确定", View.OnClickListener {
            // The progress view shows until showActionError or finishAction dismisses it.
            showProgress(supportFragmentManager, "提交中...")
            mPresenter.allotSupervisors(person.shopUserId, orderId)
            // The dialog closes right after the request starts, and the outcome arrives through
            // the callbacks below.
            dialog.dismiss()
        })
        dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    override fun showOrderPossessors(items: List<OrderPossessor>) {
        loadingLayout.showDataLoadSuccess()
        // The adapter receives its own mutable copy of the loaded list.
        adapter.data = items.toMutableList()
    }

    override fun showError(msg: String) {
        // A failure to load the list uses the overlay's failed state, while submit errors use
        // showActionError.
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showActionError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun finishAction() {
        dismissProgress()
        // Type 2 makes the construction screens reload before this one closes.
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        Toast.makeText(this, "分配成功", Toast.LENGTH_SHORT).show()
        // The screen closes after the success toast, so the posted event is already out before it
        // goes away.
        finish()
    }
}

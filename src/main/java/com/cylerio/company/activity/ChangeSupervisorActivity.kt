/*
 * Lets the user pick one person from a list and reassign the orders named in the orderArr extra to
 * them. initView reads the extra and quits when it is blank, then wires the list, back button and
 * buttons. initData shows a loading state and asks the presenter for supervisors;
 * showOrderPossessors and showError are the view methods that end that state. The confirm button
 * opens a dialog whose OK listener calls the presenter's allotSupervisors. finishAction then posts
 * an event and closes, while showActionError only toasts.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_change_accept_person.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import unnamed.SupervisorAllotPresenter
import unnamed.OrderPossessorListContract
import unnamed.PossessorAdapter

class ChangeSupervisorActivity : ActionBarActivity(), OrderPossessorListContract.View2 {

    val adapter: PossessorAdapter = PossessorAdapter()

    val mPresenter: SupervisorAllotPresenter by lazy {
        SupervisorAllotPresenter(this, this)
    }

    override fun initView() {
        // If the extra is absent, orderArr keeps its empty default, which the blank check below
        // catches.
        intent.getStringExtra("orderArr")?.let {
            orderArr = it
        }

        // finish() does not stop this method, so return is needed to skip wiring the views.
        if (orderArr.isNullOrBlank()){
            Toast.makeText(this, "获取工地列表失败 请重试...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The lambda receives the action bar view's context and calls onBackPressed when that
        // context is an Activity.
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, BackButtonListener(this) {
            when (it) {
                is Activity -> it.onBackPressed()
                is Fragment -> it.activity?.onBackPressed()
                else -> {

                }
            }
        })
        actionBar.setActionBarTitle("请选择新的监理")
        personRecyclerView.layoutManager = LinearLayoutManager(this)
        personRecyclerView.adapter = adapter
        // The adapter tracks the selection by position, and notifyDataSetChanged redraws every row
        // so the change shows.
        adapter.setOnItemClickListener { position ->
            adapter.selectPosition(position)
            adapter.notifyDataSetChanged()
        }

        previousBtn
                .setOnClickListener { finish() }
        // ConfirmClickListener reads the adapter's selection at click time, not when it is wired.
        nextBtn
                .setOnClickListener(ConfirmClickListener(this))
    }

    override fun getInflateId(): Int = R.layout.activity_change_accept_person

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadSupervisors()
    }

    override fun showOrderPossessors(acceptData: List<OrderPossessor>) {
        loadingLayout.showDataLoadSuccess()
        // toMutableList gives the adapter its own copy of the loaded list.
        adapter.data = acceptData.toMutableList()
    }

    /**
     * Hides the progress that ConfirmOkListener showed, notifies EventBus subscribers with code 2,
     * then closes.
     */
    override fun finishAction() {
        dismissProgress()
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        Toast.makeText(this,"修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Load failures show inside loadingLayout, while action failures below only toast and leave
     * the screen open.
     */
    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showActionError(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        dismissProgress()
    }

    /**
     * Raw ids string of the orders to reassign; only initView sets it.
     */
    var orderArr: String = ""
        private set

    companion object {
        /**
         * The extra key must match the one initView reads.
         */
        fun start(activity: Activity, orderArr: String) {
            activity.startActivity<ChangeSupervisorActivity>("orderArr" to orderArr)
        }
    }

    /**
     * Holds the activity so that ConfirmOkListener can reach its presenter and orderArr.
     */
    class ConfirmClickListener(val activity: ChangeSupervisorActivity): View.OnClickListener {

        override fun onClick(v: View?) {
            val person = activity.adapter.getSelectedPossessor()
            // With no selection, the user is prompted and stays on the screen.
            if (person == null) {
                Toast.makeText(activity, "请选择新的监理", Toast.LENGTH_SHORT).show()
            }else{
                // The dialog passes itself to both button listeners so that each can dismiss it.
                val dialog = CommonAlertDialog(activity).apply {
                    setTitle("确定将所选的工地分配给\""+person.name+"\"")
                    setMessage("分配成功后，将由" + person.name + "继续施工管理，且这些工地只有管理员和"+ person.name + "可见")
                    setPositiveButton("确定", ConfirmOkListener(this, this@ConfirmClickListener, person))
                    setNegativeButton("取消", ConfirmCancelListener(this))
                }
                dialog.show()
            }
        }

    }
}

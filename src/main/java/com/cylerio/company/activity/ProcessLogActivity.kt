/*
 * Displays a list of Log entries as a timeline. start() puts the list into the intent under "log",
 * and initView reads it back as a parcelable list, flags the last entry and hands the list to
 * LogAdapter on a vertical RecyclerView. Each LogViewHolder fills the date, time, operator and
 * content text for its row and hides the connecting line on the flagged row. The back button's
 * lambda receives the action bar's context and calls onBackPressed on it as an Activity, or on a
 * Fragment's host activity.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.Log
import com.cylerio.company.widget.RecordingDialog
import kotlinx.android.synthetic.main.activity_process_log.*
import kotlinx.android.synthetic.main.item_order_log.view.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import unnamed.formatTime

class ProcessLogActivity : ActionBarActivity() {
    companion object {
        fun start(act: Activity, log: List<Log>) {
            act.startActivity<ProcessLogActivity>("log" to log)
        }
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) {
            // Fragment 不是 Context 的子类，需按 Any 判断
            val target: Any = it
            // The when has no else branch, so a context of any other type makes the click do
            // nothing.
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("过程记录")

        val logs = intent.getParcelableArrayListExtra<Log>("log")
        // Marks the final entry so its row hides the connecting line; an empty list marks nothing.
        logs.lastOrNull()?.isLast = true

        contentRecyclerView.isNestedScrollingEnabled = false
        contentRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = LogAdapter()
        adapter.data = logs
        contentRecyclerView.adapter = adapter
    }

    override fun getInflateId(): Int {
        return R.layout.activity_process_log
    }

    override fun initData() {

    }

    class BackClickListener(private val bar: IActionBar,
                            private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action(bar.actionBar.context)
        }
    }

    internal inner class LogAdapter : BaseAdapter<Log, LogViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): LogViewHolder {
            val view = createView(R.layout.item_order_log, inflater)
            // The replay click reads the row position from the view tag written in initData, then
            // passes that entry's addTime and recordUrl to RecordingDialog as "date" and "url".
            view.replayTv.setOnClickListener {
                RecordingDialog().apply {
                    arguments = bundleOf("date" to data!![view.tag as Int].addTime,
                            "url" to data!![view.tag as Int].recordUrl)
                }.show(supportFragmentManager, "recoding_dialog")
            }
            return LogViewHolder(view)
        }
    }

    internal inner class LogViewHolder(view: View) : BaseViewHolder<Log>(view) {

        /**
         * A null log leaves the recycled row showing whatever it held before.
         */
        override fun initData(log: Log?) {
            log?.apply {
                view.background = ColorDrawable(Color.WHITE)
                // tag 保存条目位置，供回放点击读取
                view.tag = adapterPosition
                // The same addTime is formatted twice, once as month-day and once as hour:minute,
                // for the two columns.
                view.logDateTv.text = addTime.formatTime("MM-dd")
                view.logTimeTv.text = addTime.formatTime("HH:mm")
                // When both are non-blank they join with a full-width colon, so role "A" and
                // operator "B" give "A：B". If only one is non-blank it stands alone, and if
                // neither is, the text is empty.
                view.logOpTv.text = if (!roleName.isBlank() && !operatorName.isBlank()) {
                    "$roleName：$operatorName"
                } else if (!roleName.isBlank()) {
                    roleName
                } else if (!operatorName.isBlank()) {
                    operatorName
                } else {
                    ""
                }
                // Reason and result are separated by two spaces.
                view.logContentTv.text = "$optReason  $optResult"
                // The replay link is hidden for every row.
                view.replayTv.visibility = View.GONE
                // isLast is set in initView for the final entry only, so every other row keeps its
                // line.
                view.lineView.visibility = if (isLast) View.GONE else View.VISIBLE
            }
        }
    }
}

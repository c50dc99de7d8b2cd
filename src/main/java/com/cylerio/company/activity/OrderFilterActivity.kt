/*
 * A category picker opened over an order list. It reads category titles, "new order" flags, the
 * current index and a list type from its intent extras. It builds one tappable row per title,
 * highlights the current row and marks flagged ones with a dot. A tap posts FilterOrderEvent with
 * the type and the tapped index on EventBus, then closes the picker. The list that opened it
 * decides what to do with the event.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.FilterOrderEvent
import kotlinx.android.synthetic.main.activity_order_filter.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * 订单分类筛选：列出订单/工地列表的全部分类（有新订单的分类带红点），选中后以 FilterOrderEvent
 * 通知发起的列表（type：1 跟单管理，2 施工管理）切换到该分类。
 */
class OrderFilterActivity : BaseActivity() {

    override val TAG: String get() = OrderFilterActivity::class.java.simpleName

    /**
     * Both values default to 0 when the extras are absent.
     */
    private var type = 0
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getInflateId())
        initView()
        initData()
    }

    override fun getInflateId(): Int = R.layout.activity_order_filter

    override fun initView() {
        // 面板从标题栏下方（topOffset dp）展开，点击面板外的阴影关闭
        filterPanel.setPadding(0, dip(intent.getIntExtra("topOffset", 0)), 0, 0)
        // A tap on the dimmed background closes the picker without posting anything.
        filterBgView.setOnClickListener { finish() }
    }

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        current = intent.getIntExtra("current", 0)
        // If titles are missing, no rows are built and the panel is empty.
        val titles = intent.getStringArrayListExtra("titles") ?: arrayListOf<String>()
        // If flags are missing or shorter than titles, getOrNull returns null for the extra
        // positions, so those rows get no dot.
        val flags = intent.getBooleanArrayExtra("flags") ?: BooleanArray(0)
        // The container is cleared so rows are never added twice.
        filterContainer.removeAllViews()
        titles.forEachIndexed { position, title ->
            val item = TextView(this)
            // Each row is full width and 45 dp tall.
            item.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(45))
            item.gravity = Gravity.CENTER_VERTICAL
            item.setPadding(dip(15), 0, dip(15), 0)
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // The row whose index equals current gets the highlight color, and every other row
            // gets the default color.
            item.setTextColor(if (position == current) Color.parseColor("#ff8635") else Color.parseColor("#333333"))
            // 有新订单的分类在名称后加红点
            item.text = if (flags.getOrNull(position) == true) "$title  ●" else title
            item.setOnClickListener(View.OnClickListener {
                // The event carries the type so that the receiving lists can tell whether it is
                // meant for them.
                EventBus.getDefault().post(FilterOrderEvent(type, position))
                finish()
            })
            filterContainer.addView(item)
        }
    }

    companion object {
        /**
         * @param topOffset 面板距屏幕顶部的距离（dp）
         * @param titles    分类名称
         * @param flags     各分类是否有新订单
         * @param current   当前分类
         * @param type      1：跟单管理；2：施工管理
         */
        @JvmStatic
        fun start(activity: Activity?, topOffset: Int, titles: List<String>, flags: BooleanArray, current: Int, type: Int) {
            // The titles are copied into an ArrayList, the type initData reads back with
            // getStringArrayListExtra.
            activity?.startActivity<OrderFilterActivity>(
                    "topOffset" to topOffset,
                    "titles" to ArrayList(titles),
                    "flags" to flags,
                    "current" to current,
                    "type" to type)
        }
    }
}

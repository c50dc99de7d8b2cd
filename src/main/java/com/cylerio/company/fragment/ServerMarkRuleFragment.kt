/*
 * Renders one tab of a service-score rule screen, with the variant chosen by an integer type that
 * newInstance passes through the arguments bundle. onCreate reads type and the rule bean back out
 * of the bundle. onCreateView picks a table layout for type 3 and a single-rule layout for every
 * other type. onViewCreated fills in the view: types 1 and 2 get a fixed image, title and
 * description, and type 3 builds table rows from the bean. Any other type gets the single-rule
 * layout with nothing filled in.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.ServerMarkRuleBean
import org.jetbrains.anko.bundleOf

class ServerMarkRuleFragment : Fragment() {

    /**
     * Defaults to 1 when no argument is present, which selects the order-amount rule.
     */
    private var type: Int = 1

    /**
     * Read only for type 3; it is null when the argument is missing or the safe cast to
     * ServerMarkRuleBean fails.
     */
    private var ruleBean: ServerMarkRuleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type", 1) ?: 1
        ruleBean = arguments?.getSerializable("ruleData") as? ServerMarkRuleBean
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, ruleBean: ServerMarkRuleBean) =
                ServerMarkRuleFragment().apply {
                    // ruleBean is stored as a Serializable, matching the getSerializable read in
                    // onCreate.
                    arguments = bundleOf("type" to type, "ruleData" to ruleBean)
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Type 3's layout holds the tabLayout table, and the other layout holds the rule_img,
        // rule_title and rule_content views used by types 1 and 2.
        return when (type) {
            3 -> {
                inflater.inflate(R.layout.fragment_service_score_rule_tab_item, container, false)
            }
            else -> {
                inflater.inflate(R.layout.fragment_service_score_rule_item, container, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (type) {
            1 -> {
                view.findViewById<ImageView>(R.id.rule_img).setImageResource(R.mipmap.server_rule_deal_money_)
                view.findViewById<TextView>(R.id.rule_title).text = "订单成交额"
                view.findViewById<TextView>(R.id.rule_content).text = "月成交额越高，服务分越高，流量越多"
            }
            2 -> {
                view.findViewById<ImageView>(R.id.rule_img).setImageResource(R.mipmap.server_rule_account_consume)
                view.findViewById<TextView>(R.id.rule_title).text = "账户消耗"
                view.findViewById<TextView>(R.id.rule_content).text = "历史消耗表现越稳定，服务分越高，流量越多；日消耗越高，服务分越高，流量越多"
            }
            3 -> {
                // The header row is added only when the bean and its list are non-null and the
                // list is non-empty, so a missing bean leaves the table empty.
                ruleBean?.let {
                    it.list?.let { list ->
                        if (!list.isNullOrEmpty()) {
                            // Inflating with the table as parent but without attaching gives the
                            // row TableLayout's layout params; addView then attaches it.
                            val item = layoutInflater.inflate(R.layout.server_mark_rule_tab, view.findViewById<TableLayout>(R.id.tabLayout), false)
                            view.findViewById<TableLayout>(R.id.tabLayout).addView(item)
                            // The header row's two cells are set in fake bold to set them apart
                            // from the data rows below.
                            item.findViewById<TextView>(R.id.tv_rule_title).text = "评分项"
                            item.findViewById<TextView>(R.id.tv_rule_title).paint.isFakeBoldText = true
                            item.findViewById<TextView>(R.id.tv_rule_content).text = "得分"
                            item.findViewById<TextView>(R.id.tv_rule_content).paint.isFakeBoldText = true
                            // Each entry whose item equals 3 adds a row showing its name and
                            // score. For example, entries with item 1, 3 and 3 give the header
                            // plus two rows, and a list with no item 3 shows only the header.
                            ruleBean?.list?.let { laitem ->
                                laitem.forEach { rb ->
                                    if (rb.item == 3) {
                                        val srule = layoutInflater.inflate(R.layout.server_mark_rule_tab, view.findViewById<TableLayout>(R.id.tabLayout), false)
                                        view.findViewById<TableLayout>(R.id.tabLayout).addView(srule)
                                        srule.findViewById<TextView>(R.id.tv_rule_title).text = rb.name
                                        srule.findViewById<TextView>(R.id.tv_rule_content).text = rb.score.toString()
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

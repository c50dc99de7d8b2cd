/*
 * Edits a list of ProjectChange entries, each with a name field and an amount field, and writes
 * what the user types straight back into the item. createViewHolder sets up the delete button and
 * both text watchers once per holder. The watchers read holder.adapterPosition when an event
 * fires, not a position captured earlier. An amount is stored in total_fee as the typed value
 * times 100, and the holder's initData turns total_fee back into text. Each amount edit is also
 * passed to onAmountChange.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProjectChange
import java.math.BigDecimal

/**
 * 项目变更添加Adapter
 */
class ProjectChangeAdapter : BaseAdapter<ProjectChange, ProjectChangeAdapter.ProjectChangeViewHolder>() {

    /**
     * Receives the holder's position at click time; this adapter does not remove the item itself.
     */
    var onDeleteClick: (Int) -> Unit = {}

    /**
     * Called with the amount text as typed, including empty or non-numeric text, and also when the
     * value is capped.
     */
    var onAmountChange: (String) -> Unit = {}


    override fun createViewHolder(parent: ViewGroup): ProjectChangeViewHolder {
        val view = createView(R.layout.item_project_change_add,parent)
        val holder = ProjectChangeViewHolder(view)

        view.findViewById<ImageView>(R.id.btnDelete)?.setOnClickListener {
            onDeleteClick.invoke(holder.adapterPosition)
        }
        // 金额最多输入8位
        val edtAmount = view.findViewById<EditText>(R.id.edtAmount)
        CallUtil.setMaxLength(edtAmount, 8)

        view.findViewById<EditText>(R.id.edtName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every keystroke overwrites title; if data is null, the write is skipped.
                data?.get(holder.adapterPosition)?.title = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        // 金额超过99999.99时按最大值处理
        view.findViewById<EditText>(R.id.edtAmount).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                s?.let {
                    val length = s.length
                    // Empty or non-numeric text, such as "." on its own, stores 0 instead of
                    // throwing.
                    if (length == 0 || s.toString().toBigDecimalOrNull() == null) {
                        data?.get(holder.adapterPosition)?.total_fee = 0
                    } else {
                        // Example: "100000" is over the cap, so the field is rewritten to
                        // "99999.99" with the cursor at its end, and total_fee becomes 9999999.
                        if (s.isNotEmpty() && BigDecimal(s.toString()).toDouble() > 99999.99) {
                            val num = 99999.99.toString()
                            view.findViewById<EditText>(R.id.edtAmount).setText(num)
                            view.findViewById<EditText>(R.id.edtAmount).setSelection(num.length)
                            data?.get(holder.adapterPosition)?.total_fee =
                                (BigDecimal(num).multiply(BigDecimal("100")).toDouble()).toLong()
                            onAmountChange(s.toString())
                            // Returns early so the shared onAmountChange call below does not run a
                            // second time.
                            return
                        } else {
                            // Example: "123.45" times 100 is 12345.00, stored as 12345. Digits
                            // past two decimals are cut off by toLong, so "1.239" stores 123.
                            data?.get(holder.adapterPosition)?.total_fee =
                                (BigDecimal(s.toString()).multiply(BigDecimal("100")).toDouble()).toLong()
                        }
                    }
                }
                // Reached from both the empty branch and the in-range branch.
                onAmountChange(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        return holder
    }



    inner class ProjectChangeViewHolder(itemView: View) : BaseViewHolder<ProjectChange>(itemView) {

        @SuppressLint("SetTextI18n")
        override fun initData(change: ProjectChange?){
            // Turns off recycling for this holder, so each row keeps its own views and text
            // watchers.
            this.setIsRecyclable(false)

            // The first row cannot be deleted; every later row shows the delete button.
            itemView.findViewById<ImageView>(R.id.btnDelete).visibility = if(adapterPosition == 0)View.GONE else View.VISIBLE
            // Rows are numbered from 1, so position 2 shows 项目3.
            itemView.findViewById<TextView>(R.id.addTitleTv).text = "项目${adapterPosition +1}"
            change?.let {
                // These setText calls fire the watchers set up in createViewHolder, which write
                // the same values back into this item and call onAmountChange during binding.
                view.findViewById<EditText>(R.id.edtName).setText(change.title)
                // A zero or negative total_fee shows an empty field, which the amount watcher then
                // stores as 0.
                if (change.total_fee > 0) {
                    view.findViewById<EditText>(R.id.edtAmount).setText(it.total_fee.formatF2YClearZero())
                } else {
                    view.findViewById<EditText>(R.id.edtAmount).setText("")
                }
            }
        }
    }
}

/*
 * Shows WalletBill entries in a ListView-style list, signing and colouring each amount by its
 * income type. setBills replaces the data and appendBills adds to the end. Each call ignores an
 * empty list, so it keeps the current rows and does not refresh. getView reuses inflated rows
 * through a holder stored in the view's tag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.WalletBill

class WalletBillAdapter : BaseAdapter() {

    /**
     * Colours are resolved once, when the adapter is created. Expense and default both use
     * color_333333, so only income rows look different.
     */
    private val incomeColor = App.mAppContext.resources.getColor(R.color.color_00b828)
    private val expenseColor = App.mAppContext.resources.getColor(R.color.color_333333)
    private val defaultColor = App.mAppContext.resources.getColor(R.color.color_333333)

    private val bills = ArrayList<WalletBill>()


    fun setBills(datas: List<WalletBill>) {
        if (datas.isNotEmpty()) {
            bills.clear()
            bills.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun appendBills(datas: List<WalletBill>) {
        if (datas.isNotEmpty()) {
            bills.addAll(datas)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return bills.size
    }

    override fun getItem(position: Int): Any {
        return bills[position]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val vh: WalletBillViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_bill, parent, false)
            vh = WalletBillViewHolder(view)

            view.tag = vh
        } else {
            view = convertView
            // Reusing the holder from the tag avoids calling findViewById again for recycled rows.
            vh = convertView.tag as WalletBillViewHolder
        }

        val bill = bills[position]
        bill?.let {
            vh.getTypeView()?.text = bill.displayName
            vh.getTimeView()?.text = bill.addTime.formatTime()
            // If formatF2Y returns "12.50", incomeType 1 shows "+12.50" in green, 2 shows
            // "-12.50", and any other type shows "12.50" with no sign.
            if (bill.incomeType == 1) {
                vh.getMoneyView()?.text = String.format("+%s", formatF2Y(bill.amount))
                vh.getMoneyView()?.setTextColor(incomeColor)
            } else if (bill.incomeType == 2) {
                vh.getMoneyView()?.text = String.format("-%s", formatF2Y(bill.amount))
                vh.getMoneyView()?.setTextColor(expenseColor)
            } else {
                vh.getMoneyView()?.text = formatF2Y(bill.amount)
                vh.getMoneyView()?.setTextColor(defaultColor)
            }
        }

        return view
    }

    inner class WalletBillViewHolder(view: View) {
        private var typeView: TextView? = null
        private var timeView: TextView? = null
        private var moneyView: TextView? = null
        private var balanceView: TextView? = null

        /**
         * Looks up bill_balance, but no getter exposes it, so getView never writes to it.
         */
        init {
            typeView = view.findViewById<TextView>(R.id.bill_type)
            timeView = view.findViewById<TextView>(R.id.bill_time)
            moneyView = view.findViewById<TextView>(R.id.bill_money)
            balanceView = view.findViewById<TextView>(R.id.bill_balance)
        }

        fun getTypeView() = typeView

        fun getTimeView() = timeView

        fun getMoneyView() = moneyView
    }
}

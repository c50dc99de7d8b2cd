/*
 * Supplies the row views for a list of BankInfo items. The base adapter calls createViewHolder,
 * which inflates item_bank_choose into a BankViewHolder, and each holder's initData fills the logo
 * and the name from one item.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.BankInfo
import kotlinx.android.synthetic.main.item_bank_choose.view.*

class BankChooseAdapter: BaseAdapter<BankInfo, BaseViewHolder<BankInfo>>() {

    public override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BankInfo> {
        return inflateViewHolder(parent)
    }

    fun inflateViewHolder(inflater: ViewGroup): BankViewHolder {
        return BankViewHolder(createView(R.layout.item_bank_choose, inflater))
    }

    inner class BankViewHolder(view: View) : BaseViewHolder<BankInfo>(view) {
        override fun initData(bean: BankInfo?) {
            bind(bean as BankInfo?)
        }

        fun bind(model: BankInfo?) {
            // A null item sets neither view, so the row keeps whatever it last showed.
            model?.let {
                itemView.logoIV.loadImage(it.bankImage, placeHolderRes = R.mipmap.ic_bank_def)
                itemView.nameTV.text = it.name
            }
        }
    }

}

/*
 * Shows one ProductPackage as a bordered text item, with border and text colour set by isSelected.
 * It also stores adapterPosition in the view tag so that ProductPackageAdapter's click listener
 * can use it.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductPackage

class ProductPackageViewHolder(itemView: View) : BaseViewHolder<ProductPackage>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun initData(pp: ProductPackage?){
        // A null item gets the unselected style and empty text.
        if(pp?.isSelected == true){
            view.setBackgroundResource(R.drawable.shape_stroke_main_color)
            (view as? TextView)?.setTextColor(view.resources.getColor(R.color.color_ff8635))
            (view as? TextView)?.text = pp.product_name
        }else{
            view.setBackgroundResource(R.drawable.shape_round_stroke_cccccc_1px)
            (view as? TextView)?.setTextColor(view.resources.getColor(R.color.color_999999))
            (view as? TextView)?.text = pp?.product_name?:""
        }
        // The tag is rewritten on every bind, so a reused view reports its current position rather
        // than an old one.
        view.tag = adapterPosition
    }

}

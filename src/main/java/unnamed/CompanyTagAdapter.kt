/*
 * List adapter that shows one TextView per tag, filled with the tag's name, using a green or white
 * tag layout depending on tagStyle (0 picks green, any other value white). setTags replaces the
 * whole list and notifies the view to redraw. getView ignores convertView and inflates a fresh
 * view on every call.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDetailResult.TagsBean

class CompanyTagAdapter(private var tagStyle: Int = 0) : BaseAdapter(){
    private var mDatas: MutableList<TagsBean>? = mutableListOf()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val res = if (tagStyle == 0) R.layout.tv_company_green_tag else R.layout.tv_company_white_tag
        val tv = LayoutInflater.from(parent.context).inflate(res, parent, false) as TextView
        val tag = mDatas?.get(position)
        tv.text = tag?.name ?: ""
        return tv
    }

    override fun getItem(position: Int): Any {
        // mDatas starts as an empty list and setTags only accepts a non-null list, so the !! does
        // not throw here; an out-of-range position still does.
        return mDatas!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mDatas?.size?:0
    }

    fun setTags(datas: MutableList<TagsBean>) {
        mDatas = datas
        notifyDataSetChanged()
    }

}

/*
 * Binds WaitDiary items into list rows. newViewHolder inflates each row and attaches the shared
 * CallClickListener once. On every bind, bindDiary resets the row's margins according to its
 * position, loads the avatar, writes the name line, rebuilds the "待写日记" label and stores the
 * mobile number in the call button's tag. The click listener reads that number back from the tag.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.WaitDiary
import kotlinx.android.synthetic.main.adapter_wait_owner_diary_item.view.*

/**
 * 待写日记列表 Adapter
 */
class WaitDiaryAdapter : BaseAdapter<Any, BaseViewHolder<Any>>() {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<Any> = newViewHolder(parent)

    /**
     * 创建待写日记 ViewHolder
     * @param inflater 父布局
     * @return WaitDiaryViewHolder
     */
    fun newViewHolder(inflater: ViewGroup): WaitDiaryViewHolder {
        // The listener is attached here, once per created row. The number it dials comes from the
        // tag that each bind sets, so recycled rows always call the number of their current item.
        val itemView = createView(R.layout.adapter_wait_owner_diary_item, inflater)
        // 拨打电话
        itemView.tv_call.setOnClickListener(CallClickListener)
        return WaitDiaryViewHolder(itemView)
    }

    inner class WaitDiaryViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

        override fun initData(data: Any?) {
            // Data that is not a WaitDiary throws ClassCastException. Null passes through, and
            // bindDiary then leaves the row unchanged.
            with(data as WaitDiary?) {
                bindDiary(this)
            }
        }

        /**
         * 将数据 绑定到 Diary item
         * @param waitDiary WaitDiary?
         */
        @SuppressLint("SetTextI18n")
        fun bindDiary(waitDiary: WaitDiary?) {
            waitDiary?.apply {
                // The last-position check comes first, so a single-item list (position 0 equal to
                // itemCount - 1) gets top 7dp and bottom 11dp. Each branch sets both margins
                // because recycled views keep their old values.
                if (adapterPosition == itemCount - 1) {
                    (view.layoutParams as RecyclerView.LayoutParams).topMargin =
                            DensityUtil.dpToPx(view.context, 7)
                    (view.layoutParams as RecyclerView.LayoutParams).bottomMargin =
                            DensityUtil.dpToPx(view.context, 11)
                } else if (adapterPosition == 0) {
                    (view.layoutParams as RecyclerView.LayoutParams).topMargin =
                            DensityUtil.dpToPx(view.context, 11)
                    (view.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
                } else {
                    (view.layoutParams as RecyclerView.LayoutParams).topMargin =
                            DensityUtil.dpToPx(view.context, 7)
                    (view.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
                }
                // Shows a 10%-size thumbnail first. The placeholder appears while loading, the
                // error image on failure, and the fallback when the URL is null.
                Glide.with(view.iv_user_head.context)
                    .load(buildMediumUrl(avatar))
                    .thumbnail(0.1f)
                    .apply(
                        RequestOptions().placeholder(com.cylerio.base.R.drawable.icon_default)
                            .error(R.mipmap.ic_head_default)
                            .fallback(com.cylerio.base.R.drawable.icon_default)
                    )
                    .into(view.iv_user_head)
                // Null name or housing_name fields are written as the text null.
                view.tv_user_foreman_name.text = "$name • $housing_name"

                // The rows are recycled, so old labels are cleared first. Otherwise every bind
                // would add one more "待写日记" line.
                view.ll_list.removeAllViews()
                val textView = TextView(view.context)
                textView.includeFontPadding = false
                textView.textSize = 14f
                ViewUtil.setTextColor(textView, view.context.resources.getColor(com.cylerio.base.R.color.color_666666))
                textView.text = "待写日记"
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_own_diary_orange_dot, 0, 0, 0)
                textView.compoundDrawablePadding = DensityUtil.dpToPx(view.context, 12)
                val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.bottomMargin = DensityUtil.dpToPx(view.context, 15)
                view.ll_list.addView(textView, lp)
                // CallClickListener reads this tag. A null or empty mobile makes the click do
                // nothing.
                view.tv_call.tag = mobile
            }
        }
    }
}

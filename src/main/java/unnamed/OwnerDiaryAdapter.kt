/*
 * Binds each ShopWaitComment to a diary card in a RecyclerView. A bind sets margins by position,
 * loads the avatar through Glide, writes the name line, and builds one dotted TextView per list
 * entry. The call button gets the shared CallClickListener once, when the holder is created. Each
 * bind only updates the button's tag with the comment's mobile number, so a click uses the number
 * of whichever comment is bound at that moment.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopWaitComment
import com.cylerio.company.widget.RoundImageView

import android.support.v7.widget.RecyclerView
import android.graphics.drawable.Drawable

class OwnerDiaryAdapter : BaseAdapter<Any, BaseViewHolder<Any>>() {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<Any> {
        return  newOwnerDiaryHolder(parent)
    }

    fun newOwnerDiaryHolder(parent: ViewGroup): OwnerDiaryViewHolder {
        val holder = createView(R.layout.adapter_wait_owner_diary_item, parent)
        with(holder){
            findViewById<TextView>(R.id.tv_call).setOnClickListener(CallClickListener)
        }
        return OwnerDiaryViewHolder(holder)
    }


    inner class OwnerDiaryViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
        override fun initData(data: Any?) {
            // A null item is allowed and leaves the view untouched; an item of any other type
            // throws ClassCastException.
            bindComment(data as ShopWaitComment?)
        }

        @SuppressLint("SetTextI18n")
        fun bindComment(comment:ShopWaitComment?){
            comment?.let {
                // The first matching branch wins. With a single item, position 0 also equals
                // itemCount - 1, so it gets the last-item margins (7dp top, 11dp bottom), not the
                // 11dp top.
                when(adapterPosition) {
                    itemCount - 1 -> {
                        (view.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = DensityUtils.dpToPx(view.context, 7)
                            bottomMargin = DensityUtils.dpToPx(view.context, 11)
                        }
                    }
                    0 -> {
                        (view.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = DensityUtils.dpToPx(view.context, 11)
                            bottomMargin = 0
                        }
                    }
                    else -> {
                        (view.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = DensityUtils.dpToPx(view.context, 7)
                            bottomMargin = 0
                        }
                    }
                }
                val headView: ImageView? = view.findViewById<RoundImageView>(R.id.iv_user_head)
                val avatarUrl = comment.avatar.buildMediumUrl()
                val placeholderRes = com.cylerio.base.R.drawable.icon_default
                val fallbackRes = com.cylerio.base.R.drawable.icon_default
                // Loads a 10% size thumbnail first; headView!! throws if the layout has no
                // iv_user_head.
                val request: RequestBuilder<Drawable> = Glide.with(headView!!.context).load(avatarUrl).thumbnail(0.1f)
                // The placeholder shows while loading, the error image on a failed load, and the
                // fallback when avatarUrl is null.
                request.apply(with(RequestOptions()) {
                    placeholder(placeholderRes)
                    error(R.mipmap.ic_head_default)
                    fallback(fallbackRes)
                }).into(headView)
                view.findViewById<TextView>(R.id.tv_user_foreman_name).text=comment.name+" • "+comment.houseing_name
                // Holders are reused, so rows left from a previously bound comment are removed
                // before this comment's rows are added.
                view.findViewById<LinearLayout>(R.id.ll_list).removeAllViews()
                comment.list.forEach {item->

                    val textView = TextView(view.context).apply {
                        includeFontPadding = false
                        textSize = 14F
                        TextViewUtils.setTextColor(this, view.context.resources.getColor(R.color.color_333333))

                        // An empty time or "0" means there is no timestamp, so only the entry text
                        // is shown.
                        if (item.time.isEmpty() || item.time=="0") {
                            text = item.txt
                        } else {
                            val dateTime: String = item.time.formatDate()
                            // The two spaces separate the text from the grey suffix. Example: txt
                            // "AB", time_txt "T" and date "D" give "AB  TD"; the grey span starts
                            // at 2 + 2 = 4 and covers "TD".
                            val span = SpannableString("${item
                                .txt}  ${item.time_txt}$dateTime")
                            span.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), item
                                .txt
                                .length + 2, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            text = span
                        }
                        // Each entry gets an orange dot on its left with a 12dp gap, and a 15dp
                        // margin below it.
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_own_diary_orange_dot, 0, 0, 0)
                        compoundDrawablePadding = DensityUtils.dpToPx(view.context,12)
                    }
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.bottomMargin = DensityUtils.dpToPx(view.context, 15)

                    view.findViewById<LinearLayout>(R.id.ll_list).addView(textView, params)
                }
                view.findViewById<TextView>(R.id.tv_call).apply {
                    // The tag is read by CallClickListener when the button is clicked.
                    tag=comment.mobile
                }
            }
        }
    }
}

/*
 * Binds a house-show post into a list row. It fills in the author's avatar, name and date, the
 * show image, the content text, the show tag and the comment and praise counts. Clicking the row
 * opens the post's detail screen. The holder is declared over Any, so whoever binds it must pass a
 * HouseShowBean or null. A null bean leaves the row showing whatever it held before.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.HouseShowDetailV2Activity
import com.cylerio.company.model.bean.HouseShowBean
import com.cylerio.company.widget.CircleImageView
import com.cylerio.company.widget.RoundImageView

class HouseShowViewHolder(mview:View) : BaseViewHolder<Any>(mview) {
    /**
     * The screen density is read once, from the application context, when the holder is created.
     * It converts the show image's dp size to pixels.
     */
    private val density: Float = App.mAppContext.resources.displayMetrics.density

    /**
     * The cast throws if the bound object is not a HouseShowBean, so adapters must only feed beans
     * of that type.
     */
    override fun initData(o: Any?) {
        bindHouseShow(o as HouseShowBean?)
    }

    @SuppressLint("SetTextI18n")
    fun bindHouseShow(bean: HouseShowBean?) {
        if (bean != null) {
            val ivUserHeader = view.findViewById<CircleImageView>(R.id.iv_user_header)
            // Unlike the other images, a failed avatar load shows the default head image, while
            // loading and null models still show the generic default icon.
            Glide.with(ivUserHeader.context)
                    .load(buildSmallUrl(bean.avatar))
                    .thumbnail(0.1f)
                    .apply(RequestOptions()
                            .placeholder(com.cylerio.base.R.drawable.icon_default)
                            .error(R.mipmap.ic_head_default)
                            .fallback(com.cylerio.base.R.drawable.icon_default))
                    .into(ivUserHeader)
            val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
            tvUserName.text = bean.userName
            val tvDate = view.findViewById<TextView>(R.id.tv_date)
            tvDate.text = bean.addTime.formatDate()
            val ivShowImg = view.findViewById<RoundImageView>(R.id.iv_show_img)
            // The image is requested at 120 by 100 dp in pixels. For example, density 3.0 gives
            // 360 by 300.
            Glide.with(ivShowImg.context)
                    .load(buildResizedUrl(bean.img, (120 * density).toInt(), (100 * density).toInt()))

                    .thumbnail(0.1f)
                    .apply(RequestOptions()
                            .placeholder(com.cylerio.base.R.drawable.icon_default)
                            .error(com.cylerio.base.R.drawable.icon_default)
                            .fallback(com.cylerio.base.R.drawable.icon_default))
                    .into(ivShowImg)
            val tvShowContent = view.findViewById<TextView>(R.id.tv_show_content)
            tvShowContent.text = bean.content
            val tvHouseShowTag = view.findViewById<TextView>(R.id.tv_house_show_tag)
            // The tag appears only when tag_showHouse is exactly "1". INVISIBLE rather than GONE
            // keeps its space, so the layout does not shift between rows.
            tvHouseShowTag.visibility = if ("1" == bean.tag_showHouse) View.VISIBLE else View.INVISIBLE
            val tvCommentCount = view.findViewById<TextView>(R.id.tv_comment_count)
            tvCommentCount.setText(bean.discuss_num)
            val tvPraiseCount = view.findViewById<TextView>(R.id.tv_praise_count)
            tvPraiseCount.setText(bean.praise)
            // A new listener replaces the old one on each bind, so a recycled row always opens the
            // post it currently shows.
            view.setOnClickListener(object : View.OnClickListener {
                @Instrumented
                    override fun onClick(view: View) {
                    // The GrowingIO analytics agent is told of the click before the detail screen
                    // opens.
                    VdsAgent.onClick(this,view)
                    HouseShowDetailV2Activity.start(HZActivityManager.currentActivity, bean.id)
                    }
            })
        }
    }

}

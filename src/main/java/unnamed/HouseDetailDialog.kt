/*
 * Builds a bottom-sheet dialog that shows one house post: the author's avatar, name and signed
 * tag, the shop name, and the post text. All views are filled once in the constructor. A null
 * detail leaves only the close icon and link handling set up. The post text starts with the
 * special label, which is coloured through a clickable span whose listener does nothing. The
 * companion show builds and displays the dialog in one call.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.company.R
import com.cylerio.company.activity.CompanyDetailActivity
import com.cylerio.company.model.bean.HouseShowDetail
import com.cylerio.company.widget.CircleImageView

class HouseDetailDialog(context: Activity, detail: HouseShowDetail?) : Dialog(context, R.style.ActionSheetDialogStyle) {

    init {
        setContentView(R.layout.dialog_house_detail)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = context.resources.displayMetrics.widthPixels
        dialogWindow.attributes.gravity = Gravity.BOTTOM

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // A link movement method is needed for the clickable span on the label to receive touches.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        if (detail != null) {
            val ivHeader: ImageView? = findViewById<CircleImageView>(R.id.iv_header)
            // The avatar is requested at 24.dp by 24.dp through ImageUrlUtils.resize.
            val avatarUrl = ImageUrlUtils.resize(detail.user.avatar, 24.dp, 24.dp)
            val fallbackRes = com.cylerio.base.R.drawable.icon_default
            // Glide first shows a thumbnail at 10% size. It uses the default head image while
            // loading and on error, and the fallback drawable when the URL is null.
            Glide.with(ivHeader!!.context).load(avatarUrl).thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(R.mipmap.ic_head_default)
                        error(R.mipmap.ic_head_default)
                        fallback(fallbackRes)
                    })
                    .into(ivHeader)

            findViewById<TextView>(R.id.tv_user_name).text = detail.user?.nickName.nullToEmpty()
            // The signed tag is shown only when isSign is exactly 1; a null user also hides it.
            findViewById<TextView>(R.id.tv_user_tag).visibility = if (detail.user?.isSign == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            findViewById<TextView>(R.id.tv_company_name).text = detail.shopName
            // The shop name is shown only for a positive shopId.
            findViewById<TextView>(R.id.tv_company_name).visibility = if (detail.shopId > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<TextView>(R.id.tv_company_name).setOnClickListener {
                // The company screen is started with only the context; no shop id is passed here.
                CompanyDetailActivity.start(context)
            }

            val span = ClickableTextSpan(context, R.color.color_fecb0f,NoopClickListener)
            val specialLabel = detail.specialLabel
            // label prefix followed by the content with line breaks and whitespace stripped
            val content = "${if (detail.specialLabel.isNullOrBlank()) "" else detail.specialLabel + " "}${detail.content.replace("[\n\\s]".toRegex(), "")}"
            val sb = SpannableStringBuilder(content)
            // For example, label "Hot" and content "a b\nc" give "Hot abc", and the span covers
            // indices 0 to 3. A blank label matches at index 0, which gives a zero-length span.
            if (content.indexOf(specialLabel) >= 0) {
                sb.setSpan(span, content.indexOf(specialLabel), content.indexOf(specialLabel) + specialLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.tv_content).text = sb

        }
    }

    companion object {

        /**
         * Lets Java callers open the dialog without creating an instance.
         */
        @JvmStatic
        fun show(context: Activity, detail: HouseShowDetail?) {
            HouseDetailDialog(context, detail).show()

        }
    }
}

/*
 * Fills one owner diary card. It shows avatar, nickname and time, an optional role tag, and house,
 * company, designer, comment and content sections that hide when their text is blank. It also
 * sizes and loads two images and shows three counters. initData casts the generic item and hands
 * it to bindDiary. The helper functions below treat null, the text "null" and whitespace-only
 * strings as empty.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.OwnerDiary
import com.cylerio.company.widget.RoundImageView

class OwnerDiaryViewHolder(view: View) : BaseViewHolder<Any>(view) {

    /**
     * Screen width less 30 density units, in pixels; at 1080 px and density 3 this is 1080 - 90 =
     * 990.
     */
    private val itemWidth = (App.mAppContext.resources.displayMetrics.widthPixels - 30 * App.mAppContext.resources.displayMetrics.density).toInt()   //v_item宽度
    private val density = App.mAppContext.resources.displayMetrics.density

    override fun initData(data: Any?) {
        // The cast fails for null or for any item that is not an OwnerDiary.
        data as OwnerDiary
        bindDiary(data)
    }

    @SuppressLint("SetTextI18n")
    fun bindDiary(data: OwnerDiary?) {

        // Null data leaves the view showing whatever it was last bound to.
        data ?: return

        //用户头像
        view.findViewById<RoundImageView>(R.id.iv_user_head).loadImage(data.avatar.buildMediumUrl(), R.mipmap.ic_head_default)

        //装修工长昵称
        view.findViewById<TextView>(R.id.tv_user_foreman_name).text = data.nick_name

        //发布时间
        view.findViewById<TextView>(R.id.tv_time).text = data.diary_add_time.formatDate()

        //用户角色标签
        vipRoleName(data.user_vip).apply {
            // The label is blank unless user_vip is "3" or "4", so all other users get no tag.
            if (this.isBlank()) view.findViewById<TextView>(R.id.tv_user_foreman_tag).visibility = View.GONE
            else {
                view.findViewById<TextView>(R.id.tv_user_foreman_tag).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_user_foreman_tag).text = this
            }
        }

        //房屋信息
        if (data.house_info.isBlank()) {
            (view.findViewById<TextView>(R.id.tv_room_info).parent as View).visibility = View.GONE
        } else {
            (view.findViewById<TextView>(R.id.tv_room_info).parent as View).visibility = View.VISIBLE
            // Visibility is set on the text view's parent, so the whole row hides or shows
            // together. Both branches set it because a recycled view may have been hidden before.
            view.findViewById<TextView>(R.id.tv_room_info).text = data.house_info
        }

        //装修公司title
        view.findViewById<TextView>(R.id.tv_company_title).text = if (data.order_down_type == 1) "装修工长" else "装修公司"

        //公司名称
        if (data.show_project_name.isBlank()) {
            (view.findViewById<TextView>(R.id.tv_company_name).parent as View).visibility = View.GONE
        } else {
            (view.findViewById<TextView>(R.id.tv_company_name).parent as View).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_company_name).text = data.show_project_name
        }

        //设计师
        if (data.designer_name.isBlank()) {
            (view.findViewById<TextView>(R.id.tv_sj_name).parent as View).visibility = View.GONE
        } else {
            (view.findViewById<TextView>(R.id.tv_sj_name).parent as View).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_sj_name).text = data.designer_name
        }

        //点评内容
        if (data.comment_content.isBlank()) {
            (view.findViewById<TextView>(R.id.tv_comment_content).parent as View).visibility = View.GONE
        } else {
            (view.findViewById<TextView>(R.id.tv_comment_content).parent as View).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_comment_content).text = data.comment_content
        }

        //日记内容
        if (data.content.isBlank()) {
            view.findViewById<TextView>(R.id.tv_diary_content).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_diary_content).visibility = View.VISIBLE
            // The content is shown with all newlines and spaces removed.
            view.findViewById<TextView>(R.id.tv_diary_content).text = stripWhitespace(data.content)
        }

        // Half of itemWidth less 5 density units; 990 at density 3 gives (990 - 15) * 0.5 = 487.
        // The second value is 487 * 10 / 17 = 286.
        val diaryImgHeight: Int = ((itemWidth - 5 * density) * 0.5f).toInt()
        val diaryImgWidth: Int = (diaryImgHeight * 10f / 17).toInt()
        // FrameLayout.LayoutParams takes width first, so each image becomes diaryImgHeight wide
        // and diaryImgWidth tall: 487 by 286 in the example.
        val params = FrameLayout.LayoutParams(diaryImgHeight, diaryImgWidth)

        //日记封面图
        view.findViewById<RoundImageView>(R.id.iv_card_img1).run {
            // Both image views share this one params object.
            layoutParams = params
        }

        //开工实景图
        view.findViewById<RoundImageView>(R.id.iv_card_img2).run {
            layoutParams = params
        }

        //日记访问数
        view.findViewById<TextView>(R.id.tv_collect_num).text = "浏览·${defaultIfBlank(data.view_num, "0")}"

        //日记评论数
        view.findViewById<TextView>(R.id.tv_comment_num).text = "评论·${defaultIfBlank(data.common_num, "0")}"

        //日记点赞数
        view.findViewById<TextView>(R.id.tv_praise_num).text = "赞·${defaultIfBlank(data.praise_num, "0")}"

        // Both request sizes come to half the screen width, give or take truncation: 1080 gives
        // 540 and 1080 / 360 * 180 = 540.
        val cardImgViewWidth = getScreenWidth(App.mAppContext) / 2
        val cardImgViewHeight = (getScreenWidth(App.mAppContext) / 360f * 180f).toInt()
        //日记封面图
        view.findViewById<RoundImageView>(R.id.iv_card_img1).loadImage(data.diary_img.buildResizedUrl(cardImgViewWidth, cardImgViewHeight), R.drawable.icon_default)

        //开工实景图
        view.findViewById<RoundImageView>(R.id.iv_card_img2).loadImage(data.decoration_before_parlour.buildResizedUrl(cardImgViewWidth, cardImgViewHeight), R.drawable.icon_default)
    }

    /**
     * Maps user_vip to a role label; every other value maps to "", which hides the tag.
     */
    private fun vipRoleName(userVip: String): String {
        return when (userVip) {
            "3" -> "管理员"
            "4" -> "签约业主"
            else -> ""
        }
    }

    //去掉换行和空格
    fun stripWhitespace(content: String): String {
        // Only '\n' and ' ' are removed; tabs and '\r' stay. Blank or "null" input returns "".
        return Regex("\n| ").replace(defaultIfBlank(content, ""), "")
    }

    fun defaultIfBlank(text: String, defaultString: String): String {
        return if (isEmptyText(text)) defaultString else text
    }

    //null、"null"或只含空白字符都算空
    fun isEmptyText(s: String?): Boolean {
        // Trims first, so input made only of whitespace counts as empty.
        return s == null || s == "null" || TextUtils.isEmpty(s.trim())
    }
}

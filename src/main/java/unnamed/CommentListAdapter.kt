/*
 * Shows shop comments in a RecyclerView, or one full-size empty placeholder row when there are
 * none. The adapter edits the list it was given in place: setComments replaces its contents and
 * addComments appends, and both then redraw every row. onCreateViewHolder picks the empty layout
 * or the comment layout from getItemViewType. onBindViewHolder passes each ShopComment to
 * CommentViewHolder.bindComment, which fills the rating, avatar, text, images, seller reply and
 * follow-up review. The reply button gets its listener only when a row is created, so
 * setClickListener must be called before rows exist; the button's tag holds the comment being
 * replied to.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ShopComment
import com.cylerio.company.widget.CircleImageView
import com.cylerio.company.widget.StarBar
import com.cylerio.company.widget.ThreeImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CommentListAdapter(private var comments: MutableList<ShopComment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val emptyViewType = 1
    /**
     * Attached to each reply button when its row is created, so rows created before
     * setClickListener keep a null listener.
     */
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        when (viewType) {
            emptyViewType -> {
                val emptyView = layoutInflater.inflate(R.layout.layout_comment_empty, null)
                // Sized to the RecyclerView's current width and height so the placeholder fills
                // the whole list area.
                emptyView.layoutParams = ViewGroup.LayoutParams(parent.width, parent.height)
                return EmptyViewHolder(emptyView)
            }
            else -> {
                val commentView = layoutInflater.inflate(R.layout.item_user_comment, parent, false)
                // Bound once per created view, not on every bind; bindComment updates the button's
                // tag so the shared listener can read which comment was tapped.
                commentView.findViewById<TextView>(R.id.tv_reply).setOnClickListener(clickListener)
                return CommentViewHolder(commentView)
            }
        }
    }

    override fun onBindViewHolder(itemHolder: RecyclerView.ViewHolder, i: Int) {
        // The empty placeholder holder has nothing to bind, so only comment rows are filled.
        if (itemHolder is CommentViewHolder) {
            itemHolder.bindComment(comments[i])
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder can appear; for example, an empty
        // list gives 1 and three comments give 3.
        return if (comments.isEmpty()) 1 else comments.size
    }

    override fun getItemViewType(position: Int): Int {
        // While the list is empty every position is the empty type; otherwise the default type 0
        // routes to the comment layout in onCreateViewHolder.
        return if (comments.isEmpty()) {
            emptyViewType
        } else super.getItemViewType(position)
    }

    fun setComments(comments: List<ShopComment>) {
        // Clears and refills the same list object passed to the constructor, so the caller's list
        // changes too.
        this.comments.clear()
        this.comments.addAll(comments)
        notifyDataSetChanged()
    }

    fun addComments(comments: List<ShopComment>) {
        // Appends to the end, but the whole list is redrawn rather than only the inserted range.
        this.comments.addAll(comments)
        notifyDataSetChanged()
    }

    class CommentViewHolder internal constructor(view: View) : BaseViewHolder<ShopComment>(view) {

        /**
         * Delegates to bindComment, which accepts null and falls back to empty or zero values
         * field by field.
         */
        override fun initData(obj: ShopComment?) {
            val comment = obj as ShopComment?
            bindComment(comment)
        }

        @SuppressLint("SetTextI18n")
        fun bindComment(comment: ShopComment?) {
            // A missing score shows zero stars.
            view.findViewById<StarBar>(R.id.starBar).setStarMark(comment?.score?.toFloat() ?: 0f)

            // The avatar URL goes through buildSmallUrl and loads a 10% thumbnail first; a missing
            // avatar becomes an empty string.
            Glide.with(view.findViewById<CircleImageView>(R.id.commentHeadIv).context)
                .load(buildSmallUrl(comment?.avatar ?: "")).thumbnail(0.1f).apply(with(RequestOptions()) { placeholder(com.cylerio.base.R.drawable.icon_default); error(R.mipmap.ic_head_default); fallback(com.cylerio.base.R.drawable.icon_default) }).into(view.findViewById<CircleImageView>(R.id.commentHeadIv))
            view.findViewById<TextView>(R.id.commentPhoneTv).text = comment?.mobile ?: ""
            view.findViewById<TextView>(R.id.commentNameTv).text = "(${comment?.name})"
            view.findViewById<TextView>(R.id.tvCommentContent).text = comment?.content ?: ""

            view.findViewById<ThreeImageView>(R.id.commentImgs).visibility = if (comment?.images?.isNotEmpty() == true) {
                view.findViewById<ThreeImageView>(R.id.commentImgs).setData(comment.images)
                View.VISIBLE
            } else {
                View.GONE
            }
            // The area name is preferred; when it is null or empty, housing_name is used, then
            // empty text.
            view.findViewById<TextView>(R.id.tv_product_comment_area).text = if (comment?.area_name.isNullOrEmpty()) comment?.housing_name
                    ?: ""
            else (comment?.area_name ?: "")
            // The stage appears wrapped in 【】 only when it has non-blank text; otherwise the field
            // is cleared, so a recycled row does not keep an old stage.
            view.findViewById<TextView>(R.id.tv_product_comment_stage).text = (if (comment?.stage_name.isNullOrBlank()) {
                ""
            } else {
                "【${comment?.stage_name ?: ""}】"
            })
            view.findViewById<TextView>(R.id.tv_product_comment_time).text = formatDate(comment?.add_time)

            // Tapping a picture opens ImageBrowseActivity with the full image list and the tapped
            // index, but only when the row's context is an Activity.
            view.findViewById<ThreeImageView>(R.id.commentImgs).setOnItemClickListener { _, _, position, _ ->
                (itemView.context as? Activity)?.let {
                    ImageBrowseActivity.start(it, view.findViewById<ThreeImageView>(R.id.commentImgs).getData(), position)
                }
            }

            val shortName = comment?.short_name
            val replayContent = comment?.replay_comment

            // A seller reply shows only when both short_name and replay_comment have text;
            // otherwise the reply button appears, with the comment stored in its tag.
            if (shortName.isNullOrBlank() || replayContent.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.tv_reply_content).visibility = View.GONE
                view.findViewById<View>(R.id.v_bottom_line).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_reply).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_reply).tag = comment
            } else {
                view.findViewById<TextView>(R.id.tv_reply_content).visibility = View.VISIBLE
                val replyString = "${comment?.short_name ?: ""}：${comment?.replay_comment
                        ?: ""}"
                val spannableString = SpannableString(replyString)
                // The span covers the name plus the following colon; for example, short_name
                // "Shop" gives "Shop：Thanks" and colors indices 0 to 5 exclusive, which is
                // "Shop：".
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff8635")), 0, (comment?.short_name
                        ?: "").length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.findViewById<TextView>(R.id.tv_reply_content).text = spannableString
                view.findViewById<View>(R.id.v_bottom_line).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_reply).visibility = View.GONE
                // Clearing the tag keeps a recycled row from carrying an earlier comment to the
                // reply listener.
                view.findViewById<TextView>(R.id.tv_reply).tag = null
            }

            if (comment != null) {
                val additionalContent = comment.additional_content
                if (!additionalContent!!.isBlank()) {
                    // The follow-up section shows only when additional_content has non-blank text;
                    // its image row is hidden separately when additional_images is empty.
                    view.findViewById<LinearLayout>(R.id.additionalLayout).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.additionalTimeTv).text = comment.additional_time_tex
                    view.findViewById<TextView>(R.id.additionalContentTv).text = additionalContent
                    val additionalImages = comment.additional_images
                    if (!additionalImages.isEmpty()) {
                        view.findViewById<ThreeImageView>(R.id.additionalImgs).visibility = View.VISIBLE
                        view.findViewById<ThreeImageView>(R.id.additionalImgs).setData(additionalImages)
                        // The listener is set again on each bind, so it always reads the images
                        // currently held by this row's widget.
                        view.findViewById<ThreeImageView>(R.id.additionalImgs).setOnItemClickListener { _, _, position, _ ->
                            (itemView.context as? Activity)?.let {
                                ImageBrowseActivity.start(it, view.findViewById<ThreeImageView>(R.id.additionalImgs).getData(), position)
                            }
                        }
                    } else {
                        view.findViewById<ThreeImageView>(R.id.additionalImgs).visibility = View.GONE
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.additionalLayout).visibility = View.GONE
                }
            }
        }
    }

    class EmptyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}

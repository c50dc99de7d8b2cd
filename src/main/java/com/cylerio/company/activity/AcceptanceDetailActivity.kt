/*
 * Shows one stage acceptance record: a title picked from its node id, its note text and a
 * three-column grid of its photos. The record arrives as a Parcelable extra under the key "data".
 * The companion start method puts it there and initView reads it back. ImageAdapter builds square
 * cells whose ImageViewHolder loads each photo with Glide. Tapping a cell opens
 * ImageBrowseActivity with every photo path of the record.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.Img
import com.cylerio.company.model.bean.ReviewLog
import com.cylerio.company.widget.SquareImageView

import unnamed.ActivityLauncher
import unnamed.DensityUtil

/**
 * Description:  验收详情
 */
class AcceptanceDetailActivity : ActionBarActivity() {

    override fun getInflateId(): Int {
        return R.layout.activity_acceptance_detail
    }

    override fun initData() {}

    override fun initView() {
        val log = intent.getParcelableExtra<ReviewLog>("data")
        // The handler gets the action bar's context, and calls onBackPressed on it when that
        // context is an Activity.
        actionBar.setLeftImgBtn(R.drawable.ic_back_gray, BackClickListener(this, {
            when (val target: Any = it) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        }))
        // Node ids 1 to 5 map to the five stage titles, and any other id gets the generic stage
        // title.
        actionBar.setActionBarTitle(when (log.nodeId) {
            1 -> "开工阶段验收"
            2 -> "水电阶段验收"
            3 -> "泥木阶段验收"
            4 -> "油漆阶段验收"
            5 -> "竣工阶段验收"
            else -> "阶段验收"
        })
        findViewById<TextView>(R.id.noteTv).text = log.remak
        findViewById<RecyclerView>(R.id.imgRecyclerView).apply {
            layoutManager = GridLayoutManager(this@AcceptanceDetailActivity, 3)
            isNestedScrollingEnabled = false
            addItemDecoration(object :RecyclerView.ItemDecoration(){
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Every side of each cell gets 7.5dp, so neighbouring cells sit 15dp apart and
                    // the grid edge keeps 7.5dp.
                    val dp = DensityUtil.dpToPx(this@AcceptanceDetailActivity, 7.5f)
                    outRect.set(dp,dp,dp,dp)
                }
            })
            val list = log.imgs
            adapter = ImageAdapter().apply {
                // Only the first six photos are shown: with 9 photos the grid holds 6.
                val dataList = if (list.size > 6) {
                    list.subList(0, 6)
                } else {
                    list
                }
                // toMutableList copies the slice, so the adapter holds its own list rather than a
                // view onto log.imgs.
                data = dataList.toMutableList()
                setOnItemClickListener {
                    // The browser gets the paths of all photos, including those past the six
                    // shown, together with the value passed to the item click listener.
                    ImageBrowseActivity.launcher.start(this@AcceptanceDetailActivity,java.util.ArrayList<String>().apply {
                        list.forEach { add(it.scenePath) }
                    }, it)
                }
            }
            // Look up the counter in the activity, not among the RecyclerView's children
            this@AcceptanceDetailActivity.findViewById<TextView>(R.id.imgCountTv).apply {
                // With more than six photos the counter shows the full total, so 9 photos gives
                // "共9张"; with six or fewer it is hidden.
                val flag = list.size > 6
                if (flag) {
                    text = "共${list.size}张"
                }
                visibility = if (flag) View.VISIBLE else View.GONE
            }
        }
    }
    inner class ImageViewHolder(itemView: View) : BaseViewHolder<Img>(itemView) {
        override fun initData(bean: Img?) {
            loadImage(bean)
        }

        fun loadImage(img: Img?) {
            // A null bean leaves the cell untouched.
            if (img==null)return
            // The cast relies on ImageAdapter creating each item view as a SquareImageView.
            val imageView = itemView as ImageView
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // thumbnail(0.1f) first shows a tenth-size version, and the default icon covers
            // loading, failure and a null path.
            Glide.with(imageView.context).load(img.scenePath)
                .thumbnail(0.1f)
                .apply(RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)).into(imageView)
        }
    }
    inner class ImageAdapter : BaseAdapter<Img, ImageViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): ImageViewHolder {
            return ImageViewHolder(SquareImageView(inflater.context))
        }
    }
    class BackClickListener(private val bar: IActionBar, private val handler:(ctx:Context)->Unit): View.OnClickListener {

        override fun onClick(v: View?) {
            handler(bar.actionBar.context)
        }
    }
    companion object {
        fun start(act: Activity, reviewLog: ReviewLog) {
            // The record is stored under "data", the key initView reads.
            ActivityLauncher.startActivity(act, AcceptanceDetailActivity::class.java, "data" to reviewLog)
        }
    }
}

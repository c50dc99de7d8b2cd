/*
 * Shows a shop's legal-person details in a fragment whose arguments carry a ShopLegalPersonInfo.
 * newInstance stores the bean under the "data" key, and initData reads it back and appends rows to
 * contentLayout: the name and phone as text rows, a two-column grid of the ID card's front and
 * back images, and a single authorization image. Tapping a non-blank image opens
 * ImageBrowseActivity over a shared browse list, starting at the entry whose url matches. When the
 * argument is absent, the loading layout shows a failure message instead.
 */
package com.cylerio.company.fragment

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.bundleOf
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ShopLegalPersonInfo
import com.cylerio.company.widget.AlignTextView
import com.cylerio.company.widget.ItemShopQualification
import com.cylerio.company.widget.ItemShopQualificationImg
import com.cylerio.company.widget.ItemShopQualificationImgList
import com.cylerio.company.widget.RoundImageView
import unnamed.QualificationImageAdapter
import unnamed.dpToPx
import unnamed.filterNotBlankImages
import unnamed.loadImage
import unnamed.orDefaultImageUrl

class ShopLegalPersonInfoFragment : CommonBaseFragment() {

    companion object {
        fun newInstance(info: ShopLegalPersonInfo) : ShopLegalPersonInfoFragment {
            val fragment = ShopLegalPersonInfoFragment()
            // The "data" key must match the one initData passes to getParcelable, or the fragment
            // falls through to the failure message.
            fragment.arguments = bundleOf("data" to info)
            return fragment
        }
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_shop_base_info
    }

    /**
     * Left empty because every view is built in initData once the argument has been read.
     */
    override fun initView(view: View) {

    }

    override fun initData() {
        val data = arguments?.getParcelable<ShopLegalPersonInfo>("data")
        if (data != null) {
            // view!! throws if the fragment has no view when this runs.
            val layout = view!!.findViewById<LinearLayout>(R.id.contentLayout)

            // Built in a fixed order: card front, card back, then authorization.
            val imageBrowses = listOf(
                ImageBrowse("法人信息", "法人身份证正面照", data.imgLegalCardFront),
                ImageBrowse("法人信息", "法人身份证反面照", data.imgLegalCardBack),
                ImageBrowse("法人信息", "法人授权书", data.imgLegalAuth)
            )
            // Both click handlers open the browser on this list and look up their starting index
            // in it by url.
            val list = imageBrowses.filterNotBlankImages()


            val legalName = ItemShopQualification(activity)
            legalName.findViewById<AlignTextView>(R.id.titleTv).text = "法人姓名："
            val name = data.legalName
            // A null or blank value shows "--" rather than an empty field.
            legalName.findViewById<TextView>(R.id.contentTv).text = if (name.isNullOrBlank()) "--" else "$name"
            layout.addView(legalName)
            val legalPhone = ItemShopQualification(activity)
            legalPhone.findViewById<AlignTextView>(R.id.titleTv).text = "法人电话："
            val mobile = data.legalMobile
            legalPhone.findViewById<TextView>(R.id.contentTv).text = if (mobile.isNullOrBlank()) "--" else "$mobile"
            layout.addView(legalPhone)

            val legalCard = ItemShopQualificationImgList(activity)
            legalCard.findViewById<AlignTextView>(R.id.imgListTitleTv).text = "法人身份证："
            val cardImageAdapter = QualificationImageAdapter()
            // The front comes before the back, so adapter position 0 is the front and 1 is the
            // back, and the click handler indexes this list with that position.
            val imgLegalCard = listOf(data.imgLegalCardFront, data.imgLegalCardBack)
            // The grid is hidden only when both URLs are empty; if either one is present, both are
            // bound and the click handler skips the blank one.
            if (imgLegalCard.filter { it.isEmpty() }.size == imgLegalCard.size) {
                legalCard.findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                legalCard.findViewById<RecyclerView>(R.id.imgListContent).visibility = View.GONE
            } else {
                legalCard.findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                cardImageAdapter.data = imgLegalCard.toMutableList()
                cardImageAdapter.setOnItemClickListener {
                    if (!imgLegalCard[it].isBlank())
                        // indexOfFirst yields -1 when no browse entry has the tapped url.
                        ImageBrowseActivity.launcher.launch(activity, list, list.indexOfFirst { item -> item.url == imgLegalCard[it] })
                }
                legalCard.findViewById<RecyclerView>(R.id.imgListContent).apply {
                    // The grid has two columns, so the decoration's position % 2 tells which
                    // column an item is in.
                    this.layoutManager = GridLayoutManager(this.context,2)
                    this.addItemDecoration(GridSpacingDecoration(legalCard))
                    this.adapter = cardImageAdapter
                }
            }

            layout.addView(legalCard)

            val legalAuth = ItemShopQualificationImg(activity)
            legalAuth.findViewById<AlignTextView>(R.id.imgTitleTv).text = "法人授权书："
            legalAuth.findViewById<RoundImageView>(R.id.imgContent).loadImage(data.imgLegalAuth.orDefaultImageUrl())
            // The image is loaded either way, but a click handler is added only for a non-blank
            // URL.
            if (!data.imgLegalAuth.isBlank()) {
                legalAuth.findViewById<RoundImageView>(R.id.imgContent).setOnClickListener {
                    ImageBrowseActivity.launcher.launch(activity, list, list.indexOfFirst { it.url == data.imgLegalAuth })
                }
            }

            layout.addView(legalAuth)
            return
        }
        // Reached only when the argument is missing, because the success path returns early.
        loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
    }

    // Gives the outer side of each column in the two-column grid a wider margin.
    private class GridSpacingDecoration(val listItem: ItemShopQualificationImgList) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), and -1 % 2 is -1
            // in Kotlin, so it matches no branch and outRect is left as given.
            val position: Int = parent.getChildAdapterPosition(view)
            when(position % 2) {
                // Example: position 0 (left column) gets 15dp on the left and 7dp on the top,
                // right and bottom; position 1 mirrors this with 15dp on the right.
                0 -> { outRect.set(listItem.context.dpToPx(15),listItem.context.dpToPx(7),listItem.context.dpToPx(7),listItem.context.dpToPx(7)) }
                1 -> { outRect.set(listItem.context.dpToPx(7),listItem.context.dpToPx(7),listItem.context.dpToPx(15),listItem.context.dpToPx(7)) }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

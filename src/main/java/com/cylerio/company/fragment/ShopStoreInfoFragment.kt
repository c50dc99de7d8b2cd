/*
 * Shows a store's qualification details as a vertical stack of label and value rows. newInstance
 * stores a ShopStoreInfo in the arguments under "data". initData reads it back, builds five text
 * rows and then one image-grid row, and appends them in that order to contentLayout. Missing or
 * blank text values display "--", and a missing argument puts the loading layout into its failure
 * state instead. The image row lays out the non-blank photo entries in a two-column grid spaced by
 * GridSpacingDecoration, and tapping one opens the image browser at that index.
 */
package com.cylerio.company.fragment

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ShopStoreInfo
import com.cylerio.company.widget.AlignTextView
import com.cylerio.company.widget.ItemShopQualification
import com.cylerio.company.widget.ItemShopQualificationImgList
import unnamed.QualificationImageAdapter
import org.jetbrains.anko.bundleOf
import unnamed.dp2px
import unnamed.filterNotBlank

/**
 * @forClass 门店资质信息fragment
 */
class ShopStoreInfoFragment : CommonBaseFragment() {

    companion object {
        /**
         * The info goes into the bundle under the key "data", which initData reads back with
         * getParcelable under the same key.
         */
        fun newInstance(info: ShopStoreInfo): ShopStoreInfoFragment {
            val fragment = ShopStoreInfoFragment()
            fragment.arguments = bundleOf(
                "data" to info
            )
            return fragment
        }
    }


    override fun initView(view: View) {


    }

    override fun initData() {

        // If the arguments or the "data" entry are absent, the elvis branch at the end runs
        // instead and no rows are added.
        arguments?.getParcelable<ShopStoreInfo>("data")?.let { info ->

            val layout = view!!.findViewById<LinearLayout>(R.id.contentLayout)

            val qualification1 = ItemShopQualification(requireActivity())
            qualification1.findViewById<AlignTextView>(R.id.titleTv).text = "设计师数："
            // takeIf maps a blank string to null, so null and blank both fall back to "--": null
            // gives "--人" and "5" gives "5人". The rows below follow the same pattern.
            qualification1.findViewById<TextView>(R.id.contentTv).text =
                "${info.numberDesigner?.takeIf { it.isNotBlank() } ?: "--"}人"
            layout.addView(qualification1)


            val qualification2 = ItemShopQualification(requireActivity())
            qualification2.findViewById<AlignTextView>(R.id.titleTv).text = "门店个数："
            qualification2.findViewById<TextView>(R.id.contentTv).text =
                "${info.localNumberStores?.takeIf { it.isNotBlank() } ?: "--"}个"
            layout.addView(qualification2)


            val qualification3 = ItemShopQualification(requireActivity())
            qualification3.findViewById<AlignTextView>(R.id.titleTv).text = "门店面积："
            qualification3.findViewById<TextView>(R.id.contentTv).text =
                "${info.storeArea?.takeIf { it.isNotBlank() } ?: "--"}㎡"
            layout.addView(qualification3)


            val qualification4 = ItemShopQualification(requireActivity())
            qualification4.findViewById<AlignTextView>(R.id.titleTv).text = "是否为全国连锁："
            // Only a value equal to 1 displays 是, and any other value displays 否.
            qualification4.findViewById<TextView>(R.id.contentTv).text =
                if (info.isChainStore == 1) "是" else "否"
            layout.addView(qualification4)


            val qualification5 = ItemShopQualification(requireActivity())
            qualification5.findViewById<AlignTextView>(R.id.titleTv).text = "合作网络平台："
            qualification5.findViewById<TextView>(R.id.contentTv).text =
                "${info.partnerName?.takeIf { it.isNotBlank() } ?: "--"}"
            layout.addView(qualification5)


            val qualification6 = ItemShopQualificationImgList(requireActivity())
            qualification6.findViewById<AlignTextView>(R.id.imgListTitleTv).text = "门面照片："
            //门面照片

            val imgList = info.storeImgList.toMutableList()
            val imgAdapter = QualificationImageAdapter()


            // An empty list also takes the no-data branch, because filter returns zero items and 0
            // equals 0.
            val emptyImgs = imgList.filter { it.isEmpty() }
            if (emptyImgs.size == imgList.size) {
                qualification6.findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                qualification6.findViewById<RecyclerView>(R.id.imgListContent).visibility =
                    View.GONE
            } else {
                qualification6.findViewById<TextView>(R.id.noDataTv).visibility = View.GONE


                // Blank entries are dropped before the list reaches the adapter. The click handler
                // maps this same filtered list one-to-one into ImageBrowse items, so the tapped
                // index points at the same photo in the browser.
                val list = imgList.filterNotBlank()
                imgAdapter.data = list.toMutableList()
                imgAdapter.setOnItemClickListener { index ->

                    //图片查看器预览
                    val arrayList = list.map {
                        ImageBrowse("店铺信息", "门店照片", it)
                    }
                    ImageBrowseActivity.launcher.launch(
                        requireActivity(),
                        arrayList.toMutableList(), index
                    )
                }



                // The span count of 2 is what GridSpacingDecoration's even/odd column test relies
                // on.
                qualification6.findViewById<RecyclerView>(R.id.imgListContent).layoutManager =
                    GridLayoutManager(qualification6.findViewById<RecyclerView>(R.id.imgListContent).context, 2)
                qualification6.findViewById<RecyclerView>(R.id.imgListContent).addItemDecoration(
                    GridSpacingDecoration(qualification6)
                )


                qualification6.findViewById<RecyclerView>(R.id.imgListContent).adapter = imgAdapter
            }


            // The image row is appended in both branches, so it always comes after the five text
            // rows.
            layout.addView(qualification6)


        } ?: kotlin.run {
            // Reached only when the argument could not be read, so the page has nothing to show.
            loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
        }


    }


    override fun getInflateId(): Int {
        return R.layout.fragment_shop_base_info
    }

    /**
     * The row view is held only as a Context source for dp-to-px conversion.
     */
    class GridSpacingDecoration(private val list: ItemShopQualificationImgList) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // For a view without an adapter position this is -1, and Kotlin's -1 % 2 is -1, so
            // neither branch runs and outRect stays unchanged.
            val position = parent.getChildAdapterPosition(view)
            // Position 0 gets 15dp on its left and 7dp on its other sides, while position 1 gets
            // 15dp on its right. Every item has 7dp above and below, so neighbouring cells sit
            // 14dp apart.
            when (position % 2) {
                //左列：左侧15dp，其余7dp
                0 -> outRect.set(dp2px(list.context, 15), dp2px(list.context, 7), dp2px(
                    list.context,
                    7
                ), dp2px(list.context, 7))
                //右列：右侧15dp，其余7dp
                1 -> outRect.set(dp2px(list.context, 7), dp2px(list.context, 7), dp2px(
                    list.context,
                    15
                ), dp2px(list.context, 7))
            }
        }

    }


}

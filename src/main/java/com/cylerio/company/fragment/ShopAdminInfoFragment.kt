/*
 * Shows a shop administrator's name, phone and ID-card photos as rows in a vertical list, and
 * wires a bottom button that dials the shop manager. newInstance stores the ShopAdminInfo in the
 * arguments under "data". initView reads it back, adds the rows to contentLayout, then reveals
 * bottomLayout. When the arguments or the parcelable are absent, loadingLayout shows a
 * load-failure message and no rows are added. The photo row uses a two-column grid spaced by
 * ImageGridItemDecoration, and tapping a photo opens ImageBrowseActivity.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ShopAdminInfo
import com.cylerio.company.widget.ItemShopQualification
import com.cylerio.company.widget.ItemShopQualificationImgList
import kotlinx.android.synthetic.main.fragment_shop_base_info.*
import kotlinx.android.synthetic.main.item_shop_qualification.view.*
import kotlinx.android.synthetic.main.item_shop_qualification_img_list.view.*
import unnamed.QualificationImageAdapter
import org.jetbrains.anko.bundleOf
import unnamed.toBrowseList

class ShopAdminInfoFragment : CommonBaseFragment() {

    companion object {
        fun newInstance(info: ShopAdminInfo): ShopAdminInfoFragment {
            return ShopAdminInfoFragment().apply {
                arguments = bundleOf("data" to info)
            }
        }
    }

    override fun getInflateId(): Int = R.layout.fragment_shop_base_info

    override fun initView(view: View) {
        // This key must match the one written in newInstance.
        arguments?.getParcelable<ShopAdminInfo?>("data")?.let {
            contentLayout.apply {
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "管理员姓名："
                    // A null or blank value is shown as "--".
                    contentTv.text = if (it.name.isNullOrBlank()) "--" else it.name.toString()
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "管理员电话："
                    contentTv.text = if (it.mobile.isNullOrBlank()) "--" else it.mobile.toString()
                })
                //管理员身份证
                addView(ItemShopQualificationImgList(activity).apply imgList@{
                    imgListTitleTv.text = "管理员身份证："
                    val imgs: ArrayList<String> =
                            arrayListOf(it.imgAdminCardFront, it.imgAdminCardBack)
                    //正反面照片都为空时显示暂无数据
                    if (imgs.filter { it.isEmpty() }.size == imgs.size) {
                        noDataTv.visibility = View.VISIBLE
                        imgListContent.visibility = View.GONE
                    } else {
                        noDataTv.visibility = View.GONE
                        // The front and back titles pair with the URLs in the same order as imgs.
                        val data =
                                arrayListOf(
                                        ImageBrowse(
                                                "管理员信息", "管理员身份证正面照",
                                                it.imgAdminCardFront
                                        ),
                                        ImageBrowse(
                                                "管理员信息", "管理员身份证反面照",
                                                it.imgAdminCardBack
                                        )
                                ).toBrowseList()
                        val adapter = QualificationImageAdapter().apply {
                            this.data = imgs
                            // Tapping a blank cell does nothing. Otherwise the viewer opens at the
                            // first browse entry whose url equals the tapped URL, so if the front
                            // and back URLs are identical, both open at the front.
                            setOnItemClickListener { position ->
                                if (imgs[position].isBlank().not()) {
                                    ImageBrowseActivity.launcher.open(
                                            activity, data,
                                            data.indexOfFirst { item -> item.url == imgs[position] }
                                    )
                                }
                            }
                        }
                        imgListContent.apply {
                            layoutManager = GridLayoutManager(context, 2)
                            // this@imgList passes the row widget itself, and the decoration uses
                            // its context for the dp conversion.
                            addItemDecoration(ImageGridItemDecoration(this@imgList))
                            this.adapter = adapter
                        }
                    }
                })
            }.also { _ ->
                bottomLayout.visibility = View.VISIBLE
                // This runs after the rows are added and only when the data was found; the button
                // dials using the same ShopAdminInfo.
                callManagerBtn.setOnClickListener(
                        CallManagerClickListener(
                                it,
                                this@ShopAdminInfoFragment
                        )
                )
            }
        } ?: loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
    }

    override fun initData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a shop's five qualification certificate images as rows in a scrolling content layout.
 * newInstance stores a QualificationsInfo in the fragment arguments under "data", and initView
 * reads it back. If the info is missing, initView shows a failure message in loadingLayout and
 * adds no rows. Otherwise it builds one ItemShopQualificationImg row per certificate and appends
 * each to contentLayout. Tapping a row with a non-blank URL opens ImageBrowseActivity over the
 * non-blank images, starting at the tapped one.
 */
package com.cylerio.company.fragment

import android.view.View
import android.widget.LinearLayout
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.QualificationsInfo
import com.cylerio.company.widget.AlignTextView
import com.cylerio.company.widget.ItemShopQualificationImg
import com.cylerio.company.widget.RoundImageView
import kotlinx.android.synthetic.main.fragment_shop_base_info.*
import org.jetbrains.anko.bundleOf
import unnamed.filterNotBlankImages
import unnamed.loadImage
import unnamed.orDefaultImageUrl

/**
 * 资质信息
 */
class ShopQualificationInfoFragment : CommonBaseFragment() {

    /**
     * The layout must contain the loadingLayout and contentLayout views that the synthetic import
     * resolves in initView.
     */
    override fun getInflateId(): Int {
        return R.layout.fragment_shop_base_info
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        // With no arguments there is nothing to render, so initView shows the error and returns
        // before any row is created.
        if (arguments == null) {
            loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
            return
        }

        // A missing or null "data" entry takes the same failure path, because the run block
        // returns from initView itself.
        val info = arguments!!.getParcelable<QualificationsInfo>("data") ?: run {
            loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
            return
        }

        val contentLayout: LinearLayout = this.contentLayout
        // The browse list keeps the same certificate order as the rows, but filterNotBlankImages
        // can drop entries, so its indices can differ from row positions. For example, if the
        // trademark URL is blank, brand licensing sits at index 1 instead of 2. For this reason
        // each click handler finds its position by URL rather than by a fixed index.
        val imagesNotEmpty = listOf(ImageBrowse("资质信息", "建筑业企业资质证书", info.imgEnterpriseQualification),
                ImageBrowse("资质信息", "商标注册证", info.imgTradeMarkLicense),
                ImageBrowse("资质信息", "代理品牌授权书", info.imgBrandLicensing),
                ImageBrowse("资质信息", "安全生产许可证", info.imgProdCert),
                ImageBrowse("资质信息", "荣誉证书", info.imgHonorCert)).filterNotBlankImages()

        ItemShopQualificationImg(activity).apply {
            val imgTitleTv: AlignTextView = findCachedView(R.id.imgTitleTv)
            imgTitleTv.text = "建筑业企业资质证书："
            val imgContent: RoundImageView = findCachedView(R.id.imgContent)
            // Each row is added even for a blank URL, and it shows whatever orDefaultImageUrl
            // returns for that value.
            val imagePath = info.imgEnterpriseQualification.orDefaultImageUrl()
            imgContent.loadImage(imagePath)
            // Only rows with a non-blank URL get a click listener, so a row without a real image
            // cannot be opened in the browser.
            if (!info.imgEnterpriseQualification.isBlank()) findCachedView<RoundImageView>(R.id.imgContent).setOnClickListener {
                // indexOfFirst matches by URL, so if two certificates share one URL, tapping
                // either one opens the browser at the first match.
                ImageBrowseActivity.launcher.start(activity = activity, images = imagesNotEmpty, showPosition = imagesNotEmpty.indexOfFirst { it.url == info.imgEnterpriseQualification })
            }
            // Rows are appended in block order, and this order matches the order of
            // imagesNotEmpty.
            contentLayout.addView(this)
        }

        ItemShopQualificationImg(activity).apply {
            val imgTitleTv: AlignTextView = findCachedView(R.id.imgTitleTv)
            imgTitleTv.text = "商标注册证："
            val imgContent: RoundImageView = findCachedView(R.id.imgContent)
            val imagePath = info.imgTradeMarkLicense.orDefaultImageUrl()
            imgContent.loadImage(imagePath)
            if (!info.imgTradeMarkLicense.isBlank()) findCachedView<RoundImageView>(R.id.imgContent).setOnClickListener {
                ImageBrowseActivity.launcher.start(activity = activity, images = imagesNotEmpty, showPosition = imagesNotEmpty.indexOfFirst { it.url == info.imgTradeMarkLicense })
            }
            contentLayout.addView(this)
        }

        ItemShopQualificationImg(activity).apply {
            val imgTitleTv: AlignTextView = findCachedView(R.id.imgTitleTv)
            imgTitleTv.text = "代理品牌授权书："
            val imgContent: RoundImageView = findCachedView(R.id.imgContent)
            val imagePath = info.imgBrandLicensing.orDefaultImageUrl()
            imgContent.loadImage(imagePath)
            if (!info.imgBrandLicensing.isBlank()) findCachedView<RoundImageView>(R.id.imgContent).setOnClickListener {
                ImageBrowseActivity.launcher.start(activity = activity, images = imagesNotEmpty, showPosition = imagesNotEmpty.indexOfFirst { it.url == info.imgBrandLicensing })
            }
            contentLayout.addView(this)
        }

        ItemShopQualificationImg(activity).apply {
            val imgTitleTv: AlignTextView = findCachedView(R.id.imgTitleTv)
            imgTitleTv.text = "安全生产许可证："
            val imgContent: RoundImageView = findCachedView(R.id.imgContent)
            val imagePath = info.imgProdCert.orDefaultImageUrl()
            imgContent.loadImage(imagePath)
            if (!info.imgProdCert.isBlank()) findCachedView<RoundImageView>(R.id.imgContent).setOnClickListener {
                ImageBrowseActivity.launcher.start(activity = activity, images = imagesNotEmpty, showPosition = imagesNotEmpty.indexOfFirst { it.url == info.imgProdCert })
            }
            contentLayout.addView(this)
        }

        // This last block follows the same pattern as the four above: set the title, load the
        // image, add the click listener only if the URL is non-blank, and append the row.
        ItemShopQualificationImg(activity).apply {
            val imgTitleTv: AlignTextView = findCachedView(R.id.imgTitleTv)
            imgTitleTv.text = "荣誉证书："
            val imgContent: RoundImageView = findCachedView(R.id.imgContent)
            val imagePath = info.imgHonorCert.orDefaultImageUrl()
            imgContent.loadImage(imagePath)
            if (!info.imgHonorCert.isBlank()) findCachedView<RoundImageView>(R.id.imgContent).setOnClickListener {
                ImageBrowseActivity.launcher.start(activity = activity, images = imagesNotEmpty, showPosition = imagesNotEmpty.indexOfFirst { it.url == info.imgHonorCert })
            }
            contentLayout.addView(this)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The "data" key must match the key that initView reads, or the fragment will always show
         * the failure message.
         */
        fun newInstance(info: QualificationsInfo) = ShopQualificationInfoFragment().apply {
            arguments = bundleOf("data" to info)
        }

    }
}

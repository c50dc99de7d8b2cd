/*
 * Shows a shop's company name, city, founding month, email, yearly turnover and average contract
 * price as label-value rows. newInstance stores the ShopBaseInfo under "data". The rows are built
 * in initData rather than initView. If the argument is missing, loadingLayout shows a load-failure
 * message instead.
 */
package com.cylerio.company.fragment

import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopBaseInfo
import com.cylerio.company.widget.ItemShopQualification
import kotlinx.android.synthetic.main.fragment_shop_base_info.*
import kotlinx.android.synthetic.main.item_shop_qualification.view.*
import org.jetbrains.anko.bundleOf
import unnamed.formatDateWithPattern
import unnamed.parseIntOrZero

class ShopBaseInfoFragment : CommonBaseFragment() {

    companion object {
        fun newInstance(info: ShopBaseInfo): ShopBaseInfoFragment {
            return ShopBaseInfoFragment().apply {
                arguments = bundleOf("data" to info)
            }
        }
    }

    override fun getInflateId(): Int = R.layout.fragment_shop_base_info

    override fun initView(view: View) {}

    override fun initData() {
        // Each row falls back to "--" when its value is null or blank.
        arguments?.getParcelable<ShopBaseInfo?>("data")?.let {
            contentLayout.apply {
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "公司名称："
                    contentTv.text = if (it.companyName.isNullOrBlank()) "--" else it.companyName.toString()
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "所在城市："
                    contentTv.text = if (it.siteName.isNullOrBlank()) "--" else it.siteName.toString()
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "成立时间："
                    // establishTime is checked with isBlank, so it must be non-null; a non-blank
                    // value is reformatted to year and month with the "yyyy-MM" pattern.
                    contentTv.text = if (it.establishTime.isBlank()) {
                        "--"
                    } else {
                        it.establishTime.formatDateWithPattern("yyyy-MM")
                    }
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "公司邮箱："
                    contentTv.text = if (it.email.isNullOrBlank()) "--" else it.email.toString()
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "年营业额："
                    // The 万元 suffix is appended in every case, so a missing turnover reads "--万元".
                    contentTv.text = (if (it.busnissAmount.isNullOrBlank()) "--" else it.busnissAmount.toString()) + "万元"
                })
                addView(ItemShopQualification(activity).apply {
                    titleTv.text = "合同均价："
                    // The parsed price is divided by 10000 to express it in units of ten thousand:
                    // "250000" becomes 25.0 and is shown as "25.0万元".
                    contentTv.text = "${it.contractAvgPrice.parseIntOrZero().div(10000.00f).toString().let { price ->
                        if (price.isNullOrBlank()) "--" else price
                    }}万元"
                })
            }
        } ?: loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

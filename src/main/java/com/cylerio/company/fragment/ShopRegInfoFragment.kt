/*
 * Shows a shop's registration details as a column of label and value rows followed by two image
 * rows, using a ShopRegisterInfo passed in the fragment arguments. newInstance stores the info
 * under the "data" key, and initData reads it back and appends every row to contentLayout in a
 * fixed order. If that argument is absent, only a load-failure message is shown on loadingLayout.
 * The two image rows load through Glide. When an image's URL is not blank, a click on it opens
 * ImageBrowseActivity through one of two listener classes that share one image list.
 */
package com.cylerio.company.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ShopRegisterInfo
import com.cylerio.company.widget.AlignTextView
import com.cylerio.company.widget.ItemShopQualification
import com.cylerio.company.widget.ItemShopQualificationImg
import com.cylerio.company.widget.RoundImageView

import kotlinx.android.synthetic.main.fragment_shop_base_info.*
import org.jetbrains.anko.find

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.bundleOf
import unnamed.filterNotBlankImages
import unnamed.formatDateWithPattern
import unnamed.orDefaultImageUrl

/**
 * @Description: 工商信息
 */
class ShopRegInfoFragment : CommonBaseFragment() {
    companion object {
        /**
         * Puts the info in a Bundle under "data", which is the same key initData reads with
         * getParcelable, so the key must match in both places and the info must be storable as a
         * Parcelable.
         */
        fun newInstance(info: ShopRegisterInfo): ShopRegInfoFragment {
            val dialogFragment = ShopRegInfoFragment()
            dialogFragment.arguments = bundleOf("data" to info)
            return dialogFragment
        }
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_shop_base_info
    }

    /**
     * Left empty because every row is created and filled in initData once the arguments are read.
     */
    override fun initView(view: View) {
    }

    override fun initData() {
        // The run block ends with return, so the failure message below it only shows when
        // arguments are null or hold no ShopRegisterInfo under "data".
        arguments?.getParcelable<ShopRegisterInfo>("data")?.run {
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "注册地址："
                }
                find<TextView>(R.id.contentTv).apply {
                    // A null or blank address shows "--". The ?: "" branch only satisfies the
                    // nullable type, since null has already taken the first branch.
                    text = (if (registerAddress.isNullOrBlank()) {
                        "--"
                    } else {
                        registerAddress ?: ""
                    })
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "注册资金："
                }
                find<TextView>(R.id.contentTv).apply {
                    // The unit suffix is added after the choice is made, so "500" shows as "500万元"
                    // and a missing amount shows as "--万元".
                    text = (if (registerAmount.isNullOrBlank()) {
                        "--"
                    } else {
                        registerAmount ?: ""
                    }) + "万元"
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "注册号："
                }
                find<TextView>(R.id.contentTv).apply {
                    // Here the raw value is assigned without the "--" substitution that the other
                    // text rows use.
                    text = registerCode
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "登记机关："
                }
                find<TextView>(R.id.contentTv).apply {
                    text = (if (registrationAuthority.isNullOrBlank()) {
                        "--"
                    } else {
                        registrationAuthority ?: ""
                    })
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "年检时间："
                }
                find<TextView>(R.id.contentTv).apply {
                    // inspectionTime is checked with isBlank, not isNullOrBlank, so it is used as
                    // a non-null string here. A blank value shows "--", and any other value is
                    // passed through formatDateWithPattern with "yyyy-MM-dd".
                    if (inspectionTime.isBlank()) {
                        text = "--"
                    } else {
                        text = inspectionTime.formatDateWithPattern(
                            "yyyy-MM-dd"
                        )
                    }
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "营业期限："
                }
                find<TextView>(R.id.contentTv).apply {
                    text = (if (busnissTerm.isNullOrBlank()) {
                        "--"
                    } else {
                        busnissTerm ?: ""
                    })
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "银行卡号："
                }
                find<TextView>(R.id.contentTv).apply {
                    text = (if (bankCardNo.isNullOrBlank()) {
                        "--"
                    } else {
                        bankCardNo ?: ""
                    })
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "开户行："
                }
                find<TextView>(R.id.contentTv).apply {
                    text = (if (bankName.isNullOrBlank()) {
                        "--"
                    } else {
                        bankName ?: ""
                    })
                }
            })
            contentLayout.addView(ItemShopQualification(activity).apply {
                find<AlignTextView>(R.id.titleTv).apply {
                    text = "开户人姓名："
                }
                find<TextView>(R.id.contentTv).apply {
                    text = (if (accountName.isNullOrBlank()) {
                        "--"
                    } else {
                        accountName ?: ""
                    })
                }
            })
            // Both entries are built first and then passed through filterNotBlankImages, and the
            // same resulting list goes to both click listeners so the browser can page between
            // them. Each listener finds its start index by URL, not by a fixed position, so the
            // index follows whatever entries this list keeps.
            val imgList = listOf(
                ImageBrowse(
                    "注册信息", "营业执照", businessLicense
                ),
                ImageBrowse(
                    "注册信息", "开户证书", imgBankOpenPermit
                )
            ).filterNotBlankImages()

            contentLayout.addView(ItemShopQualificationImg(activity).apply {
                find<AlignTextView>(R.id.imgTitleTv).apply {
                    text = "营业执照："
                }
                // Low-res thumbnail first, default icon as placeholder, error and fallback image
                val licenseImage: ImageView = find<RoundImageView>(R.id.imgContent)
                Glide.with(licenseImage.context)
                    .load(businessLicense.orDefaultImageUrl())
                    .thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        // The same default drawable covers all three cases: while loading, on a
                        // failed load, and when the model passed to load is null.
                        placeholder(com.cylerio.base.R.drawable.icon_default)
                        error(com.cylerio.base.R.drawable.icon_default)
                        fallback(com.cylerio.base.R.drawable.icon_default)
                    })
                    .into(licenseImage)
                // The listener is attached only for a non-blank URL, so a row showing the default
                // image does not open the browser when tapped.
                if (!businessLicense.isBlank()) {
                    find<RoundImageView>(R.id.imgContent).setOnClickListener(
                        BusinessLicenseClickListener(
                            imgList,
                            this@run,
                            this@ShopRegInfoFragment
                        )
                    )
                }
            })
            contentLayout.addView(ItemShopQualificationImg(activity).apply {
                find<AlignTextView>(R.id.imgTitleTv).apply {
                    text = "开户证书："
                }
                val permitImage: ImageView = find<RoundImageView>(R.id.imgContent)
                // Same loading setup as the license row, with a tenth-size thumbnail requested
                // first and the default drawable for placeholder, error and fallback.
                Glide.with(permitImage.context)
                    .load(imgBankOpenPermit.orDefaultImageUrl())
                    .thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(com.cylerio.base.R.drawable.icon_default)
                        error(com.cylerio.base.R.drawable.icon_default)
                        fallback(com.cylerio.base.R.drawable.icon_default)
                    })
                    .into(permitImage)
                // As with the license, tapping only works when the permit URL is not blank.
                if (!imgBankOpenPermit.isBlank()) {
                    find<RoundImageView>(R.id.imgContent).setOnClickListener(
                        BankPermitClickListener(
                            imgList,
                            this@run,
                            this@ShopRegInfoFragment
                        )
                    )
                }
            })
            // Leaves initData so the failure message below is skipped once the rows have been
            // added.
            return
        }
        // Reached only when no ShopRegisterInfo could be read from the arguments.
        loadingLayout.showDataLoadFailed("数据获取失败，请关闭页面重试")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the shared list, the info and the fragment so the start index and the launching
     * activity are looked up at click time, not when the rows are built.
     */
    private class BusinessLicenseClickListener(
        private val list: List<ImageBrowse>,
        private val info: ShopRegisterInfo,
        private val fragment: ShopRegInfoFragment
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Opens the browser at the first entry whose url equals businessLicense. indexOfFirst
            // gives -1 if no entry matches, and that value is passed on as it is.
            ImageBrowseActivity.launcher.launch(fragment.activity,
                list, list.indexOfFirst { it.url == info.businessLicense })
        }

    }

    /**
     * Same structure as BusinessLicenseClickListener, but it matches against the bank permit URL.
     */
    private class BankPermitClickListener(
        private val list: List<ImageBrowse>,
        private val info: ShopRegisterInfo,
        private val fragment: ShopRegInfoFragment
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Matches on imgBankOpenPermit. If both URLs are equal, indexOfFirst returns the
            // license entry, because that entry comes first in the list.
            ImageBrowseActivity.launcher.launch(fragment.activity,
                list, list.indexOfFirst { it.url == info.imgBankOpenPermit })
        }

    }
}

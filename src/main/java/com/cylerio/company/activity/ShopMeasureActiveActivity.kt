/*
 * Shows a shop's activity page and lets the user share it, with a presenter doing the loading and
 * submitting and calling back into the four show methods. initData puts the loading layout into
 * its loading state and asks the presenter for data, which comes back through showMeasureActive or
 * showMeasureError. Tapping share sets the submitting flag, shows the progress dialog and submits
 * a request, which ends in showMeasureShareInfo (opens the share dialog) or showMeasureSubmitError
 * (toast). Both of those dismiss the dialog and clear the flag. The presenter is created only in
 * initView, so until then every presenter call is skipped by the safe calls.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.weight.CommonProgressDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopMeasureActive
import com.cylerio.company.utils.ShareType

import kotlinx.android.synthetic.main.activity_shop_measure_active.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import unnamed.ShareDialog
import unnamed.ShopActivePresenter2
import unnamed.ShopMeasureContract
import unnamed.buildMediumUrl
import unnamed.buildSideLengthUrl
import unnamed.buildSquareUrl
import unnamed.getScreenWidth
import unnamed.roundWithOffset

class ShopMeasureActiveActivity : ActionBarActivity(),
        ShopMeasureContract.ShopMeasureView {

    /**
     * Assigned once in initView and readable from outside but not settable; null before that, so
     * presenter?. calls do nothing.
     */
    var presenter: ShopMeasureContract.ShopMeasurePresenter? = null
        private set

    /**
     * Built on first access, which is the message set in initView; reused for every share request.
     */
    val progress by lazy {
        CommonProgressDialog(this,
                CommonProgressDialog.STYLE_BLACK)
    }

    /**
     * True from a share tap until either share callback runs, so repeated taps in between send no
     * second request.
     */
    private var submitting = false

    override fun getInflateId(): Int =
            R.layout.activity_shop_measure_active

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // This loading state is replaced by showDataLoadSuccess or showDataLoadFailed in the
        // matching callback.
        loadingLayout.showDataLoading()
        presenter?.loadMeasureActive()
    }

    override fun initView() {
        // The back button runs BackButtonAction with the action bar's context through
        // BackClickListener.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                BackClickListener(this, BackButtonAction))
        actionBar.setActionBarTitle("商家活动")
        presenter = ShopActivePresenter2(this, this)
        progress.setMessage("分享链接获取中，请稍后")
        tv_share.setOnClickListener {
            if (submitting) return@setOnClickListener
            submitting = true
            progress.show()
            // When there is no user or no shop id, an empty string is submitted as the shop id.
            presenter?.submitMeasure(ShareType.SHOP_ACTIVE.value,
                    App.instance.user?.shop_id?.toString() ?: "")
        }
    }

    override fun showMeasureActive(active: ShopMeasureActive?) {
        // Presenter callbacks can arrive after the screen is closing; they are dropped so no view
        // is touched then.
        if (isFinishing) return
        loadingLayout.showDataLoadSuccess()
        // With a null active, the layout is still marked loaded but no view is filled.
        active?.run {
            tv_number_add.setSpanText("已有 %$measured_user_num% 人报名")
            shop_info?.let {
                // The same logo is requested twice: a medium URL here and a square URL for the
                // company head. thumbnail(0.1f) shows a tenth-size preview first; placeholder
                // shows while loading, error on a failed load, fallback when the URL is null.
                Glide.with(iv_shop_logo!!.context).load(buildMediumUrl(it.logo))
                        .thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(R.mipmap.ic_head_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(iv_shop_logo)
                tv_shop_name.text = it.shop_name
                Glide.with(iv_company_head!!.context).load(buildSquareUrl(it.logo))
                        .thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(R.mipmap.ic_head_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(iv_company_head)
                tv_company_name.text = it.shop_name
                rb_company_comment_score.rating = it.score.roundWithOffset(0.3f, 0.9f,
                        0.5f)
                // The score is inserted with %s, so it appears as its own string form, e.g. 4.5
                // gives "4.5分".
                tvCompanyScore.text = String.format("%s分", it.score)
                // Null or blank text hides the row instead of showing an empty line.
                if (it.measure_active.isNullOrBlank()) {
                    tv_company_case.visibility = View.GONE
                } else {
                    tv_company_case.visibility = View.VISIBLE
                    tv_company_case.text = it.measure_active
                }
                if (it.deal_active.isNullOrBlank()) {
                    tv_company_hui.visibility = View.GONE
                } else {
                    tv_company_hui.visibility = View.VISIBLE
                    tv_company_hui.text = it.deal_active
                }
            }
            // With null imgs, none of the activity images change. Inside run, it here is imgs,
            // while measure_active and deal_active below are fields of active, not of shop_info.
            imgs?.let {
                // One width is used for all image URLs so each is sized to fill the screen.
                val screenWidth = App.mAppContext.getScreenWidth()
                Glide.with(iv_active_top!!.context)
                        .load(buildSideLengthUrl(it.img_1, screenWidth, true))
                        .thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(iv_active_top)
                // The second image is shown only when the active's measure_active has a non-blank
                // amount.
                if (measure_active != null && !measure_active.amount.isBlank()) {
                    iv_active_1.visibility = View.VISIBLE
                    Glide.with(iv_active_1!!.context)
                            .load(buildSideLengthUrl(it.img_2, screenWidth, true))
                            .thumbnail(0.1f)
                            .apply(with(RequestOptions()) {
                                placeholder(com.cylerio.base.R.drawable.icon_default)
                                error(com.cylerio.base.R.drawable.icon_default)
                                fallback(com.cylerio.base.R.drawable.icon_default)
                            })
                            .into(iv_active_1)
                } else {
                    iv_active_1.visibility = View.GONE
                }
                // One check on deal_active controls the prize text and the images loaded into
                // iv_active_2, iv_active_3 and iv_active_4.
                if (deal_active != null && !deal_active.content.isBlank()) {
                    iv_active_2.visibility = View.VISIBLE
                    iv_active_3.visibility = View.VISIBLE
                    tv_prize.visibility = View.VISIBLE
                    // as? leaves params null when tv_prize is not in a ConstraintLayout, and then
                    // the margin is skipped. Example: a 1080-pixel-wide screen gives 1080 / 750 *
                    // 196 = 282.24, truncated to 282.
                    val params = tv_prize.layoutParams as? ConstraintLayout.LayoutParams
                    params?.run {
                        // offset of 196 on a 750 wide design, scaled to the screen width
                        topMargin = (App.mAppContext.getScreenWidth() / 750f * 196f).toInt()
                        tv_prize.layoutParams = this
                    }
                    Glide.with(iv_active_2!!.context)
                            .load(buildSideLengthUrl(it.img_3, screenWidth, true))
                            .thumbnail(0.1f)
                            .apply(with(RequestOptions()) {
                                placeholder(com.cylerio.base.R.drawable.icon_default)
                                error(com.cylerio.base.R.drawable.icon_default)
                                fallback(com.cylerio.base.R.drawable.icon_default)
                            })
                            .into(iv_active_2)
                    // img_4_2 goes into iv_active_3 and img_5 into iv_active_4.
                    Glide.with(iv_active_3!!.context)
                            .load(buildSideLengthUrl(it.img_4_2, screenWidth, true))
                            .thumbnail(0.1f)
                            .apply(with(RequestOptions()) {
                                placeholder(com.cylerio.base.R.drawable.icon_default)
                                error(com.cylerio.base.R.drawable.icon_default)
                                fallback(com.cylerio.base.R.drawable.icon_default)
                            })
                            .into(iv_active_3)
                    Glide.with(iv_active_4!!.context)
                            .load(buildSideLengthUrl(it.img_5, screenWidth, true))
                            .thumbnail(0.1f)
                            .apply(with(RequestOptions()) {
                                placeholder(com.cylerio.base.R.drawable.icon_default)
                                error(com.cylerio.base.R.drawable.icon_default)
                                fallback(com.cylerio.base.R.drawable.icon_default)
                            })
                            .into(iv_active_4)
                    tv_prize.text = deal_active?.content ?: ""
                } else {
                    // Hiding all four views together keeps the prize block from showing partly.
                    iv_active_2.visibility = View.GONE
                    iv_active_3.visibility = View.GONE
                    iv_active_4.visibility = View.GONE
                    tv_prize.visibility = View.GONE
                }
            }
        }
    }

    override fun showMeasureError(msg: String?) {
        if (isFinishing) return
        // A null message shows an empty failure text.
        loadingLayout.showDataLoadFailed(msg ?: "")
    }

    override fun showMeasureShareInfo(info: ShareInfo?) {
        if (isFinishing) return
        // The dialog is dismissed before the share dialog opens; submitting is cleared only after
        // that, so a tap cannot start a new request in between.
        progress.dismiss()
        // The share info may be null and is passed on as it is, together with this class's simple
        // name and the same shop id fallback used when submitting.
        ShareDialog(this, ShareType.SHOP_ACTIVE,
                ShopMeasureActiveActivity::class.java.simpleName,
                info, App.instance.user?.shop_id?.toString() ?: "").show()
        submitting = false
    }

    override fun showMeasureSubmitError(msg: String?) {
        if (isFinishing) return
        progress.dismiss()
        // A null message shows an empty toast; the flag reset lets the user tap share again.
        toast(msg ?: "")
        submitting = false
    }

    companion object {
        /**
         * A null activity does nothing; otherwise this screen starts with no extras.
         */
        fun start(activity: Activity?) {
            activity?.let {
                it.startActivity<ShopMeasureActiveActivity>()
            }
        }
    }

    /**
     * Goes back from an Activity directly or through a Fragment's host activity; any other context
     * does nothing. The argument is held as Any so the when can test types that are not Context.
     */
    internal object BackButtonAction : (Context) -> Unit {
        override operator fun invoke(it: Context) {
            val target: Any = it
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
                else -> Unit
            }
        }
    }

    /**
     * Ignores the clicked view and passes the action bar's context to the action, so one action
     * works for any bar owner.
     */
    internal class BackClickListener(private val bar: IActionBar,
                                     private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action(bar.actionBar.context)
        }
    }
}

/*
 * Shows a screen listing invited shops and lets the user request a share link by tapping the top
 * image. initView creates the presenter. initData only starts loading if initView has already run,
 * because every presenter call goes through a null-safe call. The presenter answers through three
 * callbacks: showInviteItems fills the list, and showShareInfo or showInviteError close the
 * progress dialog. Those last two also clear the requesting flag, so another tap is accepted.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonProgressDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.adapter.ShopInviteItemAdapter
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopInviteItem
import com.cylerio.company.utils.ShareType

import kotlinx.android.synthetic.main.activity_shop_invite.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import unnamed.MessageDialog
import unnamed.ShareDialog
import unnamed.ShopInviteContract
import unnamed.ShopInvitePresenter

class ShopInviteActivity : ActionBarActivity(), ShopInviteContract.ShopInviteView {
    /**
     * Starts empty and is filled only when showInviteItems passes new data.
     */
    private var adapter: ShopInviteItemAdapter = ShopInviteItemAdapter(mutableListOf())
    /**
     * Built lazily, on first use, which is the setMessage call in initView.
     */
    val progress: CommonProgressDialog by lazy {
        CommonProgressDialog(this,
                CommonProgressDialog.STYLE_BLACK)
    }
    /**
     * Stays null until initView assigns it, so earlier calls through ?. do nothing.
     */
    var presenter: ShopInviteContract.ShopInvitePresenter? = null
        private set
    // Set while a share link request is in flight to ignore repeated taps
    private var requesting: Boolean = false

    override fun getInflateId(): Int {
        return R.layout.activity_shop_invite
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        presenter?.loadInviteInfo()
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                View.OnClickListener { actionBar.context.goBack() })
        actionBar.setActionBarTitle("邀请商家")
        presenter = ShopInvitePresenter(this, this)

        progress.setMessage("分享链接获取中，请稍后")

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        iv_invite_top.setOnClickListener(View.OnClickListener {
            // Taps are ignored until showShareInfo or showInviteError resets the flag. If neither
            // callback arrives, the button stays blocked.
            if (requesting) return@OnClickListener
            requesting = true
            progress.show()
            // Without a user or shop id, the fallback string is sent instead.
            presenter?.submitInvite(ShareType.SHOP_INVITE.value, App.instance.user?.shop_id?.toString()
                    ?: "")
        })

        tv_rule_detail.setOnClickListener {
            MessageDialog(this, "规则详情", "1. 邀请商家免费接单，每位商家成功加入优家，您将获得1个优先接单资格；\n" +
                    "2. 您邀请的商家必须是优家网新商家，即以前从未在优家接过单的商家；\n" +
                    "3. 同一个商家只能被邀请一次，多次重复邀请，优先接单资格将不会累加；\n" +
                    "4. 本活动最终解释权归优家网所有。").show()
        }
    }

    override fun showShareInfo(info: ShareInfo?) {
        // Callbacks that arrive after finishing are dropped, so no dialog or toast appears on a
        // closing window.
        if (isFinishing) {
            return
        }
        progress.dismiss()
        ShareDialog(this, ShareType.SHOP_INVITE, ShopInviteActivity::class.java.simpleName, info,
                App.instance.user?.shop_id?.toString() ?: "").show()
        requesting = false
    }

    override fun showInviteError(s: String?) {
        if (isFinishing) {
            return
        }
        progress.dismiss()
        toast(s ?: "")
        requesting = false
    }

    override fun showInviteItems(list: MutableList<ShopInviteItem>?) {
        if (isFinishing) {
            return
        }
        // The empty view is inflated only once, on the first delivery, and later deliveries reuse
        // it.
        if (adapter.emptyView == null)
            adapter.emptyView = layoutInflater.inflate(R.layout.item_shop_invite_empty,null)
        adapter.setNewData(list)
    }

    companion object {

        fun start(activity: Activity?) {
            // A null activity makes this a no-op.
            activity?.startActivity<ShopInviteActivity>()
        }
    }
}

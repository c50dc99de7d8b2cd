/*
 * Builds each subclass screen inside a shared base layout. onCreate inflates the subclass layout
 * into a stub, then runs initView, setStatusBar and initData in that order. The action bar and
 * loading layout are inflated from their own stubs only when first read, and the status bar
 * styling is released in onDestroy.
 */
package com.cylerio.baselib.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub

import com.cylerio.base.R
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.activity.interfaces.IDataLoadingLayout
import com.cylerio.baselib.activity.interfaces.IProgressDialog
import com.cylerio.baselib.weight.CommonActionBar
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.baselib.weight.ProgressDialog

import com.gyf.barlibrary.ImmersionBar

/**
 * 带标题ActionBar Activity基类
 */
abstract class ActionBarActivity : BaseActivity(), IActionBar, IDataLoadingLayout, IProgressDialog {

    override val TAG: String by lazy { this.javaClass.simpleName }

    /**
     * Lazy, so the stub is looked up and inflated once, on first read; after inflating, the stub
     * leaves the view hierarchy, so a second inflate of it would fail.
     */
    override val actionBar: CommonActionBar by lazy {
        findViewById<ViewStub>(R.id.action_bar).setLayoutResource(R.layout.actionbar_common_layout)
        findViewById<ViewStub>(R.id.action_bar).inflate() as CommonActionBar
    }

    override val loadingLayout: DataLoadingLayout by lazy {
        findViewById<ViewStub>(R.id.data_loading_layout).setLayoutResource(R.layout.layout_loading)
        findViewById<ViewStub>(R.id.data_loading_layout).inflate() as DataLoadingLayout
    }

    override val progressDialog: ProgressDialog by lazy {
        ProgressDialog()
    }

    protected var mBaseImmersionBar: ImmersionBar? = null

    /**
     * Final, so this order stays fixed: createPrepare runs before any layout exists, and
     * subclasses give their layout through getInflateId instead of calling setContentView.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPrepare()
        setContentView(R.layout.activity_base)
        findViewById<ViewStub>(R.id.base_content).setLayoutResource(getInflateId())
        findViewById<ViewStub>(R.id.base_content).inflate()
        initView()
        setStatusBar()
        initData()
    }

    /**
     * 创建的时候，优先实现
     */
    open fun createPrepare() {}

    open fun setStatusBar() {
        // Without a view of this id, mBaseImmersionBar stays null and onDestroy skips destroy.
        if (findViewById<View>(R.id.baseLibActionBarLayout) != null) {
            this.mBaseImmersionBar = ImmersionBar.with(this)?.apply {

                statusBarColor(R.color.actionBarGrey)
                fitsSystemWindows(true)
                statusBarDarkFont(true, 0.2f)
                init()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mBaseImmersionBar?.destroy()
    }
}

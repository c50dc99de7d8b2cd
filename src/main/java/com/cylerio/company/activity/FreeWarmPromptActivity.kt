/*
 * Shows a fixed prompt screen drawn under an immersive status bar, whose back button just
 * finishes. Its next button opens ProductDetailsActivity with 1.
 */
package com.cylerio.company.activity

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.activity.product.ProductDetailsActivity

import kotlinx.android.synthetic.main.activity_free_warm_prompt.*

import com.gyf.barlibrary.ImmersionBar

class FreeWarmPromptActivity : ActionBarActivity() {

    override fun getInflateId(): Int = R.layout.activity_free_warm_prompt

    private var immersiveHelper: ImmersionBar? = null

    override fun initData() {
        nextBtn.setOnClickListener { ProductDetailsActivity.start(this, 1) }
    }

    override fun initView() {
        ib_back.setOnClickListener { finish() }
        immersiveHelper = ImmersionBar.with(this)
        immersiveHelper!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar instance that initView created.
        immersiveHelper?.destroy()
    }

}

/*
 * Shows one house showcase card. It loads the detail for the "id" extra through the presenter, and
 * the presenter answers through showHouseShowDetail. That callback stores the detail, sets the
 * text and refills the image list that the pager adapter reads, with one fragment per picture or
 * video. A "current/total" label follows page changes. The more button opens a dialog with
 * whatever detail is loaded at that moment.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast

import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.fragment.HouseShowDetailFragment
import com.cylerio.company.model.bean.HouseShowDetail
import com.cylerio.company.model.bean.HouseShowImage

import kotlinx.android.synthetic.main.activity_house_show_detail_v2.*

import org.jetbrains.anko.startActivity

import unnamed.HouseDetailDialog
import unnamed.HouseShowDetailContract
import unnamed.HouseShowDetailPresenter

/**
 * 秀家详情: the card's pictures and videos page by page (one [HouseShowDetailFragment] each), with
 * its text over them. A tap on a picture or video shows or hides the text.
 */
class HouseShowDetailV2Activity : BaseActivity(), HouseShowDetailContract.Callback2 {

    /**
     * The lazy delegate computes the class's simple name once, on first use.
     */
    override val TAG: String by lazy { this.javaClass.simpleName }

    companion object {
        /**
         * 启动Activity
         * @param act the current activity; nothing starts when it is null
         * @param id 秀家ID
         */
        fun start(act: Activity?, id: String) {
            // The id travels as the "id" extra that initData reads.
            act?.startActivity<HouseShowDetailV2Activity>("id" to id)
        }
    }

    /**
     * Being lazy, the presenter is created on its first use in initData.
     */
    private val presenter: HouseShowDetailContract.Presenter by lazy { HouseShowDetailPresenter(this) }

    private var detail: HouseShowDetail? = null

    private val images = ArrayList<HouseShowImage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view references resolve
        // against it.
        setContentView(getInflateId())
        initView()
        initData()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_house_show_detail_v2
    }

    override fun initView() {
        houseShowBackTv.setOnClickListener { onBackPressed() }
        // Before the detail arrives, the dialog receives null.
        houseShowMoreTv.setOnClickListener { HouseDetailDialog.show(this, detail) }
        houseShowPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // FragmentStatePagerAdapter builds a fresh fragment for each position from the shared
            // images list.
            override fun getItem(position: Int): Fragment = HouseShowDetailFragment.newInstance(images[position])

            override fun getCount(): Int = images.size
        }
        houseShowPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    override fun initData() {
        // A missing id is sent to the presenter as an empty string.
        presenter.loadHouseShow(intent.getStringExtra("id") ?: "")
    }

    /**
     * Shows or hides the title bar and the text over the pictures.
     */
    fun toggleContentVisibility() {
        houseShowContentLayout.visibility =
                if (houseShowContentLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun showIndex(position: Int) {
        // For position 0 with 5 images this shows "1/5", and with no images it shows an empty
        // label.
        houseShowIndexTv.text = if (images.isEmpty()) "" else "${position + 1}/${images.size}"
    }

    override fun showHouseShowDetail(houseShowDetail: HouseShowDetail) {
        detail = houseShowDetail
        houseShowContentTv.text = houseShowDetail.content
        // The same list instance is refilled rather than replaced, because the adapter reads from
        // this list.
        images.clear()
        images.addAll(houseShowDetail.imgs)
        // The adapter is told the count changed so it rebuilds its pages from the new list.
        houseShowPager.adapter?.notifyDataSetChanged()
        // The label is refreshed for the page already showing, because onPageSelected may not fire
        // after a reload.
        showIndex(houseShowPager.currentItem)
    }

    /**
     * This screen shows one card and does not load its neighbours.
     */
    override fun showHouseShowPair(houseShowDetail: HouseShowDetail?, subHouseShowDetail: HouseShowDetail?) {
    }

    override fun showError(msg: String) {
        // Errors show only as a short toast and leave the screen as it is.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}

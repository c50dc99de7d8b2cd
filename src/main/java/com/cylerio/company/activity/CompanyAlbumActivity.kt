/*
 * Shows a company image album as swipeable tabs, one per category. The activity loads the album
 * once only to read its category list (select), puts an extra id-0 tab in front, and builds a
 * ViewPager of AlbumFragment pages. Each page has its own presenter and loads pages of images for
 * its category id, with pull-to-refresh and load-more, into a list whose rows hold two images. Tab
 * changes and image clicks are reported through ReportClient. Tapping an image opens
 * ImageBrowseActivity with every loaded image and the index of the tapped one.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyAlbum
import com.cylerio.company.model.bean.ListItem
import com.cylerio.company.model.bean.Page
import com.cylerio.company.model.bean.SelectItem
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_company_album.*
import kotlinx.android.synthetic.main.fragment_company_album.*
import kotlinx.android.synthetic.main.item_commpany_album.view.*

import unnamed.ActivityLauncher
import unnamed.CompanyAlbumContract.CompanyAlbumActions
import unnamed.CompanyAlbumContract.CompanyAlbumView
import unnamed.CompanyAlbumPresenter
import unnamed.DensityUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CompanyAlbumActivity : ActionBarActivity(), CompanyAlbumView {

    /**
     * Category id passed in by start(); -1 skips matching it against the tabs, so the given
     * position is used as is.
     */
    private var typeId: Int = 0
    private var selectItems: MutableList<SelectItem>? = null
    /**
     * Tab to open first: it starts as the defaultPosition extra and is replaced by the index of
     * the tab whose id equals typeId.
     */
    private var position: Int = 0

    private lateinit var adapter: AlbumPagerAdapter

    /**
     * The presenter reports back through showAlbum or showError on this activity.
     */
    private val presenter = CompanyAlbumPresenter(this, this)

    override fun initData() {
        // These extra keys must match the ones written in start(); a missing intent or extra gives
        // 0.
        position = intent?.getIntExtra("defaultPosition", 0) ?: 0
        typeId = intent?.getIntExtra("typeId", 0) ?: 0
        loadingLayout.showDataLoading()
        presenter.loadAlbum(typeId, 1, 1)
    }

    /**
     * When the album or its select list is null, loading is marked successful but no pager or tabs
     * are built.
     */
    override fun showAlbum(album: CompanyAlbum?) {
        loadingLayout.showDataLoadSuccess()
        val select = album?.select

        if (select != null) {
            // Tab list example: select [A(id 5), B(id 7)] gives tabs [全部(0), A(5), B(7)], so the
            // adapter's count is 3.
            val allItem = SelectItem()
            allItem.name = "全部"
            allItem.id = 0
            selectItems = mutableListOf(allItem)
            selectItems!!.addAll(select)
            // The adapter reads selectItems, so it must be created after that list is filled.
            adapter = AlbumPagerAdapter(supportFragmentManager)
            view_pager.adapter = adapter
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                // Sends the selected tab's name, or an empty string, as tagName.
                override fun onPageSelected(p0: Int) {
                    val map = mutableMapOf<String, String>()
                    val s = adapter.getItemName(p0)
                    map["tagName"] = s ?: ""
                    ReportClient.saveCVPush(TAG,"changeTag",map)
                }
            })
            tab_layout.setViewPager(view_pager)

            // Every item is checked, so the last matching id wins. For example, typeId 7 with the
            // tabs above gives position 2, and typeId 0 picks the prepended tab. With no match,
            // the extra's position stays.
            if (typeId != -1) {
                selectItems?.forEachIndexed { index, selectItem ->
                    if (selectItem?.id == typeId) {
                        position = index
                    }
                }
            }

            // Stops a position from the intent that is past the last tab from being applied.
            if (position < adapter.count) {
                view_pager.currentItem = position
            }
        }
    }

    override fun initView() {
        actionBar.setActionBarTitle("公司相册")
        // The activity serves as the IActionBar. Back is pressed only when the action bar's
        // context is an Activity; any other context does nothing.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) {
            val target: Any = it
            when (target) {
                is Activity -> target.onBackPressed()
                is android.app.Fragment -> target.activity?.onBackPressed()
            }
        })
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId(): Int {
        return R.layout.activity_company_album
    }

    private inner class AlbumPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return getItemName(position)
        }

        override fun getItem(p0: Int): Fragment {
            // The fragment's "position" argument is the tab's category id, not the tab index. A
            // null id becomes 0.
            return AlbumFragment.launcher.newInstance(selectItems!![p0]?.id ?: 0)
        }

        override fun getCount(): Int {
            return selectItems?.size ?: 0
        }

        fun getItemName(p0: Int): String? {
            // Throws when selectItems is null. The adapter only exists after that list is set.
            return selectItems!![p0]?.name
        }
    }

    companion object launcher {
        fun start(context: Context, typeId: Int, position: Int) {
            // Writes the extras that initData reads back under the same keys.
            ActivityLauncher.startActivity(context,
                    CompanyAlbumActivity::class.java,
                    "defaultPosition" to position,
                    "typeId" to typeId)
        }
    }

    /**
     * One tab's page. It loads its category's images a page at a time and shows them two per row.
     */
    class AlbumFragment : CommonBaseFragment(), CompanyAlbumView {

        companion object launcher {
            @JvmStatic
            fun newInstance(position: Int): AlbumFragment {
                val fragment = AlbumFragment()
                fragment.arguments = bundleOf("position" to position)
                return fragment
            }
        }

        /**
         * Set in initView. Until then, every call through it does nothing because of the safe
         * calls.
         */
        private var presenter: CompanyAlbumActions? = null
        private lateinit var adapter: AlbumAdapter
        /**
         * Paging info from the latest response; loadNextPage uses it to pick the next page number.
         */
        private var page: Page? = null
        /**
         * Category id from the arguments, passed on every loadAlbum call.
         */
        private var position: Int = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            position = arguments?.getInt("position", 0) ?: 0
        }

        override fun initData() {
            loadingLayout.showDataLoading()
            presenter?.loadAlbum(position, 0, 1)
        }

        override fun initView(view: View) {
            adapter = AlbumAdapter()
            // Load-more runs only when the user triggers it. showAlbum enables or disables it
            // after each response.
            srl_layout.setEnableAutoLoadMore(false)
            srl_layout.setOnRefreshListener(OnRefreshListener { loadFirstPage() })
            srl_layout.setOnLoadMoreListener(OnLoadMoreListener { loadNextPage() })
            fragment_xlistview.setSelector(R.color.transparent)
            fragment_xlistview.adapter = adapter
            fragment_xlistview.setDivider(ColorDrawable(0))
            // Puts a 10 dp transparent gap between rows.
            fragment_xlistview.dividerHeight = DensityUtils.dp2px(activity, 10)
            presenter = CompanyAlbumPresenter(this, this)
        }

        override fun showAlbum(album: CompanyAlbum?) {
            // Drops a response that arrives after the host activity has gone or is finishing,
            // because the views may no longer be usable.
            if(activity == null || activity!!.isFinishing){
                return
            }
            // pageCount is compared as a string, so only exactly "0" shows the empty message. The
            // list is still updated below.
            if (album?.page?.pageCount == "0") {
                loadingLayout.showDataLoadFailed("暂时还没有相关内容，看看别的？")
            } else {
                loadingLayout.showDataLoadSuccess()
            }

            page = album?.page
            // Page "1", from a refresh or the first load, replaces the list. Any other value,
            // including null, appends and closes the load-more indicator.
            when (album?.page?.currPage) {
                "1" -> {
                    srl_layout.finishRefresh()
                    adapter.setItems(album?.list?.toMutableList() ?: mutableListOf())
                }
            else -> {
                srl_layout.finishLoadMore()
                adapter.addItems(album?.list)
            }
            }
            // More pages are allowed while currPage < pageCount, with unparsable values read as 0.
            // For example, "2" and "5" keep load-more on, while "5" and "5" turn it off.
            srl_layout.setEnableLoadMore((album?.page?.currPage?.toIntOrNull() ?: 0) < (album?.page?.pageCount?.toIntOrNull() ?: 0))
        }


        private fun loadFirstPage() {
            presenter?.loadAlbum(position, 0, 1)
        }

        private fun loadNextPage() {
            // Uses the server's nextPage when it parses. Otherwise it uses currPage + 1, so with
            // no page info yet it requests 1 + 1 = 2.
            presenter?.loadAlbum(position, 0, page?.nextPage?.toIntOrNull()
                    ?: ((page?.currPage?.toIntOrNull() ?: 1) + 1))
        }

        override fun showError(msg: String) {
            loadingLayout.showDataLoadFailed(msg)
        }

        override fun getInflateId(): Int {
            return R.layout.fragment_company_album
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Holds the flat list of images. Each list row maps to a pair of them.
         */
        inner class AlbumAdapter : BaseAdapter() {

            private var items: MutableList<ListItem>? = null

            override fun getItem(position: Int): ListItem? {
                return getListItem(position)
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            fun getItems(): MutableList<ListItem>? {
                return items
            }

            fun setItems(items: MutableList<ListItem>?) {
                this.items = items
                notifyDataSetChanged()
            }

            fun addItems(items: List<ListItem>?) {
                if (items != null) {
                    // If setItems was never called, the list is null and the new items are
                    // dropped, although the view is still notified.
                    this.items?.addAll(items)
                    notifyDataSetChanged()
                }
            }

            fun getListItem(position: Int): ListItem? {
                // Throws when items is null. getCount is 0 then, so rows are not bound.
                return items!![position]
            }

            // Each row shows two images
            override fun getCount(): Int {
                return if (items == null) {
                    0
                } else {
                    // Rounds up so an odd item has its own row. For example, 5 items give 3 rows
                    // and 4 items give 2.
                    if (items!!.size % 2 == 0) {
                        items!!.size / 2
                    } else {
                        items!!.size / 2 + 1
                    }
                }
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                if (view == null) {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.item_commpany_album, parent, false)
                }
                // Row r shows items 2r and 2r+1. For example, row 2 shows items 4 and 5.
                val index1 = position * 2
                val item1 = getListItem(index1)
                // A null url is loaded as an empty string, and the placeholder, error and fallback
                // drawables are all the same. thumbnail(0.1f) first shows a 10%-size version.
                Glide.with(view!!.img1.context)
                        .load(item1?.url ?: "")
                        .thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(view!!.img1)
                view.title1.text = item1?.name
                val index2 = position * 2 + 1
                // The last row of an odd-length list has no second item. Its cell is made
                // INVISIBLE rather than GONE so the first image keeps its width.
                if (index2 < (items?.size ?: 0)) {
                    val item2 = getListItem(index2)

                    (view.img2.parent as View).visibility = View.VISIBLE
                    Glide.with(view!!.img2.context)
                            .load(item2?.url ?: "")
                            .thumbnail(0.1f)
                            .apply(with(RequestOptions()) {
                                placeholder(com.cylerio.base.R.drawable.icon_default)
                                error(com.cylerio.base.R.drawable.icon_default)
                                fallback(com.cylerio.base.R.drawable.icon_default)
                            })
                            .into(view.img2)
                    view.title2.text = item2?.name
                } else {
                    (view.img2.parent as View).visibility = View.INVISIBLE
                }
                // Listeners are set on every bind so a recycled row captures this row's indices.
                // The cast assumes the fragment is hosted by CompanyAlbumActivity.
                view.img1.setOnClickListener {
                    ReportClient.saveCVPush((activity as CompanyAlbumActivity).TAG,"ClickImage")
                    val imageBrowses = mutableListOf<ImageBrowse>()
                    // The browser gets every loaded image, not just this row's, so index1 is the
                    // image's place in the flat list.
                    getItems()?.forEachIndexed { index, listItem ->
                        imageBrowses.add(ImageBrowse(listItem?.name ?: "", "", listItem?.url ?: ""))
                    }
                    ImageBrowseActivity.start(activity, imageBrowses, index1)
                }
                view.img2.setOnClickListener {
                    ReportClient.saveCVPush((activity as CompanyAlbumActivity).TAG,"ClickImage")
                    val imageBrowses = mutableListOf<ImageBrowse>()
                    getItems()?.forEachIndexed { index, listItem ->
                        imageBrowses.add(ImageBrowse(listItem?.name ?: "", "", listItem?.url ?: ""))
                    }
                    // index2 is only reachable when the second cell is visible, so it is always
                    // within the loaded list.
                    ImageBrowseActivity.start(activity, imageBrowses, index2)
                }
                return view
            }


        }
    }
}

/*
 * Lets the user search for addresses by keyword within one city through Baidu POI search, and
 * returns the chosen place to the caller. Typing restarts a 200 ms delayed search, and the Enter
 * or Search key runs it at once; both paths use one runnable that reads the input when it runs.
 * Results arrive asynchronously in onGetPoiResult. If the input has changed since the request, it
 * searches again; otherwise it shows only places that have both a name and an address. Tapping a
 * row returns it in the result intent under "search" and finishes; the PoiSearch is destroyed with
 * the activity.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.view.KeyEvent

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.NearbySearchHouse

import kotlinx.android.synthetic.main.activity_search_address.*

import unnamed.ActivityLauncher
import unnamed.NearbySearchHouseAdapter
import unnamed.SimpleTextWatcher

class SearchAddressActivity : ActionBarActivity(), OnGetPoiSearchResultListener {

    companion object {
        @JvmStatic
        fun start(activity: Activity?, requestCode: Int = 1001) {
            if (activity != null) {
                ActivityLauncher.startForResult(activity, SearchAddressActivity::class.java, requestCode)
            }
        }
    }

    private lateinit var mPoiSearch: PoiSearch
    private var pageNum = 0
    private lateinit var adapter: NearbySearchHouseAdapter
    // The generic site name searches in Hong Kong; otherwise the user's own site city is used
    private var city: String =
            if (App.instance.user?.site_name == "惠装站点") {
                "香港"
            } else {
                App.instance.user?.site_name ?: ""
            }
    private val pageCapacity = 20
    private val searchRadius = 1000000
    private val handler = Handler()
    /**
     * Keyword of the request in flight, compared against the live input when results come back.
     */
    private var lastKeyword = ""
    /**
     * Reads the text when it runs, not when it is posted, so a delayed run always uses the latest
     * input.
     */
    val searchRunnable = object : Runnable {
        override fun run() {
            search(et_search_input.text.toString())
        }
    }

    override fun getInflateId() = R.layout.activity_search_address

    override fun initView() {
        et_search_input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(searchRunnable)
                // Removing before posting debounces typing: quick keystrokes "a", "ab", "abc"
                // leave only the last post, giving one search 200 ms after the final key.
                handler.postDelayed(searchRunnable, 200)
            }
        })
        et_search_input.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                handler.post(searchRunnable)
                true
            } else {
                false
            }
        }
        xlistview.setOnItemClickListener { _, _, position, _ ->
            if (position >= adapter.count) {
                return@setOnItemClickListener
            }
            val bean = adapter.getItem(position)
            if (bean != null) {
                finishWithResult(bean)
            }
        }
        btn_right.setOnClickListener { finish() }
    }

    override fun initData() {
        adapter = NearbySearchHouseAdapter(ArrayList<NearbySearchHouse>())
        xlistview.adapter = adapter

        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch.setOnGetPoiSearchResultListener(this)

        // Shows the searched city on the left button.
        btn_left.text = city
    }

    fun search(keyword: String) {
        // The loading state stays until one of the result callbacks replaces it.
        data_loading_layout.showDataLoading()
        lastKeyword = keyword
        mPoiSearch.searchInCity(PoiCitySearchOption().keyword(keyword)
                .city(city).pageNum(pageNum).pageCapacity(pageCapacity))
    }

    fun showError(error: String) {
        data_loading_layout.showDataLoadFailed(error)
        // Retry goes through the same runnable, so it searches the text currently in the input.
        data_loading_layout.setOnReloadClickListener {
            handler.post(searchRunnable)
        }
    }

    override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
        data_loading_layout.showDataLoadSuccess()
        // A null result also counts as an error here; a successful indoor result changes no rows.
        if (result?.error != SearchResult.ERRORNO.NO_ERROR) {
            showError("抱歉，未找到结果")
            adapter.setData(ArrayList())
        }
    }

    override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {

    }

    override fun onGetPoiDetailResult(result: PoiDetailResult?) {
        data_loading_layout.showDataLoadSuccess()
        if (result?.error != SearchResult.ERRORNO.NO_ERROR) {
            showError("抱歉，未找到结果")
            adapter.setData(ArrayList())
        }
    }

    override fun onGetPoiResult(result: PoiResult?) {
        // Results can arrive after the views are gone, so this returns early and touches no view.
        if (xlistview == null) {
            return
        }
        data_loading_layout.showDataLoadSuccess()
        // This check comes before the keyword comparison, so a not-found result for an older
        // keyword shows the error without searching again.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showError("抱歉，未找到结果")
            adapter.setData(ArrayList())
            return
        }

        // The input changed while this search was running: search again with the current text
        val keyword = et_search_input.text.toString()
        // For example, the reply for "ab" arrives while the input reads "abc", so "abc" is
        // searched and the outdated rows are dropped.
        if (keyword != lastKeyword) {
            search(keyword)
            return
        }
        when (result.error) {
            SearchResult.ERRORNO.NO_ERROR -> {
                // Rows missing a name or an address are left out; 20 places with 3 missing an
                // address give 17 rows.
                adapter.setData(result.allPoi.map { NearbySearchHouse(it) }
                        .filter { !it.address.isNullOrBlank() && !it.name.isNullOrBlank() })
            }
            // Timeout and network errors only show a message; the adapter keeps its earlier rows.
            SearchResult.ERRORNO.NETWORK_TIME_OUT -> {
                showError("搜索数据超时")
            }
            SearchResult.ERRORNO.NETWORK_ERROR -> {
                showError("网络异常，搜索失败")
            }
            else -> {
                showError("抱歉，未找到结果")
                adapter.setData(ArrayList())
            }
        }
    }

    fun finishWithResult(bean: NearbySearchHouse) {
        val intent = Intent()
        // The caller reads this extra under the key "search" as a Parcelable.
        intent.putExtra("search", bean as Parcelable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Releases the search before the activity tears down, so no further callbacks reach this
        // listener from this instance.
        mPoiSearch.destroy()
        super.onDestroy()
    }
}

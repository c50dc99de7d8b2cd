/*
 * Gives subclass fragments a shared fragment_base shell with a content stub and a loading stub,
 * and decides when initView and initData run. onCreateView records the start time and inflates the
 * shell once. On the first onViewCreated it sends a page-view report and calls initView.
 * onViewCreated and setUserVisibleHint both call loadContent, which loads data only while the
 * fragment is prepared and visible.
 */
package com.cylerio.baselib.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.cylerio.base.R
import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.activity.interfaces.IDataLoadingLayout
import com.cylerio.baselib.activity.interfaces.IProgressDialog
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.baselib.weight.ProgressDialog
import com.cylerio.networklib.push.ReportClient

/**
 * 子类Fragment基础类
 */
abstract class CommonBaseFragment : BaseFragment(), IDataLoadingLayout, IProgressDialog {

    /**
     * 是否尚未首次加载数据
     */
    protected var once: Boolean = true
        set(value) {
            // Setting once also sets autoRefresh to the same value, so once = true rearms a first
            // load and once = false stops repeats.
            field = value
            autoRefresh = value
        }
    /**
     * 是否重复数据请求
     */
    protected var autoRefresh: Boolean = true
    /**
     * 缓存Fragment view
     * 防止二次初始化
     */
    private var rootView: View? = null
    /**
     * Set on every onCreateView, but the page-view report only uses the value from the first pass.
     */
    var pvStartTime: Long? = null

    /**
     *是否初始化完成
     */
    var isPrepared = false

    //统计页面流量
    protected val pvOther: MutableMap<String, String> = HashMap()

    /**
     * view!! throws if read while no view exists; the stub is inflated with layout_loading on
     * first access and the result is cached.
     */
    override val loadingLayout: DataLoadingLayout by lazy {
        view!!.findViewById<ViewStub>(R.id.data_loading_layout).apply {
            layoutResource = R.layout.layout_loading
        }.inflate() as DataLoadingLayout
    }

    override val progressDialog: ProgressDialog by lazy {
        ProgressDialog()
    }

    /**
     * First read comes from initView(content), which inflates the subclass layout from
     * getInflateId() into the stub.
     */
    val content: View by lazy {
        view!!.findViewById<ViewStub>(R.id.base_fragment_content).apply {
            layoutResource = getInflateId()
        }.inflate()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (AppUtils.debuggable)
            if (Log.isLoggable(loggerTag, Log.INFO))
                Log.i(loggerTag, "-----------onCreateView")
        Log.d(TAG, "-----------onCreateView")
        pvStartTime = System.currentTimeMillis()
        // The shell is kept across view recreation, so a fragment coming back from the back stack
        // gets the same views and isPrepared stays true.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false)
        }
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (AppUtils.debuggable)
            if (Log.isLoggable(loggerTag, Log.INFO))
                Log.i(loggerTag, "-----------onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Runs only on the first onViewCreated, so the page-view report and initView happen once
        // per fragment instance.
        if (!isPrepared) {
            ReportClient.savePVPush(TAG, pvStartTime?:0L, System.currentTimeMillis(), pvOther)
            initView(content)
            isPrepared = true
        }
        loadContent()
    }

    /**
     * 当fragment可见或隐藏时调用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (AppUtils.debuggable)
            if (Log.isLoggable(loggerTag, Log.INFO))
                Log.i(loggerTag, "-----------setUserVisibleHint = " + isVisibleToUser)
        loadContent()
    }

    private fun loadContent() {
        if (AppUtils.debuggable)
            if (Log.isLoggable(loggerTag, Log.INFO))
                Log.i(loggerTag, "------------loadContent")
        if (userVisibleHint && isPrepared) {
            if (AppUtils.debuggable)
                if (Log.isLoggable(loggerTag, Log.INFO))
                    Log.i(loggerTag, "------------loadContent isPrepared and isShown")
            // Example: the first visible, prepared pass has both flags true, runs initData and
            // clears both; later passes do nothing unless a subclass sets autoRefresh back to
            // true, which then reloads on every such pass.
            if (once && autoRefresh) {
                if (AppUtils.debuggable)
                    if (Log.isLoggable(loggerTag, Log.INFO))
                        Log.i(loggerTag, "------------loadContent isPrepared and isShown and once")
                initData()
                once = false
                autoRefresh = false
            } else if (autoRefresh) {
                if (AppUtils.debuggable)
                    if (Log.isLoggable(loggerTag, Log.INFO))
                        Log.i(loggerTag, "------------loadContent isPrepared and isShown and autoRefresh")
                initData()
            }
        }
    }

    /**
     * fragment destroy
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Base fragment that passes hidden, visibility-hint, pause and resume events to VdsAgent after the
 * framework's own handling. It also declares the layout id, view setup and data loading hooks that
 * subclasses supply.
 */
package com.cylerio.baselib.fragment

import android.support.v4.app.Fragment
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.base.utils.HZLog
import com.cylerio.baselib.activity.interfaces.ITag

/**
 * 公共父Fragment基础类
 */
@Instrumented
abstract class BaseFragment : Fragment(), HZLog, ITag {

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        VdsAgent.onFragmentHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        VdsAgent.onFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        VdsAgent.onFragmentResume(this)
    }

    /**
     * Lazy and taken from the runtime class, so each subclass logs under its own simple name
     * rather than BaseFragment.
     */
    override val TAG: String by lazy { this.javaClass.simpleName }

    /**
     * Layout resource id that CommonBaseFragment inflates into its content stub.
     */
    abstract fun getInflateId(): Int

    /**
     * 初始化View
     */
    abstract fun initView(view: View)

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 资源销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

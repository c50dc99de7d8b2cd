/*
 * Wraps a support-library Fragment so subclasses supply a layout id and an initView hook, and
 * receive two callbacks: onLazyLoad, once per create–destroy cycle, and onUserVisibilityChanged,
 * on visibility changes. The logic is driven from onViewCreated and setUserVisibleHint, which
 * share the rootView, needsLazyLoad and hasLoadedData flags. resetState clears these flags in
 * onCreate and onDestroy. The VdsAgent calls forward lifecycle and visibility events to that SDK.
 */
package com.cylerio.company.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Fragment基类
 */
@Instrumented
public abstract class BaseIdFragment extends Fragment {


    /**
     * 是否需要懒加载
     */
    private boolean needsLazyLoad;

    /**
     * 标识已经通知过用户可见
     */
    private boolean hasLoadedData;

    /**
     * Fragment的View加载完毕的标记
     */
    private View rootView;

    private boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // rootView stays set until onDestroy, so a later onViewCreated in the same cycle still
        // runs initView but skips the visibility logic below.
        if (rootView == null) {
            rootView = view;
            // Covers a hint that arrived before the view existed: setUserVisibleHint returned
            // early then, so the lazy load and visible callback run here instead.
            if (getUserVisibleHint()) {
                if (needsLazyLoad) {
                    onLazyLoad();
                    needsLazyLoad = false;
                }
                //用户可见了
                onUserVisibilityChanged(true);
                hasLoadedData = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view only the hint is recorded; onViewCreated acts on it later.
        if (rootView == null) {
            //View尚未创建
            return;
        }

        // Clearing needsLazyLoad after the call keeps onLazyLoad to one run per onCreate–onDestroy
        // cycle.
        if (needsLazyLoad && isVisibleToUser) {
            onLazyLoad();
            needsLazyLoad = false;
        }

        // Trace: true gives onLazyLoad plus onUserVisibilityChanged(true); true again repeats only
        // the visible callback; false gives one onUserVisibilityChanged(false); a second false
        // gives nothing.
        if (isVisibleToUser) {
            //用户可见了
            onUserVisibilityChanged(true);
            hasLoadedData = true;
        } else {
            // hasLoadedData ensures a hidden callback fires only after a visible one was reported.
            if (hasLoadedData) {
                //用户不可见了
                hasLoadedData = false;
                onUserVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    /**
     * Runs in both onCreate and onDestroy, so each new cycle starts with a pending lazy load and
     * no view.
     */
    private void resetState() {
        needsLazyLoad = true;
        hasLoadedData = false;
        rootView = null;
        destroyed = true;
    }

    public abstract int getLayoutId();

    protected void onUserVisibilityChanged(boolean visible) {

    }

    public abstract void initView();

    protected void onLazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}

// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry here serves;
// written from the project's callers, with only what they use.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** What the listeners and the default creators get: the refresh layout as seen from outside. */
public interface RefreshLayout {
    /**
     * These return void here; SmartRefreshLayout's own methods return the layout so that calls can
     * be chained.
     */
    void setPrimaryColorsId(int... primaryColorId);

    void setEnableLoadMore(boolean enabled);

    boolean isEnableLoadMore();

    /** Whether scrolling the content to its end starts loading more by itself. */
    void setEnableAutoLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    /** Shows the header and calls the refresh listener as if the user had pulled. */
    boolean autoRefresh();
}

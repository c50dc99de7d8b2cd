// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry here serves;
// written from the project's callers, with only what they use.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls up at the end of the content (or scrolls to it, with auto load-more). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry here serves;
// written from the project's callers, with only what they use.
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout goes through; headers and footers are told of each change. */
public enum RefreshState {
    /**
     * SmartRefreshLayout has more states than these.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}

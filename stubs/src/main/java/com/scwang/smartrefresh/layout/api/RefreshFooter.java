// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry here serves;
// written from the project's callers, with only what they use.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter extends RefreshInternal {
}

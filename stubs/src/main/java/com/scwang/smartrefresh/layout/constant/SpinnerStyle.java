// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry here serves;
// written from the project's callers, with only what they use.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves: Translate moves it together with the content. */
public enum SpinnerStyle {
    /**
     * SmartRefreshLayout also has Scale and FixedBehind.
     */
    Translate
}

// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout), which no registry here serves; written from
// the project's callers, with only what they use.
package com.flyco.tablayout.listener;

/** Told when a tab is chosen, and when the chosen tab is tapped again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

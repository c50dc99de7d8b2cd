// Stand-in for ConvenientBanner 2.0.5 (com.bigkoo:convenientbanner), which no registry here serves.
// Only what the project calls: a tap on a page, with that page's item position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

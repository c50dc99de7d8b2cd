// Stand-in for ConvenientBanner 2.0.5 (com.bigkoo:convenientbanner), which no registry here serves.
// Only what the project calls: the banner asks it for one page holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    /** A new page holder (a {@link Holder}) each call. */
    H createHolder();
}

// Stand-in for ConvenientBanner 2.0.5 (com.bigkoo:convenientbanner), which no registry here serves.
// Only what the project calls: a page holder builds its view once, then shows one item in it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

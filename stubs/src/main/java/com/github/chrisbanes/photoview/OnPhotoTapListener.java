// Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView), which no registry here serves.
// A tap on the photo: x and y are where, as fractions (0..1) of the photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

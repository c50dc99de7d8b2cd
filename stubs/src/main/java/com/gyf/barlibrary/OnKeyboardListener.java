// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary:barlibrary), which no registry here serves.
// Told by ImmersionBar when the soft keyboard comes up or goes away, with its height in pixels.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}

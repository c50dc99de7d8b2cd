package com.cylerio.company.fragment

import android.support.design.widget.AppBarLayout

// Drag callback for the app bar behavior that always allows dragging
class AlwaysDragCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        // Returning true lets the app bar be dragged in every state.
        return true
    }
}

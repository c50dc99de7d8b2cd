// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
// here serves; written from the project's callers, with only what they use.
package com.chad.library.adapter.base.entity;

/** An item that says which of a BaseMultiItemQuickAdapter's layouts shows it. */
public interface MultiItemEntity {
    int getItemType();
}

/*
 * Minimal BaseAdapter subclass that shows DataBean items in TestViewHolder rows inflated from the
 * item_test layout.
 */
package com.cylerio.baselib.adapter

import android.view.ViewGroup

import com.cylerio.base.R

class TestAdapter: BaseAdapter<DataBean, TestViewHolder>() {

    override fun createViewHolder(inflater: ViewGroup): TestViewHolder {
        return TestViewHolder(createView(R.layout.item_test, inflater))
    }
}

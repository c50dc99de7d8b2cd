/*
 * Holder for DataBean rows whose initData draws nothing, so rows keep the layout's default
 * content.
 */
package com.cylerio.baselib.adapter

import android.view.View

class TestViewHolder(view: View) : BaseViewHolder<DataBean>(view) {
    override fun initData(data: DataBean?) {

    }
}

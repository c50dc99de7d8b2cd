/*
 * Binds each ShopInviteItem into an item_shop_invite row: BaseQuickAdapter calls convert for every
 * shown row, and convert hands off to bindItem.
 */
package com.cylerio.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopInviteItem

class ShopInviteItemAdapter(list: List<ShopInviteItem>) : BaseQuickAdapter<ShopInviteItem, BaseViewHolder>(R.layout.item_shop_invite, list) {

    override fun convert(holder: BaseViewHolder?, o: ShopInviteItem?) {
        bindItem(holder, o)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: ShopInviteItem?) {
        if (holder != null && item != null) {
            holder.setText(R.id.tv_shop_name,item.shop_name)
            holder.setText(R.id.tv_mobile,item.contact_phone)
            // Only has_login equal to "1" picks the first label; any other value, including null,
            // picks the second.
            holder.setText(R.id.tv_status,if (item.has_login=="1") "已加入" else "未加入")
            // setGone shows tv_desc only when add_allot_lev is "1" and hides it otherwise.
            holder.setGone(R.id.tv_desc,item.add_allot_lev=="1")
        }
    }
}

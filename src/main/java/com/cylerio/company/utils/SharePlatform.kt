/*
 * Share targets, each carrying a private integer code fixed at declaration.
 */
package com.cylerio.company.utils

enum class SharePlatform(private val code: Int) {
    /** 分享到微信 */
    wechat(1),

    /** 分享到朋友圈 */
    wechatFriend(2)
}

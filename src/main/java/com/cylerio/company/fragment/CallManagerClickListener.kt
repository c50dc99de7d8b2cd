/*
 * Opens the phone dialer prefilled with the shop manager's mobile number when a view is clicked,
 * and shows a short toast if starting the dialer throws.
 */
package com.cylerio.company.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.cylerio.base.utils.AppUtils
import com.cylerio.company.model.bean.ShopAdminInfo

class CallManagerClickListener(private val info: ShopAdminInfo,
                               private val fragment: ShopAdminInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:${info.merchantsManagerMobile}")
            // This flag is needed because the dialer is started from the application context
            // rather than an activity; without it the start call throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppUtils.applicationContext?.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.applicationContext?.let {
                Toast
                        .makeText(it, "该设备拨号系统异常", Toast.LENGTH_SHORT)
                        .apply {
                            show()
                        }
            }
        }
    }
}

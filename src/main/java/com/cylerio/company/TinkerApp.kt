/*
 * Real Application entry; Tinker loads the App delegate named here, with all patch types enabled.
 */
package com.cylerio.company

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

class TinkerApp : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL,
        "com.cylerio.company.App",
        "com.tencent.tinker.loader.TinkerLoader",
        false)

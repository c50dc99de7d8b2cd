package unnamed

import com.cylerio.baselib.activity.interfaces.ITag
import com.cylerio.networklib.push.ReportClient

/**
 * Reports a click or view of this screen, under its TAG, as ReportClient.saveCVPush does.
 */
fun ITag.reportCvPush(methodName: String, other: Map<String, String> = mutableMapOf()) =
        ReportClient.saveCVPush(TAG, methodName, other)

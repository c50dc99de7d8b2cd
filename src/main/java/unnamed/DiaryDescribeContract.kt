/*
 * View callbacks for a diary-describe request; the result may be null, so implementations must
 * handle its absence, and failures arrive as a message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.DiaryDescribeResult

/**
 * 日记描述契约
 */
interface DiaryDescribeContract {
    interface DiaryDescribeView : IView {
        fun showDiaryDescribe(result: DiaryDescribeResult?)
        fun showDiaryDescribeError(message: String)
    }
}

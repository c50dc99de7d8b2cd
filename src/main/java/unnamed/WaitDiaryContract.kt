/*
 * View callbacks for a paged list of diaries still to be written, delivered with a hasMore flag,
 * or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.WaitDiary

/**
 * 待写日记列表契约
 */
interface WaitDiaryContract {
    interface WaitDiaryView : IView {
        fun showWaitDiaries(diaries: List<WaitDiary>, hasMore: Boolean)
        fun showWaitDiaryError(message: String)
    }
}

/*
 * View callbacks for a paged owner diary list, delivering each page with a hasMore flag, or an
 * error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OwnerDiary

/**
 * 业主日记契约
 */
interface OwnerDiaryContract {
    interface OwnerDiaryView : IView {
        fun showOwnerDiaries(diaries: List<OwnerDiary>, hasMore: Boolean)
        fun showOwnerDiaryError(message: String)
    }
}

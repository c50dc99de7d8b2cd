/*
 * View callbacks for a diary detail screen: diary data, its user info and the list of detail
 * entries arrive through separate methods, and the screen has a single error method.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.DiaryData
import com.cylerio.company.model.bean.DiaryDetail
import com.cylerio.company.model.bean.DiaryUserInfo

/**
 * 日记详情契约
 */
interface DiaryDetailContract {
    interface DiaryDetailView : IView {
        fun showDiaryData(data: DiaryData)
        fun showDiaryUser(user: DiaryUserInfo)
        fun showDiaryError(message: String)
        fun showDiaryDetails(details: List<DiaryDetail>)
    }
}

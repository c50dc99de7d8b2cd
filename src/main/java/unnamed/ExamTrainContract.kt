/*
 * Declares ExamTrainInfoContract, whose view gets one ExamTrainInfo or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ExamTrainInfo

interface ExamTrainInfoContract {
    interface View2: IView {
        fun showExamTrainInfo(examTrainInfo: ExamTrainInfo)

        fun showError(error: String)
    }
}

/*
 * The view gets a list of exam items or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ExamItem

interface ExamListContract {
    interface View2: IView {
        fun showExamItems(items: List<ExamItem>)

        fun showError(error: String)
    }
}

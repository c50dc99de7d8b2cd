/*
 * View callbacks delivering the training item list or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.TrainItem

/**
 * 培训列表契约
 */
interface TrainContract {
    interface TrainView : IView {
        fun showTrainItems(items: List<TrainItem>)
        fun showTrainError(message: String)
    }
}

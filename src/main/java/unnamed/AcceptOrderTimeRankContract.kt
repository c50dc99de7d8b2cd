/*
 * Declares view callbacks for the acceptance time-slot ranking, which also receive isToday, plus
 * an error prompt.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderTimeRankDetail

interface AcceptOrderTimeRankContract {
    interface View2 : IView {


        /**
         *  接单时段排名
         */
        fun showTimeRank(data: AcceptOrderTimeRankDetail, isToday: Boolean)
        /**
         * 提示
         */
        fun showError(msg: String)


    }

}

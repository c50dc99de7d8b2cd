/*
 * The view gets a nullable house show result tagged with its puid, or an error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.HouseShowResult

interface HouseShowResultContract {

    interface View2: IView {
        fun showHouseShowResult(puid: Int, houseShowResult: HouseShowResult?)

        fun showError(error: String)
    }
}

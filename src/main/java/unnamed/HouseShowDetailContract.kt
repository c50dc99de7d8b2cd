/*
 * The presenter loads a detail by id and shopId, or by puid. Callback2 does not extend IView, and
 * it gets one detail, a pair whose halves may each be null, or an error.
 */
package unnamed

import com.cylerio.company.model.bean.HouseShowDetail

interface HouseShowDetailContract {

    interface Callback2 {
        fun showHouseShowDetail(houseShowDetail: HouseShowDetail)
        fun showHouseShowPair(houseShowDetail: HouseShowDetail?, subHouseShowDetail: HouseShowDetail?)
        fun showError(msg: String)

    }

    interface Presenter {
        fun loadHouseShowDetail(id: String, shopId: String)
        fun loadHouseShow(puid: String)
    }
}

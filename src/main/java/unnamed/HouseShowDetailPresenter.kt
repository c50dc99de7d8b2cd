/*
 * Fetches house show details, either one card on its own or the neighbouring cards on each side,
 * and hands them to a Callback2 view held directly rather than through BasePresenter. Both methods
 * use the same getHouseShowDetail endpoint, and only loadHouseShow reports failures.
 */
package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.HouseShowDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class HouseShowDetailPresenter(mView: HouseShowDetailContract.Callback2): HouseShowDetailContract.Presenter {

    private val view = mView

    /**
     * Starts up to two independent requests; each answer arrives in its own showHouseShowPair call
     * with the other slot null, so the view has to combine them. Blank IDs are skipped, and
     * failures or empty data produce no view call at all.
     */
    override fun loadHouseShowDetail(preCardID: String, nextCardId: String) {
        if (!preCardID.isBlank()) {
            ApiHelper.api.getHouseShowDetail(preCardID, object : ApiCallback<BaseObjResult<HouseShowDetail>> {
                override fun onSucceed(result: BaseObjResult<HouseShowDetail>) {
                    if (result.data != null) {
                        view.showHouseShowPair(result.data!!, null)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                }
            })
        }
        if (!nextCardId.isBlank()) {
            ApiHelper.api.getHouseShowDetail(nextCardId, object : ApiCallback<BaseObjResult<HouseShowDetail>> {
                override fun onSucceed(result: BaseObjResult<HouseShowDetail>) {
                    if (result.data != null) {
                        view.showHouseShowPair(null, result.data!!)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                }
            })
        }
    }

    override fun loadHouseShow(cardID: String) {
        ApiHelper.api.getHouseShowDetail(cardID, object : ApiCallback<BaseObjResult<HouseShowDetail>> {
            override fun onSucceed(result: BaseObjResult<HouseShowDetail>) {
                val data = result.data
                if (data != null) {
                    view.showHouseShowDetail(data)
                } else {
                    // A result without data is reported like a failure, with a fixed message.
                    view.showError("获取秀家详情失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view.showError(msg)
            }

        })
    }

}

/*
 * Loads a paged list, a detail object and a rule object through ApiHelper.api and passes them to
 * one of two optional callbacks. loadMarkList keeps paging state in page and hasMore. A reset
 * restarts from page 1, and each successful response advances page while the server's pageCount
 * allows it. Once hasMore is false, further calls report an end-of-data error without sending a
 * request. The detail and rule loaders use only view and keep no state.
 */
package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ServerMarkDetailBean
import com.cylerio.company.model.bean.ServerMarkListBean
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * Either callback may be null; each secondary constructor fills only one, and calls aimed at the
 * missing one are skipped by the safe calls.
 */
class ServerMarkPresenter(
    private val view: ServerMarkContract.ServerMarkDetailCallback?,
    private val listView: ServerMarkContract.ServerMarkListCallback?
) {

    constructor(listView: ServerMarkContract.ServerMarkListCallback) : this(null, listView)

    constructor(view: ServerMarkContract.ServerMarkDetailCallback) : this(view, null)

    /**
     * Next 1-based page to request; it only advances after a response whose pager reports more
     * pages.
     */
    var page = 1
    var hasMore = true

    fun loadMarkList(reset: Boolean) {
        if (reset) {
            page = 1
            hasMore = true
        }
        if (!hasMore) {
            listView?.showMarkListError(reset, "没有数据了")
            return
        }
        ApiHelper.api.getServerMarkList(page, object : ApiCallback<BaseListResult<ServerMarkListBean>> {
            override fun onSucceed(result: BaseListResult<ServerMarkListBean>) {
                handleListResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                listView?.showMarkListError(reset, msg)
            }

            private fun handleListResult(result: BaseListResult<ServerMarkListBean>) {
                result.data?.apply {
                    // If pager is null, page and hasMore stay unchanged, so the next call
                    // re-requests the same page. With page 2 and pageCount 3, page becomes 3 and
                    // hasMore stays true; with page 3 and pageCount 3, hasMore turns false.
                    pager?.also {
                        if (this@ServerMarkPresenter.page < it.pageCount) {
                            this@ServerMarkPresenter.page += 1
                            hasMore = true
                        } else {
                            hasMore = false
                        }
                    }
                    listView?.showMarkList(reset, list)
                    // After the last page is shown, a second call with reset false tells the list
                    // there is no more data.
                    if (!hasMore) {
                        listView?.showMarkListError(false, "没有数据了")
                    }
                }
            }
        })
    }

    fun loadMarkDetail() {
        ApiHelper.api.getServerMarkDetail(object : ApiCallback<BaseObjResult<ServerMarkDetailBean>> {
            override fun onSucceed(result: BaseObjResult<ServerMarkDetailBean>) {
                handleDetail(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showMarkError(msg)
            }

            // isSuccess is not checked here, so result.data goes to the view even when null.
            private fun handleDetail(result: BaseObjResult<ServerMarkDetailBean>) {
                view?.showMarkDetail(result.data)
            }
        })
    }

    fun loadMarkRule() {
        ApiHelper.api.getServerMarkRule(object : ApiCallback<BaseObjResult<ServerMarkRuleBean>> {
            override fun onSucceed(result: BaseObjResult<ServerMarkRuleBean>) {
                handleRule(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showMarkError(msg)
            }

            private fun handleRule(result: BaseObjResult<ServerMarkRuleBean>) {
                view?.showMarkRule(result.data)
            }
        })
    }
}

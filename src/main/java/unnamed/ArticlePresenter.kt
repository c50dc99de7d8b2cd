/*
 * Loads one page of articles of a given type, ten per page, and reports them to the view together
 * with the total count. Server rejections and call failures both go to showArticleError, tagged
 * with the same page, so the view can tell which load failed.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class ArticlePresenter(context: Any, view: ArticleContract.View2) :
    BasePresenter<ArticleContract.View2>(context, view), ArticleContract.Presenter {

    override fun loadArticles(type: Int, page: Int) {
        ApiHelper.api.getArticleList(type, page, 10, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(data: BaseListResult<ArticleItem>) {
                onArticlesResult(data)
            }

            fun onArticlesResult(result: BaseListResult<ArticleItem>) {
                if (result.isSuccess) {
                    // A missing total counts as 0 and a missing list counts as empty, so a
                    // successful reply always reaches showArticles.
                    view?.showArticles(page, result.data?.total ?: 0, result.data?.list?.toMutableList() ?: arrayListOf())
                } else {
                    // A missing notice becomes an empty message string.
                    view?.showArticleError(page, result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showArticleError(page, msg)
            }
        })
    }

}

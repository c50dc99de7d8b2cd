/*
 * Drives the home screen with two independent requests, one for ads and one for paged articles.
 * They can be called in any order and their results never mix. Ad results go to showAds or
 * showError, and article results go to showArticles or showArticleError along with their page.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class HomePresenter2(context: Any?, view: ArticleAdsContract.View2) :
    BasePresenter<ArticleAdsContract.View2>(context, view) {

    fun loadHomeAds() {
        ApiHelper.api.getHomeAds(2, object : ApiCallback<BaseListResult<AdsItem>> {
            override fun onSucceed(data: BaseListResult<AdsItem>) {
                onHomeAdsResult(data)
            }

            fun onHomeAdsResult(result: BaseListResult<AdsItem>) {
                if (result.isSuccess) {
                    // A successful reply without a list still calls showAds, with an empty list.
                    view?.showAds(result.data?.list?.toMutableList() ?: arrayListOf())
                } else {
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    fun loadArticles(page: Int) {
        // Articles here always use type 4 and pages of ten, so this matches
        // ArticlePresenter.loadArticles(4, page).
        ApiHelper.api.getArticleList(4, page, 10, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(data: BaseListResult<ArticleItem>) {
                onArticlesResult(data)
            }

            fun onArticlesResult(result: BaseListResult<ArticleItem>) {
                if (result.isSuccess) {
                    view?.showArticles(page, result.data?.total ?: 0, result.data?.list?.toMutableList() ?: arrayListOf())
                } else {
                    // A missing notice becomes an empty message, and the page is kept so the error
                    // matches the request that failed.
                    view?.showArticleError(page, result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showArticleError(page, msg)
            }
        })
    }
}

package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem

interface ArticleAdsContract {

    interface View2: IView {

        /**
         * The page and the server's total let the view replace or append the items and end paging.
         */
        fun showArticles(page: Int, total: Int, items: List<ArticleItem>)

        fun showArticleError(page: Int, error: String)

        /**
         * A general error, separate from article errors, which carry a page.
         */
        fun showError(error: String)

        fun showAds(items: List<AdsItem>)
    }
}

package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem

interface ArticleAdsContract {

    interface View2: IView {

        /**
         * The id and page let the view route and append results for each article list separately.
         */
        fun showArticles(id: Int, page: Int, items: List<ArticleItem>)

        fun showArticleError(id: Int, error: String)

        /**
         * A general error, separate from article errors, which carry a list id.
         */
        fun showError(error: String)

        fun showAds(items: List<AdsItem>)
    }
}

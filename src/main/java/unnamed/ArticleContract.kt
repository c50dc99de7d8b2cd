package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ArticleItem

interface ArticleContract {

    interface View2 : IView {
        /**
         * The page that loaded and the server's total tell the view whether to replace or append
         * the items and when paging ends.
         */
        fun showArticles(page: Int, total: Int, items: List<ArticleItem>)
        /**
         * Errors carry the page that failed, so a failed first page can be shown apart from a later one.
         */
        fun showArticleError(page: Int, error: String)
    }


    interface Presenter {
        /**
         * Loads one page of the article list of the given type.
         */
        fun loadArticles(type: Int, page: Int)
    }
}

package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ArticleItem

interface ArticleContract {

    interface View2 : IView {
        /**
         * The id tells the view which article list these items belong to, since several can load
         * at once.
         */
        fun showArticles(id: Int, page: Int, items: List<ArticleItem>)
        /**
         * Errors carry the same id so only the matching list shows the failure.
         */
        fun showArticleError(id: Int, error: String)
    }


    interface Presenter {
        /**
         * Unlike the view callbacks, loading takes no id; the presenter supplies it itself.
         */
        fun loadArticles(page: Int, pageSize: Int)
    }
}

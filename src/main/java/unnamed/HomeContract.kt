/*
 * Declares the callbacks of the home view. Article lists are tagged with an Int id for news,
 * notices, hot articles and plain articles, and one further article callback carries a page and a
 * total instead. Single results come for home ads, the home detail, the month order description,
 * the order notify email, the real-time order and the staff check, and separate lists for ads,
 * news and notices. Errors are split into one callback per section, so each failure can reach the
 * view on its own path, with showError as the general one.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.HomeAdsResult
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.OrderNotifyEmail
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.StaffCheck

interface HomeContract {

    interface View2 : IView {
        fun showNewsArticles(id: Int, items: List<ArticleItem>)
        /**
         * This one carries a page and the total for appending; showArticles below delivers a
         * whole list.
         */
        fun showArticlesPage(page: Int, total: Int, items: List<ArticleItem>)
        /**
         * Takes the same Int id that the article list callbacks carry, so a failure can be matched
         * to its list.
         */
        fun showArticleError(id: Int, error: String)
        fun showArticles(id: Int, items: List<ArticleItem>)
        fun showHomeAds(result: HomeAdsResult)
        fun showHomeDetail(result: HomeDetail)
        fun showMonthOrderDesc(monthOrderDescData: MonthOrderDescData)
        /**
         * Its argument is the only nullable one in this view, so the view has to handle a missing
         * email.
         */
        fun showOrderNotifyEmail(email: OrderNotifyEmail?)
        fun showRealTimeOrder(realTimeOrder: RealTimeOrder)
        fun showStaffCheck(staffCheck: StaffCheck)

        /**
         * Gets a plain list of AdsItem, while showHomeAds gets a HomeAdsResult.
         */
        fun showAds(items: List<AdsItem>)
        fun showNews(news: List<HomeNews>)
        fun showNoticeArticles(id: Int, items: List<ArticleItem>)
        fun showNotices(items: List<HomeNoticeItem>)
        fun showHotArticles(id: Int, items: List<ArticleItem>)

        fun showError(error: String)
        fun showNewsError(error: String)
        fun showNoticeError(error: String)
        fun showHotError(error: String)
        fun showBannerError(error: String)
        fun showTopError(error: String)
        fun showMenuError(error: String)
        fun showServiceError(error: String)
        fun showPromoError(error: String)
        fun showCaseError(error: String)
        fun showOtherError(error: String)

    }
}

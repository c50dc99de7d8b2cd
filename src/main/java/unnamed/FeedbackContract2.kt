/*
 * View callbacks reporting whether a feedback submission was sent or failed with a message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 意见反馈契约
 */
interface FeedbackContract2 {
    interface FeedbackView : IView {
        fun onFeedbackSent()
        fun showFeedbackError(message: String)
    }
}

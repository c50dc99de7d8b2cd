/*
 * The user view gets the user and has its own error callback for each of these: general, action,
 * load, save and delete. It also has finishLoad and onRefresh signals.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.User

interface UserContract {

    interface View2 : IView {
        fun showUser(user: User)

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun showLoadError(msg: String)

        fun showSaveError(msg: String)

        fun showDeleteError(msg: String)

        fun finishLoad()

        fun onRefresh()
    }

}

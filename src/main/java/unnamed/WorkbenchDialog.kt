/*
 * Popup menu dialog anchored to the window's top-end corner that shows workbench entries according
 * to the user's shop role, tracking permission and the shop's home-detail status. searchTv and
 * every entry made visible get the same clickListener, so it must be assigned before the dialog is
 * created; the default ignores clicks.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cylerio.company.App
import com.cylerio.company.R
import kotlinx.android.synthetic.main.dialog_workbench.*

class WorkbenchDialog constructor(context: Context, private val isStoreMode: Boolean) :
    Dialog(context, R.style.base_common_dialog) {
    var clickListener: View.OnClickListener = EmptyClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_workbench)
        window.setGravity(Gravity.TOP or Gravity.END)
        // Offsets from that corner: 5dp horizontally, 48dp down.
        window.attributes.x = DensityUtils.dp(context, 5).toInt()
        window.attributes.y = DensityUtils.dp(context, 48).toInt()
        searchTv.setOnClickListener(clickListener)
        // Role "1" or "2" qualifies; a missing user fails both this and the tracking check.
        val condition = (App.instance.user?.shop_user_role == "2")
                || App.instance.user?.shop_user_role == "1"

        val trackCondition = App.instance.user?.allow_track_order == 1

        // Without home detail the status is -1, which hides every status-gated entry.
        val status = ShopConfig.instance.getHomeDetail()?.status ?: -1

        // Example: store mode, role "1", tracking allowed and status 40 shows qualificationTv and
        // storeTv but hides allotOrderTv, which needs 42.
        if (isStoreMode) { // 店长模式
            if (condition && trackCondition) {
                if (status >= 20) {
                    qualificationTv.visibility = View.VISIBLE
                    qualificationTv.setOnClickListener(clickListener)
                } else {
                    qualificationTv.visibility = View.GONE
                }

                if (status >= 42) {
                    // 派单
                    allotOrderTv.visibility = View.VISIBLE
                    allotOrderTv.setOnClickListener(clickListener)
                } else {
                    allotOrderTv.visibility = View.GONE
                }
            } else {
                allotOrderTv.visibility = View.GONE
                qualificationTv.visibility = View.GONE

            }

            // storeTv skips the role check and needs only tracking and a status of 40 or more.
            if (status >= 40 && trackCondition) {
                storeTv.visibility = View.VISIBLE
                storeTv.setOnClickListener(clickListener)
            } else {
                storeTv.visibility = View.GONE
            }


        } else {
            if (condition) {
                if (status >= 42) {
                    // 派单
                    allotSupervisorTv.visibility = View.VISIBLE
                    allotSupervisorTv.setOnClickListener(clickListener)
                } else {
                    allotSupervisorTv.visibility = View.GONE
                }
            } else {
                allotSupervisorTv.visibility = View.GONE
            }

        }

    }

}

/*
 * View callbacks delivering a staff check record, with separate error methods for loading,
 * submitting and auditing.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.StaffCheck

/**
 * 员工检查契约
 */
interface StaffCheckContract {
    interface StaffCheckView : IView {
        fun showStaffCheck(check: StaffCheck)
        fun showStaffError(message: String)

        fun showStaffSubmitError(message: String)
        fun showStaffAuditError(message: String)
    }
}

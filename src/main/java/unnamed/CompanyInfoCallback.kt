/*
 * Reports a possibly null CompanyInfo result or an error message.
 */
package unnamed

import com.cylerio.company.model.bean.CompanyInfo

interface CompanyInfoCallback {
    fun onCompanyInfo(companyInfo: CompanyInfo?)
    fun onError(msg: String)
}

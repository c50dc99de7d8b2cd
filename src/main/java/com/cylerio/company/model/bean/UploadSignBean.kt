/*
 * Serializable holder for an upload url and its sign values, all nullable.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

class UploadSignBean : Serializable {
    var url: String? = ""
    var sign: String? = ""
    var sign_v: String? = ""
}

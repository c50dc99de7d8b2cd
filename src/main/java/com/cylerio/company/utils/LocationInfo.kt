/*
 * Serializable holder for one location: coordinates default to zero and every address part
 * defaults to an empty string.
 */
package com.cylerio.company.utils

import java.io.Serializable

class LocationInfo : Serializable {
    var latitude: Double = 0.toDouble()
    var longitude: Double = 0.toDouble()
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var street: String = ""
    var address: String = ""
    var poiName: String = ""
}

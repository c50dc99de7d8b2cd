/*
 * Mutable holder for a latitude/longitude pair and address parts, usable with Java serialization.
 */
package com.cylerio.baselib.helper

import java.io.Serializable

class LocationInfo : Serializable {
    /**
     * Coordinates start at 0.0 and text fields empty until assigned.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    var address: String = ""
    var country: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var street: String = ""
}

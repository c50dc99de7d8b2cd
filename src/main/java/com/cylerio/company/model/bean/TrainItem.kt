/*
 * Plain data holder for a training entry; every field has a default.
 */
package com.cylerio.company.model.bean

data class TrainItem(

        var id: String = "",
        var train_name: String = "",
        var status: String = "",
        var channel: String = "",
        var visit: Int = 0
)

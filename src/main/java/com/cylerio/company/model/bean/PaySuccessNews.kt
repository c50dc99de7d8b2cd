/*
 * Plain holder for six string fields, all mutable and required.
 */
package com.cylerio.company.model.bean

class PaySuccessNews (
    var id : String,
    var title : String,
    var img : String,
    var content : String,
    var add_time : String,
    var url : String
)

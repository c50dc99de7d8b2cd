/*
 * Declares a class with no fields, so its instances convey only their type.
 */
package com.cylerio.company.model.bean

class  EventRefreshOrder

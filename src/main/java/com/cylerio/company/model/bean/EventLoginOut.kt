/*
 * Has no fields, so an instance conveys nothing beyond its class.
 */
package com.cylerio.company.model.bean

class EventLoginOut

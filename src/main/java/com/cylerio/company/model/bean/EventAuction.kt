/*
 * An empty class whose instances carry no data, only their type.
 */
package com.cylerio.company.model.bean

class EventAuction

package com.cylerio.company.model.bean

/**
 * Event that closes the accept-order-number change page once the setting is submitted.
 */
class CloseAcceptOrderNumChangePageEvent

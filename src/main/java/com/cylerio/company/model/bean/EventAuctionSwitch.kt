/*
 * An empty class whose instances hold no state and differ only by type.
 */
package com.cylerio.company.model.bean

class EventAuctionSwitch

package com.cylerio.company.model.bean

/**
 * Event posted after the shop info is refreshed, so MainActivity checks for sites without a
 * supervisor.
 */
class CheckSupervisor

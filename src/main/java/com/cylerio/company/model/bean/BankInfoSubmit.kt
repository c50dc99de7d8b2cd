package com.cylerio.company.model.bean

/**
 * Event posted once the bank card paperwork is submitted, so the screens before it close.
 */
class BankInfoSubmit

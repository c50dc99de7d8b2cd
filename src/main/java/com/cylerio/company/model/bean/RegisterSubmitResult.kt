/*
 * Carries one mutable string, alter_text, as the register-submit result.
 */
package com.cylerio.company.model.bean

class RegisterSubmitResult(var alter_text: String)

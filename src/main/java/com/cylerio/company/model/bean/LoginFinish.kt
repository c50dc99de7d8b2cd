/*
 * Declares an empty class with no fields or members.
 */
package com.cylerio.company.model.bean

class LoginFinish

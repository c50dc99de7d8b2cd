/*
 * Declares an empty class with no state, fields or methods.
 */
package com.cylerio.company.model.bean

class OnEventRefreshComment

/*
 * Holds one immutable flag, isOver, which is true unless another value is passed.
 */
package com.cylerio.company.model.bean

data class ExamFinishEvent(val isOver: Boolean = true)

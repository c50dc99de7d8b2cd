/*
 * Event carrying one flag that is true by default, marking training as over.
 */
package com.cylerio.company.model.bean

data class TrainFinishEvent(
        val isOver: Boolean = true
) {
}

/*
 * Counts the courses still to learn and the courses already finished, both starting at zero.
 */
package com.cylerio.company.model.bean

data class TrainInfo(
        var learning: Int = 0, //待学习
        var learned: Int = 0   //已学完
) {
}

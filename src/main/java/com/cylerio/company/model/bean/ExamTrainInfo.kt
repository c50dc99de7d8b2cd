package com.cylerio.company.model.bean

/**
 * 描述: 培训考试信息
 */
data class ExamTrainInfo (
        var train: TrainInfo = TrainInfo(),
        var exam: ExamInfo = ExamInfo()
)

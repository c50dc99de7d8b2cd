package com.cylerio.company.model.bean

/**
 * 跳转等待汇报页面
 */
class JumpWaitReportPage {
}

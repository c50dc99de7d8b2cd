package com.cylerio.company.model.bean

/**
 * 跳转等待开工页面
 */
class JumpWaitStartPage {
}

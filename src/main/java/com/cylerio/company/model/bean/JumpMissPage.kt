package com.cylerio.company.model.bean

/**
 * 跳转失联使用该类
 */
class JumpMissPage {
}

package com.cylerio.company.model.bean

/**
 * 公司相册数据
 */
data class CompanyAlbum(
    val select: List<SelectItem>? = null,
    val page: Page? = null,
    val list: List<ListItem>? = null
)

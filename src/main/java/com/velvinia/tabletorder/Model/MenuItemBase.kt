package com.velvinia.tabletorder.Model

/**
 * name and engName feed getDisplayName; a blank engName falls back to name.
 */
open class MenuItemBase(
    open val id: Int,
    val name: String,
    val engName: String,
    // 신규 생성 항목 식별자
    open var temp_id: Int? = null
)

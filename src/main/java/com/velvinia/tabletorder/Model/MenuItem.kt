package com.velvinia.tabletorder.Model

/**
 * Base name and engName are copied from menuName and menuNameEnglish only at construction.
 */
data class MenuItem(
    override val id: Int,
    var menuName: String,
    var menuNameEnglish: String,
    var price: Int,
    var menuDescription: String,
    var image: String,
    var options : String,
    var status : String,
    var categoryId: Int = -1,
    var imageUpdateDate: String? = "",
    var uri : String? = null,

) : MenuItemBase(id, menuName, menuNameEnglish)

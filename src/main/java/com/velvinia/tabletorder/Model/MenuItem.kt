package com.velvinia.tabletorder.Model

import org.json.JSONArray
import org.json.JSONException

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

/**
 * 메뉴의 옵션 그룹 JSON. A single object such as {"optionName":...} is wrapped as [{...}] so both
 * forms parse the same way; text that still fails to parse, or no options, gives an empty array.
 */
fun MenuItem.optionGroups(): JSONArray = try {
    JSONArray(if (options.trim().startsWith("[")) options else "[$options]")
} catch (e: JSONException) {
    e.printStackTrace()
    JSONArray()
}

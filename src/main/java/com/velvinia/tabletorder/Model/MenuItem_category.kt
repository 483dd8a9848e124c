package com.velvinia.tabletorder.Model

/**
 * Being a data class, equality covers viewId and scroll_Y_position, so the same category differs
 * once scrolled. packageName and categoryNameEnglish fill MenuItemBase's name fields.
 */
data class MenuItem_category(
    override val id: Int,
    var packageName: String,//패키지 이름
    var categoryNameEnglish: String,//영어 카테고리 이름
    var includedMenuList: String,//이 카테고리에 포함되어 있는 메뉴의 아이디 리스트
    var menuBoardId: Int = -1,//색인된 메뉴의 아이디
    var viewId: Int? = null,//색인된 뷰의 아이디
    var scroll_Y_position : Int = 0//스크롤의 y 축 위치.
) : MenuItemBase(id, packageName, categoryNameEnglish)

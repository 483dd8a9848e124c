package com.velvinia.tabletorder.Model

/**
 * menuBoardName and menuBoardNameEnglish fill MenuItemBase's two name fields. includedCategoryList
 * is one String, not a parsed list.
 */
data class MenuItem_menuBoardInfo(
    override val id: Int,
    var menuBoardName: String,
    var menuBoardNameEnglish: String,
    var includedCategoryList: String,//이 메뉴보드에 포함되어 있는 모든 카테고리의 아이디 리스트
    var lastEditDate: String// 마지막으로 데이터가 변경된 시간
) : MenuItemBase(id, menuBoardName, menuBoardNameEnglish)

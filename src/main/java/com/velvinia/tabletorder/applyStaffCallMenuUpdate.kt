/*
 * Replaces the activity's three menu lists with the server's result, shows a short toast naming
 * the added menu, then redraws the menu board and the staff-call category.
 */
package com.velvinia.tabletorder

import android.widget.Toast

import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

internal fun Menu_management_activity.applyStaffCallMenuUpdate(
    updatedMenus: List<MenuItem>,
    updatedCategories: List<MenuItem_category>,
    updatedMenuBoards: List<MenuItem_menuBoardInfo>,
    selectedMenu: MenuItemBase,
    staffCallCategoryId: Int
) {
    // toMutableList makes new lists, so later local edits don't change the lists the caller passed
    // in.
    menuItemList = updatedMenus.toMutableList()
    menuCategoryList = updatedCategories.toMutableList()
    menuBoardInfoList = updatedMenuBoards.toMutableList()

    Toast.makeText(
        this,
        "메뉴 '${selectedMenu.name}'이(가) 직원 호출 메뉴에 추가되었습니다.",
        Toast.LENGTH_SHORT
    ).show()

    populateMenuBoard()
    showMenuItemsForCategory(staffCallCategoryId)
}

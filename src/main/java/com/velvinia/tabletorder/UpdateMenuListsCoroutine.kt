/*
 * Replaces the activity's item, category and board lists with mutable copies of the updated lists.
 * It then shows a short toast naming selectedMenu and redraws the menu board. If a category is
 * selected, it also rebuilds that category's items inside items_container. Because it touches
 * views, it must run on Main.
 */
package com.velvinia.tabletorder

import android.widget.RelativeLayout
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

internal class UpdateMenuListsCoroutine(
    private val activity: Menu_management_activity,
    private val updatedMenus: List<MenuItem>,
    private val updatedCategories: List<MenuItem_category>,
    private val updatedMenuBoards: List<MenuItem_menuBoardInfo>,
    private val selectedMenu: MenuItemBase
) {
    operator fun invoke() {
        activity.menuItemList = updatedMenus.toMutableList()
        activity.menuCategoryList = updatedCategories.toMutableList()
        activity.menuBoardInfoList = updatedMenuBoards.toMutableList()

        Toast.makeText(activity, "메뉴 '${selectedMenu.name}'이(가) 카테고리에 추가되었습니다.", Toast.LENGTH_SHORT).show()
        activity.populateMenuBoard()

        // With no selected category nothing is rebuilt; this check also keeps the !! below from
        // throwing.
        if (activity.selectedMenuItemCategory != null) {
            val itemsContainer = activity.findViewById<RelativeLayout>(R.id.items_container)
            itemsContainer?.let {
                activity.addMenuItems(activity.selectedMenuItemCategory!!.id, it)
            }
        }
    }
}

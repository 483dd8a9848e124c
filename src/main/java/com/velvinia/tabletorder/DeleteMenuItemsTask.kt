/*
 * Replaces the activity's menu, category and board lists with new mutable copies of the given
 * lists, then shows a short confirmation toast, rebuilds the menu board and shows the items of the
 * given category again.
 */
package com.velvinia.tabletorder

import android.widget.Toast

import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

class DeleteMenuItemsTask(
    private val activity: Menu_management_activity,
    private val updatedMenus: List<MenuItem>,
    private val updatedCategories: List<MenuItem_category>,
    private val updatedMenuBoards: List<MenuItem_menuBoardInfo>,
    private val staffCallCategoryId: Int
) {
    fun execute() {
        // toMutableList always builds new lists, so later edits the activity makes do not change
        // the caller's lists.
        activity.menuItemList = updatedMenus.toMutableList()
        activity.menuCategoryList = updatedCategories.toMutableList()
        activity.menuBoardInfoList = updatedMenuBoards.toMutableList()

        Toast.makeText(activity, "제외되었습니다.", Toast.LENGTH_SHORT).show()
        activity.populateMenuBoard()
        activity.showMenuItemsForCategory(staffCallCategoryId)
    }
}

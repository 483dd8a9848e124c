package com.velvinia.tabletorder

import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

/**
 * Redraws the menu board and then shows the items and name of the selected category.
 */
class FetchMenuDataShowCategory(private val activity: Menu_management_activity, private val categoryId: Int) {
    /**
     * This touches views without switching dispatcher, so the caller must already be on the main
     * thread.
     */
    suspend fun run() {
        activity.populateMenuBoard()

        // Find the selected category; nothing more to do if it no longer exists
        val selectedCategory = activity.menuCategoryList.find { it.id == categoryId } ?: return

        val container = activity.findViewById<RelativeLayout>(R.id.items_container)

        activity.addMenuItems(selectedCategory.id, container)

        activity.findViewById<TextView>(R.id.orderHistories_complete).setText(selectedCategory.packageName)

        // Menu board that contains the selected category
        val board = activity.menuBoardInfoList.find{it.includedCategoryList.split(",").contains(categoryId.toString())}

        // board is null when no board lists this category. Ids are matched as whole comma-separated tokens.
        activity.selectedMenuItemMenuBoardInfo = board
        activity.selectedMenuItemCategory = selectedCategory

        // The position toast appears only when a CATEGORY_VIEW entry exists for this id.
        var viewPosition = activity.menuBoard_category_viewPositions.find { it.dbId == selectedCategory.id && it.viewType == Menu_management_activity.ViewType.CATEGORY_VIEW }
        if (viewPosition != null) {
            Toast.makeText(activity, "ID: ${selectedCategory.id}\nOrder: ${viewPosition.order} X: ${viewPosition.x} Y: ${viewPosition.y}", Toast.LENGTH_LONG).show()
        }
    }


}

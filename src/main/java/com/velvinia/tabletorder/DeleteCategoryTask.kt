/*
 * Deletes a category on the server and replaces the cached item, category and board lists with the
 * triple it returns. It then redraws the board on the main thread. Expired-token errors trigger
 * forced logout, and other failures show the exception message in a toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem_category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Menu_management_activity.deleteCategoryTask(
    item: MenuItem_category
) {
    try {
        val (newItems, newCats, newBoards) =
            networkController.unifiedDeleteCategory(
                this,
                jwtToken,
                phoneNumber,
                item.id
            )
        // No local removal is done, so all three lists come from the server response.
        menuItemList = newItems.toMutableList()
        menuCategoryList = newCats.toMutableList()
        menuBoardInfoList = newBoards.toMutableList()
        // The redraw happens only after all three lists are assigned.
        withContext(Dispatchers.Main) { populateMenuBoard() }
    } catch (e: Exception) {
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this@deleteCategoryTask)
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@deleteCategoryTask,
                    "Error: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}

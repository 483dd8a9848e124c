/*
 * Sends a category edit to the server and replaces the activity's cached item, category and board
 * lists with the three lists it returns. The owning board is found first by searching each board's
 * comma-separated category ids. On success, onCategoryEditCompleted runs on the main thread. A
 * token-expired error forces logout, and any other exception is shown as a toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem_category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Menu_management_activity.categoryEditTask(
    item: MenuItem_category
) {
    try {
        // Board whose comma-separated category list contains this category, or -1 if none
        val board =
            menuBoardInfoList.firstOrNull { b ->
                b.includedCategoryList.split(",").contains(item.id.toString())
            }
        val boardId = board?.id ?: -1
        val (mItems, mCats, bInfos) =
            networkController.unifiedUpsertCategory(
                this,
                jwtToken,
                phoneNumber,
                item.id,
                boardId,
                item.packageName,
                item.categoryNameEnglish
            )
        // All three lists are replaced wholesale from the response rather than merged locally.
        menuItemList = mItems.toMutableList()
        menuCategoryList = mCats.toMutableList()
        menuBoardInfoList = bInfos.toMutableList()
        // The completion callback is switched to the main dispatcher only after all three lists
        // are assigned.
        withContext(Dispatchers.Main) { onCategoryEditCompleted() }
    } catch (e: Exception) {
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this@categoryEditTask)
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@categoryEditTask, "Error: ${e.message}", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}

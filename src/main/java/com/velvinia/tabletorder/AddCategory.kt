/*
 * Sends a new category for the given menu board to the server, then replaces the activity's item,
 * category and board lists with the three lists returned and calls addCategoryDone on the main
 * thread. An error whose message marks an expired token forces a logout, and any other error
 * appears in a long toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Menu_management_activity.addCategory(newMenuCategory: MenuItem_category,menuBoardInfo: MenuItem_menuBoardInfo) {
    try {
        val (menuItems, menuCategories, menuBoardInfos) = networkController.unifiedUpsertCategory(
            this,
            jwtToken,
            phoneNumber,
            newMenuCategory.id,
            menuBoardInfo.id,
            newMenuCategory.packageName,
            newMenuCategory.categoryNameEnglish
        )

        // Each returned list is copied into a new mutable list before it is stored on the
        // activity.
        menuItemList = menuItems.toMutableList()
        menuCategoryList = menuCategories.toMutableList()
        menuBoardInfoList = menuBoardInfos.toMutableList()
        withContext(Dispatchers.Main) {
            addCategoryDone()
        }
    } catch (e: Exception) {
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@addCategory, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}

/*
 * Asks the server to delete one menu board by id, then stores the three returned lists on the
 * activity and redraws the boards. An expired-token error forces a logout, and any other error is
 * shown in a toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Menu_management_activity.deleteMenuBoard(menuBoardInfo: MenuItem_menuBoardInfo) {
    try {
        val (menuItems, menuCategories, menuBoardInfos) = networkController.unifiedDeleteMenuBoard(
            this, jwtToken, phoneNumber, menuBoardInfo.id
        )

        menuItemList = menuItems.toMutableList()
        menuCategoryList = menuCategories.toMutableList()
        menuBoardInfoList = menuBoardInfos.toMutableList()

        // populateMenuBoard runs only after all three lists are replaced.
        withContext(Dispatchers.Main) {
            populateMenuBoard()
        }
    } catch (e: Exception) {
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@deleteMenuBoard, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}

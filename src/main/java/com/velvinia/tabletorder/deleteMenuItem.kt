package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Deletes a staff-call menu item on the server and passes the refreshed lists to the UI on the main thread.
// An expired token forces a logout; any other failure is shown as a toast.
internal suspend fun Menu_management_activity.deleteMenuItem(
    menuItem: MenuItem,
    staffCallCategoryId: Int,
    onDeleted: (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>, Int) -> Unit
) {
    try {
        val (menuItems, categories, menuBoardInfos) = networkController.unifiedManageStaffCallMenu(
            this, jwtToken, phoneNumber, "DELETE", menuItem.id
        )
        // The callback updates the UI, so it runs on the main thread; the network call stays on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            onDeleted(menuItems, categories, menuBoardInfos, staffCallCategoryId)
        }
    } catch (e: Exception) {
        // Token expiry is detected only from the exception message text; the forced logout runs
        // without switching to the main thread.
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            withContext(Dispatchers.Main) {
                showExclusionFailure(e)
            }
        }
    }
}

/*
 * Asks the server to add an existing menu to the staff-call set, then passes the returned menus,
 * categories and menu boards to applyStaffCallMenuUpdate. It is a suspend function, so it must be
 * called from a coroutine, and the network call runs on whatever dispatcher that caller uses.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItemBase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Menu_management_activity.addExistingMenuToStaffCall(
    selectedMenu: MenuItemBase,
    staffCallCategoryId: Int
) {
    try {
        val (updatedMenus, updatedCategories, updatedMenuBoards) =
            networkController.unifiedManageStaffCallMenu(
                this, jwtToken, phoneNumber,
                "ADD",
                selectedMenu.id
            )

        // The activity's lists and views are updated only after switching to the main thread.
        withContext(Dispatchers.Main) {
            applyStaffCallMenuUpdate(
                updatedMenus,
                updatedCategories,
                updatedMenuBoards,
                selectedMenu,
                staffCallCategoryId
            )
        }
    } catch (e: Exception) {
        // An expired token forces a logout; any other failure is reported on the main thread.
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            withContext(Dispatchers.Main) {
                showStaffCallMenuAddFailedToast(e)
            }
        }
    }
}

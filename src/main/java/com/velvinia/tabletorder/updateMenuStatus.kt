/*
 * Sends all of a menu's current fields, along with a new status, to the server, and shows a
 * confirmation toast on the main thread if the call succeeds. Nothing local is updated here; only
 * the toast reflects the change.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Menu_management_activity.updateMenuStatus(
    menuItem: MenuItem,
    selectedStatus: String
) {
    try {
        // Every field is resent unchanged from menuItem; only the status comes from the caller.
        networkController.unifiedUpdateMenuStatus(
            this,
            jwtToken,
            phoneNumber,
            menuItem.id,
            menuItem.categoryId,
            menuItem.menuName,
            menuItem.price,
            menuItem.menuDescription,
            menuItem.image,
            menuItem.options,
            selectedStatus
        )
        withContext(Dispatchers.Main) {
            showStatusChangedToast(selectedStatus)
        }
    } catch (e: Exception) {
        // An expired token forces a logout; any other failure is reported on the main thread.
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            withContext(Dispatchers.Main) {
                showStatusChangeFailedToast(e)
            }
        }
    }
}

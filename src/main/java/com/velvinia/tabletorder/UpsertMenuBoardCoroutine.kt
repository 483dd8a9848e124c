/*
 * Sends one menu board's id and names, with the activity's token and phone number, to
 * networkController.unifiedUpsertMenuBoard. The call returns the full item, category and board
 * lists. On success those lists replace the activity's lists and MenuAddedToastCoroutine runs on
 * Main. On failure, handleError forces logout for a token-expiry error and otherwise shows
 * MenuUpsertErrorToastCoroutine on Main.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpsertMenuBoardCoroutine(
    private val activity: Menu_management_activity,
    private val newMenuBoardInfo: MenuItem_menuBoardInfo
) {
    suspend operator fun invoke() {
        try {
            val (menuItems, menuCategory, menuBoardInfo) = activity.networkController.unifiedUpsertMenuBoard(
                activity,
                activity.jwtToken,
                activity.phoneNumber,
                newMenuBoardInfo.id,
                newMenuBoardInfo.menuBoardName,
                newMenuBoardInfo.menuBoardNameEnglish
            )

            // The lists are replaced on Main, where the board is drawn from them, and then the toast
            // and board redraw run.
            withContext(Dispatchers.Main) {
                activity.menuItemList = menuItems.toMutableList()
                activity.menuCategoryList = menuCategory.toMutableList()
                activity.menuBoardInfoList = menuBoardInfo.toMutableList()
                MenuAddedToastCoroutine(activity).invoke()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private suspend fun handleError(e: Exception) {
        // Unlike the fetch path, this path logs nothing before showing the toast.
        if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
            activity.utilitysDistress.handleForceLogout(activity)
        } else {
            withContext(Dispatchers.Main) {
                MenuUpsertErrorToastCoroutine(activity, e).invoke()
            }
        }
    }
}

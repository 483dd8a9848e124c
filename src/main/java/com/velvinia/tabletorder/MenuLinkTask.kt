/*
 * Links an existing menu item to the activity's currently selected category through the network
 * controller, then passes the returned menu items, categories and boards, together with the linked
 * item, to applyLinkedMenuData on the main dispatcher. If selectedMenuItemCategory is null, the !!
 * throws inside the try and ends in the failure toast.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItemBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MenuLinkTask(private val activity: Menu_management_activity, private val selectedMenu: MenuItemBase) {
    suspend fun execute() {
        try {
            // unifiedLinkMenuToCategory 호출
            val (newMenuItems, newCategories, newMenuBoards) = activity.networkController.unifiedLinkMenuToCategory(
                activity,
                activity.jwtToken,
                activity.phoneNumber,
                activity.selectedMenuItemCategory!!.id,
                selectedMenu.id
            )

            withContext(Dispatchers.Main) {
                activity.applyLinkedMenuData(newMenuItems, newCategories, newMenuBoards, selectedMenu)
            }
        } catch (e: Exception) {
            // When the message marks an expired token, the user is forced to log out instead of
            // seeing a toast; this call runs on the caller's dispatcher, not Main.
            if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
                activity.utilitysDistress.handleForceLogout(activity)
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "메뉴 추가 실패: " + e.message, Toast.LENGTH_LONG).show()
                    Log.e("AddExistingMenu", "Error linking menu to category", e)
                }
            }
        }
    }
}

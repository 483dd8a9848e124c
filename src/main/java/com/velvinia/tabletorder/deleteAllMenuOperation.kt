/*
 * Asks the network controller to delete one menu item outright, then returns the item, category
 * and menu-board lists the controller gives back.
 */
package com.velvinia.tabletorder

import android.content.Context
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

// Removes the menu item from every category.
internal suspend fun Menu_management_activity.deleteAllMenuOperation(
    context: Context,
    jwtToken: String,
    menuItem: MenuItem
): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
    // Only the item id is passed, in the last slot; the six optional arguments before it stay
    // null.
    return networkController.manageMenuOperations(
        context, jwtToken, phoneNumber, "menu_delete_all",
        null, null, null, null, null, null, menuItem.id
    )
}

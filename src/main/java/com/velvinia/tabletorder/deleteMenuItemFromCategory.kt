/*
 * Sends a category-scoped delete for one menu item through the shared menu-operations call and
 * hands back its three lists unchanged.
 */
package com.velvinia.tabletorder

import android.content.Context
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

// Removes the menu item from the currently selected category only.
internal suspend fun Menu_management_activity.deleteMenuItemFromCategory(
    context: Context,
    jwtToken: String,
    menuItem: MenuItem
): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
    // With no selected category the category id argument is null, while the item id fills the last
    // slot.
    return networkController.manageMenuOperations(
        context, jwtToken, phoneNumber, "category_list_delete",
        null, null, null, selectedMenuItemCategory?.id, null, null, menuItem.id
    )
}

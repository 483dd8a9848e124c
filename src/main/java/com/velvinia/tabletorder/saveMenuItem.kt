package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the menu item under the selected menu board and category, then shows the server's reply.
// Without a selected menu board or category nothing is sent and the message stays null.
internal suspend fun Menu_management_activity.saveMenuItem(menuItem: MenuItem) {
    // Both selections are copied into locals so the null checks hold for the whole call; mutable
    // properties could not be smart-cast.
    val info = selectedMenuItemMenuBoardInfo
    val message: String? = if (info != null) {
        val category = selectedMenuItemCategory
        if (category != null) {
            networkController.insertMenuInfoProcedure(
                this, jwtToken, "no_image",
                menuItem.id, menuItem.menuName, menuItem.menuNameEnglish, menuItem.price,
                menuItem.menuDescription, menuItem.image, menuItem.options, menuItem.status,
                category.id, category.packageName, category.categoryNameEnglish,
                info.id, info.menuBoardName, info.menuBoardNameEnglish
            )
        } else {
            null
        }
    } else {
        null
    }
    // The toast needs the main thread, while the insert above runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        showSaveResult(message)
    }
}

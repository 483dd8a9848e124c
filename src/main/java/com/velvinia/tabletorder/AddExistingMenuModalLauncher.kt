/*
 * Runs the menu-board registration or selection flow on the main dispatcher, since it opens
 * dialogs.
 */
package com.velvinia.tabletorder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OrderView_tablet.showAddExistingMenuModalAsync(needRegister: Boolean) {
    withContext(Dispatchers.Main) {
        AddExistingMenuModalRegistration(needRegister, this@showAddExistingMenuModalAsync).execute()
    }
}

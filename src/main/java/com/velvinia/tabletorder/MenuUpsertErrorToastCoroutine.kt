/*
 * Shows the exception's message in a long error toast; UpsertMenuBoardCoroutine invokes it on
 * Main.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal class MenuUpsertErrorToastCoroutine(
    private val activity: Menu_management_activity,
    private val e: Exception
) {
    operator fun invoke() {
        Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

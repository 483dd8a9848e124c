/*
 * Asks the editor's network controller for the free layout list, using the "get_list" action with
 * every other argument null.
 */
package com.velvinia.tabletorder

class LoadLayoutFetchLayout(private val editor: PosMode_edit_free) {
    suspend fun fetch(): Any? {
        return editor.networkController.manageFreeLayout(
            editor,
            editor.jwtToken,
            "get_list",
            null, null, null, null, null, null, null, null, null, null, null
        )
    }
}

/*
 * Redraws all layout items, then refreshes the editor's UI with its current new order histories.
 */
package com.velvinia.tabletorder

class OnMessageReceivedRefresh(private val mode: PosMode_edit_free) {
    suspend fun run() {
        mode.renderAllItems()
        mode.updateUI(mode.orderHistories_new)
    }
}

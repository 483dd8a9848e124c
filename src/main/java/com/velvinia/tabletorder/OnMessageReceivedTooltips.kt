/*
 * Shows a "new order!" tooltip for each order in the given list, in list order, using each order's
 * tablet name to place it.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.OrderHistory

class OnMessageReceivedTooltips(
    private val newIncomingOrders: List<OrderHistory>,
    private val mode: PosMode_edit_free
) {
    suspend fun run() {
        for (orderHistory in newIncomingOrders) {
            mode.showOrderTooltip(orderHistory.tabletName, "새 주문!")
        }
    }
}

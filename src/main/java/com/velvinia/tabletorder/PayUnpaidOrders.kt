/*
 * Sends "pay_order" for each unpaid order in turn and counts successes. A failing order is logged
 * and skipped, so the rest still run.
 */
package com.velvinia.tabletorder

import android.util.Log

import com.velvinia.tabletorder.Model.OrderHistory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PosMode_edit_free.payUnpaidOrders(unpaidOrders: List<OrderHistory>) {
    var successCount = 0
    unpaidOrders.forEach { order ->
        try {
            val orderId = order.id
            val success = networkController.setOrderPaymentStatus(this@payUnpaidOrders, jwtToken, orderId, "pay_order")
            if (success) {
                successCount++
            }
        } catch (e: Exception) {
            Log.e("PaymentError", "Failed to update payment status for order ${order.id}: ${e.message}")
        }
    }
    // Shows one summary toast for the batch. An empty list gives a count of zero, which shows the
    // failure message.
    withContext(Dispatchers.Main) {
        showPaymentCompleteResult(successCount)
    }
}

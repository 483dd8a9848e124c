/*
 * Requests "cancel_pay" status for one order, then shows the result as a toast. Any exception from
 * the request shows an error toast instead.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.OrderHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PosMode_edit_free.cancelLatestPayment(latestPaidOrder: OrderHistory) {
    try {
        val orderId = latestPaidOrder.id
        val success = networkController.setOrderPaymentStatus(this@cancelLatestPayment, jwtToken, orderId, "cancel_pay")
        // Toast calls are switched to Dispatchers.Main, whatever dispatcher the request ran on.
        withContext(Dispatchers.Main) {
            showPaymentCancelResult(success)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showPaymentCancelError(e)
        }
    }
}

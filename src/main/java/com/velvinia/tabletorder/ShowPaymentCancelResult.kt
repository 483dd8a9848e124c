/*
 * Shows a short toast for the cancel outcome. Only on success is "new_order" passed to
 * onMessageReceived.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun PosMode_edit_free.showPaymentCancelResult(success: Boolean) {
    if (success) {
        Toast.makeText(this@showPaymentCancelResult, "결제가 취소되었습니다.", Toast.LENGTH_SHORT).show()
        onMessageReceived("new_order")
    } else {
        Toast.makeText(this@showPaymentCancelResult, "결제 취소 처리에 실패했습니다.", Toast.LENGTH_SHORT).show()
    }
}

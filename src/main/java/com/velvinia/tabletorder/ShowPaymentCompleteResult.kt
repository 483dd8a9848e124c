/*
 * Shows the paid count, or a failure toast when the count is zero or below. Only a positive count
 * passes "new_order" on.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun PosMode_edit_free.showPaymentCompleteResult(successCount: Int) {
    if (successCount > 0) {
        Toast.makeText(this@showPaymentCompleteResult, "${successCount}건 결제 완료 처리되었습니다.", Toast.LENGTH_SHORT).show()
        onMessageReceived("new_order")
    } else {
        Toast.makeText(this@showPaymentCompleteResult, "결제 처리에 실패했습니다.", Toast.LENGTH_SHORT).show()
    }
}

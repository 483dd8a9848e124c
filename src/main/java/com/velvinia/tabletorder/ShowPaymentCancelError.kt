/*
 * Shows the exception's message in a short toast after a cancel attempt fails.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun PosMode_edit_free.showPaymentCancelError(e: Exception) {
    Toast.makeText(this@showPaymentCancelError, "결제 취소 중 오류 발생: ${e.message}", Toast.LENGTH_SHORT).show()
}

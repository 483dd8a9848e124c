/*
 * Callbacks for an item status change. Success shows a toast, closes the given dialog and reruns
 * the "new_order" message handler; failure only shows the error, leaving the dialog open.
 */
package com.velvinia.tabletorder

import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal fun PosMode_edit_free.onItemStatusUpdated(dialogToClose: AlertDialog) {
    Toast.makeText(this, "처리 완료", Toast.LENGTH_SHORT).show()
    dialogToClose.dismiss()
    onMessageReceived("new_order")
}

internal fun PosMode_edit_free.onItemStatusUpdateFailed(e: Exception) {
    Toast.makeText(this, "처리 실패: ${e.message}", Toast.LENGTH_SHORT).show()
}

/*
 * Shows a long toast with the exception's message when a menu status change fails.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun Menu_management_activity.showStatusChangeFailedToast(
    e: Exception
) {
    Toast.makeText(
        this,
        "상태 변경 실패: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}

/*
 * Shows a short toast naming the status the menu was changed to.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun Menu_management_activity.showStatusChangedToast(
    selectedStatus: String
) {
    Toast.makeText(
        this,
        "상태가 ${selectedStatus}로 변경되었습니다.",
        Toast.LENGTH_SHORT
    ).show()
}

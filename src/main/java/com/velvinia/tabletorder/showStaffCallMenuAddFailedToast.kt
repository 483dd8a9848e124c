/*
 * Shows a long toast with the exception's message when adding a staff-call menu fails.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun Menu_management_activity.showStaffCallMenuAddFailedToast(
    e: Exception
) {
    Toast.makeText(
        this,
        "직원 호출 메뉴 추가 실패: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}

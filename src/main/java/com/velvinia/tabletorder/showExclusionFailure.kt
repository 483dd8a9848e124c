/*
 * Shows a failed exclusion as a long toast, prefixed before the exception's message.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun Menu_management_activity.showExclusionFailure(e: Exception) {
    Toast.makeText(this, "제외 실패: " + e.message, Toast.LENGTH_LONG).show()
}

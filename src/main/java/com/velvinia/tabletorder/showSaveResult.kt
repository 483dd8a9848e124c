/*
 * Shows the save reply message in a long toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun Menu_management_activity.showSaveResult(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

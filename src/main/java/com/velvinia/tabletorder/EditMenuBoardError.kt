/*
 * Shows a failed menu board edit as a long toast with the exception message.
 */
package com.velvinia.tabletorder

import android.widget.Toast

fun Menu_management_activity.showEditError(e: Exception) {
    Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_LONG).show()
}

package com.velvinia.tabletorder

import android.widget.Toast

/**
 * Shows the error message of a failed menu data fetch.
 */
class FetchMenuDataErrorToast(private val activity: Menu_management_activity, private val e: Exception) {
    /**
     * Toast needs the main thread, so call this from there.
     */
    suspend fun run() {
        Toast.makeText(activity, "Error fetching data: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

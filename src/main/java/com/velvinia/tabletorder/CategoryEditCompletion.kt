package com.velvinia.tabletorder

import android.widget.Toast

/**
 * Callback after a category has been edited
 */
internal fun Menu_management_activity.onCategoryEditCompleted() {
    // Toast.makeText needs a Looper thread, so call this from the UI thread.
    Toast.makeText(this, "\uce74\ud14c\uace0\ub9ac\uac00 \uc218\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_LONG).show()
    // Reload the menu board data to reflect changes
    populateMenuBoard()
}

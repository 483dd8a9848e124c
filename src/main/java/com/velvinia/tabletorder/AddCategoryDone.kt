/*
 * Shows a long confirmation toast, then calls populateMenuBoard to refresh.
 */
package com.velvinia.tabletorder

import android.widget.Toast

fun Menu_management_activity.addCategoryDone() {
    Toast.makeText(this, "카테고리가 추가되었습니다.", Toast.LENGTH_LONG).show()
    populateMenuBoard()
}

/*
 * Confirms a menu board edit with a long toast, then redraws the boards.
 */
package com.velvinia.tabletorder

import android.widget.Toast

fun Menu_management_activity.showEditSuccessAndRefresh() {
    Toast.makeText(this, "메뉴판이 수정되었습니다.", Toast.LENGTH_LONG).show()
    populateMenuBoard()
}

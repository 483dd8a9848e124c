/*
 * Shows a long confirmation toast for an added menu board, then redraws the activity's board.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal class MenuAddedToastCoroutine(
    private val activity: Menu_management_activity
) {
    operator fun invoke() {
        Toast.makeText(activity, "메뉴판이 추가되었습니다.", Toast.LENGTH_LONG).show()
        activity.populateMenuBoard()
    }
}

/*
 * Shows a short, fixed toast when server creation fails.
 */
package com.velvinia.tabletorder

import android.widget.Toast

internal fun PosMode_edit_free.showServerCreateFailed() {
    Toast.makeText(this@showServerCreateFailed, "서버 생성 실패", Toast.LENGTH_SHORT).show()
}

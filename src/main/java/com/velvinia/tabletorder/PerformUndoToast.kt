package com.velvinia.tabletorder

import android.widget.Toast

class PerformUndoToast(private val mode: PosMode_edit_free) {
    suspend fun run() {
        // Redraws first so the confirmation appears after the restored layout.
        mode.renderAllItems()
        Toast.makeText(mode, "되돌리기 완료", Toast.LENGTH_SHORT).show()
    }
}

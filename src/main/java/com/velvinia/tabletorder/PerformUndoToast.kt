/*
 * Redraws all of the editor's items and then shows a short "undo complete" toast.
 */
package com.velvinia.tabletorder

import android.widget.Toast

class PerformUndoToast(private val editor: PosMode_edit_free) {
    suspend fun run() {
        editor.renderAllItems()
        Toast.makeText(editor, "되돌리기 완료", Toast.LENGTH_SHORT).show()
    }
}

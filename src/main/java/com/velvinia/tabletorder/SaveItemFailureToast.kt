/*
 * Shows a short toast on the editor saying that saving to the server failed.
 */
package com.velvinia.tabletorder

import android.widget.Toast

class SaveItemFailureToast(private val editor: PosMode_edit_free) {
    suspend fun run() {
        Toast.makeText(editor, "서버 저장 실패", Toast.LENGTH_SHORT).show()
    }
}

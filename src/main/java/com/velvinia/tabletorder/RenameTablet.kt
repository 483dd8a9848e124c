/*
 * Puts the new name on the tablet and sends it through registerTablet. Then, on the main thread,
 * it copies the name onto the linked layout item, saves that item, redraws and shows a toast.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.TabletInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PosMode_edit_free.renameTablet(tabletInfo: TabletInformation, newName: String) {
    try {
        tabletInfo.tabletName = newName
        // If this throws, the main-thread block is skipped and only the log records it.
        networkController.registerTablet(this, jwtToken, tabletInfo)
        withContext(Dispatchers.Main) {
            // Only the first item linked to this tablet's id is renamed.
            val item = layoutItems.firstOrNull { it.linkedTabletId == tabletInfo.id }
            if (item != null) {
                item.itemName = newName
                saveItemToServer(item)
            }
            renderAllItems()
            Toast.makeText(this@renameTablet, "기기 이름 변경 완료", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Log.e("RenameDeviceError", "Failed to rename tablet device: ${e.message}", e)
    }
}

/*
 * Calls registerTablet with an extra "yes" argument. Then, on the main thread, it unlinks the
 * layout item tied to this tablet, resets that item's label, saves it, removes the device from the
 * local list and redraws.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.TabletInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PosMode_edit_free.deleteTablet(tabletInfo: TabletInformation) {
    try {
        // If this request throws, the catch only logs, so no list, item or screen changes.
        networkController.registerTablet(this, jwtToken, tabletInfo, "yes")
        withContext(Dispatchers.Main) {
            // Only the first item linked to this tablet's id is unlinked.
            val item = layoutItems.firstOrNull { it.linkedTabletId == tabletInfo.id }
            if (item != null) {
                item.linkedTabletId = null
                item.itemName = "기기를 연동해주세요"
                saveItemToServer(item)
            }
            tabletDevices.remove(tabletInfo)
            renderAllItems()
            Toast.makeText(this@deleteTablet, "기기가 영구 삭제되었습니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Log.e("DeleteDeviceError", "Failed to delete tablet device: ${e.message}", e)
    }
}

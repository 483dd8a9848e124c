/*
 * Loads the editor's layout from the server, running each network step on the IO dispatcher: first
 * all tablet information, then the layout item list. The item list is parsed from a JSON array
 * into FreeLayoutItem objects and stored on the editor. A runnable is then posted to the parent
 * layout so the remaining work runs on the view's thread. Any exception is logged and shown as a
 * toast.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.velvinia.tabletorder.Model.FreeLayoutItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray

class LoadLayoutFromServerTask(private val editor: PosMode_edit_free) {

    suspend fun run() {
        try {
            val allResult = withContext(Dispatchers.IO) {
                LoadLayoutFetchAll(editor).fetch()
            }
            // Only the third element of the triple is kept, copied into a mutable list; the first
            // two elements are not used here.
            editor.tabletDevices = allResult.third.toMutableList()

            val resultRaw = withContext(Dispatchers.IO) {
                LoadLayoutFetchLayout(editor).fetch()
            }

            val newItems = mutableListOf<FreeLayoutItem>()
            // Any non-JSONArray result, null included, leaves newItems empty, so the editor's
            // items are replaced with an empty list rather than kept.
            if (resultRaw is JSONArray) {
                for (i in 0 until resultRaw.length()) {
                    val item = resultRaw.getJSONObject(i)
                    // Missing fields take defaults. For example, an object holding only Id 5
                    // becomes a "table" at (0, 0), 0.1 wide and 0.15 high, with rotation 0, colour
                    // #888888 and sort order 0. A JSON null in ItemName or LinkedTabletId becomes
                    // Kotlin null instead of the string "null" or 0. If an element is not an
                    // object, an exception aborts the whole load.
                    newItems.add(
                        FreeLayoutItem(
                            id = item.optInt("Id", -1),
                            itemType = item.optString("ItemType", "table"),
                            itemName = if (item.isNull("ItemName")) null else item.optString("ItemName"),
                            posX = item.optDouble("PosX", 0.0).toFloat(),
                            posY = item.optDouble("PosY", 0.0).toFloat(),
                            width = item.optDouble("Width", 0.1).toFloat(),
                            height = item.optDouble("Height", 0.15).toFloat(),
                            rotation = item.optInt("Rotation", 0),
                            color = item.optString("Color", "#888888"),
                            linkedTabletId = if (item.isNull("LinkedTabletId")) null else item.optInt("LinkedTabletId"),
                            sortOrder = item.optInt("SortOrder", 0)
                        )
                    )
                }
            }

            // Assignment happens only after every item has parsed, so a failure keeps the old
            // layoutItems even though tabletDevices was already replaced.
            editor.layoutItems = newItems
            editor.parentLayout.post(ActivityRunner(editor, 2))

        } catch (e: Exception) {
            Log.e("LoadLayoutError", "Failed to load layout items: ${e.message}", e)
            Toast.makeText(editor, "레이아웃 로드 실패", Toast.LENGTH_SHORT).show()
        } finally {
            // The progress bar is hidden whether loading succeeded or failed
            editor.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Helper that simply delegates to the editor's renderAllItems.
     */
    companion object {
        fun renderAllItemsTask(editor: PosMode_edit_free) {
            editor.renderAllItems()
        }
    }
}

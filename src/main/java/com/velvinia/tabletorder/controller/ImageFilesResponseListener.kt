/*
 * Reads the sasUrls array from a JSON reply and starts one download per entry through the
 * controller. It then resumes the continuation with the local file URIs once every download has
 * called back. Results are stored by index, so the list follows the order of sasUrls whatever
 * order the downloads finish in. fileNames is read at the same index and must be at least as long
 * as sasUrls.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.net.Uri
import com.android.volley.Response
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class ImageFilesResponseListener<T>(private val continuation: CancellableContinuation<List<Uri?>>, private val fileNames: List<String>, private val controller: NetworkController_, private val context: Context) : Response.Listener<T> {
    override fun onResponse(response: T) {
        try {
            val json = response as JSONObject
            val sasUrls = json.getJSONArray("sasUrls")
            // Pre-filled with nulls so each callback can write its own slot.
            val filePaths = MutableList<Uri?>(sasUrls.length()) { null }

            if (sasUrls.length() == 0) {
                // Every resume in this class is guarded by isActive on the continuation.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(filePaths))
                }
            } else {
                var completedRequests = 0

                for (i in 0 until sasUrls.length()) {
                    val sasUrlObject = sasUrls.getJSONObject(i)
                    val sasUrl = sasUrlObject.getString("sasUrl")
                    val fileName = fileNames[i]

                    controller.downloadImage(context, sasUrl, fileName) { filePath ->
                        filePaths[i] = filePath
                        completedRequests++

                        if (completedRequests == sasUrls.length()) {
                            if (continuation.isActive) {
                                continuation.resumeWith(Result.success(filePaths))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A missing key, a response that is not a JSONObject, or a short fileNames list ends
            // up here. Downloads already started keep running, and the isActive guard skips their
            // later resume.
            if (continuation.isActive) {
                continuation.resumeWith(Result.failure(e))
            }
        }
    }
}

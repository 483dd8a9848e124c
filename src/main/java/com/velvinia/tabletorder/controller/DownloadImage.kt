/*
 * Fetches an image from a URL into the app's private tablet_order directory on the IO dispatcher
 * and reports through a callback on the main thread instead of a return value. A file already
 * present under the same name is reused without any network call, so the file name is the cache
 * key. Each path ends by calling the callback, with a file Uri or with null on failure.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadImage(
    context: Context,
    fileName: String,
    sasUrl: String,
    callback: (Uri?) -> Unit
) = withContext(Dispatchers.IO) {
    try {
        val cacheDir = File(context.filesDir, "tablet_order")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val file = File(cacheDir, fileName)
        // Because only existence is checked, a changed remote image under an unchanged name is
        // never fetched again.
        if (!file.exists()) {
            val url = URL(sasUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream: InputStream = connection.inputStream
            inputStream.use {
                try {
                    FileOutputStream(file).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        // Same 1024-byte copy loop: read returns -1 at end of stream, and only the
                        // bytes actually read are written.
                        var length = inputStream.read(buffer)
                        while (length != -1) {
                            fileOutputStream.write(buffer, 0, length)
                            length = inputStream.read(buffer)
                        }
                    }
                } catch (e: Exception) {
                    // A download cut off partway leaves no file, so a later call fetches it again.
                    file.delete()
                    // Rethrowing sends control to the outer catch, which reports null.
                    throw e
                }
            }
            val uri = Uri.fromFile(file)
            // The callback is switched to the main dispatcher so it can update the UI.
            withContext(Dispatchers.Main) {
                Log.d("DownloadImage", "File downloaded: $uri")
                callback(uri)
            }
        } else {
            val uri = Uri.fromFile(file)
            withContext(Dispatchers.Main) {
                Log.d("DownloadImage", "File already exists: $uri")
                callback(uri)
            }
        }
    } catch (e: Exception) {
        // Exceptions from the fetch, the file write or the callback itself all land here and lead
        // to a null report on the main thread.
        Log.e("DownloadImage", "Failed to download image", e)
        withContext(Dispatchers.Main) {
            callback(null)
        }
    }
}

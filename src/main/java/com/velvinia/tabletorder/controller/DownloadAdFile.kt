/*
 * Downloads a media file over HTTP into the app's private local_ads directory on the IO
 * dispatcher, returning the saved File or null. It fetches on every call and overwrites any file
 * of the same name. Every error is logged and swallowed, so callers only ever see null on failure.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadAdFile(context: Context, fileName: String, mediaUrl: String): File? =
    withContext(Dispatchers.IO) {
        return@withContext try {
            // Use filesDir to save the ad file locally
            val cacheDir = File(context.filesDir, "local_ads")
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // output stream throws and the outer catch returns null.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val file = File(cacheDir, fileName)
            
            val url = URL(mediaUrl)
            // A URL whose connection is not an HttpURLConnection throws ClassCastException here,
            // which the outer catch turns into null.
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // For a status of 400 or above this getter throws, so an error reply never becomes a
            // file.
            val inputStream: InputStream = connection.inputStream
            
            inputStream.use {
                try {
                    FileOutputStream(file).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        // Only len bytes are written per pass, so a final 300-byte chunk writes
                        // 300 bytes, not the whole 1024-byte buffer.
                        var len = inputStream.read(buffer)
                        while (len != -1) {
                            fileOutputStream.write(buffer, 0, len)
                            len = inputStream.read(buffer)
                        }
                    }
                } catch (e: Exception) {
                    // A copy cut off partway leaves no file behind.
                    file.delete()
                    // Rethrowing lets the outer catch log the failure and return null.
                    throw e
                }
            }
            
            Log.d("DownloadAdFile", "File downloaded successfully to: ${file.absolutePath}")
            file
        } catch (e: Exception) {
            Log.e("DownloadAdFile", "Failed to download ad file from: $mediaUrl", e)
            null
        }
    }

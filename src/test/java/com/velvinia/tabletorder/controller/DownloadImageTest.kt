/*
 * Checks that downloadImage, given a body cut off after its first chunk, reports null to its
 * callback and leaves no cut.png under files/tablet_order.
 */
package com.velvinia.tabletorder.controller

import android.net.Uri
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadImageTest {
    @Test
    fun anImageCutOffPartwayLeavesNoFileForTheNextCall() {
        val app = RuntimeEnvironment.getApplication()
        // Sends the first chunk of the image, then the connection drops.
        val server = ServerSocket(0)
        thread {
            server.accept().use {
                it.getInputStream().read(ByteArray(4096))
                // One 4-byte chunk is sent with no closing zero-length chunk, and use closes the
                // socket, so the body ends early.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nhalf\r\n".toByteArray())
            }
        }
        // Starting at Uri.EMPTY, not null, lets waitUntil tell the callback's null apart from no
        // call yet.
        var result: Uri? = Uri.EMPTY
        CoroutineScope(Dispatchers.IO).launch { downloadImage(app, "cut.png", "http://127.0.0.1:${server.localPort}/cut.png") { result = it } }
        waitUntil { result == null }
        server.close()
        assertFalse(File(File(app.filesDir, "tablet_order"), "cut.png").exists())
    }
}

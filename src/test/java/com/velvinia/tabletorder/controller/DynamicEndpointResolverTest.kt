/*
 * Tests how DynamicEndpointResolver picks the base URL. The first test gives the app a stopped
 * primary server and a live backup, signs in through NetworkController_ and checks the active URL
 * after each failure. The second serves discovery from a local BackendServer and checks that the
 * found address becomes active and is cached.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import com.velvinia.backend.BackendServer
import com.velvinia.tabletorder.TestBackend
import com.velvinia.tabletorder.TestBackend.Companion.first
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import java.net.URL
import java.net.URLStreamHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DynamicEndpointResolverTest {
    @Test
    fun twoFailedRequestsMoveTheAppToTheBackupTunnel() {
        val app = RuntimeEnvironment.getApplication()
        val backup = TestBackend()
        // Port 0 lets the system choose a free port; stopping the server at once leaves its URL
        // with nothing to answer.
        val primary = BackendServer.start(0)
        TestBackend.pointAppAt(primary.baseUrl(), backup.server.baseUrl())
        primary.stop()
        DynamicEndpointResolver.resetFallback()
        fun signIn(): Result<Any?> {
            var result: Result<Any?>? = null
            // Unconfined runs the coroutine on the calling thread until it suspends; runCatching
            // turns the network error into a failed Result.
            CoroutineScope(Dispatchers.Unconfined).launch {
                result = runCatching { NetworkController_().callUnifiedApi(app, "auth", "signin", mapOf("phoneNumber" to backup.phone, "password" to backup.password)) }
            }
            waitUntil { result != null }
            return result!!
        }
        try {
            // The first failure keeps the primary URL, the second switches to the backup, and the
            // third sign-in then returns a token.
            assertTrue(signIn().isFailure)
            assertEquals(primary.baseUrl(), DynamicEndpointResolver.getActiveBaseUrl())
            assertTrue(signIn().isFailure)
            assertEquals(backup.server.baseUrl(), DynamicEndpointResolver.getActiveBaseUrl())
            assertTrue(first(signIn().getOrThrow()!!).getString("token").isNotEmpty())
        } finally {
            DynamicEndpointResolver.resetFallback()
            backup.stop()
        }
    }

    @Test
    fun discoveryReplacesAndCachesTheAddresses() {
        val app = RuntimeEnvironment.getApplication()
        val server = BackendServer.start(0)
        // Discovery's fixed host can't be reached here: https URLs go to the stand-in's /service_discovery.json.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL) = URL(server.baseUrl() + url.path).openConnection()
            }
        }
        try {
            // The app starts from an address unlike the server's, so the next asserts show that
            // discovery replaced it.
            TestBackend.pointAppAt("http://127.0.0.1:1")
            assertTrue(runBlocking { DynamicEndpointResolver.syncEndpointsFromFirebase(app) })
            assertEquals(server.baseUrl(), DynamicEndpointResolver.getActiveBaseUrl())
            // The discovered address is also stored under cached_primary_api in
            // dynamic_endpoint_prefs.
            assertEquals(server.baseUrl(), app.getSharedPreferences("dynamic_endpoint_prefs", Context.MODE_PRIVATE).getString("cached_primary_api", null))
        } finally {
            server.stop()
        }
    }
}

package com.velvinia.tabletorder.controller

import android.content.Context
import com.velvinia.backend.BackendServer
import com.velvinia.tabletorder.TestBackend
import com.velvinia.tabletorder.TestBackend.Companion.first
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
        val primary = BackendServer.start(0)
        app.getSharedPreferences("dynamic_endpoint_prefs", Context.MODE_PRIVATE).edit()
            .putString("cached_primary_api", primary.baseUrl()).putString("cached_backup_tunnel_api", backup.server.baseUrl()).commit()
        DynamicEndpointResolver.loadCachedEndpoints(app)
        primary.stop()
        DynamicEndpointResolver.resetFallback()
        fun signIn(): Result<Any?> {
            var result: Result<Any?>? = null
            CoroutineScope(Dispatchers.Unconfined).launch {
                result = runCatching { NetworkController_().callUnifiedApi(app, "auth", "signin", mapOf("phoneNumber" to backup.phone, "password" to backup.password)) }
            }
            waitUntil { result != null }
            return result!!
        }
        try {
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
}

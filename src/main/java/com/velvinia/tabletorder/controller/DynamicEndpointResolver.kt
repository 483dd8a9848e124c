/*
 * Keeps one active API base URL for the app, chosen from three tiers (primary, backup tunnel,
 * fallback), and moves down the tiers as callers report failed requests. The three tier URLs start
 * from the constants here. Values cached in SharedPreferences can replace them through
 * loadCachedEndpoints, and a remote discovery JSON can replace them through
 * syncEndpointsFromFirebase. Callers build request URLs from getActiveBaseUrl or the unified API
 * helpers, then call reportFailure or reportSuccess after each request. The synchronized counter
 * and tier advance only from primary toward fallback, and only resetFallback or
 * setEndpointsForTesting move the tier back to primary.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * DynamicEndpointResolver
 * Kotlin (Android) implementation of the 3-tier endpoint failover and service discovery.
 */
object DynamicEndpointResolver {
    private const val TAG = "EndpointResolver"

    // Static Defaults
    const val DEFAULT_PRIMARY_API = "https://primary.example:7071"
    const val DEFAULT_BACKUP_TUNNEL_API = "https://backup-tunnel.example"
    const val DEFAULT_FALLBACK_API = "https://fallback.example"
    const val FIREBASE_DISCOVERY_URL = "https://discovery.example/service_discovery.json"

    // SharedPreferences Keys
    private const val PREF_NAME = "dynamic_endpoint_prefs"
    private const val KEY_CACHED_PRIMARY = "cached_primary_api"
    private const val KEY_CACHED_BACKUP_TUNNEL = "cached_backup_tunnel_api"
    private const val KEY_CACHED_FALLBACK = "cached_fallback_api"

    // JVM Safe Logging Helpers
    private fun logE(tag: String, msg: String) { try { Log.e(tag, msg) } catch(e: Throwable) { println("[$tag] ERROR: $msg") } }
    /**
     * When the android.util.Log call throws, as it can outside an Android runtime, the message is
     * printed to standard output instead, so these helpers can still be called from plain JVM
     * code.
     */
    private fun logI(tag: String, msg: String) { try { Log.i(tag, msg) } catch(e: Throwable) { println("[$tag] INFO: $msg") } }
    private fun logW(tag: String, msg: String) { try { Log.w(tag, msg) } catch(e: Throwable) { println("[$tag] WARN: $msg") } }

    // Failover tiers
    enum class EndpointTier { PRIMARY, BACKUP_TUNNEL, AZURE_FALLBACK }

    // In-memory variables holding current active endpoints
    @Volatile
    internal var currentPrimaryApi: String = DEFAULT_PRIMARY_API
    /**
     * Each endpoint field is volatile, so a value written by the discovery coroutine on an IO
     * thread is seen by request threads without taking a lock.
     */
    @Volatile
    internal var currentBackupTunnelApi: String = DEFAULT_BACKUP_TUNNEL_API
    @Volatile
    internal var currentFallbackApi: String = DEFAULT_FALLBACK_API

    /**
     * Only reportFailure, resetFallback and setEndpointsForTesting change the tier. Other code can
     * read it but cannot set it.
     */
    @Volatile
    var activeTier: EndpointTier = EndpointTier.PRIMARY
        private set

    /**
     * This counts failures in a row on the current tier. It is changed only inside the
     * synchronized methods and in setEndpointsForTesting.
     */
    @Volatile
    private var consecutiveFailures: Int = 0
    /**
     * With a value of 2, the second failure in a row on a tier is what moves to the next tier.
     */
    private const val FAILURE_THRESHOLD = 2

    /**
     * Gets the base URL of the currently active endpoint.
     */
    fun getActiveBaseUrl(): String {
        // The tier and the URL are two separate volatile reads without a lock. A tier change made
        // between them means the result can come from either side of that change.
        return when (activeTier) {
            EndpointTier.PRIMARY -> currentPrimaryApi
            EndpointTier.BACKUP_TUNNEL -> currentBackupTunnelApi
            EndpointTier.AZURE_FALLBACK -> currentFallbackApi
        }
    }

    /**
     * Constructs the full Unified API v1 URL.
     */
    fun getUnifiedApiUrl(): String {
        return buildEndpointUrl(getActiveBaseUrl(), "/api/unified_api_v1_zip")
    }

    /**
     * Constructs the full Unified API v2 URL.
     */
    fun getUnifiedApiV2Url(): String {
        return buildEndpointUrl(getActiveBaseUrl(), "/api/unified_api_v2_zip")
    }

    fun buildEndpointUrl(baseUrl: String, path: String = "/api/unified_api_v1_zip"): String {
        val base = baseUrl.trim().trimEnd('/')
        val normalizedPath = if (path.startsWith("/")) path else "/$path"
        return "$base$normalizedPath"
    }

    /**
     * This is true for both the backup tunnel tier and the fallback tier, not only the last one.
     */
    fun isFallbackActive(): Boolean {
        return activeTier != EndpointTier.PRIMARY
    }

    /**
     * Load cached endpoints stored in previous sessions.
     */
    fun loadCachedEndpoints(context: Context) {
        // Any exception while reading preferences is logged, and the current in-memory endpoints
        // are left as they were.
        try {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val cachedPrimary = prefs.getString(KEY_CACHED_PRIMARY, null)
            val cachedBackup = prefs.getString(KEY_CACHED_BACKUP_TUNNEL, null)
            val cachedFallback = prefs.getString(KEY_CACHED_FALLBACK, null)

            // A missing or blank cached value leaves that endpoint at its current value, usually
            // the default. Each of the three is decided on its own.
            if (!cachedPrimary.isNullOrBlank()) {
                currentPrimaryApi = cachedPrimary
            }
            if (!cachedBackup.isNullOrBlank()) {
                currentBackupTunnelApi = cachedBackup
            }
            if (!cachedFallback.isNullOrBlank()) {
                currentFallbackApi = cachedFallback
            }
            logI(TAG, "Loaded cached endpoints -> Primary: $currentPrimaryApi, BackupTunnel: $currentBackupTunnelApi, Fallback: $currentFallbackApi")
        } catch (e: Exception) {
            logW(TAG, "Failed to load cached endpoints: ${e.message}")
        }
    }

    /**
     * Endpoints returned by service discovery.
     */
    data class DiscoveryEndpoints(
        val primary: String,
        val backupTunnel: String? = null,
        val fallback: String
    )

    /**
     * Parses the JSON structure of the discovery endpoints safely.
     */
    fun parseDiscoveryEndpoints(jsonStr: String?): DiscoveryEndpoints? {
        /**
         * This quick check returns null, without trying to parse, for input that is null, blank,
         * or not wrapped in braces.
         */
        if (jsonStr.isNullOrBlank()) return null
        val trimmed = jsonStr.trim()
        if (!trimmed.startsWith("{") || !trimmed.endsWith("}")) return null

        var extractedPrimary: String? = null
        var extractedBackup: String? = null
        var extractedFallback: String? = null

        try {
            val json = JSONObject(trimmed)
            // The has() check keeps a missing key as null rather than the empty string that
            // optString returns for an absent key.
            extractedPrimary = if (json.has("primary_api")) json.optString("primary_api") else null
            extractedBackup = if (json.has("backup_tunnel_api")) json.optString("backup_tunnel_api") else null
            extractedFallback = if (json.has("fallback_api")) json.optString("fallback_api") else null
        } catch (e: Throwable) {
            // Fallback regex extraction for primary, backup_tunnel, and fallback
            val primaryMatch = Regex("\"primary_api\"\\s*:\\s*\"([^\"]+)\"").find(trimmed)
            // This regex path runs only when JSONObject fails. It picks up the first quoted string
            // value for each key and cannot match values that contain a double quote.
            val backupMatch = Regex("\"backup_tunnel_api\"\\s*:\\s*\"([^\"]+)\"").find(trimmed)
            val fallbackMatch = Regex("\"fallback_api\"\\s*:\\s*\"([^\"]+)\"").find(trimmed)
            extractedPrimary = primaryMatch?.groupValues?.getOrNull(1)
            extractedBackup = backupMatch?.groupValues?.getOrNull(1)
            extractedFallback = fallbackMatch?.groupValues?.getOrNull(1)
        }

        /**
         * Surrounding whitespace and trailing slashes are removed. If the primary is missing or
         * empty after cleaning, the whole result is null, whatever the other keys hold.
         */
        val cleanedPrimary = extractedPrimary?.trim()?.trimEnd('/')
        if (cleanedPrimary.isNullOrEmpty()) return null

        val cleanedBackup = extractedBackup?.trim()?.trimEnd('/')
        val cleanedFallback = extractedFallback?.trim()?.trimEnd('/')

        return DiscoveryEndpoints(
            primary = cleanedPrimary,
            backupTunnel = if (cleanedBackup.isNullOrEmpty()) null else cleanedBackup,
            fallback = if (cleanedFallback.isNullOrEmpty()) DEFAULT_FALLBACK_API else cleanedFallback
        )
    }

    /**
     * Parses the discovery endpoints as a (primary, fallback) pair.
     */
    fun parseDiscoveryJson(jsonStr: String?): Pair<String, String>? {
        // The backup tunnel value is dropped, and null input or a null parse result gives null.
        val parsed = parseDiscoveryEndpoints(jsonStr) ?: return null
        return Pair(parsed.primary, parsed.fallback)
    }

    /**
     * Report a request failure.
     * Switches to the next tier (Tunnel -> Azure) once the failure threshold is reached.
     * @return true if the active endpoint was swapped.
     */
    @Synchronized
    fun reportFailure(error: Throwable? = null): Boolean {
        // The counter rises on every call, including calls at the last tier.
        consecutiveFailures++
        logW(TAG, "Endpoint failure count: $consecutiveFailures, Tier: $activeTier, Error: ${error?.message}")

        // Starting at PRIMARY, the first call leaves the count at 1 and returns false. The second
        // call reaches 2, resets the count to 0, and moves to BACKUP_TUNNEL, or straight to the
        // fallback tier if the tunnel URL is blank.
        if (consecutiveFailures >= FAILURE_THRESHOLD) {
            when (activeTier) {
                EndpointTier.PRIMARY -> {
                    consecutiveFailures = 0
                    if (currentBackupTunnelApi.isNotBlank()) {
                        activeTier = EndpointTier.BACKUP_TUNNEL
                        logE(TAG, "\uD83D\uDEA8 Primary API unreachable! Switching to Tier 2 (Cloudflare Backup Tunnel): $currentBackupTunnelApi")
                    } else {
                        activeTier = EndpointTier.AZURE_FALLBACK
                        logE(TAG, "\uD83D\uDEA8 Primary API unreachable! No backup tunnel found. Switching to Tier 3 (Azure): $currentFallbackApi")
                    }
                    return true
                }
                EndpointTier.BACKUP_TUNNEL -> {
                    consecutiveFailures = 0
                    activeTier = EndpointTier.AZURE_FALLBACK
                    logE(TAG, "\uD83D\uDEA8 Backup Tunnel unreachable! Switching to Tier 3 (Azure Fallback): $currentFallbackApi")
                    return true
                }
                // At the last tier the counter is not reset, so it keeps growing and each later
                // call at or above the threshold logs again and returns false.
                EndpointTier.AZURE_FALLBACK -> {
                    logE(TAG, "\u26A0\uFE0F Azure Fallback failed. Maintaining Azure endpoint.")
                }
            }
        }
        return false
    }

    /**
     * Report a successful request. Resets the failure counter.
     */
    @Synchronized
    fun reportSuccess() {
        // Only the counter is cleared. The tier stays where it is until resetFallback is called.
        consecutiveFailures = 0
    }

    /**
     * Forcefully resets to Tier 1 (Primary).
     */
    @Synchronized
    fun resetFallback() {
        // The endpoint URLs are not reloaded here, so primary means whatever currentPrimaryApi
        // holds now.
        activeTier = EndpointTier.PRIMARY
        consecutiveFailures = 0
        logI(TAG, "\uD83D\uDD04 Reset fallback mode. Active endpoint restored to Primary: $currentPrimaryApi")
    }

    /**
     * Overrides the endpoints directly, for testing.
     */
    fun setEndpointsForTesting(primary: String, fallback: String, backupTunnel: String? = null) {
        currentPrimaryApi = primary.trimEnd('/')
        currentFallbackApi = fallback.trimEnd('/')
        // A null backup is stored as an empty string, so the next failover from primary skips the
        // tunnel tier and goes to the fallback.
        currentBackupTunnelApi = backupTunnel?.trimEnd('/') ?: ""
        activeTier = EndpointTier.PRIMARY
        consecutiveFailures = 0
    }

    /**
     * Synchronize Service Discovery endpoints from Firebase RTDB REST API.
     */
    suspend fun syncEndpointsFromFirebase(context: Context? = null): Boolean = withContext(Dispatchers.IO) {
        // The network read runs on the IO dispatcher. Every outcome (non-200, unparsable body or
        // exception) returns false except a parsed body.
        try {
            val url = URL(FIREBASE_DISCOVERY_URL)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // Both timeouts are in milliseconds, so a slow connect or a stalled read fails after
            // about 3 seconds and lands in the catch below.
            connection.connectTimeout = 3000 // 3s timeout
            connection.readTimeout = 3000
            connection.setRequestProperty("Accept", "application/json")

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val responseStr = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                connection.disconnect()

                val parsed = parseDiscoveryEndpoints(responseStr)
                if (parsed != null) {
                    // The fields are replaced one by one, not together. A backup tunnel left out
                    // of the discovery JSON keeps its earlier value, and activeTier is not changed
                    // by a sync.
                    currentPrimaryApi = parsed.primary
                    if (parsed.backupTunnel != null) {
                        currentBackupTunnelApi = parsed.backupTunnel
                    }
                    currentFallbackApi = parsed.fallback

                    logI(TAG, "✅ Service Discovery Synced -> Primary: $currentPrimaryApi, BackupTunnel: $currentBackupTunnelApi, Fallback: $currentFallbackApi")

                    // Save discovered endpoints to the preference cache
                    if (context != null) {
                        try {
                            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                            // apply() writes asynchronously and reports no error. The stored
                            // backup may be a value kept from before, not one from this response.
                            prefs.edit()
                                .putString(KEY_CACHED_PRIMARY, currentPrimaryApi)
                                .putString(KEY_CACHED_BACKUP_TUNNEL, currentBackupTunnelApi)
                                .putString(KEY_CACHED_FALLBACK, currentFallbackApi)
                                .apply()
                        } catch (e: Exception) {
                            logW(TAG, "Failed to cache endpoints to prefs: ${e.message}")
                        }
                    }
                    true
                } else {
                    false
                }
            } else {
                // For a non-200 status the current endpoints and cache are left untouched.
                logW(TAG, "Firebase Discovery HTTP ${connection.responseCode}")
                connection.disconnect()
                false
            }
        } catch (e: Exception) {
            // Exceptions from URL creation, connecting, timeouts or reading all end here as a
            // logged warning and a false result.
            logW(TAG, "Firebase Service Discovery lookup failed: ${e.message}")
            false
        }
    }
}

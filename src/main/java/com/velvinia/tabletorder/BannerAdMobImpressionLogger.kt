package com.velvinia.tabletorder

import android.util.Log

internal fun OrderView_tablet.logBannerAdMobImpression(
    deviceId: String,
    storeId: Int,
    duration: Int
) {
    // A failed insert is only logged and never reaches the caller.
    try {
        // AdMob rows store no ad id, and clicked is always false from this path.
        dbHelper.insertAdImpressionLog(
            deviceId = deviceId,
            storeId = storeId,
            adType = "admob",
            adId = null,
            duration = duration,
            clicked = false,
            screenType = "banner"
        )
    } catch (e: Exception) {
        Log.w("AdMob", "Ad impression log failed: ${e.message}")
    }
}

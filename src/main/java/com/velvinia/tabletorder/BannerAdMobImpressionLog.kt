/*
 * Records one AdMob banner impression through the view's database helper, passing no ad id and
 * clicked false.
 */
package com.velvinia.tabletorder

import android.util.Log

// === AdMob IMPRESSIONログ ===
fun logBannerAdMobImpression(
    view: EasyOrderView_tablet,
    deviceId: String,
    storeId: Int,
    duration: Int
) {
    // An exception from the insert is logged as a warning and swallowed, so a failed write does
    // not reach the caller.
    try {
        view.dbHelper.insertAdImpressionLog(
            deviceId = deviceId,
            storeId = storeId,
            adType = "admob",
            adId = null,
            duration = duration,
            clicked = false,
            screenType = "banner"
        )
    } catch (e: Exception) {
        Log.w("AdMob", "EasyOrderView impression log error: ${e.message}")
    }
}

/*
 * Logs banner load results for EasyOrderView_tablet. A failed load is only logged, while a
 * successful load also records an impression for the store.
 */
package com.velvinia.tabletorder

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class EasyOrderBannerListener(private val eov: EasyOrderView_tablet) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.w("AdMob", "EasyOrderView_tablet AdMob 배너 로드 실패: ${error.message}")
    }

    /** 배너가 로드되었을 때만 노출을 기록합니다. */
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("AdMob", "EasyOrderView_tablet AdMob 배너 로드 성공")
        // The store id is computed once and used for both the impression record and the
        // banner-seconds lookup.
        val storeId = adStoreId(eov.userId)
        logBannerAdMobImpression(eov, adDeviceId(eov), storeId, bannerSeconds(eov.dbHelper, storeId))
    }
}

/*
 * Logs the result of each AdMob banner load for an OrderView_tablet. Only a successful load
 * records an impression, using a device id, a store id taken from ov.userId, and a seconds value
 * read through ov.dbHelper.
 */
package com.velvinia.tabletorder

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob 배너 로드 결과를 로그로 남기는 리스너
 */
class OrderViewBannerListener(private val ov: OrderView_tablet) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.w("AdMob", "OrderView_tablet AdMob 배너 로드 실패: ${error.message}")
    }

    /** 배너가 로드되었을 때만 노출을 기록합니다. */
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("AdMob", "OrderView_tablet AdMob 배너 로드 성공")
        // The store id is computed once and used both for the seconds lookup and for the
        // impression, so the two always refer to the same store.
        val storeId = adStoreId(ov.userId)
        ov.logBannerAdMobImpression(adDeviceId(ov), storeId, bannerSeconds(ov.dbHelper, storeId))
    }
}

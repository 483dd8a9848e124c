/*
 * Wraps the Google Mobile Ads SDK for the kiosk. initAdMob starts the SDK, with the ready flag set
 * only from the completion callback. loadBanner builds a medium-rectangle AdView, places it in a
 * container and requests an ad, unless AdVisibilityManager reports ads disabled. Ad unit IDs are
 * chosen between production and test constants by an isTest flag, and createBannerAdView offers
 * the same view setup without a container or a load request.
 */
package com.velvinia.tabletorder.controller

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

object AdMobManager {
    private const val TAG = "AdMobManager"

    const val ADMOB_APP_ID = "YOUR_ADMOB_APP_ID"

    // 키오스크 화면(Banner)에 표시할 AdMob 배너 광고 단위 ID (개발/운영)
    const val PROD_BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"
    const val TEST_BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"

    // 운영용 전면 광고(Interstitial)용 광고 단위 ID
    const val PROD_INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    // 테스트/개발용 전면 광고(Interstitial)용 더미 광고 단위 ID
    const val TEST_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"

    /**
     * Set to true only in onMobileAdsInitialized, so it reflects SDK completion rather than the
     * initialize call itself.
     */
    private var isInitialized = false

    /**
     * AdMob SDK 초기화. 이미 초기화된 경우 건너뜁니다.
     */
    fun initAdMob(context: Context) {
        if (isInitialized) return

        MobileAds.initialize(context, AdInitCompleteListener())
    }

    /** AdInitCompleteListener가 SDK 초기화 완료 시 호출합니다. */
    @JvmStatic
    fun onMobileAdsInitialized(initializationStatus: InitializationStatus) {
            isInitialized = true
            Log.d(TAG, "AdMob MobileAds initialized successfully: $initializationStatus")
    }

    /**
     * 유효한 AdMob 광고 단위 ID 형식인지 검증합니다. (ca-app-pub-{16자리 숫자}/{10자리 숫자} 패턴)
     */
    fun isValidAdUnitId(adUnitId: String?): Boolean {
        if (adUnitId.isNullOrBlank()) return false
        // Requires exactly 16 digits after the prefix and 10 after the slash, and null or blank
        // input returns false before the regex runs. The two TEST constants above match this
        // pattern.
        val pattern = "^ca-app-pub-\\d{16}/\\d{10}$"
        return adUnitId.matches(pattern.toRegex())
    }

    /**
     * 광고 단위 ID를 반환합니다.
     */
    fun getBannerAdUnitId(isTest: Boolean = false): String {
        return if (isTest) TEST_BANNER_AD_UNIT_ID else PROD_BANNER_AD_UNIT_ID
    }

    fun getInterstitialAdUnitId(isTest: Boolean = false): String {
        return if (isTest) TEST_INTERSTITIAL_AD_UNIT_ID else PROD_INTERSTITIAL_AD_UNIT_ID
    }

    /**
     * UI 컴포넌트 없이 프로그래밍 방식으로 AdView를 생성합니다.
     */
    fun createBannerAdView(
        context: Context,
        isTest: Boolean = false,
        adSize: AdSize = AdSize.MEDIUM_RECTANGLE
    ): AdView {
        // Only initializes and configures the view: the caller must add it to a layout and call
        // loadAd itself.
        initAdMob(context)
        val adView = AdView(context)
        adView.adUnitId = getBannerAdUnitId(isTest)
        adView.setAdSize(adSize)
        return adView
    }

    /**
     * AdMob 배너를 로드하고 container 안에 삽입합니다.
     */
    fun loadBanner(
        activity: Activity,
        container: ViewGroup?,
        isTest: Boolean = false
    ): AdView? {
        // A null container returns null without touching the SDK or any view.
        if (container == null) {
            return null
        }

        // When ads are off, the container is both hidden and emptied, so a banner from an earlier
        // call does not stay attached.
        if (!AdVisibilityManager.isAdEnabled(activity)) {
            container.visibility = View.GONE
            container.removeAllViews()
            Log.d(TAG, "AdMob 배너 비활성화 (유료/프리미엄 계정)")
            return null
        }

        // AdMob 초기화
        initAdMob(activity)
        
        container.visibility = View.VISIBLE
        // Clearing first means repeated calls replace the previous AdView instead of stacking
        // views.
        container.removeAllViews()

        // AdView 생성
        val adView = AdView(activity)
        adView.adUnitId = getBannerAdUnitId(isTest)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE) // 300x250 dp 규격

        // The listener only logs, so a failed load leaves the empty AdView visible in the
        // container.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d(TAG, "AdMob 배너 광고 로드 성공 (isTest=$isTest)")
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                Log.w(TAG, "AdMob 배너 광고 로드 실패: code=${error.code}, message=${error.message}")
            }
        }

        container.addView(adView)

        // 광고 요청 실행
        val adRequest = AdRequest.Builder().build()
        // loadAd is asynchronous: the returned AdView may not have an ad yet, and the outcome
        // arrives later through the listener.
        adView.loadAd(adRequest)
        Log.d(TAG, "AdMob 배너 광고 요청 전송 완료: ${adView.adUnitId}")

        return adView
    }
}

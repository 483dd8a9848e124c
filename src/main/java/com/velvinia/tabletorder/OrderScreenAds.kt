package com.velvinia.tabletorder

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.controller.AdCacheManager
import com.velvinia.tabletorder.controller.DatabaseHelper
import kotlinx.coroutines.launch
import java.io.File

/** 주문 화면에서 입력이 없을 때 대기 광고를 열기까지의 시간 */
const val STANDBY_TIMEOUT_MS = 60_000L

/** 광고 기록의 기기 ID (StandbyAdActivity와 같은 값) */
fun adDeviceId(activity: Activity): String =
    Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown_device"

/** 광고의 매장 ID: 로그인한 계정 ID, 없으면 1 */
fun adStoreId(userId: String?): Int = userId?.toIntOrNull() ?: 1

/** 배너 한 번의 노출 시간: 매장의 광고 교체 주기 */
fun bannerSeconds(dbHelper: DatabaseHelper, storeId: Int): Int =
    dbHelper.getAdStoreWeight(storeId)?.rotation_interval_seconds ?: 30

fun standbyIntent(activity: Activity, jwtToken: String, storeId: Int): Intent =
    Intent(activity, StandbyAdActivity::class.java).putExtra("jwtToken", jwtToken).putExtra("storeId", storeId)

/** 동기화된 로컬 배너 광고(filesDir/local_ads)를 광고 영역에 보여줍니다. */
fun showLocalBanner(container: ViewGroup, adItem: AdItem) {
    val file = File(File(container.context.filesDir, "local_ads"), adItem.media_url.substringAfterLast("/"))
    container.removeAllViews()
    container.addView(ImageView(container.context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        setImageBitmap(BitmapFactory.decodeFile(file.path))
    }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

/**
 * 무료 계정 주문 화면의 광고: 광고 목록을 동기화(ad_sync)한 뒤 매장 가중치에 따라 AdMob 배너 또는 로컬 배너 광고를 띄우고,
 * 화면이 보이는 동안 STANDBY_TIMEOUT_MS 동안 터치가 없으면 standby(대기 광고)를 실행합니다.
 */
fun AppCompatActivity.startOrderScreenAds(
    jwtToken: String,
    storeId: Int,
    adMobBanner: Runnable,
    localBanner: (AdItem) -> Runnable,
    standby: Runnable
) {
    lifecycleScope.launch {
        AdCacheManager.syncAdsFromServer(this@startOrderScreenAds, storeId, jwtToken)
        val dbHelper = DatabaseHelper(this@startOrderScreenAds)
        val banners = dbHelper.getAdListByType("banner")
        val monetagWeight = dbHelper.getAdStoreWeight(storeId)?.monetag_weight ?: 50
        runOnUiThread(if ((0..99).random() < monetagWeight || banners.isEmpty()) adMobBanner else localBanner(banners.random()))
    }

    val handler = Handler(Looper.getMainLooper())
    val restart = {
        handler.removeCallbacks(standby)
        handler.postDelayed(standby, STANDBY_TIMEOUT_MS)
    }
    val callback = window.callback
    window.callback = object : Window.Callback by callback {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            restart()
            return callback.dispatchTouchEvent(event)
        }
    }
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) restart()
        if (event == Lifecycle.Event.ON_PAUSE) handler.removeCallbacks(standby)
    })
}

package com.velvinia.tabletorder

import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 태블릿 풀스크린 대기 광고 재생
 * - 본사 광고 할당 비율(Monetag vs 본사광고) 기반 로테이션 노출
 * - 로컬 폴더 캐시된 미디어 무음 재생, 오류 시 Monetag 광고로 Fallback
 * - 터치 또는 백버튼 시 노출 기록 저장 후 광고 화면 종료(finish)
 * - 노출 기록 SQLite 저장 및 NetworkController 전송
 */
class StandbyAdActivity : AppCompatActivity() {

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var networkController: NetworkController_
    private lateinit var utilitysDistress: Utilitys_distress

    private lateinit var videoView: VideoView
    private lateinit var webView: WebView

    /**
     * Taken just before the ad starts, so the logged view duration covers the whole time on
     * screen.
     */
    private var startTimeMillis: Long = 0
    private var activeAdType: String = "hq_local" // "monetag" or "hq_local"
    private var activeAdItem: AdItem? = null
    /** Set by the first touch or Back, so later ones do not log and send the same report again. */
    private var exiting = false

    var jwtToken: String = ""
    var storeId: Int = 1
    @get:JvmName("getAdDeviceId") var deviceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standby_ad)

        dbHelper = DatabaseHelper(this)
        networkController = NetworkController_()
        utilitysDistress = Utilitys_distress()

        // 1. 시스템 UI 숨김
        utilitysDistress.hideSystemUI(window, window.decorView)

        // 2. Intent 전송 데이터 추출 및 장비 ID 조회
        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        // Falls back to store 1 when the intent carries no storeId.
        storeId = intent.getIntExtra("storeId", 1)
        deviceId = getDeviceSecureId()

        // 3. 뷰 바인딩
        videoView = findViewById(R.id.standby_video_view)
        webView = findViewById(R.id.standby_web_view)
        val adRoot = findViewById<View>(R.id.standby_ad_root)

        // 4. 광고 화면 터치 시 광고 종료 처리
        val exitOnTouch = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                exitAdScreen()
            }
            // Returning true consumes every touch, so no view beneath the ad receives it.
            true
        }
        adRoot.setOnTouchListener(exitOnTouch)
        // 전면 WebView가 터치를 가져가므로 같은 처리를 합니다.
        webView.setOnTouchListener(exitOnTouch)

        startTimeMillis = System.currentTimeMillis()

        // 5. 로테이션 할당 비율을 고려한 광고 실행 시작
        determineAndStartAd()
    }

    /**
     * 비율 가중치를 기반으로 풀스크린 광고 할당 (로컬 광고가 없으면 Monetag)
     */
    private fun determineAndStartAd() {
        val weight = dbHelper.getAdStoreWeight(storeId)
        val standbyList = dbHelper.getAdListByType("standby_full")

        // When the store has no weight row, the split is 50/50.
        val monetagWeight = weight?.monetag_weight ?: 50
        val localWeight = weight?.local_weight ?: 50
        // randomVal is uniform over 0..99, so monetagWeight works as a percentage. With a weight
        // of 30, the values 0..29 (30 of 100) pick the WebView ad. A weight of 100 or more always
        // picks it.
        val randomVal = (0..99).random()

        // An empty standby list forces the WebView ad whatever the weight is.
        if (randomVal < monetagWeight || standbyList.isEmpty()) {
            // Monetag 대기 광고 재생
            showMonetagAd()
        } else {
            // 본사 광고 로컬 풀스크린 재생
            activeAdType = "hq_local"
            showLocalAd(standbyList)
        }
    }

    private fun showLocalAd(ads: List<AdItem>) {
        // This guard keeps ads.random() from throwing NoSuchElementException on an empty list.
        if (ads.isEmpty()) {
            showMonetagAd()
            return
        }

        videoView.visibility = View.VISIBLE
        webView.visibility = View.GONE

        val adItem = ads.random()
        activeAdItem = adItem

        val filename = adItem.media_url.substringAfterLast("/")
        val localFile = File(File(filesDir, "local_ads"), filename)

        if (localFile.exists()) {
            videoView.setVideoURI(Uri.fromFile(localFile))
            // Looping and volume are set here because the MediaPlayer is only available once
            // preparation is done.
            videoView.setOnPreparedListener { mp ->
                mp.isLooping = true
                mp.setVolume(0f, 0f) // 무음 재생 처리
                videoView.start()
                Log.d("StandbyAdActivity", "Playing local video ad: ${adItem.ad_name}")
            }
            videoView.setOnErrorListener { _, what, extra ->
                Log.e("StandbyAdActivity", "Video play error: what=$what, extra=$extra. Fallback to Monetag.")
                runOnUiThread(StandbyAdRunnable(this, 1))
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                true
            }
        } else {
            Log.w("StandbyAdActivity", "Local file not found: ${localFile.absolutePath}. Fallback to Monetag.")
            showMonetagAd()
        }
    }

    /**
     * Monetag 대기 광고 전면 송출 (WebView)
     */
    fun showMonetagAd() {
        // The fallbacks come here too, so the report names the ad shown.
        activeAdType = "monetag"
        activeAdItem = null
        webView.visibility = View.VISIBLE
        videoView.visibility = View.GONE

        // JavaScript and DOM storage are needed by the ad script the page is meant to carry.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The default WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.webViewClient = WebViewClient()

        // Monetag 광고 표시용 HTML
        val monetagHtml = """
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    body { margin: 0; padding: 0; background: black; color: white; display: flex; justify-content: center; align-items: center; height: 100vh; font-family: sans-serif; }
                    .ad-box { text-align: center; border: 2px dashed #444; padding: 20px; border-radius: 10px; }
                </style>
            </head>
            <body>
                <div class="ad-box">
                    <h2>Monetag Fullscreen Partner Ad</h2>
                    <p>본 광고는 몬태그 네트워크를 통해 노출되는 전면 외부 배너 광고 영역입니다.</p>
                    <p style="color: #FF5722;">[외부 광고 송출 중]</p>
                </div>
                <!-- 몬태그 실제 스크립트가 들어갈 자리 -->
            </body>
            </html>
        """.trimIndent()

        webView.loadDataWithBaseURL(
            null,
            monetagHtml,
            "text/html",
            "UTF-8",
            null
        )
        Log.d("StandbyAdActivity", "Monetag fullscreen ad initiated.")
    }

    /**
     * 광고 노출 통계 저장 및 전송 후 광고 화면 종료
     */
    private fun exitAdScreen() {
        if (exiting) return
        exiting = true
        val endTimeMillis = System.currentTimeMillis()
        // Integer division truncates, so 4,999 ms is logged as 4 s.
        val viewDurationSeconds = ((endTimeMillis - startTimeMillis) / 1000).toInt()

        // 1. 통계 집계 SQLite에 로컬 저장 및 서버 인터페이스 전송
        CoroutineScope(Dispatchers.IO).launch {
            try {
                dbHelper.insertAdImpressionLog(
                    deviceId, storeId, activeAdType, activeAdItem?.ad_id,
                    viewDurationSeconds, false, "standby_full"
                )
                Log.d("StandbyAdActivity", "Logged ad impression: type=$activeAdType, duration=$viewDurationSeconds s")

                // 2. 버퍼에서 보류된 미전송 통계 이력 로드 및 전송
                val pendingLogs = dbHelper.getBufferedAdLogs()
                if (pendingLogs.isNotEmpty()) {
                    val jsonLogs = JSONArray()
                    for (log in pendingLogs) {
                        val obj = JSONObject().apply {
                            put("device_id", log.device_id)
                            put("store_id", log.store_id)
                            put("ad_type", log.ad_type)
                            // A missing ad_id is written as JSON null, so the key is always
                            // present.
                            put("ad_id", log.ad_id ?: JSONObject.NULL)
                            put("view_duration_seconds", log.view_duration_seconds)
                            put("clicked", log.clicked)
                            put("screen_type", log.screen_type)
                            put("impression_timestamp", log.impression_timestamp)
                        }
                        jsonLogs.put(obj)
                    }

                    val response = networkController.reportAdImpressions(
                        this@StandbyAdActivity,
                        jsonLogs,
                        jwtToken
                    )

                    // The buffer is cleared only on a success flag or a result key. Otherwise the
                    // rows stay for the next exit.
                    if (response.optBoolean("success", false) || response.has("result")) {
                        Log.d("StandbyAdActivity", "Successfully reported ad impressions. Clearing SQLite buffer.")
                        dbHelper.clearBufferedAdLogs()
                    }
                }
            } catch (e: Exception) {
                Log.e("StandbyAdActivity", "Error during ad reporting log save/send", e)
            } finally {
                // finally closes the screen even when saving or sending throws. finish() is posted
                // to the main thread.
                runOnUiThread(StandbyAdRunnable(this@StandbyAdActivity, 0)) // 광고 화면 종료
            }
        }
    }

    /**
     * super is not called, so Back does not close the screen at once. Closing waits for the
     * logging in exitAdScreen.
     */
    override fun onBackPressed() {
        // 백버튼도 광고 종료 처리
        exitAdScreen()
    }

    private fun getDeviceSecureId(): String {
        val androidId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // ANDROID_ID can be null, and the fallback keeps the logged device_id non-null.
        return androidId ?: "unknown_device"
    }
}

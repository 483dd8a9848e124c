/*
 * Runs ad scenarios end to end against a per-test TestBackend: the banner chosen by subscription
 * plan, where the ad column sits, media sync into filesDir/local_ads, keeping cached media when a
 * refresh fails, and the standby ad opened after idling together with its report. Checks read the
 * app's database through DatabaseHelper and the rows the backend recorded. Activities come from
 * start with the backend's token and phone as extras, and tearDown stops the backend after each
 * test.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdView
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.controller.DatabaseHelper
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR-w1280dp-h800dp-land")
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = DatabaseHelper(app)
    private val backend = TestBackend()
    /** A 1x1 PNG. */
    private val image = Base64.getDecoder().decode(TestBackend.PNG)
    /**
     * Only compared byte for byte with the downloaded file, so its content needs no format.
     */
    private val video = byteArrayOf(4, 5, 6, 7)

    @After
    fun tearDown() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun <T : android.app.Activity> start(screen: Class<T>): T = Robolectric.buildActivity(screen,
        Intent(app, screen).putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)).setup().get()

    private fun localAd(name: String) = File(File(app.filesDir, "local_ads"), name)

    @Test
    fun freeAccountShowsTheAdMobBannerAndPremiumShowsNoAd() {
        val free = start(OrderView_tablet::class.java)
        // The banner is added after start returns, so the test waits for the container's single
        // child.
        waitUntil { free.binding.adBannerContainer.childCount == 1 }
        assertEquals(View.VISIBLE, free.binding.adBannerContainer.visibility)
        val banner = free.binding.adBannerContainer.getChildAt(0) as AdView
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("no fill logs no impression", db.getBufferedAdLogs().isEmpty())
        // Calling the listener directly acts as a successful load and must buffer exactly one
        // admob banner log.
        banner.adListener.onAdLoaded()
        assertEquals(listOf("admob" to "banner"), db.getBufferedAdLogs().map { it.ad_type to it.screen_type })

        backend.server.setPlan(backend.phone, "premium")
        // Clicking btnSignup with the phone and password must lead the app to store
        // subscription_plan as premium in the tablet_order preferences.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_number).setText(backend.phone)
        login.findViewById<EditText>(R.id.etPassword).setText(backend.password)
        login.findViewById<Button>(R.id.btnSignup).performClick()
        waitUntil { app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE).getString("subscription_plan", null) == "premium" }

        val premium = start(OrderView_tablet::class.java)
        assertEquals(View.GONE, premium.binding.adBannerContainer.visibility)
        // With no ad column, the cart region's right edge is tied to the parent.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, (premium.binding.cartListRegion.layoutParams as ConstraintLayout.LayoutParams).rightToRight)
        assertEquals(View.GONE, start(PhoneOrderView::class.java).binding.adBannerContainer.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, premium.binding.adBannerContainer.childCount)
    }

    /** The ad takes 15% of the width; each column beside it keeps a width of its own. Answers whether the ad is on the left. */
    private fun sideBySide(ad: View, vararg columns: View): Boolean {
        // Each view's pixel span runs from left until right, sorted by left edge; for a parent
        // 1000 px wide the ad must be 150 px.
        val spans = (listOf(ad) + columns).map { it.left until it.right }.sortedBy { it.first }
        assertEquals(spans.toString(), (ad.parent as View).width * 15 / 100, ad.width)
        // Non-empty spans, each ending before the next begins, mean no column is squeezed to zero
        // or overlaps another.
        assertTrue(spans.toString(), spans.none { it.isEmpty() } && spans.zipWithNext().all { (a, b) -> a.last < b.first })
        return ad.left == 0
    }

    @Test
    fun theAdOnEitherSideLeavesBothOrderScreensTheirColumns() {
        val sides = mutableSetOf<Pair<String, Boolean>>()
        // Stops only once each screen has been seen with the ad on the left and on the right, four
        // pairs in all; the loop has no bound of its own.
        while (sides.size < 4) {
            val ov = start(OrderView_tablet::class.java)
            val eov = start(EasyOrderView_tablet::class.java)
            // Runs main-looper work due within 100 ms so positions are measured after layout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            sides += "order" to sideBySide(ov.binding.adBannerContainer, ov.binding.mainCategoryRegion, ov.binding.subCategoryRegion, ov.binding.cartListRegion)
            sides += "easy" to sideBySide(eov.binding.adBannerContainer, eov.binding.layoutEasyMain)
        }
    }

    @Test
    fun adSyncDownloadsTheMediaAndShowsALocalBanner() {
        val bannerId = backend.server.addAd(1, "점심 특가", "banner", "lunch.png", image, 10)
        backend.server.addAd(1, "대기 영상", "standby_full", "standby.mp4", video, 15)
        backend.server.setAdWeights(1, 0, 100, 20)
        val eov = start(EasyOrderView_tablet::class.java)
        waitUntil { eov.binding.adBannerContainer.childCount == 1 }
        assertTrue(eov.binding.adBannerContainer.getChildAt(0) is ImageView)
        // Both the banner and the standby video are downloaded, though only the banner is shown
        // here.
        assertArrayEquals(image, localAd("lunch.png").readBytes())
        assertArrayEquals(video, localAd("standby.mp4").readBytes())
        assertEquals(listOf("대기 영상"), db.getAdListByType("standby_full").map { it.ad_name })
        // Only the shown banner is buffered as an impression, under the id addAd returned.
        assertEquals(listOf(bannerId), db.getBufferedAdLogs().map { it.ad_id })
    }

    @Test
    fun aChangedAdWhoseNewMediaFailsKeepsItsCachedFile() {
        backend.server.addAd(1, "점심 특가", "banner", "lunch.png", image, 10)
        backend.server.addAd(1, "대기 영상", "standby_full", "standby.mp4", video, 15)
        start(EasyOrderView_tablet::class.java)
        waitUntil { db.getAdListByType("standby_full").isNotEmpty() }
        // The cached rows no longer match the server's last_modified, and the video's media is gone from the server.
        db.saveAdList((db.getAdListByType("banner") + db.getAdListByType("standby_full")).map { it.copy(last_modified = "old") })
        backend.server.putBlob("standby.mp4", null)
        start(EasyOrderView_tablet::class.java)
        // The banner's new last_modified shows the second sync finished; the standby row and its
        // earlier file must survive the failed download.
        waitUntil { db.getAdListByType("banner").single().last_modified != "old" }
        assertEquals(listOf("대기 영상"), db.getAdListByType("standby_full").map { it.ad_name })
        assertArrayEquals(video, localAd("standby.mp4").readBytes())
    }

    @Test
    fun idleScreenOpensTheStandbyAdAndATouchEndsItWithAReport() {
        backend.server.addAd(1, "대기 영상", "standby_full", "standby.mp4", video, 15)
        backend.server.setAdWeights(1, 0, 100, 30)
        val ov = start(OrderView_tablet::class.java)
        waitUntil { ov.binding.adBannerContainer.childCount == 1 && localAd("standby.mp4").exists() }
        // Advancing the main looper's clock by STANDBY_TIMEOUT_MS with no touch makes the order
        // screen start the standby activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STANDBY_TIMEOUT_MS))
        val intent = shadowOf(ov).nextStartedActivity
        assertEquals(StandbyAdActivity::class.java.name, intent.component!!.className)
        assertEquals(backend.token, intent.getStringExtra("jwtToken"))

        val standby = Robolectric.buildActivity(StandbyAdActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, standby.findViewById<View>(R.id.standby_video_view).visibility)
        // A single ACTION_DOWN at (100, 100) is enough to end the standby ad.
        standby.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // Back while the touch's report is still unanswered (the main looper holds the answer) adds no second report.
        for (i in 0 until 500) if (backend.server.rows("AdReport").length() == 0) Thread.sleep(20)
        standby.onBackPressed()
        // Gives a second report time to arrive before the rows are counted.
        Thread.sleep(300)
        waitUntil { standby.isFinishing }
        val reports = backend.server.rows("AdReport")
        assertEquals(listOf("standby_full"), (0 until reports.length()).map { reports.getJSONObject(it).getString("screen_type") })
        assertEquals("hq_local", reports.getJSONObject(0).getString("ad_type"))
        // Nothing is left in the local ad log buffer once the report is recorded.
        assertTrue(db.getBufferedAdLogs().isEmpty())

        // Without its file the local ad falls back to the web ad, and the report names that one.
        localAd("standby.mp4").delete()
        // Reuses the same intent, so only the deleted file differs from the first launch.
        val fallback = Robolectric.buildActivity(StandbyAdActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, fallback.findViewById<View>(R.id.standby_web_view).visibility)
        fallback.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        waitUntil { fallback.isFinishing }
        // Index 1, as the first standby run's report is still row 0.
        val report = backend.server.rows("AdReport").getJSONObject(1)
        assertEquals("monetag", report.getString("ad_type"))
        // The web ad carries no ad id, so the JSON field is null.
        assertTrue(report.isNull("ad_id"))
    }
}

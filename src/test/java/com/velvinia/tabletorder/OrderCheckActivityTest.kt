/*
 * Drives the order-check screen under Robolectric against a TestBackend. Each test first places
 * orders through the backend's handle_order procedure, then launches OrderCheck_activity with that
 * backend's token and phone. It reads the board as the TextViews under parent_layout. Clicks on an
 * item row are checked by polling the backend's OrderItems rows until ProcessingStatus changes,
 * because those updates finish off the main thread. push builds the Firebase messaging service and
 * hands it a data message, installing a fresh WorkManager first so the service's backup work has
 * one to run on; the backend is stopped after each test.
 */
package com.velvinia.tabletorder

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.services.MyFirebaseMessagingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderCheckActivityTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own backend and
     * sees only the orders it placed.
     */
    private val backend = TestBackend()

    @After
    fun tearDown() = backend.stop()

    /** A table screen's order: handle_order new_order with the menus as OrderItems. */
    private fun order(table: String, vararg menus: String, options: String = "") = backend.proc("handle_order", "OrderType" to "new_order",
        "Id" to -1, "TabletId" to -1, "TabletName" to table, "CustomerRequest" to "", "OrderItems" to JSONArray(menus.map {
            JSONObject().put("MenuId", -1).put("MenuName", it).put("Quantity", 2).put("Price", 5000).put("OptionSelected", options) }).toString())

    /**
     * The backend's token and phone go in as extras; setup() takes the activity through create,
     * start and resume before it is returned, though its board still loads later.
     */
    private fun open() = Robolectric.buildActivity(OrderCheck_activity::class.java, Intent()
        .putExtra("jwtToken", backend.token).putExtra("userId", "7").putExtra("phoneNumber", backend.phone)).setup().get()

    /**
     * Text matching in shows is exact on the whole string, so a TextView that merely contains the
     * wanted text does not count.
     */
    private fun OrderCheck_activity.board() = findViewById<LinearLayout>(R.id.parent_layout).texts()

    private fun OrderCheck_activity.shows(text: String) = board().any { it.text.toString() == text }

    /** The texts in [menu]'s row: quantity, options and buttons. */
    private fun OrderCheck_activity.row(menu: String) = (board().first { it.text.toString() == menu }.parent.parent as LinearLayout).texts()

    /**
     * The label is searched only inside the row found by climbing two parents from the menu name's
     * TextView; a missing menu or label throws NoSuchElementException and fails the test.
     */
    private fun OrderCheck_activity.button(menu: String, label: String): TextView = row(menu).first { it.text.toString() == label }

    /**
     * Reads the backend's stored row rather than the screen, because the row buttons change
     * ProcessingStatus on the server.
     */
    private fun status(menu: String) = backend.rows("OrderItems").first { it.getString("MenuName") == menu }.getString("ProcessingStatus")

    /** Firebase's delivery of a data message to the app's service; its backup work runs on a WorkManager made for this test. */
    private fun push(orderType: String, table: String) {
        // A new WorkManager is set as the delegate on each push, so WorkManager lookups made while
        // handling the message get an instance built for this test's application.
        val config = Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // The service is created but not bound, and onMessageReceived is called directly with a
        // data bundle holding OrderType and TabletName.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("OrderType", orderType); putString("TabletName", table) }))
    }

    @Test
    fun placedOrdersShowUnderNewWithTheirItems() {
        // The options JSON has one option, 맵기, with one selected choice, 아주 맵게; the row later
        // shows it as "맵기 - 아주 맵게".
        order("창가 1", "김치찌개", options = """[{"optionName":"맵기","selected_options":[{"name":"아주 맵게","price":500}]}]""")
        order("창가 1", "콜라")
        val activity = open()
        // Polled because the board is filled after open() returns.
        waitUntil { activity.shows("김치찌개") }
        assertTrue(activity.shows("창가 1") && activity.shows("콜라"))
        assertTrue(activity.row("김치찌개").map { it.text.toString() }.containsAll(listOf("2 개", "맵기 - 아주 맵게")))
        // The complete tab holds a separate set from the new tab, so the new order 김치찌개 disappears
        // after the switch.
        activity.findViewById<TextView>(R.id.orderHistories_complete).performClick()
        assertFalse(activity.shows("김치찌개"))
    }

    @Test
    fun cookServedAndCancelChangeItemsAndMoveTheOrderToComplete() {
        order("창가 2", "라면", "김밥")
        var activity = open()
        waitUntil { activity.shows("김밥") }
        // 라면 is marked cooked and 김밥 is cancelled, each through its own row button.
        activity.button("라면", "조리 완료").performClick()
        activity.button("김밥", "주문 취소").performClick()
        // The wait is on the backend rows, because both changes are sent to the server.
        waitUntil { status("라면") == "cook" && status("김밥") == "cancel" }

        // A fresh activity reloads from the backend, so its complete tab reflects the statuses
        // just saved.
        activity = open()
        activity.findViewById<TextView>(R.id.orderHistories_complete).performClick()
        waitUntil { activity.shows("라면") }
        // The cancelled item is left off the complete tab, while the cooked one now offers 서빙 완료.
        assertFalse(activity.shows("김밥"))
        activity.button("라면", "서빙 완료").performClick()
        waitUntil { status("라면") == "served" }
    }

    @Test
    fun aPushMessageRefreshesTheBoard() {
        order("창가 3", "우동")
        val activity = open()
        waitUntil { activity.shows("우동") }
        // This order is placed after the screen has loaded, so only the push can bring it onto the
        // board.
        order("창가 4", "냉면")
        push("new_order", "창가 4")
        waitUntil { activity.shows("냉면") }

        // A refresh that fails leaves both tabs as they were
        TestBackend.pointAppAt("http://127.0.0.1:1")
        // The second push triggers a refresh while the app points at an address that cannot be
        // reached.
        push("new_order", "창가 4")
        // A fixed sleep is used because a failed refresh changes nothing that could be polled.
        Thread.sleep(500)
        // Switching tabs away and back re-renders from what the activity already holds, which must
        // still include 냉면.
        activity.findViewById<TextView>(R.id.orderHistories_complete).performClick()
        activity.findViewById<TextView>(R.id.orderHistories_new).performClick()
        assertTrue(activity.shows("냉면"))
    }

    @Test
    fun aBackupWorkRequestPostsItsNotification() {
        // The permission is granted up front; the last test covers the path where it has to be
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        open()
        push("call_employee", "창가 5")
        // Polled because the backup work runs on WorkManager's executor, not inside
        // onMessageReceived.
        waitUntil { shadowOf(manager).allNotifications.isNotEmpty() }
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Backup_Channel", notification.channelId)
        // The shadow of the content PendingIntent exposes the Intent it wraps, which must open
        // LoginActivity with autologin set and carry the push data as JSON.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("autologin", false))
        assertEquals("call_employee", JSONObject(intent.getStringExtra("messageJson")!!).getString("OrderType"))
    }

    @Test
    fun showNotificationAsksForThePermissionAndPostsOneOpeningLogin() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val activity = open()
        // No permission has been granted in this test, so the call both requests
        // POST_NOTIFICATIONS and still posts one notification.
        Utilitys_distress().showNotification(activity, "창가 6", "new_order", "{\"OrderType\":\"new_order\"}")
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        val notification = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("autologin", false))
        // The messageJson passed in is forwarded to the intent unchanged.
        assertEquals("{\"OrderType\":\"new_order\"}", intent.getStringExtra("messageJson"))
    }
}

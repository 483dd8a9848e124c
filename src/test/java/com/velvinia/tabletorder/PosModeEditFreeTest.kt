/*
 * Drives the free-layout POS screen under Robolectric in the Korean locale, against a fresh
 * TestBackend for each test that is stopped afterwards. Helpers seed tablets, layout items and
 * orders through procedure calls before the activity opens. The tests then act through buttons,
 * dialogs and touch events, and check both the screen and the backend's rows. Each check that
 * waits on the server goes through waitUntil, which keeps idling the main looper. Dialog helpers
 * always act on the latest dialog, so they must run right after the click that opened it.
 */
package com.velvinia.tabletorder

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.velvinia.tabletorder.TestBackend.Companion.dialog
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.TestBackend.Companion.withText
import com.velvinia.tabletorder.services.MyFirebaseMessagingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class PosModeEditFreeTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and
     * signed-up account.
     */
    private val backend = TestBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Passes id -1 and returns the id in the reply, which table() and order() then take as the
     * tablet link.
     */
    private fun tablet(name: String) = backend.proc("register_tablet", "id" to -1, "TabletName" to name).getInt("id")

    /**
     * Inserts a table item of fixed size 0.1 by 0.15 at PosY 0.1. Positions and sizes are
     * fractions of the floor, as the drag check in editModeChangesAreSavedComeBackAndUndo shows.
     */
    private fun table(name: String, tabletId: Int, x: Double = 0.1) = backend.proc("manage_free_layout", "Work_Type" to "insert",
        "ItemType" to "table", "ItemName" to name, "PosX" to x, "PosY" to 0.1, "Width" to 0.1, "Height" to 0.15,
        "Color" to "#888888", "LinkedTabletId" to tabletId)

    /**
     * Places a one-line order of quantity 2 at [price], so the table shows twice the price:
     * order("창가 1", 5000) appears as 10,000원.
     */
    private fun order(table: String, price: Int, tabletId: Int = -1) = backend.proc("handle_order", "OrderType" to "new_order", "Id" to -1,
        "TabletId" to tabletId, "TabletName" to table, "CustomerRequest" to "",
        "OrderItems" to JSONArray().put(JSONObject().put("MenuId", -1).put("MenuName", "김치찌개").put("Quantity", 2).put("Price", price)).toString())

    /**
     * Opens the screen with the backend's token and phone as extras; setup() takes it through
     * create, start and resume.
     */
    private fun open(): PosMode_edit_free = Robolectric.buildActivity(PosMode_edit_free::class.java, Intent()
        .putExtra("jwtToken", backend.token).putExtra("userId", "7").putExtra("phoneNumber", backend.phone)).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lists the text of every TextView on the floor in view order. Items without text, such as the
     * entrance, add nothing, and a table's amount follows its name after a line break.
     */
    private fun PosMode_edit_free.floor() = parentLayout.texts().map { it.text.toString() }

    private fun PosMode_edit_free.click(button: Button) = button.performClick().also { idle() }

    /** Clicks the button labelled [label] in the dialog on top (the settings and table menus). */
    private fun pressInDialog(label: String) {
        dialog().withText(label).performClick()
        idle()
    }

    private fun PosMode_edit_free.settings(option: String) {
        click(binding.btnSettings)
        pressInDialog(option)
    }

    /**
     * Picks row [index] from the latest list dialog, so it must follow the click that opened that
     * dialog.
     */
    private fun choose(index: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index).also { idle() }

    /**
     * Fills the first EditText of the latest dialog when [text] is given, then presses the
     * dialog's positive button.
     */
    private fun confirm(text: String? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        if (text != null) dialog.window!!.decorView.texts().filterIsInstance<EditText>().first().setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun dialogTitle(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }

    @Test
    fun registeredTabletsAndSavedLayoutAreDrawn() {
        val window = tablet("창가 1")
        tablet("창가 2")
        table("창가 1", window)
        backend.proc("manage_free_layout", "Work_Type" to "insert", "ItemType" to "entrance", "PosX" to 0.5, "PosY" to 0.0, "Width" to 0.2, "Height" to 0.1)
        val activity = open()
        // Waits for both the loaded items and the drawn views, since the asserts below read each
        // of them.
        waitUntil { activity.layoutItems.size == 2 && activity.parentLayout.childCount == 2 }
        // Tablets come back in registration order, and each one carries the account's phone.
        assertEquals(listOf("창가 1", "창가 2"), activity.tabletDevices.map { it.tabletName })
        assertEquals(backend.phone, activity.tabletDevices[0].customerPhoneNumber)
        assertEquals(listOf("창가 1"), activity.floor())
        // The entrance is drawn after the table.
        assertTrue(activity.parentLayout.getChildAt(1) is EntranceViewFree)
    }

    @Test
    fun editModeChangesAreSavedComeBackAndUndo() {
        val window = tablet("창가 1")
        val activity = open()
        waitUntil { activity.tabletDevices.isNotEmpty() }
        activity.settings("배치 편집")
        // Edit mode puts the grid overlay at child 0, so it is drawn beneath every item.
        assertTrue(activity.parentLayout.getChildAt(0) is GridOverlayView)

        // 테이블 추가 -> 저장되면 모양을 고른다 (크게)
        activity.settings("항목 추가")
        choose(0)
        waitUntil { dialogTitle() == "모양" }
        // Shape row 2 is the large one, and the server stores it as Width 0.15.
        choose(2)
        waitUntil { backend.rows("FreeLayout").any { it.optDouble("Width") == 0.15 } }
        val added = activity.layoutItems.single()
        // 끌어서 옮기기
        val view = added.itemView!!
        val down = SystemClock.uptimeMillis()
        // One gesture that shares a single down time: down at x 5, then move and up at x 45, a 40
        // pixel drag.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 45f, MotionEvent.ACTION_UP to 45f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, 5f, 0))
        }
        idle()
        // The new table starts at posX 0.45, and the drag adds 40 pixels as a share of the floor
        // width. On a 400 pixel floor that is 0.45 + 0.1 = 0.55.
        assertEquals(0.45f + 40f / activity.parentLayout.width, activity.layoutItems.single().posX, 0.001f)
        // 이름 변경, 복제, 복제본을 태블릿과 연동
        activity.click(activity.binding.btnActionRename)
        confirm("바 1")
        activity.click(activity.binding.btnActionClone)
        // Positive ids mean the server has answered for every item, including the clone.
        waitUntil { activity.layoutItems.size == 2 && activity.layoutItems.all { it.id > 0 } }
        activity.click(activity.binding.btnActionLinkOrColor)
        // Row 0 links the selected table to the first tablet, and the saved rows later show that
        // table carrying the tablet's name.
        choose(0)
        // 입구와 파티션을 더하고 파티션은 주황색으로
        activity.settings("항목 추가")
        // Row 1 adds an entrance and row 2 a partition. Each wait counts items with server ids
        // before the next add starts.
        choose(1)
        waitUntil { activity.layoutItems.size == 3 && activity.layoutItems.all { it.id > 0 } }
        activity.settings("항목 추가")
        choose(2)
        waitUntil { activity.layoutItems.size == 4 && activity.layoutItems.all { it.id > 0 } }
        activity.click(activity.binding.btnActionLinkOrColor)
        // Colour row 1 is saved as #FF8800.
        choose(1)
        waitUntil { backend.rows("FreeLayout").any { it.optString("Color") == "#FF8800" } }
        // 파티션 삭제, 그리고 되돌리기
        activity.click(activity.binding.btnActionDelete)
        confirm()
        // Three rows left means the delete has reached the server.
        waitUntil { backend.rows("FreeLayout").size == 3 }
        activity.click(activity.binding.btnUndo)
        // 되살린 파티션은 새 번호로 다시 저장된다
        waitUntil { backend.rows("FreeLayout").map { it.getInt("Id") }.sorted() == activity.layoutItems.map { it.id }.sorted() }
        assertEquals("되돌리기 완료", ShadowToast.getTextOfLatestToast())
        activity.settings("저장")

        // Keyed by type and name, valued by linked tablet, with -1 where no link is stored.
        val saved = backend.rows("FreeLayout").associate { it.getString("ItemType") + ":" + it.optString("ItemName") to it.optInt("LinkedTabletId", -1) }
        assertEquals(mapOf("table:바 1" to -1, "table:창가 1" to window, "entrance:입구" to -1, "partition:파티션" to -1), saved)
        // A second activity reads the layout from the server again.
        val again = open()
        waitUntil { again.layoutItems.size == 4 }
        assertEquals(listOf("바 1", "창가 1"), again.floor())
        assertEquals("#FF8800", again.layoutItems.first { it.itemType == "partition" }.color)
    }

    @Test
    fun tabletDevicesAreRenamedAndDeleted() {
        val window = tablet("창가 1")
        tablet("창가 2")
        table("창가 1", window)
        order("창가 1", 5000, window)
        val activity = open()
        waitUntil { activity.floor() == listOf("창가 1\n10,000원") }
        activity.settings("기기 관리")
        // Pressing the tablet's name in the device list opens its rename dialog.
        pressInDialog("창가 1")
        confirm("창가 A")
        // Renaming the tablet also renames the table linked to it in the layout rows.
        waitUntil { backend.rows("FreeLayout").single().getString("ItemName") == "창가 A" }
        assertEquals("창가 A", backend.rows("Tablet").first { it.getInt("Id") == window }.getString("TabletName"))
        // 다시 받은 주문은 태블릿의 지금 이름을 달고 온다
        waitUntil { activity.floor() == listOf("창가 A\n10,000원") }

        activity.settings("기기 관리")
        (dialog().texts().filterIsInstance<Button>().first { it.text.toString() == "삭제" }).performClick()
        idle()
        confirm()
        waitUntil { backend.rows("Tablet").size == 1 }
        // The table stays on the floor, but with its tablet gone it shows the prompt to link a
        // device.
        waitUntil { activity.floor() == listOf("기기를 연동해주세요") }
        assertEquals(listOf("창가 2"), activity.tabletDevices.map { it.tabletName })
    }

    @Test
    fun tableOrdersArePaidAndTheLatestPaymentCancelled() {
        table("창가 1", tablet("창가 1"))
        order("창가 1", 5000)
        order("창가 1", 3000)
        val activity = open()
        // Two orders of quantity 2 at 5000 and 3000 add up to 10,000 + 6,000 = 16,000원. Both are
        // placed with tablet id -1, yet they still appear on this table.
        waitUntil { activity.floor() == listOf("창가 1\n16,000원") }
        // Tapping the table selects it and fills the side panel.
        activity.layoutItems.single().itemView!!.performClick()
        idle()
        assertEquals("창가 1", activity.binding.tvSelectedTableName.text.toString())
        assertEquals("합계 16,000원", activity.binding.selectedSum.text.toString())
        assertTrue(activity.binding.orderedList.texts().any { it.text.toString() == "김치찌개 x 2  10,000원" })

        activity.click(activity.binding.btnPaymentComplete)
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == "2건 결제 완료 처리되었습니다." }
        // Payment marks both orders paid, and the amount then leaves the floor.
        assertEquals(listOf(1, 1), backend.rows("Orders").map { it.getInt("PaymentStatus") })
        waitUntil { activity.floor() == listOf("창가 1") }

        activity.click(activity.binding.btnCancelPaymentComplete)
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == "결제가 취소되었습니다." }
        // Only the latest order, the 3000 one, goes back to unpaid, which leaves 2 x 3000 =
        // 6,000원.
        assertEquals(listOf(1, 0), backend.rows("Orders").map { it.getInt("PaymentStatus") })
        waitUntil { activity.floor() == listOf("창가 1\n6,000원") }
    }

    @Test
    fun pushedNewOrderRefreshesTheTableAndShowsItsTooltip() {
        table("창가 1", tablet("창가 1"))
        val activity = open()
        // A non-empty sum shows the first load is done, so the order placed next is not yet on
        // screen.
        waitUntil { activity.floor() == listOf("창가 1") && activity.binding.selectedSum.text.isNotEmpty() }
        order("창가 1", 4000)
        // Firebase's delivery of a data message to the app's service; its backup work runs on a WorkManager made for this test.
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // The service is handed the push payload directly: OrderType new_order and the TabletName.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("OrderType", "new_order"); putString("TabletName", "창가 1") }))
        // The refreshed amount is 2 x 4000, and the tooltip text follows the table's own.
        waitUntil { activity.floor() == listOf("창가 1\n8,000원", "새 주문!") }
    }
}

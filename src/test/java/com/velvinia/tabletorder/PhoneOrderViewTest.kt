/*
 * Tests PhoneOrderView, the phone ordering screen, in Korean. setUp seeds a board 기본 whose two
 * categories hold one menu each, and registers a tablet named 3번 테이블 on the backend while storing
 * it locally as 로컬, so a shown 3번 테이블 must come from the server. openScreen launches with the
 * backend's credentials and waits until both category tabs exist, and cards reads the texts of the
 * menu grid for the selected category.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.TestBackend.Companion.withText
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.util.AppPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class PhoneOrderViewTest {
    private val backend = TestBackend()
    /**
     * This is a getter, so every use fetches the application Robolectric created for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val board = backend.newId("upsert_menuboard", "Id" to -1, "MenuBoardName" to "기본", "MenuBoardNameEnglish" to "Main")
        // Each triple holds a category name, its English name, and a "name|English|price" menu
        // string that is split below.
        for ((name, english, menu) in listOf(Triple("식사", "Meals", "김치찌개|Kimchi stew|8000"), Triple("음료", "Drinks", "콜라|Cola|2000"))) {
            val category = backend.newId("upsert_category", "Id" to -1, "MenuBoardId" to board, "PackageName" to name, "CategoryNameEnglish" to english)
            // Each menu string splits into exactly three parts, taken in order as Korean name,
            // English name and price.
            val (menuName, menuEnglish, price) = menu.split("|")
            backend.proc("upsert_menu", "Id" to -1, "PhoneNumber" to backend.phone, "MenuName" to menuName, "MenuNameEnglish" to menuEnglish,
                "Price" to price.toInt(), "MenuDescription" to "", "Image" to "", "Options" to "", "Status" to "", "CategoryId" to category)
        }
        val tabletId = backend.proc("register_tablet", "id" to -1, "TabletName" to "3번 테이블").getInt("id")
        // The server's tablet id and the backend phone are kept locally under slot 1, the screen's
        // source for which tablet it is.
        DatabaseHelper(app).upsertTabletInformation(1, TabletInformation(id = tabletId, customerPhoneNumber = backend.phone, tabletName = "로컬"))
    }

    @After
    fun tearDown() = backend.stop()

    private fun openScreen(): PhoneOrderView {
        val intent = Intent(app, PhoneOrderView::class.java)
            .putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)
        val activity = Robolectric.buildActivity(PhoneOrderView::class.java, intent).setup().get()
        // Waiting for both tabs ensures the grid is filled before any test reads cards.
        waitUntil { activity.findViewById<LinearLayout>(R.id.category_tab_container).childCount == 2 }
        return activity
    }

    private fun cards(activity: PhoneOrderView) =
        activity.findViewById<LinearLayout>(R.id.menu_grid_container).texts().map { it.text.toString() }

    @Test
    fun loadsMenuAndTableNameAndSwitchesCategories() {
        val activity = openScreen()
        waitUntil { activity.findViewById<TextView>(R.id.text_table_number).text.toString() == "3번 테이블" }
        // Only the first category, 식사, is shown at start, and each card's text is "name\nprice원".
        assertEquals(listOf("김치찌개\n8,000원"), cards(activity))

        // The tab switch is checked without waiting, so the grid is rebuilt at once from the data
        // already loaded.
        activity.findViewById<LinearLayout>(R.id.category_tab_container).withText("음료").performClick()
        assertEquals(listOf("콜라\n2,000원"), cards(activity))
    }

    @Test
    fun ordersFromCardDialogCallsStaffShowsHistoryAndTogglesLanguage() {
        val activity = openScreen()
        activity.findViewById<LinearLayout>(R.id.menu_grid_container).withText("김치찌개\n8,000원").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val content = dialog.window!!.decorView
        // The dialog starts at quantity 1; the taps take it 1 → 2 → 3 → 2, giving 8,000 × 2 =
        // 16,000원.
        content.withText("+").performClick()
        content.withText("+").performClick()
        content.withText("-").performClick()
        assertEquals("합계 16,000원", content.texts().first { it.text.startsWith("합계") }.text.toString())
        content.withText("주문하기").performClick()
        // The wait covers both the saved item and the dialog closing after the order.
        waitUntil { backend.server.rows("OrderItems").length() == 1 && !dialog.isShowing }
        assertEquals(2, backend.server.rows("OrderItems").getJSONObject(0).getInt("Quantity"))

        activity.findViewById<Button>(R.id.btn_staff_call).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { backend.server.rows("OrderItems").length() == 2 }
        assertEquals("직원 호출", backend.server.rows("OrderItems").getJSONObject(1).getString("MenuName"))

        activity.findViewById<Button>(R.id.btn_order_history).performClick()
        // The history dialog must be a new dialog, not the order dialog, and be showing.
        waitUntil { ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing }
        val history = ShadowDialog.getLatestDialog().window!!.decorView.texts().joinToString("\n") { it.text }
        // The joined history text is passed as the failure message, so a mismatch shows what was
        // listed.
        assertTrue(history, history.contains("김치찌개 x 2") && history.contains("직원 호출 x 1"))

        // The toggle saves "en"; a screen opened after it offers 한국어 on the button and shows
        // English menu names.
        activity.findViewById<Button>(R.id.btn_lang_toggle).performClick()
        assertEquals("en", AppPreferenceManager.getSavedLanguage(app))
        val english = openScreen()
        assertEquals("🌐 한국어", english.findViewById<Button>(R.id.btn_lang_toggle).text.toString())
        assertTrue(cards(english).single().startsWith("Kimchi stew"))
    }

    @Test
    fun modeChoiceIsKeptForOrderModeSelect() {
        val activity = openScreen()
        // A long press on the logo opens a list of modes, and item 1 chooses easy, which is saved
        // as fixed_order_mode.
        activity.findViewById<View>(R.id.logoImageView).performLongClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        assertEquals("easy", app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE).getString("fixed_order_mode", null))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderModeSelectActivity::class.java.name, next.component!!.className)
        // Built from the started intent, OrderModeSelectActivity reads the saved mode and forwards
        // straight to EasyOrderView_tablet.
        val select = Robolectric.buildActivity(OrderModeSelectActivity::class.java, next).setup().get()
        assertEquals(EasyOrderView_tablet::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
    }
}

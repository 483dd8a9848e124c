/*
 * Robolectric tests that drive the easy-mode tablet ordering screen on a Korean landscape tablet,
 * checking the results against rows read back from the test backend. Each test seeds a menu board
 * through backend.newId. Most tests also store a registered tablet and the chosen board in the
 * local DatabaseHelper before launching the activity with token, user and phone extras. The tests
 * click through views found by walking the view hierarchy with the TestBackend helpers. started()
 * blocks until both seeded categories and the tablet name have arrived, so tests that click
 * categories go through it rather than start(). tearDown stops the backend after every test.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.TestBackend.Companion.all
import com.velvinia.tabletorder.TestBackend.Companion.dialogView
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.TestBackend.Companion.withText
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.viewModel.EasyMainCategory_ItemView
import com.velvinia.tabletorder.viewModel.EasyMenuItemView
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowToast

/**
 * The qualifiers fix the Korean locale and a 1280x800 landscape screen, so the Korean labels and
 * formatted prices such as 12,000원 that the assertions match are the ones rendered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR-w1280dp-h800dp-land")
class EasyOrderViewTabletTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's local database: seedTablet writes the tablet and chosen board here before launch,
     * and the first test reads both back to see what the dialogs stored.
     */
    private val db = DatabaseHelper(app)
    /**
     * JUnit creates a new test instance per test, so each test gets its own backend and seeded
     * data never carries over.
     */
    private val backend = TestBackend()

    /**
     * Runs after each test whether it passed or failed.
     */
    @After
    fun tearDown() = backend.stop()

    /** Board "점심" with 면 (라면 with options, 우동) and 음료 (콜라). */
    private fun seedMenu(): MenuItem_menuBoardInfo {
        val board = backend.newId("upsert_menuboard", "MenuBoardName" to "점심", "MenuBoardNameEnglish" to "Lunch")
        val noodles = backend.newId("upsert_category", "PackageName" to "면", "CategoryNameEnglish" to "Noodles", "MenuBoardId" to board)
        val drinks = backend.newId("upsert_category", "PackageName" to "음료", "CategoryNameEnglish" to "Drinks", "MenuBoardId" to board)
        // One required group 맵기 with a free choice and a 500 choice; the third test expects 라면
        // with 매운맛 to cost 5000 + 500 = 5500.
        val options = """[{"optionName":"맵기","label":"필수","detailOptions":[{"name":"보통","price":0},{"name":"매운맛","price":500}]}]"""
        backend.newId("upsert_menu", "MenuName" to "라면", "MenuNameEnglish" to "Ramen", "Price" to 5000, "Options" to options, "CategoryId" to noodles)
        backend.newId("upsert_menu", "MenuName" to "우동", "MenuNameEnglish" to "Udon", "Price" to 6000, "CategoryId" to noodles)
        backend.newId("upsert_menu", "MenuName" to "콜라", "MenuNameEnglish" to "Coke", "Price" to 2000, "CategoryId" to drinks)
        // The category field is the two ids joined by a comma, 면 first, which is why index 0 on
        // the category screen is 면 and index 1 is 음료.
        return MenuItem_menuBoardInfo(board, "점심", "Lunch", "$noodles,$drinks", "")
    }

    /**
     * Registers the tablet on the backend to get a real id, then stores that id and name under key
     * 1 together with the board, so the activity finds both at launch instead of asking for them.
     */
    private fun seedTablet(board: MenuItem_menuBoardInfo) {
        val id = backend.proc("register_tablet", "id" to -1, "TabletName" to "창가 1").getInt("id")
        db.upsertTabletInformation(1, TabletInformation(id = id, tabletName = "창가 1"))
        db.insertSelectedMenuBoard(board)
    }

    /**
     * Passes the token, user id "1" and phone; setup() runs create, start and resume, so the
     * returned activity is already showing.
     */
    private fun start(): EasyOrderView_tablet {
        val intent = Intent(app, EasyOrderView_tablet::class.java)
            .putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)
        return Robolectric.buildActivity(EasyOrderView_tablet::class.java, intent).setup().get()
    }

    private fun started(): EasyOrderView_tablet {
        val eov = start()
        // Categories and the tablet name arrive asynchronously; clicking before both are in would
        // find no category rows or a stale title.
        waitUntil { eov.binding.easyCategoryList.childCount == 2 && eov.binding.textTableNumber.text.toString() == "창가 1" }
        return eov
    }

    /** Main → 면 category → its menu card. */
    private fun openCard(eov: EasyOrderView_tablet, name: String) {
        eov.binding.btnMainMenuChoice.performClick()
        // first throws when no row's first text matches, which fails the test with no click made.
        all(eov.binding.easyCategoryList).filterIsInstance<EasyMainCategory_ItemView>().first { it.texts()[0].text == "면" }.performClick()
        all(eov.binding.easyMenuList).filterIsInstance<EasyMenuItemView>().first { it.texts()[0].text == name }.performClick()
    }

    @Test
    fun firstStartRegistersTheTabletThenTheChosenBoardIsKept() {
        // No tablet is seeded here, so the first start asks for a tablet name.
        seedMenu()
        val eov = start()
        waitUntil { dialogView()?.let { all(it).any { v -> v is EditText } } == true }
        (all(dialogView()!!).first { it is EditText } as EditText).setText("3번 테이블")
        dialogView()!!.withText("확인").performClick()
        // Done once the backend has assigned an id above 0, stored under key 1, and the activity
        // is finishing so it can restart itself.
        waitUntil { (db.getTabletInformation(1)?.id ?: -1) > 0 && eov.isFinishing }
        assertEquals(EasyOrderView_tablet::class.java.name, shadowOf(eov).nextStartedActivity.component!!.className)
        // Running the main looper's pending work lets a second name dialog appear, if one were
        // queued, before checking that none shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("the name is asked once", null, dialogView())

        val later = start()
        // The second start has a tablet but no board, so it lists boards as the Korean name
        // followed by the English name in brackets.
        waitUntil { dialogView()?.let { all(it).any { v -> v is android.widget.TextView && v.text == "점심 [Lunch]" } } == true }
        dialogView()!!.withText("점심 [Lunch]").performClick()
        dialogView()!!.withText("확인").performClick()
        // The choice is saved locally before the activity restarts.
        assertEquals("점심", db.getSelectedMenuBoard(app).first!!.menuBoardName)
        assertEquals(EasyOrderView_tablet::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
        // A third start loads the chosen board's two categories; the backend still holds a single
        // tablet row, named with the text typed at the first step.
        val chosen = start()
        waitUntil { chosen.binding.easyCategoryList.childCount == 2 }
        assertEquals(listOf("3번 테이블"), backend.rows("Tablet").map { it.getString("TabletName") })
    }

    @Test
    fun mainCategoryAndMenuScreensAndBack() {
        seedTablet(seedMenu())
        val eov = started()
        // The three screens are switched by visibility alone: main, category list, menu list.
        assertEquals(View.VISIBLE, eov.binding.layoutEasyMain.visibility)
        eov.binding.btnMainMenuChoice.performClick()
        assertEquals(View.VISIBLE, eov.binding.layoutEasyCategory.visibility)
        assertEquals(View.GONE, eov.binding.layoutEasyMain.visibility)
        all(eov.binding.easyCategoryList).filterIsInstance<EasyMainCategory_ItemView>()[1].performClick()
        assertEquals(View.VISIBLE, eov.binding.layoutEasyMenu.visibility)
        assertEquals("음료", eov.binding.textMenuTitle.text.toString())
        // Prices get a thousands separator and 원, so 2000 shows as 2,000원.
        assertEquals(listOf("콜라", "2,000원"), all(eov.binding.easyMenuList).filterIsInstance<EasyMenuItemView>().single().texts().map { it.text.toString() })

        eov.binding.btnMenuCancel.performClick()
        all(eov.binding.easyCategoryList).filterIsInstance<EasyMainCategory_ItemView>()[0].performClick()
        // Idling lets the cards finish layout so their children have real heights and positions to
        // measure.
        shadowOf(Looper.getMainLooper()).idle()
        val cards = all(eov.binding.easyMenuList).filterIsInstance<EasyMenuItemView>()
        assertEquals(2, cards.size)
        // Image, then name and price, each with a height and inside the card.
        cards.forEach { card ->
            val (image, name, price) = (0 until 3).map { card.getChildAt(it) }
            assertTrue(listOf(name, price).all { it.height > 0 && it.top >= image.bottom && it.bottom <= card.height })
        }
        // Each cancel steps back one screen: menu to category, then category to main.
        eov.binding.btnMenuCancel.performClick()
        assertEquals(View.VISIBLE, eov.binding.layoutEasyCategory.visibility)
        eov.binding.btnCategoryCancel.performClick()
        assertEquals(View.VISIBLE, eov.binding.layoutEasyMain.visibility)
        assertEquals(View.GONE, eov.binding.layoutEasyCategory.visibility)
    }

    @Test
    fun quantityAndOptionsAreOrderedStaffIsCalledAndHistoryShows() {
        seedTablet(seedMenu())
        val eov = started()
        openCard(eov, "우동")
        // Starting from 1, two + and one - leave quantity 2, so the dialog total is 2 × 6000 =
        // 12000, shown as 12,000원.
        dialogView()!!.withText("+").performClick()
        dialogView()!!.withText("+").performClick()
        dialogView()!!.withText("-").performClick()
        dialogView()!!.withText("12,000원")
        dialogView()!!.withText("주문하기").performClick()
        // Waits for the single order row and for the screen to return to main after ordering.
        waitUntil { backend.rows("OrderItems").size == 1 && eov.binding.layoutEasyMain.visibility == View.VISIBLE }
        assertEquals(2, backend.rows("OrderItems")[0].getInt("Quantity"))

        openCard(eov, "라면")
        // For an item with options the order button first offers to order without options or to
        // choose them.
        dialogView()!!.withText("주문하기").performClick()
        // The required group 맵기 is refused without options, with no choice and with both, and ordered with 매운맛 alone.
        dialogView()!!.withText("옵션 없이 주문").performClick()
        assertEquals("필수 옵션은 하나를 선택하세요.", ShadowToast.getTextOfLatestToast())
        dialogView()!!.withText("옵션 선택").performClick()
        // The two checkboxes of 맵기, 보통 first and 매운맛 second.
        val options = all(dialogView()!!).filterIsInstance<CheckBox>()
        dialogView()!!.withText("주문하기").performClick()
        options.forEach { it.performClick() }
        dialogView()!!.withText("주문하기").performClick()
        // Unchecking 보통 after both were checked leaves 매운맛 as the only choice.
        options[0].performClick()
        dialogView()!!.withText("주문하기").performClick()
        waitUntil { backend.rows("OrderItems").size == 2 }
        // 5000 base price plus 500 for 매운맛.
        assertEquals(5500, backend.rows("OrderItems")[1].getInt("OptionContainPrice"))
        // OptionSelected is a JSON array of groups, each holding its selected_options.
        val selected = JSONArray(backend.rows("OrderItems")[1].getString("OptionSelected")).getJSONObject(0)
        assertEquals("매운맛", selected.getJSONArray("selected_options").getJSONObject(0).getString("name"))

        // A staff call goes through a button in a dialog and then a confirm modal that lives in
        // the activity's own layout.
        eov.binding.btnMainStaffCall.performClick()
        (all(dialogView()!!).first { it is Button && it.text == "직원 호출" }).performClick()
        assertEquals("직원 호출", eov.binding.detailTextBaseModal.text.toString())
        eov.binding.buttonYesBaseModal.performClick()
        waitUntil { backend.rows("OrderItems").size == 3 }
        // The staff call is stored as an order item whose menu name is 직원 호출.
        assertEquals("직원 호출", backend.rows("OrderItems")[2].getString("MenuName"))

        eov.binding.btnMainOrderHistory.performClick()
        // History lists each item as name x quantity, so both earlier orders must appear.
        waitUntil { dialogView()?.texts()?.joinToString { it.text }?.let { it.contains("우동 x 2") && it.contains("라면 x 1") } == true }
    }

    @Test
    fun switchingEasyModeOffOpensTheStandardScreen() {
        seedTablet(seedMenu())
        val eov = started()
        // Turning easy mode off starts the standard screen with the same token and finishes this
        // one.
        eov.binding.toggleEasyMode.performClick()
        val next = shadowOf(eov).nextStartedActivity
        assertEquals(OrderView_tablet::class.java.name, next.component!!.className)
        assertEquals(backend.token, next.getStringExtra("jwtToken"))
        assertTrue(eov.isFinishing)
    }
}

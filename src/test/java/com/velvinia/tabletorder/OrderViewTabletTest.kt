/*
 * Exercises OrderView_tablet, the tablet ordering screen, against a TestBackend and the app's
 * SQLite DatabaseHelper. seedMenu fills the backend with two menu boards, two categories, three
 * menus and one image blob. seedTablet registers a tablet and stores it locally, optionally with a
 * selected board. start launches the screen with the backend's token and phone. Because the screen
 * loads over the network, tests call waitFor to pump the main looper between polls before reading
 * bindings, dialogs or backend rows, and addRamen walks the option dialog into the cart so the
 * cart and order tests share one path.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.TestBackend.Companion.all
import com.velvinia.tabletorder.TestBackend.Companion.dialogView
import com.velvinia.tabletorder.TestBackend.Companion.withText
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.viewModel.menuItemView
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Korean, landscape, 1280x800 dp configuration makes resources resolve as on a Korean tablet,
 * so the Korean labels matched below are the ones actually shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR-w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderViewTabletTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = DatabaseHelper(app)
    private val backend = TestBackend()

    @After
    fun tearDown() = backend.stop()

    /** A board "점심" with categories 면 (라면 with options and an image, 우동) and 음료 (콜라), and a board "저녁". */
    private fun seedMenu(): MenuItem_menuBoardInfo {
        // newId returns the new row's id; the second board, 저녁, is used only by the board chooser
        // test.
        val board = backend.newId("upsert_menuboard", "MenuBoardName" to "점심", "MenuBoardNameEnglish" to "Lunch")
        backend.newId("upsert_menuboard", "MenuBoardName" to "저녁", "MenuBoardNameEnglish" to "Dinner")
        val noodles = backend.newId("upsert_category", "PackageName" to "면", "CategoryNameEnglish" to "Noodles", "MenuBoardId" to board)
        val drinks = backend.newId("upsert_category", "PackageName" to "음료", "CategoryNameEnglish" to "Drinks", "MenuBoardId" to board)
        // There are two option groups: 맵기, labelled 필수, with 보통 at 0 and 매운맛 at 500, and 추가,
        // labelled 선택, with 계란 at 1000.
        val options = """[{"optionName":"맵기","label":"필수","detailOptions":[{"name":"보통","price":0},{"name":"매운맛","price":500}]},""" +
            """{"optionName":"추가","label":"선택","detailOptions":[{"name":"계란","price":1000}]}]"""
        val ramen = backend.newId("upsert_menu", "MenuName" to "라면", "MenuNameEnglish" to "Ramen", "Price" to 5000,
            "Options" to options, "Image" to "ramen.png", "CategoryId" to noodles)
        // The blob key joins the menu id and the image name, the same file name the menu test
        // later expects in the cache directory.
        backend.server.putBlob("${ramen}_ramen.png", Base64.getDecoder().decode(TestBackend.PNG))
        backend.newId("upsert_menu", "MenuName" to "우동", "MenuNameEnglish" to "Udon", "Price" to 6000, "CategoryId" to noodles)
        backend.newId("upsert_menu", "MenuName" to "콜라", "MenuNameEnglish" to "Coke", "Price" to 2000, "CategoryId" to drinks)
        // The category ids are joined with a comma, the form insertSelectedMenuBoard is given for
        // the board.
        return MenuItem_menuBoardInfo(board, "점심", "Lunch", "$noodles,$drinks", "")
    }

    /** A tablet registered on the stand-in and kept in SQLite, showing the given board. */
    private fun seedTablet(board: MenuItem_menuBoardInfo? = null) {
        // The tablet is registered on the backend first, so the id kept in SQLite is one the
        // server knows.
        val id = backend.proc("register_tablet", "id" to -1, "TabletName" to "창가 1").getInt("id")
        db.upsertTabletInformation(1, TabletInformation(id = id, tabletName = "창가 1"))
        // With no board given, nothing is selected, so start() opens the board chooser instead of
        // a menu.
        board?.let { db.insertSelectedMenuBoard(it) }
    }

    private fun start(): OrderView_tablet {
        val intent = Intent(app, OrderView_tablet::class.java).putExtra("jwtToken", backend.token).putExtra("phoneNumber", backend.phone)
        return Robolectric.buildActivity(OrderView_tablet::class.java, intent).setup().get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 400 polls of 25 ms give about ten seconds before failing; idling before each check lets
        // callbacks posted from background loads run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /**
     * first() throws if no Button in the tree has exactly this text.
     */
    private fun View.button(text: String) = all(this).first { it is Button && it.text.toString() == text }

    private fun shownMenu(ov: OrderView_tablet): OrderView_tablet {
        // The two children of subMenuList are the groups for the two seeded categories, 면 and 음료,
        // so a count of 2 means the menu has been built.
        waitFor("the menu") { ov.binding.subMenuList.childCount == 2 }
        return ov
    }

    /** Opens 라면's option dialog, picks 계란, quantity 2, and puts it in the cart. */
    private fun addRamen(ov: OrderView_tablet) {
        // Finds the card whose texts include 라면 and taps it, which opens the option dialog.
        all(ov.binding.subMenuList).filterIsInstance<menuItemView>().first { card -> all(card).any { it is TextView && it.text == "라면" } }.performClick()
        ov.binding.optionGroupList.withText("계란").performClick()
        // buttonAdd raises the quantity to 2; with 계란 that gives (5000 + 1000) × 2 = 12,000원, the
        // total the cart test expects.
        ov.binding.buttonAdd.performClick()
        ov.binding.buttonYes.performClick()
    }

    @Test
    fun firstStartRegistersTheTabletAndALaterStartVerifiesIt() {
        // No tablet is stored yet, so the screen first asks for a name.
        val ov = start()
        waitFor("the name dialog") { dialogView() != null }
        (all(dialogView()!!).first { it is EditText } as EditText).setText("3번 테이블")
        dialogView()!!.button("확인").performClick()
        // This waits for both a positive local id and the screen starting its next activity, since
        // registration does both.
        waitFor("the registration") { db.getTabletInformation(1)?.id ?: -1 > 0 && shadowOf(ov).nextStartedActivity != null }
        val tablets = backend.server.rows("Tablet")
        assertEquals("3번 테이블", tablets.getJSONObject(0).getString("TabletName"))
        // The locally kept id must equal the Id of the server's Tablet row.
        assertEquals(tablets.getJSONObject(0).getInt("Id"), db.getTabletInformation(1)!!.id)
        assertTrue(ov.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("the name is asked once", null, dialogView())

        // The second start finds the stored tablet and shows the name confirmed from the server,
        // with no dialog.
        val later = start()
        waitFor("the verified name") { later.binding.textTableNumber.text.toString() == "3번 테이블" }
    }

    @Test
    fun theChosenMenuBoardIsKeptAndTheScreenRestarts() {
        seedMenu()
        seedTablet()
        val ov = start()
        // The chooser lists each board as "Korean [English]", and both seeded boards appear
        // because none is selected yet.
        waitFor("the menu board chooser") { dialogView()?.let { all(it).any { v -> v is TextView && v.text == "저녁 [Dinner]" } } == true }
        dialogView()!!.withText("저녁 [Dinner]").performClick()
        dialogView()!!.button("확인").performClick()
        // The first element of the returned triple is the saved board, now 저녁.
        assertEquals("저녁", db.getSelectedMenuBoard(app).first!!.menuBoardName)
        // After saving the choice, the screen starts itself again and finishes, so the new board
        // is loaded fresh.
        assertEquals(OrderView_tablet::class.java.name, shadowOf(ov).nextStartedActivity.component!!.className)
        assertTrue(ov.isFinishing)
    }

    @Test
    fun theMenuShowsCategoriesGroupsAndCardsAndACategoryTapScrolls() {
        seedTablet(seedMenu())
        val ov = shownMenu(start())
        // Each category tab's first TextView holds its name, and the tabs follow the seeded order.
        assertEquals(listOf("면", "음료"), (0 until 2).map { all(ov.binding.mainMenuList.getChildAt(it)).filterIsInstance<TextView>()[0].text.toString() })
        val cards = all(ov.binding.subMenuList).filterIsInstance<menuItemView>()
        assertEquals(3, cards.size)
        // withText throws when 콜라 is not shown, so this call is itself the check.
        ov.binding.subMenuList.withText("콜라")
        // cached in SQLite, image fetched
        assertEquals(listOf("라면", "우동", "콜라"), db.getSelectedMenuBoard(app).third.map { it.menuName })
        // The image is cached as "<id>_ramen.png" in cacheDir, matching the key the blob was
        // stored under.
        assertTrue(File(app.cacheDir, ov.selectedMenuItemList.first { it.menuName == "라면" }.let { "${it.id}_ramen.png" }).exists())

        // Tapping the second category starts a scroll toward its group.
        ov.binding.mainMenuList.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ov.binding.subMenuListScrollView.scrollY > 0)
        // The last group starts past the end of the scroll range; the scroll stops at the end and clears its flag
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ov.isScrolling)
    }

    @Test
    fun theOptionDialogAddsToTheCartAndTheCartButtonsChangeIt() {
        seedTablet(seedMenu())
        val ov = shownMenu(start())
        addRamen(ov)
        val row = ov.binding.orderWaitList.getChildAt(0) as LinearLayout
        assertEquals(1, ov.binding.orderWaitList.childCount)
        assertEquals("12,000원", ov.binding.totalCartitemAmount.text.toString())
        // The row's first child holds a button group whose first child raises the quantity and
        // whose third lowers it.
        val buttons = (row.getChildAt(0) as LinearLayout).getChildAt(1) as LinearLayout
        buttons.getChildAt(0).performClick()
        // One more unit makes 3 × 6,000 = 18,000원.
        assertEquals("18,000원", ov.binding.totalCartitemAmount.text.toString())
        // Three taps from quantity 3 reach 0, which raises baseModal to confirm the removal rather
        // than dropping the row silently.
        repeat(3) { buttons.getChildAt(2).performClick() }
        assertEquals(View.VISIBLE, ov.binding.baseModal.visibility)
        ov.binding.buttonYesBaseModal.performClick()
        assertEquals(0, ov.binding.orderWaitList.childCount)
        assertEquals("0원", ov.binding.totalCartitemAmount.text.toString())
    }

    @Test
    fun theCartIsSentAsANewOrderAndAnEmptyCartSendsNothing() {
        seedTablet(seedMenu())
        val ov = shownMenu(start())
        addRamen(ov)
        ov.binding.btnOrderCartList.performClick()
        ov.binding.buttonYesBaseModal.performClick()
        // Success means one Orders row on the server and an emptied cart.
        waitFor("the order") { backend.server.rows("Orders").length() == 1 && ov.cartItems.isEmpty() }
        val item = backend.server.rows("OrderItems").getJSONObject(0)
        assertEquals("라면", item.getString("MenuName"))
        assertEquals(2, item.getInt("Quantity"))
        // OptionContainPrice is per unit: 5000 + 1000 for 계란 = 6000, while Quantity stays 2.
        assertEquals(6000, item.getInt("OptionContainPrice"))
        ov.binding.orderTabletRoot.withText(app.getString(R.string.order_success))
        assertEquals(0, ov.binding.orderWaitList.childCount)

        // Ordering with an empty cart shows the empty-cart message in the same modal.
        ov.binding.btnOrderCartList.performClick()
        assertEquals(app.getString(R.string.order_empty_cart_msg), ov.binding.messageMainBaseModal.text.toString())
        ov.binding.buttonYesBaseModal.performClick()
        // A fixed sleep followed by an idle gives a stray request time to arrive before checking
        // that the order count stayed at 1.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, backend.server.rows("Orders").length())
    }

    @Test
    fun staffCallSendsThePickedItemsAndTheHistoryShowsTheOrders() {
        seedTablet(seedMenu())
        // 물 costs 0 and has no category; manage_staff_call_menu ADD makes it a staff-call item for
        // this phone.
        val water = backend.newId("upsert_menu", "MenuName" to "물", "MenuNameEnglish" to "Water", "Price" to 0)
        backend.proc("manage_staff_call_menu", "action" to "ADD", "phoneNumber" to backend.phone, "menuId" to water)
        val ov = shownMenu(start())
        ov.binding.btnCallEmployee.performClick()
        waitFor("the staff call picker") { dialogView()?.let { all(it).any { v -> v is TextView && v.text == "물" } } == true }
        // One tap on + puts 물 at quantity 1, shown in the confirmation as "물 x 1".
        dialogView()!!.button("+").performClick()
        dialogView()!!.button(app.getString(R.string.btn_staff_call)).performClick()
        assertEquals("물 x 1", ov.binding.detailTextBaseModal.text.toString())
        ov.binding.buttonYesBaseModal.performClick()
        // The staff call is saved on the server as an ordinary OrderItem.
        waitFor("the staff call") { backend.server.rows("OrderItems").length() == 1 }
        assertEquals("물", backend.server.rows("OrderItems").getJSONObject(0).getString("MenuName"))
        // 다른 테이블의 주문은 이 테이블의 주문 내역에 없다
        backend.proc("handle_order", "OrderType" to "new_order", "Id" to -1, "TabletId" to -1, "TabletName" to "창가 2",
            "OrderItems" to """[{"MenuName":"콜라","Quantity":1}]""")

        ov.binding.btnOrderedList.performClick()
        // The awaited entry must start with "1 / 1" and include "물 x 1", so 창가 2's 콜라 order does
        // not satisfy it.
        waitFor("the order history") { dialogView()?.let { all(it).any { v -> v is TextView && v.text.startsWith("1 / 1") && v.text.contains("물 x 1") } } == true }
    }
}

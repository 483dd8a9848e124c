/*
 * Robolectric tests of the menu item editor, run with native graphics on a Korean landscape tablet
 * against the test backend. setUp seeds board 기본 with category 식사. Tests open the editor for a new
 * item (id -1) or a seeded 라면, fill fields through dialogs and option sections, save, and check
 * the Menu rows the backend holds. The helpers find views by position: section returns an option
 * group under firstOption, whose child 1 lists the choices and child 2 is the input row. Two tests
 * follow the saved item into menu management and the tablet order screen to check that it shows
 * there.
 */
package com.velvinia.tabletorder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.TestBackend.Companion.dialog
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.TestBackend.Companion.withText
import com.velvinia.tabletorder.controller.DatabaseHelper
import java.io.File
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics lets the picked PNG decode into a real BitmapDrawable, which the photo test
 * checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR-w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: TestBackend
    /**
     * Ids set in setUp; tests open the editor in this category and build the board that the order
     * screen shows from them.
     */
    private var board = 0
    private var meals = 0

    /** A 1x1 PNG, the photo picked from the album. */
    private val png = Base64.getDecoder().decode(TestBackend.PNG)

    /** 라면's options as the table screens read them: a required 맵기 and an optional 토핑. */
    private val ramenOptions = JSONArray()
        .put(JSONObject().put("optionName", "맵기").put("label", "필수").put("detailOptions", JSONArray()
            .put(JSONObject().put("name", "순한맛").put("price", 0)).put(JSONObject().put("name", "매운맛").put("price", 500))))
        .put(JSONObject().put("optionName", "토핑").put("label", "선택").put("detailOptions", JSONArray()
            .put(JSONObject().put("name", "치즈").put("price", 1000)))).toString()

    /** Board "기본" with the category 식사. */
    @Before
    fun setUp() {
        backend = TestBackend()
        board = backend.newId("upsert_menuboard", "MenuBoardName" to "기본", "MenuBoardNameEnglish" to "Main")
        meals = backend.newId("upsert_category", "PackageName" to "식사", "CategoryNameEnglish" to "Meals", "MenuBoardId" to board)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Returns the new item's id.
     */
    private fun seedRamen() = backend.newId("upsert_menu", "MenuName" to "라면", "MenuNameEnglish" to "Ramen", "Price" to 4500,
        "MenuDescription" to "매콤한 라면", "Status" to "ON", "Options" to ramenOptions, "CategoryId" to meals)

    /** Opens the editor as menu management does. */
    private fun start(menuItemId: Int, categoryId: Int = -1): Menu_editor_activity {
        // categoryId -1 opens the editor with no category.
        val intent = Intent(app, Menu_editor_activity::class.java).putExtra("jwtToken", backend.token).putExtra("userId", "1")
            .putExtra("phoneNumber", backend.phone).putExtra("menuItemId", menuItemId).putExtra("categoryId", categoryId)
        val activity = Robolectric.buildActivity(Menu_editor_activity::class.java, intent).setup().get()
        // The progress bar shows while the item and lists load; GONE means the editor is ready for
        // input.
        waitUntil { activity.binding.progressBar.visibility == View.GONE }
        return activity
    }

    /**
     * Clicks the view under this one that shows exactly the given text.
     */
    private fun View.click(text: String) = withText(text).performClick()

    /** Types into the latest dialog's text fields, in order, and confirms. */
    private fun answer(vararg values: String) {
        // zip pairs fields and values in order and stops at the shorter list, so extra fields are
        // left as they are.
        dialog().texts().filterIsInstance<EditText>().zip(values).forEach { (field, value) -> field.setText(value) }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: dialog().click("확인")
        // Idling applies the confirmed value before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Picks an entry in a list dialog, then confirms it.
     */
    private fun choose(item: String) {
        dialog().click(item)
        dialog().click("확인")
    }

    private fun section(a: Menu_editor_activity, index: Int) = a.binding.firstOption.getChildAt(index) as ViewGroup

    /**
     * Choice rows render as name, two spaces, and +price원, e.g. 순한맛  +0원; buttons are dropped.
     */
    private fun rows(a: Menu_editor_activity, index: Int) = (section(a, index).getChildAt(1) as ViewGroup).texts()
        .filter { it !is android.widget.Button }.map { it.text.toString() }

    private fun addChoice(a: Menu_editor_activity, index: Int, name: String, price: String) {
        // The input row holds the name at 0, the price at 1 and the add button at 3.
        val input = section(a, index).getChildAt(2) as ViewGroup
        (input.getChildAt(0) as EditText).setText(name)
        (input.getChildAt(1) as EditText).setText(price)
        input.getChildAt(3).performClick()
    }

    /**
     * The name goes in optionText; the required or optional button adds the group with that label.
     */
    private fun addOption(a: Menu_editor_activity, name: String, required: Boolean) {
        a.binding.optionText.setText(name)
        (if (required) a.binding.optionEssential else a.binding.optionOptional).performClick()
    }

    @Test
    fun createsAnItemThatShowsInMenuManagement() {
        val a = start(-1)
        a.binding.menuName.performClick()
        // The name dialog takes the Korean name first, then the English one.
        answer("라면", "Ramen")
        a.binding.menuPrice.setText("4500")
        // The edit, allergy and nutrition buttons sit beside the description, under the same
        // parent.
        val fields = a.binding.menuDetail.parent as View
        fields.click("수정")
        a.detailEdit.setText("매콤한 라면")
        fields.click("완료")
        fields.click("알레르기 추가")
        answer("밀")
        fields.click("영양 정보 추가")
        answer("500kcal")
        a.binding.menuCategory.performClick()
        choose("식사 [Meals]")
        a.binding.menuboardName.performClick()
        choose("기본 [Main]")
        addOption(a, "맵기", true)
        addChoice(a, 0, "순한맛", "")
        addChoice(a, 0, "매운맛", "500")
        addOption(a, "토핑", false)
        addChoice(a, 1, "치즈", "1000")
        // An empty price shows as +0원.
        assertEquals(listOf("순한맛  +0원", "매운맛  +500원"), rows(a, 0))

        a.binding.saveAndUpdateMenu.performClick()
        waitUntil { a.isFinishing }
        val ramen = backend.rows("Menu").single()
        // The saved description folds in the extras: 매콤한 라면, a line 알레르기: 밀, and a line [영양 정보]
        // 500kcal.
        assertEquals(listOf("라면", "Ramen", "4500", "매콤한 라면\n알레르기: 밀\n[영양 정보] 500kcal", ramenOptions),
            listOf("MenuName", "MenuNameEnglish", "Price", "MenuDescription", "Options").map { ramen.getString(it) })

        // 메뉴 관리는 메뉴 CSV로 카테고리의 메뉴를 그립니다.
        val manage = Intent(app, Menu_management_activity::class.java)
            .putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)
        val m = Robolectric.buildActivity(Menu_management_activity::class.java, manage).setup().get()
        // Two positions are the board 기본 and its only category, 식사.
        waitUntil { m.menuBoard_category_viewPositions.size == 2 }
        (m.binding.menuBoardContainer.withText("식사").parent as View).performClick()
        assertTrue(m.binding.itemsContainer.texts().any { it.text.toString() == "라면" })
    }

    @Test
    fun editsAnItemKeepsADraftAndAsksBeforeLeaving() {
        val id = seedRamen()
        val a = start(id, meals)
        // The seeded item fills name, price, description, category name and board name.
        assertEquals(listOf("라면", "4500", "매콤한 라면", "식사", "기본"),
            listOf(a.binding.menuName, a.binding.menuPrice, a.binding.menuDetail, a.binding.menuCategory, a.binding.menuboardName).map { it.text.toString() })
        assertEquals(listOf("순한맛  +0원", "매운맛  +500원"), rows(a, 0))
        a.binding.menuPrice.setText("5000")
        // Removes 순한맛 from 맵기, leaving 매운맛.
        section(a, 0).getChildAt(1).click("삭제")
        a.binding.tempSave.performClick()
        assertEquals("임시 저장했습니다.", ShadowToast.getTextOfLatestToast())
        // After a temporary save, back leaves without asking.
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)

        // Reopening the same item restores the draft: price 5000 and only 매운맛 under 맵기.
        val b = start(id, meals)
        assertEquals("임시 저장한 내용을 불러왔습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals("5000", b.binding.menuPrice.text.toString())
        assertEquals(listOf("매운맛  +500원"), rows(b, 0))
        // An unsaved change makes back ask instead of finishing.
        addChoice(b, 1, "계란", "500")
        b.onBackPressedDispatcher.onBackPressed()
        assertFalse(b.isFinishing)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.window!!.decorView.texts().any { it.text.toString() == "저장하지 않고 나가시겠습니까?" })
        // Choosing the negative button keeps the editor open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(b.isFinishing)

        b.binding.saveAndUpdateMenu.performClick()
        waitUntil { b.isFinishing }
        val ramen = backend.rows("Menu").single()
        assertEquals(5000, ramen.getInt("Price"))
        val groups = JSONArray(ramen.getString("Options"))
        // 맵기 now starts with 매운맛, and 토핑 has 계란 appended after 치즈.
        assertEquals("매운맛", groups.getJSONObject(0).getJSONArray("detailOptions").getJSONObject(0).getString("name"))
        assertEquals(listOf("치즈", "계란"), groups.getJSONObject(1).getJSONArray("detailOptions")
            .let { d -> (0 until d.length()).map { d.getJSONObject(it).getString("name") } })
    }

    /** Picks the album photo and saves; the photo goes up under the name the order screens read. */
    private fun savePhoto(a: Menu_editor_activity) {
        a.binding.selectedImageview.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Writes the PNG to a file and returns its file URI as the album result.
        val photo = File(app.filesDir, "photo.png").apply { writeBytes(png) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // imageName is set once the photo has been read in and the progress bar is gone.
        waitUntil { a.imageName.isNotEmpty() && a.binding.progressBar.visibility == View.GONE }
        assertTrue(a.binding.selectedImageview.drawable is BitmapDrawable)
        a.binding.saveAndUpdateMenu.performClick()
        waitUntil { a.isFinishing }
        // For a new item, menuItemId holds the id assigned on save.
        val menu = backend.rows("Menu").first { it.getInt("Id") == a.menuItemId }
        assertEquals(a.imageName, menu.getString("Image"))
        // The bytes are stored under menuItemId, underscore, imageName, unchanged.
        assertArrayEquals(png, backend.server.blob("${a.menuItemId}_${a.imageName}"))
    }

    @Test
    fun uploadsAnAlbumPhotoAndShowsItOnTheItem() {
        val ramen = seedRamen()
        savePhoto(start(ramen, meals))
        // Reopening the item loads the saved photo back into the image view.
        val again = start(ramen, meals)
        waitUntil { again.binding.selectedImageview.drawable is BitmapDrawable }
        val b = start(-1, meals)
        b.binding.menuName.performClick()
        answer("우동", "Udon")
        b.binding.menuPrice.setText("6000")
        savePhoto(b)

        // 주문 화면: 이 기기에 등록된 태블릿이 메뉴판 "기본"을 보이면 두 카드에 사진이 있습니다.
        val db = DatabaseHelper(app)
        // A tablet registered on the backend and board 기본 with only 식사 let the order screen list
        // both saved items.
        db.upsertTabletInformation(1, TabletInformation(id = backend.proc("register_tablet", "id" to -1, "TabletName" to "1").getInt("id")))
        db.insertSelectedMenuBoard(MenuItem_menuBoardInfo(board, "기본", "Main", "$meals", ""))
        val order = Intent(app, OrderView_tablet::class.java).putExtra("jwtToken", backend.token).putExtra("phoneNumber", backend.phone)
        val ov = Robolectric.buildActivity(OrderView_tablet::class.java, order).setup().get()
        waitUntil { ov.binding.subMenuList.texts().any { it.text.toString() == "우동" } }
        // Each item row on the order screen has its image at child 0.
        for (name in listOf("라면", "우동")) assertNotNull(((ov.binding.subMenuList.withText(name).parent as ViewGroup).getChildAt(0) as ImageView).drawable)
    }

    @Test
    fun aMissingNameOrPriceShowsItsMessageAndSendsNothing() {
        val a = start(-1, meals)
        // With nothing filled in, saving stops at the name check first.
        a.binding.saveAndUpdateMenu.performClick()
        assertEquals("메뉴 이름을 입력해 주세요.", ShadowToast.getTextOfLatestToast())
        a.binding.menuName.performClick()
        answer("라면", "Ramen")
        // With a name but no price, saving stops at the price check; the activity stays open and
        // no Menu row is created.
        a.binding.saveAndUpdateMenu.performClick()
        assertEquals("가격을 입력해 주세요.", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(backend.rows("Menu").isEmpty())
    }
}

/*
 * Robolectric tests of the menu management screen on a Korean landscape tablet. They run against a
 * backend seeded in setUp with one board, two categories and three items. Each test starts the
 * activity and waits until the board and its categories are laid out. It then works through row
 * clicks, name dialogs, list dialogs and simulated drags. Results are checked both in the screen
 * texts and in the backend tables: MenuBoard, Category, Menu, and the link tables whose
 * DisplayOrder gives the order.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.velvinia.tabletorder.TestBackend.Companion.dialog
import com.velvinia.tabletorder.TestBackend.Companion.texts
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.TestBackend.Companion.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR-w1280dp-h800dp-land")
class MenuManagementActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: TestBackend
    /**
     * Ids from setUp that the assertions compare link and menu rows against.
     */
    private var board = 0
    private var meals = 0
    private var drinks = 0
    private var stew = 0
    private var cola = 0

    /** Board "기본" with 식사 (김치찌개, 비빔밥) and 음료 (콜라); the account also has the staff call category. */
    @Before
    fun setUp() {
        backend = TestBackend()
        board = backend.newId("upsert_menuboard", "MenuBoardName" to "기본", "MenuBoardNameEnglish" to "Main")
        meals = backend.newId("upsert_category", "PackageName" to "식사", "CategoryNameEnglish" to "Meals", "MenuBoardId" to board)
        drinks = backend.newId("upsert_category", "PackageName" to "음료", "CategoryNameEnglish" to "Drinks", "MenuBoardId" to board)
        stew = backend.newId("upsert_menu", "MenuName" to "김치찌개", "MenuNameEnglish" to "Stew", "Price" to 8000, "Status" to "ON", "CategoryId" to meals)
        backend.newId("upsert_menu", "MenuName" to "비빔밥", "MenuNameEnglish" to "Bibimbap", "Price" to 9000, "Status" to "ON", "CategoryId" to meals)
        cola = backend.newId("upsert_menu", "MenuName" to "콜라", "MenuNameEnglish" to "Cola", "Price" to 2000, "Status" to "ON", "CategoryId" to drinks)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The given column of every row of a table, in the order the backend returns them.
     */
    private fun names(table: String, key: String) = backend.rows(table).map { it.getString(key) }

    /** Child ids under a parent in display order, as the stand-in keeps them. */
    private fun children(link: String, parentKey: String, parent: Int, childKey: String) =
        backend.rows(link).filter { it.getInt(parentKey) == parent }.sortedBy { it.getInt("DisplayOrder") }.map { it.getInt(childKey) }

    private fun menuLinks(category: Int) = children("Category_Menu_Link", "CategoryId", category, "MenuId")

    /**
     * The staff call category is the Category row with IsStaffCall 1; first fails if there is
     * none.
     */
    private fun staffCategory() = backend.rows("Category").first { it.optInt("IsStaffCall") == 1 }.getInt("Id")

    private fun start(): Menu_management_activity {
        val intent = Intent(app, Menu_management_activity::class.java)
            .putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)
        val activity = Robolectric.buildActivity(Menu_management_activity::class.java, intent).setup().get()
        // Three positions: board 기본 and its two categories.
        waitUntil { activity.menuBoard_category_viewPositions.size == 3 }
        return activity
    }

    /**
     * A row is the parent group of the text view showing its name.
     */
    private fun View.row(text: String) = withText(text).parent as ViewGroup

    /**
     * Every text in the board panel, buttons included, in display order.
     */
    private fun boards(a: Menu_management_activity) = a.binding.menuBoardContainer.texts().map { it.text.toString() }

    /**
     * Keeps only texts at index 1 of their row, the item names; price is at 2 and the status
     * control at 4.
     */
    private fun items(a: Menu_management_activity) =
        a.binding.itemsContainer.texts().filter { (it.parent as ViewGroup).indexOfChild(it) == 1 }.map { it.text.toString() }

    /** Types a Korean name into the latest name dialog and confirms it. */
    private fun answer(name: String) {
        // Only the first field is filled; an empty or blank name is passed to exercise the name
        // check.
        dialog().texts().filterIsInstance<EditText>().first().setText(name)
        dialog().withText("확인").performClick()
    }

    private fun choose(label: String) = dialog().withText(label).performClick()

    /** A long press, then a drag over [slots] rows that ends with [end] (a drop, or a gesture the system cancels). */
    private fun drag(a: Menu_management_activity, row: View, slots: Int, end: Int = MotionEvent.ACTION_UP) {
        // The long press starts drag mode before any touch event arrives.
        row.performLongClick()
        val time = SystemClock.uptimeMillis()
        // 50 dp per slot, converted by the activity: 1 moves one row down, -1 one row up, and 0
        // leaves the row in place.
        val distance = a.dpToPx(50 * slots).toFloat()
        // Down at y 0, a move to the distance, then the end action at the same place; all events
        // share one timestamp and x 0.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to distance, end to distance))
            row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 0f, y, 0))
    }

    @Test
    fun showsBoardsWithCategoriesAndTheItemsOfACategory() {
        val a = start()
        // The board comes with + and 삭제, each category with 수정, +메뉴 and 삭제, and 직원 호출 comes last
        // with no buttons.
        assertEquals(listOf("기본", "+", "삭제", "식사", "수정", "+메뉴", "삭제", "음료", "수정", "+메뉴", "삭제", "직원 호출"), boards(a))
        a.binding.menuBoardContainer.row("식사").performClick()
        assertEquals(listOf("김치찌개", "비빔밥"), items(a))
        // The price field holds the plain number, 8000, with no separator.
        assertEquals("8000", (a.binding.itemsContainer.row("김치찌개").getChildAt(2) as EditText).text.toString())
        a.binding.menuBoardContainer.row("음료").performClick()
        assertEquals(listOf("콜라"), items(a))
        // The header shows the name of the selected category.
        assertEquals("음료", a.binding.orderHistoriesComplete.text.toString())
    }

    @Test
    fun addsRenamesAndDeletesBoardsAndCategories() {
        val a = start()
        // A new board is named through the name dialog and appended after 기본.
        a.binding.addMenuboard.performClick()
        answer("점심")
        waitUntil { "점심" in boards(a) }
        assertEquals(listOf("기본", "점심"), names("MenuBoard", "MenuBoardName"))

        // Clicking a board row asks for a new name for it.
        a.binding.menuBoardContainer.row("점심").performClick()
        answer("저녁")
        waitUntil { "저녁" in boards(a) }
        assertEquals(listOf("기본", "저녁"), names("MenuBoard", "MenuBoardName"))

        // + on a board adds a category linked to that board.
        a.binding.menuBoardContainer.row("저녁").withText("+").performClick()
        answer("면류")
        waitUntil { "면류" in boards(a) }
        val dinner = backend.rows("MenuBoard").first { it.getString("MenuBoardName") == "저녁" }.getInt("Id")
        val noodles = backend.rows("Category").first { it.getString("PackageName") == "면류" }.getInt("Id")
        assertEquals(listOf(noodles), children("MenuBoard_Category_Link", "MenuBoardId", dinner, "CategoryId"))

        a.binding.menuBoardContainer.row("면류").withText("수정").performClick()
        answer("국수")
        waitUntil { "국수" in boards(a) }
        assertEquals("국수", backend.rows("Category").first { it.getInt("Id") == noodles }.getString("PackageName"))

        // Deleting a category asks for confirmation; the remaining categories are the staff call
        // one and the two seeded.
        a.binding.menuBoardContainer.row("국수").withText("삭제").performClick()
        choose("확인")
        waitUntil { "국수" !in boards(a) }
        assertEquals(listOf("직원 호출", "식사", "음료"), names("Category", "PackageName"))

        // Deleting the board leaves only 기본.
        a.binding.menuBoardContainer.row("저녁").withText("삭제").performClick()
        choose("확인")
        waitUntil { "저녁" !in boards(a) }
        assertEquals(listOf("기본"), names("MenuBoard", "MenuBoardName"))
    }

    @Test
    fun dragsToReorderItemsAndCategories() {
        val a = start()
        a.binding.menuBoardContainer.row("식사").performClick()
        // One slot down swaps the two items, and the saved links put 김치찌개 last.
        drag(a, a.binding.itemsContainer.row("김치찌개"), 1)
        waitUntil { items(a) == listOf("비빔밥", "김치찌개") }
        assertEquals(stew, menuLinks(meals).last())
        // A drag that the system cancels is kept where the row last was
        drag(a, a.binding.itemsContainer.row("김치찌개"), -1, MotionEvent.ACTION_CANCEL)
        waitUntil { items(a) == listOf("김치찌개", "비빔밥") }
        assertEquals(stew, menuLinks(meals).first())

        // Dragging 식사 one slot down saves 음료 before it under the board.
        drag(a, a.binding.menuBoardContainer.row("식사"), 1)
        waitUntil { children("MenuBoard_Category_Link", "MenuBoardId", board, "CategoryId") == listOf(drinks, meals) }
        waitUntil { boards(a).filter { it == "식사" || it == "음료" } == listOf("음료", "식사") }

        // A dragged board saves the order of the categories under it, and the screen shows what is stored
        ShadowToast.reset()
        // A zero-slot drag of the board still saves its category order; 직원 호출 stays last on
        // screen.
        drag(a, a.binding.menuBoardContainer.row("기본"), 0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "카테고리 순서 변경이 저장되었습니다." && boards(a).last() == "직원 호출" }
        assertEquals(listOf(drinks, meals), children("MenuBoard_Category_Link", "MenuBoardId", board, "CategoryId"))
    }

    @Test
    fun linksChangesStatusSavesPriceMovesDeletesAndManagesStaffCall() {
        val a = start()
        a.binding.menuBoardContainer.row("음료").performClick()
        // Linking an existing item appends it to the end of 음료.
        a.binding.addExistMenuitem.performClick()
        choose("김치찌개 [Stew]")
        choose("확인")
        waitUntil { items(a) == listOf("콜라", "김치찌개") }
        assertEquals(listOf(cola, stew), menuLinks(drinks))

        val colaRow = a.binding.itemsContainer.row("콜라")
        // Child 4 opens the status choices.
        colaRow.getChildAt(4).performClick()
        choose("SOLD_OUT")
        waitUntil { backend.rows("Menu").first { it.getInt("Id") == cola }.getString("Status") == "SOLD_OUT" }
        (colaRow.getChildAt(2) as EditText).setText("2500")
        colaRow.withText("저장").performClick()
        waitUntil { backend.rows("Menu").first { it.getInt("Id") == cola }.getInt("Price") == 2500 }
        assertEquals("SOLD_OUT", backend.rows("Menu").first { it.getInt("Id") == cola }.getString("Status"))
        // Changing the status keeps the price saved before it.
        colaRow.getChildAt(4).performClick()
        choose("PREPARE")
        waitUntil { backend.rows("Menu").first { it.getInt("Id") == cola }.getString("Status") == "PREPARE" }
        assertEquals(2500, backend.rows("Menu").first { it.getInt("Id") == cola }.getInt("Price"))

        // Moving takes 콜라 out of 음료 and appends it to 식사.
        colaRow.withText("이동/삭제").performClick()
        choose("이동")
        choose("식사 [Meals]")
        choose("확인")
        waitUntil { items(a) == listOf("김치찌개") }
        assertEquals(listOf(stew), menuLinks(drinks))
        assertEquals(cola, menuLinks(meals).last())

        a.binding.itemsContainer.row("김치찌개").withText("이동/삭제").performClick()
        choose("삭제")
        // 카테고리에서 제외 only unlinks the item; its Menu row stays.
        choose("카테고리에서 제외")
        choose("확인")
        waitUntil { items(a).isEmpty() && menuLinks(drinks).isEmpty() }
        a.binding.menuBoardContainer.row("식사").performClick()
        a.binding.itemsContainer.row("콜라").withText("이동/삭제").performClick()
        choose("삭제")
        // 전체 삭제 removes the Menu row itself, while 김치찌개, only unlinked earlier, remains.
        choose("전체 삭제")
        choose("확인")
        waitUntil { "콜라" !in items(a) }
        assertEquals(listOf("김치찌개", "비빔밥"), names("Menu", "MenuName"))

        // Items can be linked to the staff call category like any other.
        a.binding.menuBoardContainer.withText("직원 호출").performClick()
        a.binding.addExistMenuitem.performClick()
        choose("비빔밥 [Bibimbap]")
        choose("확인")
        waitUntil { items(a) == listOf("비빔밥") }
        assertEquals(1, menuLinks(staffCategory()).size)
        // Staff call rows have no visible 저장 button, and 제외 removes the link.
        assertEquals(View.GONE, a.binding.itemsContainer.row("비빔밥").withText("저장").visibility)
        a.binding.itemsContainer.row("비빔밥").withText("제외").performClick()
        waitUntil { items(a).isEmpty() }
        assertEquals(emptyList<Int>(), menuLinks(staffCategory()))
    }

    @Test
    fun newItemAndEditItemOpenTheMenuEditor() {
        val a = start()
        // A new item opens the editor with menuItemId -1.
        a.binding.createNewMenuitem.performClick()
        val created = shadowOf(a).nextStartedActivity
        assertEquals(Menu_editor_activity::class.java.name, created.component!!.className)
        assertEquals(-1, created.getIntExtra("menuItemId", 0))

        a.binding.menuBoardContainer.row("식사").performClick()
        // Editing passes the item, its category and its board.
        a.binding.itemsContainer.row("김치찌개").performClick()
        val edited = shadowOf(a).nextStartedActivity
        assertEquals(Menu_editor_activity::class.java.name, edited.component!!.className)
        assertEquals(stew, edited.getIntExtra("menuItemId", 0))
        assertEquals(meals, edited.getIntExtra("categoryId", 0))
        assertEquals(board, edited.getIntExtra("menuBoardId", 0))

        // 직원 호출 카테고리의 새 메뉴는 직원 호출 메뉴에 들어가고, 그 카테고리는 메뉴판 밖에 남습니다.
        a.binding.menuBoardContainer.withText("직원 호출").performClick()
        a.binding.createNewMenuitem.performClick()
        // The editor is built from the intent that management started, so it gets the staff call
        // category.
        val editor = Robolectric.buildActivity(Menu_editor_activity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitUntil { editor.binding.progressBar.visibility == View.GONE }
        // The name is set directly instead of through its dialog.
        editor.binding.menuName.text = "물"
        editor.binding.menuPrice.setText("0")
        editor.binding.saveAndUpdateMenu.performClick()
        waitUntil { editor.isFinishing }
        assertEquals(listOf(editor.menuItemId), menuLinks(staffCategory()))
        assertEquals("물", backend.rows("Menu").first { it.getInt("Id") == editor.menuItemId }.getString("MenuName"))
        // The board links still list only the two seeded categories, in their order.
        assertEquals(listOf(meals, drinks), backend.rows("MenuBoard_Category_Link").map { it.getInt("CategoryId") })
    }

    @Test
    fun emptyNameShowsItsMessageAndSendsNothing() {
        val a = start()
        a.binding.addMenuboard.performClick()
        // Empty and single-space names are both refused with the same toast, and the backend's
        // boards and categories stay unchanged.
        answer("")
        assertEquals("이름을 입력해 주세요.", ShadowToast.getTextOfLatestToast())
        a.binding.menuBoardContainer.row("기본").withText("+").performClick()
        answer(" ")
        assertEquals("이름을 입력해 주세요.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("기본"), names("MenuBoard", "MenuBoardName"))
        assertEquals(listOf("직원 호출", "식사", "음료"), names("Category", "PackageName"))
    }
}

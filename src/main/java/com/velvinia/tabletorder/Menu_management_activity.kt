/*
 * Builds a two-pane menu manager: the left pane lists menu boards with their categories, and the
 * right pane lists the menus of the chosen category. Data arrives as three lists (menus,
 * categories, boards) from the unified network call. Render methods rebuild rows from these lists
 * and record each draggable row in a ViewPosition list. Row buttons and modals call the
 * companion's static handlers, which start coroutines on Dispatchers.IO for network work and
 * return to Dispatchers.Main to show results. A category whose menuBoardId is -100 is the
 * staff-call category, and several handlers treat it specially.
 */
@file:Suppress("UNCHECKED_CAST")

package com.velvinia.tabletorder

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.components.Modal_dynamic
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.MenuManagementEditorDragBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 메뉴 관리: 왼쪽은 메뉴판과 그 카테고리(길게 눌러 끌면 순서 변경), 오른쪽은 고른 카테고리의 메뉴(끌어서 순서 변경,
 * 가격·상태 저장, 이동·삭제). 직원 호출 카테고리는 메뉴판들 아래에 따로 놓입니다.
 */
class Menu_management_activity : AppCompatActivity() {

    /** 끌 수 있는 행 하나: 화면 위치(y)와 그 행이 나타내는 메뉴판·카테고리·메뉴. */
    class ViewPosition(
        val viewId: Int,
        var y: Int,
        val x: Int,
        val order: Int,
        val dbId: Int,
        val type: String,
        val viewType: ViewType,
        val menuItemBase: MenuItemBase,
        val parent_menuboardInfo: MenuItem_menuBoardInfo?
    )

    /**
     * Draggable rows carry one of these kinds: board and category rows share one list, and menu
     * rows use another.
     */
    enum class ViewType { MENU_BOARD_VIEW, CATEGORY_VIEW, MENU_ITEM_VIEW }

    /**
     * Assigned in onCreate before any listener or render method reads it.
     */
    lateinit var binding: MenuManagementEditorDragBinding
    val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    // 코틀린 코드는 jwtToken, 다른 호출부는 getJwtToken()으로 같은 값을 읽습니다.
    @get:JvmName("jwtTokenValue")
    var jwtToken: String = ""
    /**
     * Nullable, unlike the other two extras; it is passed unchanged to the editor screen.
     */
    var userId: String? = null
    var phoneNumber: String = ""

    /**
     * Each render looks up menus, categories and boards in these lists by id, so rows show
     * whatever these lists held when that render last ran.
     */
    var menuItemList: MutableList<MenuItem> = mutableListOf()
    var menuCategoryList: MutableList<MenuItem_category> = mutableListOf()
    var menuBoardInfoList: MutableList<MenuItem_menuBoardInfo> = mutableListOf()
    /**
     * Used by the price save, the move target filter and the editor extras, and changed by
     * showMenuItemsForCategory or the picker modals; null until a category is chosen.
     */
    var selectedMenuItemCategory: MenuItem_category? = null
    var selectedMenuItemMenuBoardInfo: MenuItem_menuBoardInfo? = null
    /**
     * Rebuilt on each render; a row's index in the list equals its order field, because addRow
     * stores positions.size before adding.
     */
    val menuItem_viewPositions = mutableListOf<ViewPosition>()
    /**
     * Holds board rows and category rows interleaved in screen order; staff-call rows are not
     * added here.
     */
    val menuBoard_category_viewPositions = mutableListOf<ViewPosition>()

    fun getJwtToken() = jwtToken

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MenuManagementEditorDragBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, so later calls always get a non-null token and
        // phone number.
        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""

        // These listeners only hold until a category is chosen; showMenuItemsForCategory replaces
        // the two add-menu listeners to match that category.
        binding.addMenuboard.setOnClickListener(MenuScreenClickListener(this, 2))
        binding.addExistMenuitem.setOnClickListener(MenuScreenClickListener(this, 3))
        binding.createNewMenuitem.setOnClickListener(MenuScreenClickListener(this, 4))
        // 가격 저장(saveMenuItem)에 쓰일 카테고리와 메뉴판을 고릅니다.
        binding.menuCategory.setOnClickListener {
            // distinctBy keeps the first category for each id, so a category that is listed more
            // than once appears only once in the picker.
            askPick(this, "카테고리 선택", menuCategoryList.distinctBy { it.id },
                MenuManagementFunction(0, binding.menuCategory, this, selectedMenuItemCategory) as (MenuItemBase) -> Unit)
        }
        binding.menuboardName.setOnClickListener {
            askPick(this, "메뉴판 선택", menuBoardInfoList,
                MenuManagementFunction(1, binding.menuboardName, this, selectedMenuItemMenuBoardInfo) as (MenuItemBase) -> Unit)
        }

        // The first full load runs off the main thread; the token is already non-null here, so the
        // elvis fallback never changes it.
        lifecycleScope.launch(Dispatchers.IO) {
            FetchAllDataLoad({ context, token -> networkController.unifiedGetMenuDataParsed(context, token ?: "", phoneNumber) },
                this@Menu_management_activity, -1).run()
        }
    }

    /** 메뉴 편집 화면에서 돌아오면 목록을 다시 받아 고른 카테고리를 새로 그립니다. */
    override fun onRestart() {
        super.onRestart()
        // Reloads after returning from the editor so that edits made there show up in the lists.
        lifecycleScope.launch(Dispatchers.IO) {
            RefreshMenuDataCoroutine({ context, token -> networkController.unifiedGetMenuDataParsed(context, token, phoneNumber) },
                this@Menu_management_activity)(this)
        }
    }

    /**
     * Truncates toward zero: at density 2.75, 45dp gives 123px (123.75 truncated).
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** 메뉴판마다 그 카테고리를 includedCategoryList 순서로 아래에 그리고, 끝에 직원 호출 카테고리를 그립니다. */
    fun populateMenuBoard() {
        val container = binding.menuBoardContainer
        // Clears the view list and the position list together so they keep matching, since
        // positions index the rows now in the container.
        container.removeAllViews()
        menuBoard_category_viewPositions.clear()
        // Hides the loading indicator once the board list is drawn.
        binding.progressBar.visibility = View.GONE
        for (board in menuBoardInfoList) {
            val boardName = rowText(board.menuBoardName, 1f)
            addRow(container, menuBoard_category_viewPositions, board, "menuBoardInfo", ViewType.MENU_BOARD_VIEW, board,
                MenuClickListener(this, boardName, board, 3), boardName,
                rowButton("+", MenuBoardItemClickListener(this, board, 1)),
                rowButton("삭제", MenuBoardItemClickListener(this, board, 0)))
            // An id that matches no category is dropped, and an empty includedCategoryList splits
            // to a single empty string that matches nothing, so the board shows no categories. A
            // repeated id produces a repeated row.
            for (category in board.includedCategoryList.split(",").mapNotNull { id -> menuCategoryList.find { it.id.toString() == id } }) {
                val categoryName = rowText(category.packageName, 1f)
                addRow(container, menuBoard_category_viewPositions, category, "category", ViewType.CATEGORY_VIEW, board,
                    MenuCategoryClickListener(this, category), categoryName,
                    rowButton("수정", MenuClickListener(this, categoryName, category, 5)),
                    rowButton("+메뉴", MenuClickListener(this, board, category, 4)),
                    rowButton("삭제", MenuCategoryClickListener(category, this)))
            }
        }
        // 직원 호출 카테고리는 메뉴판에 속하지 않아 끌 수 없습니다.
        var y = dpToPx(20) + menuBoard_category_viewPositions.size * dpToPx(50)
        // forEachIndexed counts every category, so index is a position in menuCategoryList itself,
        // not a count of staff-call rows.
        menuCategoryList.forEachIndexed { index, category ->
            if (category.menuBoardId == -100) {
                container.addView(rowText(category.packageName, 1f).apply {
                    setBackgroundResource(R.drawable.rounded_button_light_blue)
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45)).apply { topMargin = y }
                    setOnClickListener(MenuClickHandler(this@Menu_management_activity, index, 0))
                })
                // Advances one 50dp slot per staff-call row: 45dp of row plus a 5dp gap.
                y += dpToPx(50)
            }
        }
    }

    /** 카테고리를 고르고 그 메뉴를 보여 줍니다. 직원 호출 카테고리에서는 두 추가 버튼이 직원 호출 메뉴에 추가합니다. */
    fun showMenuItemsForCategory(categoryId: Int) {
        // An unknown id leaves the screen and the selection unchanged.
        val category = menuCategoryList.find { it.id == categoryId } ?: return
        selectedMenuItemCategory = category
        // Takes the first board whose comma list contains the id. A staff-call category belongs to
        // no board, so the board selection becomes null and the board label becomes empty.
        selectedMenuItemMenuBoardInfo = menuBoardInfoList.find { it.includedCategoryList.split(",").contains(categoryId.toString()) }
        binding.orderHistoriesComplete.text = category.packageName
        binding.menuCategory.text = category.packageName
        binding.menuboardName.text = selectedMenuItemMenuBoardInfo?.menuBoardName ?: ""
        // The two add buttons are rebound on every call, so switching between a staff-call
        // category and a normal one switches their actions back.
        val staffCall = category.menuBoardId == -100
        binding.addExistMenuitem.setOnClickListener(MenuScreenClickListener(this, if (staffCall) 1 else 3))
        binding.createNewMenuitem.setOnClickListener(MenuScreenClickListener(this, if (staffCall) 0 else 4))
        addMenuItems(categoryId, binding.itemsContainer)
    }

    /** 카테고리의 메뉴를 includedMenuList 순서로 그립니다: 번호, 이름(누르면 편집), 가격과 저장, 상태, 이동·삭제 (직원 호출은 제외). */
    fun addMenuItems(categoryId: Int, container: RelativeLayout) {
        container.removeAllViews()
        menuItem_viewPositions.clear()
        val category = menuCategoryList.find { it.id == categoryId } ?: return
        // Menus appear in includedMenuList order; unknown ids and an empty list are dropped the
        // same way as in populateMenuBoard.
        val items = category.includedMenuList.split(",").mapNotNull { id -> menuItemList.find { it.id.toString() == id } }
        // Logs the category's menus as "id:name" entries joined by ", ", followed by the bare ids
        // joined by commas.
        Log.d("addMenuItems", "Category $categoryId: ${items.joinToString(transform = MenuItemSelectorFunction(0) as (MenuItem) -> CharSequence)} (${items.joinToString(",", transform = MenuItemSelectorFunction(1) as (MenuItem) -> CharSequence)})")
        val staffCall = category.menuBoardId == -100
        items.forEachIndexed { index, item ->
            val price = EditText(this).apply {
                setText(item.price.toString())
                // TYPE_CLASS_NUMBER gives a digits-only keyboard with no sign or decimal point.
                inputType = InputType.TYPE_CLASS_NUMBER
                // 가격 저장(saveMenuItem)은 메뉴판 아래에 저장하므로, 직원 호출 메뉴의 가격은 메뉴 편집에서 고칩니다.
                isEnabled = !staffCall
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f)
            }
            // The save button shares the same MenuItem object as the status row, so each one sends
            // the latest value the other wrote.
            val save = rowButton("저장", MenuClickListener(this, price, item, 1)).apply { if (staffCall) visibility = View.GONE }
            val status = rowText(item.status, 1f)
            status.setOnClickListener(MenuClickListener(0, status, this, item))
            // For staff-call menus, "제외" removes the menu from this category and then redraws it
            // with DeleteMenuItemsTask for the same categoryId. Other menus get a button that
            // opens the move/delete dialog.
            val action = if (staffCall) rowButton("제외") {
                lifecycleScope.launch(Dispatchers.IO) {
                    deleteMenuItem(item, categoryId) { menus, categories, boards, id ->
                        DeleteMenuItemsTask(this@Menu_management_activity, menus, categories, boards, id).execute()
                    }
                }
            } else Button(this).apply { text = "이동/삭제" }.also { it.setOnClickListener(MenuClickListener(this, it, item, 2)) }
            // Row children in order: position number (starting at 1), name, price field, save,
            // status, action. Menu rows pass null for the board.
            addRow(container, menuItem_viewPositions, item, "menuItem", ViewType.MENU_ITEM_VIEW, null,
                ActivityClickHandler(this, item, 2), rowText("${index + 1}", 0.5f), rowText(item.menuName, 2f),
                price, save, status, action)
        }
    }

    /**
     * Invoked through operator invoke on the main thread. onMoveTargetCategoryPicked uses it with
     * the moved menu as selectedMenu.
     */
    fun applyLinkedMenuData(
        menus: List<MenuItem>, categories: List<MenuItem_category>, boards: List<MenuItem_menuBoardInfo>, selectedMenu: MenuItemBase
    ) = UpdateMenuListsCoroutine(this, menus, categories, boards, selectedMenu)()

    fun fetchAndPopulateAllData(
        categoryId: Int,
        dataFetcher: suspend (Context, String) -> Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>
    ) {
        // The fetch runs on IO. categoryId goes along so that the given category can be shown
        // again once the data arrives.
        lifecycleScope.launch(Dispatchers.IO) { FetchMenuDataCoroutine(dataFetcher, this@Menu_management_activity, categoryId)() }
    }

    /** 끌 수 있는 행을 order번째 칸(20dp + order×50dp)에 놓고 위치를 기록합니다. 길게 누르면 끌기가 시작됩니다. */
    private fun addRow(
        container: RelativeLayout, positions: MutableList<ViewPosition>, base: MenuItemBase, type: String, viewType: ViewType,
        board: MenuItem_menuBoardInfo?, click: View.OnClickListener, vararg views: View
    ) {
        // The slot index is the list size before adding. The third row (size 2) sits at 20 + 2×50
        // = 120dp, leaving a 5dp gap below each 45dp row.
        val y = dpToPx(20) + positions.size * dpToPx(50)
        val row = LinearLayout(this).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(if (viewType == ViewType.MENU_BOARD_VIEW) R.drawable.rounded_button_orange else R.drawable.rounded_button_white)
            // 끌어 놓으면 leftMargin이 0이 되므로 카테고리 들여쓰기는 padding으로 합니다.
            if (viewType == ViewType.CATEGORY_VIEW) setPadding(dpToPx(30), 0, 0, 0)
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45)).apply { topMargin = y }
            views.forEach { addView(it) }
            setOnClickListener(click)
        }
        // The first argument is 0 for menu rows and 1 for board and category rows. It tells the
        // router which kind of row was long-pressed.
        row.setOnLongClickListener(LongClickRouter(if (viewType == ViewType.MENU_ITEM_VIEW) 0 else 1, container, this))
        container.addView(row)
        // x is always 0. The board is the row's own board for board rows, the owning board for
        // category rows, and null for menu rows.
        positions.add(ViewPosition(row.id, y, 0, positions.size, base.id, type, viewType, base, board))
    }

    private fun rowText(text: String, weight: Float) = TextView(this).apply {
        this.text = text
        textSize = 18f
        setTextColor(Color.BLACK)
        setPadding(dpToPx(8), 0, dpToPx(8), 0)
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
    }

    private fun rowButton(text: String, listener: View.OnClickListener) = Button(this).apply {
        this.text = text
        setOnClickListener(listener)
    }

    /** 메뉴 편집 화면을 엽니다. menuItemId는 새 메뉴면 -1이고, 고른 카테고리와 메뉴판을 함께 넘깁니다. */
    private fun openMenuEditor(menuItem: MenuItem?) {
        val intent = Intent(this, Menu_editor_activity::class.java)
        intent.putExtra("jwtToken", jwtToken)
        intent.putExtra("userId", userId)
        intent.putExtra("phoneNumber", phoneNumber)
        // -1 tells the editor to create a new menu. Category and board fall back to -1 when
        // nothing is selected.
        intent.putExtra("menuItemId", menuItem?.id ?: -1)
        intent.putExtra("categoryId", selectedMenuItemCategory?.id ?: -1)
        intent.putExtra("menuBoardId", selectedMenuItemMenuBoardInfo?.id ?: -1)
        startActivity(intent)
    }

    companion object {
        /**
         * The two lists match by index: the red background goes with "확인" and the gray one with
         * "취소". The confirm handlers compare the chosen label to "확인".
         */
        private val CONFIRM = listOf("확인", "취소")
        private val CONFIRM_COLORS = listOf(R.drawable.rounded_button_red, R.drawable.rounded_button_gray)

        private fun toast(a: Menu_management_activity, resId: Int) = Toast.makeText(a, resId, Toast.LENGTH_SHORT).show()

        /** 이름 입력 모달 (고를 목록 없음). 확인하면 id -1인 MenuItemBase가 onResult로 갑니다. */
        private fun askName(a: Menu_management_activity, title: String, korean: String, english: String, onResult: (MenuItemBase) -> Unit) =
            Modal_dynamic().showEditName_and_existLists_Modal(a, title, 20, emptyList(), korean, english, onResult = onResult)

        /** 목록에서 하나를 고르는 모달. 아무것도 고르지 않으면 id -1이 갑니다. */
        private fun askPick(a: Menu_management_activity, title: String, list: List<MenuItemBase>, onResult: (MenuItemBase) -> Unit) =
            Modal_dynamic().showEditName_and_existLists_Modal(a, title, 50, list, "", "", select_mode = "select_only", onResult = onResult)

        /**
         * 메뉴 작업을 서버에 보내고 새 목록을 onDone에 넘깁니다. manage_menu_operations의 답(JSON)에는 직원 호출
         * 카테고리 표시(menuBoardId -100)가 없어, 목록은 통합 API로 다시 받습니다.
         */
        private fun runMenuOperation(
            a: Menu_management_activity,
            operation: suspend () -> Any,
            onDone: (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>) -> Unit
        ) {
            // Any exception from the operation skips the refetch and goes straight to the catch.
            // onDone runs only after both calls succeed.
            a.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    operation()
                    val (menus, categories, boards) = a.networkController.unifiedGetMenuDataParsed(a, a.jwtToken, a.phoneNumber)
                    withContext(Dispatchers.Main) { onDone(menus, categories, boards) }
                } catch (e: Exception) {
                    // A token-expired error forces a logout and is called from the IO coroutine
                    // without switching threads. Every other error is shown on the main thread.
                    if (a.utilitysDistress.isTokenExpiredError(e.message)) a.utilitysDistress.handleForceLogout(a)
                    else withContext(Dispatchers.Main) { a.showEditError(e) }
                }
            }
        }

        /** 끄는 동안 행을 깜박이게 합니다. 손을 떼면 터치 리스너가 멈춥니다. */
        private fun blink(view: View) = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f).apply {
            duration = 400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }

        // ---- 위쪽 버튼 (MenuScreenClickListener)

        @JvmStatic
        fun onAddNewStaffCallClick(a: Menu_management_activity, view: View) = onAddNewMenuItemClick(a, view)

        @JvmStatic
        fun onStaffCallExistMenuClick(a: Menu_management_activity, view: View) {
            // Without a selected category the button does nothing and shows no message.
            val staffCallCategoryId = a.selectedMenuItemCategory?.id ?: return
            // An id of -1 means nothing was picked, so only a message appears. Otherwise the
            // chosen menu is added to the staff-call category on IO.
            askPick(a, "직원 호출 메뉴 추가", a.menuItemList.distinctBy { it.id }) { menu ->
                if (menu.id == -1) toast(a, R.string.menu_manage_select_empty)
                else a.lifecycleScope.launch(Dispatchers.IO) { a.addExistingMenuToStaffCall(menu, staffCallCategoryId) }
            }
        }

        @JvmStatic
        fun onAddMenuBoardClick(a: Menu_management_activity, view: View) =
            askName(a, "메뉴판", "", "", MenuManagementItemFunction(a, 0) as (MenuItemBase) -> Unit)

        @JvmStatic
        fun onExistMenuAddClick(a: Menu_management_activity, view: View) {
            // toast returns Unit, so this returns early while still matching the Unit return type.
            if (a.selectedMenuItemCategory == null) return toast(a, R.string.menu_manage_select_category)
            askPick(a, "기존 메뉴 추가", a.menuItemList.distinctBy { it.id }, MenuManagementItemFunction(a, 1) as (MenuItemBase) -> Unit)
        }

        @JvmStatic
        fun onAddNewMenuItemClick(a: Menu_management_activity, view: View?) = a.openMenuEditor(null)

        @JvmStatic
        fun onNewMenuBoardEntered(a: Menu_management_activity, board: MenuItemBase): Any {
            // Returns Any because the handler is called through a function cast to (MenuItemBase)
            // -> Unit; both paths yield Unit.
            if (board.name.isBlank()) return toast(a, R.string.menu_manage_name_empty)
            a.lifecycleScope.launch(Dispatchers.IO) {
                // A new board is sent with id -1 and empty values for the remaining fields.
                UpsertMenuBoardCoroutine(a, MenuItem_menuBoardInfo(-1, board.name, board.engName, "", ""))()
            }
            return Unit
        }

        @JvmStatic
        fun onExistMenuSelected(a: Menu_management_activity, menu: MenuItemBase): Any {
            // An id of -1 comes from a picker closed with no choice.
            if (menu.id == -1) return toast(a, R.string.menu_manage_select_empty)
            a.lifecycleScope.launch(Dispatchers.IO) { MenuLinkTask(a, menu).execute() }
            return Unit
        }

        // ---- 메뉴판

        @JvmStatic
        fun onMenuBoardEditClick(a: Menu_management_activity, board: MenuItem_menuBoardInfo, textView: TextView, view: View?) =
            askName(a, "메뉴판", board.menuBoardName, board.menuBoardNameEnglish) { edited ->
                if (edited.name.isBlank()) return@askName toast(a, R.string.menu_manage_name_empty)
                a.lifecycleScope.launch(Dispatchers.IO) {
                    // copy builds a new board object; the board shown in the list keeps its old
                    // names until the save coroutine finishes.
                    MenuBoardEditSaveCoroutine(a, board.copy(menuBoardName = edited.name, menuBoardNameEnglish = edited.engName))(this)
                }
            }

        @JvmStatic
        fun onMenuBoardDeleteClick(a: Menu_management_activity, board: MenuItem_menuBoardInfo, view: View) =
            Modal_dynamic().showMultiButtonDialog(a, "메뉴판 삭제", "'${board.menuBoardName}' 메뉴판을 삭제하시겠습니까?", CONFIRM,
                CONFIRM_COLORS, MenuBoardInfoFunction(a, board, 1) as (String) -> Unit)

        @JvmStatic
        fun onMenuBoardDeleteConfirm(a: Menu_management_activity, board: MenuItem_menuBoardInfo, choice: String): Any {
            // Only "확인" deletes; "취소" or any other label does nothing.
            if (choice == "확인") a.lifecycleScope.launch(Dispatchers.IO) { a.deleteMenuBoard(board) }
            return Unit
        }

        @JvmStatic
        fun onMenuBoardAddCategoryClick(a: Menu_management_activity, board: MenuItem_menuBoardInfo, view: View) =
            askName(a, "카테고리", "", "", MenuBoardInfoFunction(a, board, 0) as (MenuItemBase) -> Unit)

        @JvmStatic
        fun onNewCategoryEntered(a: Menu_management_activity, board: MenuItem_menuBoardInfo, category: MenuItemBase): Any {
            if (category.name.isBlank()) return toast(a, R.string.menu_manage_name_empty)
            a.lifecycleScope.launch(Dispatchers.IO) {
                // A new category gets id -1 and the id of the board whose "+" was pressed.
                a.addCategory(MenuItem_category(-1, category.name, category.engName, "", board.id), board)
            }
            return Unit
        }

        // ---- 카테고리

        @JvmStatic
        fun onCategoryClick(a: Menu_management_activity, category: MenuItem_category, view: View) = a.showMenuItemsForCategory(category.id)

        @JvmStatic
        fun onCategoryShowItems(a: Menu_management_activity, position: Int, view: View) =
            a.showMenuItemsForCategory(a.menuCategoryList[position].id)

        @JvmStatic
        fun onCategoryEditClick(a: Menu_management_activity, category: MenuItem_category, textView: TextView, view: View?) =
            askName(a, "카테고리", category.packageName, category.categoryNameEnglish) { edited ->
                if (edited.name.isBlank()) return@askName toast(a, R.string.menu_manage_name_empty)
                a.lifecycleScope.launch(Dispatchers.IO) {
                    a.categoryEditTask(category.copy(packageName = edited.name, categoryNameEnglish = edited.engName))
                }
            }

        @JvmStatic
        fun onCategoryDeleteClick(a: Menu_management_activity, category: MenuItem_category, view: View) =
            Modal_dynamic().showMultiButtonDialog(a, "카테고리 삭제", "'${category.packageName}' 카테고리를 삭제하시겠습니까?", CONFIRM,
                CONFIRM_COLORS, MenuCallbackFunction(2, a, category) as (String) -> Unit)

        @JvmStatic
        fun onCategoryDeleteConfirm(a: Menu_management_activity, category: MenuItem_category, choice: String): Any {
            if (choice == "확인") a.lifecycleScope.launch(Dispatchers.IO) { a.deleteCategoryTask(category) }
            return Unit
        }

        /** 카테고리 행의 "+메뉴": 그 카테고리를 고르고 새 메뉴를 편집 화면에서 만듭니다. */
        @JvmStatic
        fun onAddMenuItemToCategory(a: Menu_management_activity, board: MenuItem_menuBoardInfo, category: MenuItem_category, view: View?) {
            // Order matters: showMenuItemsForCategory sets the board to the first one that
            // contains the category, and the next line replaces it with the board this row sits
            // under before the editor opens.
            a.showMenuItemsForCategory(category.id)
            a.selectedMenuItemMenuBoardInfo = board
            a.openMenuEditor(null)
        }

        @JvmStatic
        fun applyCategorySelection(textView: TextView, category: MenuItem_category?, a: Menu_management_activity, picked: MenuItemBase): Any {
            // When the picker returns -1 or an id that is no longer in the list, the category
            // passed in is kept.
            a.selectedMenuItemCategory = a.menuCategoryList.find { it.id == picked.id } ?: category
            textView.text = a.selectedMenuItemCategory?.packageName
            return Unit
        }

        @JvmStatic
        fun applyMenuBoardSelection(textView: TextView, board: MenuItem_menuBoardInfo?, a: Menu_management_activity, picked: MenuItemBase): Any {
            // Same fallback as the category picker: an unknown id or -1 keeps the board passed in.
            a.selectedMenuItemMenuBoardInfo = a.menuBoardInfoList.find { it.id == picked.id } ?: board
            textView.text = a.selectedMenuItemMenuBoardInfo?.menuBoardName
            return Unit
        }

        // ---- 메뉴

        @JvmStatic
        fun onEditMenuItemClick(a: Menu_management_activity, menuItem: MenuItem, view: View) = a.openMenuEditor(menuItem)

        @JvmStatic
        fun openStatusDialog(a: Menu_management_activity, textView: TextView, menuItem: MenuItem, view: View?) =
            Modal_dynamic().showStatusDialog(a, textView, menuItem) { status ->
                // 뒤이은 가격 저장도 새 상태를 보내도록 행의 메뉴에 적어 둡니다.
                menuItem.status = status
                // The status row's text is handled by the status dialog; here the status is only
                // stored and sent.
                a.lifecycleScope.launch(Dispatchers.IO) { a.updateMenuStatus(menuItem, status) }
            }

        @JvmStatic
        fun onPriceSaveClick(a: Menu_management_activity, editText: EditText, menuItem: MenuItem, view: View?) {
            // 뒤이은 상태 변경도 새 가격을 보내도록 행의 메뉴에 적어 둡니다.
            menuItem.price = editText.text.toString().toIntOrNull() ?: return
            a.lifecycleScope.launch(Dispatchers.IO) { a.saveMenuItem(menuItem) }
        }

        @JvmStatic
        fun onMenuItemMoveOrDeleteClick(a: Menu_management_activity, button: Button, menuItem: MenuItem, view: View?) {
            val modal = Modal_dynamic()
            // The three labels match the three backgrounds by index; "취소" matches no case in
            // onMoveOrDeleteSelected and just closes.
            modal.showMultiButtonDialog(a, menuItem.menuName, "메뉴를 다른 카테고리로 옮기거나 삭제합니다.", listOf("이동", "삭제", "취소"),
                listOf(R.drawable.rounded_button_dark_blue, R.drawable.rounded_button_red, R.drawable.rounded_button_gray),
                MenuItemFunction(button, modal, a, menuItem) as (String) -> Unit)
        }

        @JvmStatic
        fun onMoveOrDeleteSelected(button: Button, modal: Modal_dynamic, a: Menu_management_activity, menuItem: MenuItem, choice: String): Any {
            when (choice) {
                "이동" -> askPick(a, "옮길 카테고리",
                    a.menuCategoryList.filter { it.menuBoardId != -100 && it.id != a.selectedMenuItemCategory?.id }.distinctBy { it.id },
                    MenuItemActionHandler(a, menuItem, 0) as (MenuItemBase) -> Unit)
                "삭제" -> modal.showMultiButtonDialog(a, "메뉴 삭제", "'${menuItem.menuName}' 메뉴를 이 카테고리에서 빼거나 모든 카테고리에서 삭제합니다.",
                    listOf("카테고리에서 제외", "전체 삭제", "취소"),
                    listOf(R.drawable.rounded_button_dark_blue, R.drawable.rounded_button_red, R.drawable.rounded_button_gray),
                    MenuManagementFunction(modal, a, menuItem) as (String) -> Unit)
            }
            return Unit
        }

        @JvmStatic
        fun onDeleteOptionChosen(modal: Modal_dynamic, a: Menu_management_activity, menuItem: MenuItem, choice: String): Any {
            // Each branch opens its own confirmation; "취소" matches neither branch.
            when (choice) {
                "카테고리에서 제외" -> modal.showMultiButtonDialog(a, choice, "'${menuItem.menuName}' 메뉴를 이 카테고리에서 제외하시겠습니까?",
                    CONFIRM, CONFIRM_COLORS, MenuItemActionHandler(menuItem, a) as (String) -> Unit)
                "전체 삭제" -> modal.showMultiButtonDialog(a, choice, "'${menuItem.menuName}' 메뉴를 모든 카테고리에서 삭제하시겠습니까?",
                    CONFIRM, CONFIRM_COLORS, MenuItemActionHandler(a, menuItem, 1) as (String) -> Unit)
            }
            return Unit
        }

        /** 메뉴를 고른 카테고리로 옮깁니다: 새 카테고리에 잇고 지금 카테고리에서 뺍니다. */
        @JvmStatic
        fun onMoveTargetCategoryPicked(a: Menu_management_activity, menuItem: MenuItem, category: MenuItemBase): Any {
            // -1 means the picker closed with nothing chosen.
            if (category.id == -1) return toast(a, R.string.menu_manage_select_empty)
            // Linking runs first. If that call throws, the removal is skipped and the menu stays
            // in its current category.
            runMenuOperation(a, {
                a.networkController.unifiedLinkMenuToCategory(a, a.jwtToken, a.phoneNumber, category.id, menuItem.id)
                a.deleteMenuItemFromCategory(a, a.jwtToken, menuItem)
            }) { menus, categories, boards -> a.applyLinkedMenuData(menus, categories, boards, menuItem) }
            return Unit
        }

        /** "전체 삭제" 확인: 메뉴를 모든 카테고리에서 지웁니다. */
        @JvmStatic
        fun onDeleteAllConfirm(a: Menu_management_activity, menuItem: MenuItem, choice: String): Any {
            if (choice == "확인") runMenuOperation(a, { a.deleteAllMenuOperation(a, a.jwtToken, menuItem) }) { menus, categories, boards ->
                DeleteMenuItemsTask(a, menus, categories, boards, a.selectedMenuItemCategory?.id ?: -1).execute()
            }
            return Unit
        }

        /** "카테고리에서 제외" 확인: 메뉴를 고른 카테고리에서만 뺍니다. */
        @JvmStatic
        fun onExcludeFromCategoryConfirm(a: Menu_management_activity, menuItem: MenuItem, choice: String): Any {
            if (choice == "확인") runMenuOperation(a, { a.deleteMenuItemFromCategory(a, a.jwtToken, menuItem) }) { menus, categories, boards ->
                DeleteMenuItemsTask(a, menus, categories, boards, a.selectedMenuItemCategory?.id ?: -1).execute()
            }
            return Unit
        }

        // ---- 끌기 (LongClickRouter)

        @JvmStatic
        fun onMenuItemLongPress(a: Menu_management_activity, container: RelativeLayout, view: View): Boolean {
            // The touch listener is installed only once the long press fires, so plain taps still
            // reach the row's click listener. Returning true consumes the long press, so no click
            // follows it.
            view.setOnTouchListener(MenuItemTouchListener(a, container, blink(view)))
            return true
        }

        @JvmStatic
        fun onCategoryLongPress(a: Menu_management_activity, container: RelativeLayout, view: View): Boolean {
            // Board and category rows use their own touch listener, which works on
            // menuBoard_category_viewPositions rather than the menu rows.
            view.setOnTouchListener(MenuBoardTouchListener(a, container, blink(view)))
            return true
        }

        // ---- 로그용 (MenuItemSelectorFunction 0/1)

        @JvmStatic
        fun formatMenuItemIdLabel(menuItem: MenuItem): String = "${menuItem.id}:${menuItem.menuName}"

        @JvmStatic
        fun formatMenuItemId(menuItem: MenuItem): String = menuItem.id.toString()
    }
}

/*
 * Runs the tablet's simplified ordering screen, which switches between three panels inside one
 * layout (main, category list, menu cards) rather than opening new activities. onCreate reads the
 * login extras and wires each button to a small listener object that calls back into the companion
 * functions. It then fetches the menu on an IO coroutine, and the result reaches category setup
 * through onMenuDataLoaded. An order goes from the quantity dialog, optionally through an option
 * question and an option checklist, and ends in sendOrder, which staff calls also use with
 * quantity 1. The render functions read the selected board, category and item lists held on the
 * activity.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.Model.optionGroups
import com.velvinia.tabletorder.controller.AdMobManager
import com.velvinia.tabletorder.controller.AdVisibilityManager
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.EasyOrderTabletBinding
import com.velvinia.tabletorder.viewModel.EasyMainCategory_ItemView
import com.velvinia.tabletorder.viewModel.EasySubGroupMenuView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 간편 주문 화면: 메인(메뉴 고르기 / 직원 호출 / 주문 내역) → 카테고리 → 메뉴 카드 → 수량·옵션 → 바로 주문.
 */
class EasyOrderView_tablet : AppCompatActivity() {

    /**
     * Each state shows exactly one of the three panels, and applyViewState hides the other two.
     */
    enum class EasyViewState { MAIN, CATEGORY, MENU }

    /**
     * onCreate inflates this first, and every view access depends on it, including the companion
     * helpers that take the activity.
     */
    lateinit var binding: EasyOrderTabletBinding
    /**
     * onCreate creates this before the ad setup, because the banner listener reads it when a
     * banner loads.
     */
    lateinit var dbHelper: DatabaseHelper
    val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    // 코틀린 코드는 jwtToken, 다른 호출부는 getJwtToken()으로 같은 값을 읽습니다.
    @get:JvmName("jwtTokenValue")
    var jwtToken: String = ""
    /**
     * Stays null when the launching intent had no userId extra, and adStoreId receives it
     * unchanged.
     */
    var userId: String? = null
    var phoneNumber: String = ""

    var menuItemList: MutableList<MenuItem> = mutableListOf()
    /**
     * Also holds the staff call categories, which showStaffCallDialog picks out by menuBoardId
     * -100.
     */
    var menuCategoryList: MutableList<MenuItem_category> = mutableListOf()
    var menuBoardInfoList: MutableList<MenuItem_menuBoardInfo> = mutableListOf()
    var selectedMenuBoard: MenuItem_menuBoardInfo? = null
    /**
     * Categories of the selected board; renderCategoryItems draws only this list.
     */
    var selectedCategoryList: List<MenuItem_category> = emptyList()
    /**
     * renderMenuItems looks items up by id here, and skips any id in a category's list that is not
     * present.
     */
    var selectedMenuItemList: List<MenuItem> = emptyList()
    /**
     * selectCategory sets this just before switching to MENU; while it is null, renderMenuItems
     * draws nothing new.
     */
    var selectedCategory: MenuItem_category? = null
    /**
     * Null means no registered tablet: orders are then sent with id -1 and the on-screen table
     * number text as the name, and setupCategoryList skips the board check.
     */
    var tabletInfo: TabletInformation? = null
    var typeface: Typeface? = null
    /** 직원 호출 창에서 고른 항목 (확인을 누르면 전송) */
    var staffCallItem: MenuItem? = null

    /**
     * The property's JVM getter is renamed, so this explicit function can own the getJwtToken
     * signature without a declaration clash.
     */
    fun getJwtToken() = jwtToken

    /**
     * Returns the remaining battery as a percentage, read from the system BatteryManager.
     */
    fun getBatteryStatus() = (getSystemService(BATTERY_SERVICE) as BatteryManager)
        .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EasyOrderTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras are read before the ad setup and the menu fetch because both use the token
        // and userId; a missing string becomes empty, except userId, which stays null.
        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        dbHelper = DatabaseHelper(this)
        typeface = ResourcesCompat.getFont(this, R.font.nanumsquareroundr)
        // The placement is applied to the top bar and the three panels before the ad check,
        // whether or not ads turn out to be enabled.
        AdVisibilityManager.applyEasyOrderPlacement(this, listOf(binding.easyTopBar, binding.layoutEasyMain, binding.layoutEasyCategory, binding.layoutEasyMenu))
        if (AdVisibilityManager.isAdEnabled(this)) {
            // The last three arguments are the callbacks handed to the ad logic: two listener
            // objects bound to this activity with kinds 0 and 2, and a factory that builds a
            // UiUpdateRunnable from 4, this activity and each value it is given.
            startOrderScreenAds(jwtToken, adStoreId(userId), EasyOrderViewRunner(this, 0), { UiUpdateRunnable(4, this, it) }, EasyOrderViewRunner(this, 2))
        }

        // Every listener carries the activity and a kind number that picks its action, so each
        // button here gets its own kind.
        binding.logoImageView.setOnClickListener(EasyOrderViewClickListener(this, 0))
        binding.btnMainMenuChoice.setOnClickListener(EasyOrderViewClickListener(this, 1))
        binding.btnMainStaffCall.setOnClickListener(EasyOrderViewClickListener(this, 2))
        binding.btnMainOrderHistory.setOnClickListener(EasyOrderViewClickListener(this, 3))
        binding.btnCategoryCancel.setOnClickListener(EasyOrderViewClickListener(this, 4))
        binding.btnMenuCancel.setOnClickListener(EasyOrderViewClickListener(this, 5))
        binding.toggleEasyMode.setOnCheckedChangeListener(ViewCheckChangeListener(this, 0))

        // 메뉴를 받아 SQLite에 저장한 뒤 태블릿 확인, 메뉴판 적용, 카테고리 목록 구성으로 이어집니다.
        lifecycleScope.launch(Dispatchers.IO) {
            // The fetch lambda adds the stored phone number to the context and token, and the
            // three result lists go to an OrderListFunction bound to this activity, cast to the
            // three-list callback type.
            fetchMenuDataTask({ context, token -> networkController.unifiedGetMenuDataParsed(context, token, phoneNumber) }, this@EasyOrderView_tablet, OrderListFunction(this@EasyOrderView_tablet, 0) as (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>) -> Unit)
        }
    }

    /** 태블릿 이름 입력 창 (등록 또는 이름 변경 후 onCompleted) */
    fun showTabletInfoDialog(token: String, tabletName: String, mode: String, onCompleted: () -> Unit) {
        // Builds the coroutine object and invokes it at once; mode passes through as given, which
        // is "new" or "update" when called from handleOptionChoice.
        TabletNameDialogCoroutine(this, tabletName, token, mode, onCompleted)()
    }

    /** 메뉴판 선택 창 (needRegister면 태블릿 등록부터; 등록 뒤 다시 시작하며 닫히는 화면에는 열지 않음) */
    fun showAddExistingMenuModal(needRegister: Boolean = false) {
        // Launching on Main lets background work call this, and isFinishing is checked when the
        // coroutine runs, not when it was requested.
        lifecycleScope.launch(Dispatchers.Main) { if (!isFinishing) addExistingMenuModalTask(this@EasyOrderView_tablet, needRegister) }
    }

    fun restartActivity() {
        // Restarts with the same intent, so the new instance reads the same token, userId and
        // phone extras; finish removes this instance from the back stack.
        startActivity(intent)
        finish()
    }

    /** 선택된 메뉴판의 카테고리 목록을 준비합니다. 등록된 태블릿에 고른 메뉴판이 없으면 메뉴판 선택부터 합니다. */
    fun setupCategoryList(categories: List<MenuItem_category>) {
        // A registered tablet with no chosen board opens the picker and leaves the category list
        // as it was; when there is no tablet at all, the categories are shown directly.
        if (selectedMenuBoard == null && tabletInfo != null) {
            showAddExistingMenuModal()
            return
        }
        selectedCategoryList = categories
        renderCategoryItems(this)
    }

    fun transitionTo(state: EasyViewState) {
        // Posting to the UI thread lets network callbacks call this; the posted UiUpdateRunnable
        // makes the actual change.
        runOnUiThread(UiUpdateRunnable(state, this))
    }

    /** 수량 선택 창: -/+ 와 합계, 주문하면 옵션이 있는 메뉴는 옵션을 물어봅니다. */
    fun showQtyDialog(menuItem: MenuItem) {
        // One shared mutable holder, so the minus, plus and order listeners all see the same
        // count; the order handler reads it at click time, not the value it had when the dialog
        // opened.
        val quantity = Ref.IntRef().apply { element = 1 }
        val quantityText = dialogText("1", 32f)
        // Starts at the unit price because the count starts at 1; showTotalPrice rewrites both
        // texts after each step.
        val priceText = dialogText(getString(R.string.currency_format, menuItem.price), 26f)
        val minusButton = Button(this).apply {
            text = "-"
            textSize = 28f
            setOnClickListener(MenuItemClickListener(quantity, quantityText, priceText, menuItem, 0))
        }
        val plusButton = Button(this).apply {
            text = "+"
            textSize = 28f
            setOnClickListener(MenuItemClickListener(quantity, quantityText, priceText, menuItem, 1))
        }
        val cancelButton = dialogButton(getString(R.string.btn_cancel), R.drawable.rounded_button_gray)
        val orderButton = dialogButton(getString(R.string.btn_order), R.drawable.rounded_button_orange)
        val content = dialogContent().apply {
            if (menuItem.menuDescription.isNotEmpty()) addView(dialogText(menuItem.menuDescription, 20f))
            addView(LinearLayout(this@EasyOrderView_tablet).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                addView(minusButton)
                addView(quantityText, LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(plusButton)
            })
            addView(priceText)
            addView(buttonRow(cancelButton, orderButton))
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(menuItem.getDisplayName(this))
            .setView(content)
            .create()
        cancelButton.setOnClickListener(AlertDialogClickListener(dialog, 0))
        // Items without option groups go straight to the order path; the others close this dialog
        // and carry the current count into the option question. For example, three taps on plus
        // give quantity 4.
        orderButton.setOnClickListener { v ->
            if (menuItem.optionGroups().length() == 0) {
                onOrderWithoutOptionClicked(dialog, this, menuItem, quantity.element, v)
            } else {
                dialog.dismiss()
                showOptionQuestionDialog(menuItem, quantity.element)
            }
        }
        dialog.show()
    }

    private fun showOptionQuestionDialog(menuItem: MenuItem, quantity: Int) {
        // Ordering without options still passes through a listener that can refuse when a required
        // group exists (see onOrderWithoutOptionClicked).
        val withoutOptionButton = dialogButton(getString(R.string.btn_order_without_option), R.drawable.rounded_button_dark_blue)
        val selectOptionButton = dialogButton(getString(R.string.btn_select_option), R.drawable.rounded_button_orange)
        val closeButton = dialogButton(getString(R.string.btn_close), R.drawable.rounded_button_gray)
        val dialog = AlertDialog.Builder(this)
            .setTitle(menuItem.getDisplayName(this))
            .setMessage(R.string.easy_option_question)
            .setView(dialogContent().apply {
                addView(withoutOptionButton)
                addView(selectOptionButton)
                addView(closeButton)
            })
            .create()
        withoutOptionButton.setOnClickListener(EasyOrderItemClickListener(dialog, this, menuItem, quantity, 0))
        selectOptionButton.setOnClickListener {
            dialog.dismiss()
            showOptionDialog(menuItem, quantity)
        }
        closeButton.setOnClickListener(AlertDialogClickListener(dialog, 1))
        dialog.show()
    }

    /** 옵션 그룹마다 세부 옵션 체크박스; 체크박스 tag는 세부 옵션, groups는 같은 순서의 소속 그룹 */
    private fun showOptionDialog(menuItem: MenuItem, quantity: Int) {
        // checkBoxes and groups grow together, one entry each per detail, so the group at index i
        // belongs to the checkbox at index i.
        val checkBoxes = ArrayList<CheckBox>()
        val groups = ArrayList<JSONObject>()
        val list = dialogContent()
        val optionGroups = menuItem.optionGroups()
        for (i in 0 until optionGroups.length()) {
            val group = optionGroups.getJSONObject(i)
            list.addView(dialogText("${group.optString("optionName")} (${group.optString("label")})", 22f).apply { setTypeface(null, Typeface.BOLD) })
            // A group without detailOptions gets only its header and adds nothing to groups, so
            // the required check in confirmOptionSelection never sees it.
            val details = group.optJSONArray("detailOptions") ?: JSONArray()
            for (j in 0 until details.length()) {
                val detail = details.getJSONObject(j)
                val checkBox = CheckBox(this).apply {
                    text = "${detail.optString("name")}  +${getString(R.string.currency_format, detail.optInt("price"))}"
                    textSize = 22f
                    // The detail JSON is stored on the tag so the confirm step can read its name
                    // and price back.
                    tag = detail
                }
                checkBoxes.add(checkBox)
                groups.add(group)
                list.addView(checkBox)
            }
        }
        val cancelButton = dialogButton(getString(R.string.btn_cancel), R.drawable.rounded_button_gray)
        val orderButton = dialogButton(getString(R.string.btn_order), R.drawable.rounded_button_orange)
        list.addView(buttonRow(cancelButton, orderButton))
        val dialog = AlertDialog.Builder(this)
            .setTitle(menuItem.getDisplayName(this))
            .setView(ScrollView(this).apply { addView(list) })
            .create()
        cancelButton.setOnClickListener(AlertDialogClickListener(dialog, 2))
        // The router gets both parallel lists and the count chosen in the quantity dialog.
        orderButton.setOnClickListener(ViewClickRouter(dialog, checkBoxes, groups, this, menuItem, quantity))
        dialog.show()
    }

    /** 직원 호출 항목(직원 호출 카테고리의 메뉴와 일반 호출) 중 하나를 고르는 창 */
    private fun showStaffCallDialog() {
        // Staff call categories are the ones marked with menuBoardId -100.
        val staffCategoryIds = menuCategoryList.filter { it.menuBoardId == -100 }.map { it.id }
        // distinctBy keeps the first item per id, so an item listed twice gets only one button.
        val items = menuItemList.filter { it.categoryId in staffCategoryIds }.distinctBy { it.id }
        // The general call label is appended last, so names has one more entry than items; that
        // last button matches no item and falls back to a generic call in callStaffForOption.
        val names = items.map { it.getDisplayName(this) } + getString(R.string.btn_staff_call)
        // The holder exists before the dialog, so the buttons built below can capture it and later
        // dismiss the dialog through element.
        val dialogRef = Ref.ObjectRef<android.app.AlertDialog>()
        val optionViews = names.map { name -> dialogButton(name, R.drawable.rounded_button_dark_blue) }
        val list = dialogContent()
        optionViews.forEachIndexed { index, optionView ->
            optionView.setOnClickListener(ViewClickAction(optionViews, names[index], this, dialogRef, items))
            list.addView(optionView)
        }
        list.addView(dialogButton(getString(R.string.btn_close), R.drawable.rounded_button_gray).apply {
            setOnClickListener(DialogClickListener(dialogRef, 0))
        })
        // element is assigned before show, so any click after the dialog appears finds it set.
        dialogRef.element = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.staff_call_dialog_title)
            .setView(ScrollView(this).apply { addView(list) })
            .create()
        dialogRef.element.show()
    }

    private fun showOrderHistoryDialog(csv: String) {
        // An empty parse result shows a single empty-history line instead of entries.
        val histories = utilitysDistress.orderHistoryParsing(csv)
        val list = dialogContent()
        if (histories.isEmpty()) list.addView(dialogText(getString(R.string.order_history_empty), 22f))
        histories.forEach { history ->
            list.addView(dialogText(utilitysDistress.orderHistoryText(this, history), 22f)
                .apply { gravity = Gravity.START })
        }
        val closeButton = dialogButton(getString(R.string.btn_close), R.drawable.rounded_button_gray)
        list.addView(closeButton)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.order_history_title)
            .setView(ScrollView(this).apply { addView(list) })
            .create()
        closeButton.setOnClickListener(AlertDialogClickListener(dialog, 3))
        dialog.show()
    }

    /** 가운데 확인 창: 예를 누르면 창을 닫고 onConfirm을 실행합니다. */
    fun showConfirmModal(title: String, message: String, detail: String, onConfirm: () -> Any?) {
        // The modal is part of the layout, not a dialog; it and noneClickZone2 are shown together
        // and later hidden together.
        binding.nameTextBaseModal.text = title
        binding.messageMainBaseModal.text = message
        binding.detailTextBaseModal.text = detail
        binding.baseModal.visibility = View.VISIBLE
        binding.noneClickZone2.visibility = View.VISIBLE
        // The listeners are replaced on every call, so pressing yes runs only the latest
        // onConfirm.
        binding.buttonYesBaseModal.setOnClickListener(LayoutClickListener(onConfirm, binding.baseModal, binding.noneClickZone2, 0))
        binding.buttonNoBaseModal.setOnClickListener(ConstraintClickHandler(binding.baseModal, binding.noneClickZone2, 0))
    }

    private fun dialogContent() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 24, 48, 24)
    }

    private fun dialogText(text: String, size: Float) = TextView(this).apply {
        this.text = text
        textSize = size
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setPadding(0, 12, 0, 12)
    }

    private fun dialogButton(text: String, background: Int) = Button(this).apply {
        this.text = text
        textSize = 24f
        setTextColor(Color.WHITE)
        setBackgroundResource(background)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(8, 8, 8, 8) }
    }

    private fun buttonRow(first: Button, second: Button) = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        addView(first, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(8, 8, 8, 8) })
        addView(second, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(8, 8, 8, 8) })
    }

    /** 주문/직원 호출 한 건을 handle_order(new_order)로 보내고, 성공하면 알리고 메인 화면으로 돌아갑니다. */
    private fun sendOrder(items: List<CartItem>, successMessage: Int) {
        // lifecycleScope launches on the main thread by default, so the toast and modal below can
        // touch views, and the coroutine is cancelled together with the activity.
        lifecycleScope.launch {
            try {
                val orderId = networkController.unifiedMakeOrder(
                    this@EasyOrderView_tablet, jwtToken, phoneNumber, tabletInfo?.id ?: -1,
                    tabletInfo?.tabletName ?: binding.textTableNumber.text.toString(), null, items
                )
                // Any id above 0 counts as success; 0 or a negative value shows the failure toast,
                // and thrown errors go to handleRequestFailure.
                if (orderId > 0) {
                    // The modal body lists one "name x quantity" line per item; for example, a
                    // single item gives "Coffee x 2".
                    showConfirmModal(getString(successMessage), items.joinToString("\n") {
                        "${it.menuItem.getDisplayName(this@EasyOrderView_tablet)} x ${it.quantity}"
                    }, "", ReturnSupplier(1))
                    transitionToMain(this@EasyOrderView_tablet)
                } else {
                    Toast.makeText(this@EasyOrderView_tablet, getString(R.string.request_failed), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                utilitysDistress.handleRequestFailure(this@EasyOrderView_tablet, e)
            }
        }
    }

    companion object {
        /** 메뉴 데이터를 받은 뒤: 태블릿 확인, 메뉴판/카테고리/메뉴 선택, 카테고리 목록 구성 */
        @JvmStatic
        fun onMenuDataLoaded(
            eov: EasyOrderView_tablet,
            menuItems: List<MenuItem>,
            menuCategories: List<MenuItem_category>,
            menuBoardInfos: List<MenuItem_menuBoardInfo>
        ): Any {
            // Returns Unit right away; the loader runs with the three lists in a coroutine on the
            // activity's scope.
            eov.lifecycleScope.launch { TabletOnCreateLoader(eov, menuBoardInfos, menuCategories, menuItems).run() }
            return Unit
        }

        @JvmStatic
        fun applyViewState(state: EasyViewState, eov: EasyOrderView_tablet) {
            // Exactly one panel stays visible; the others are GONE, so they take no space.
            eov.binding.layoutEasyMain.visibility = if (state == EasyViewState.MAIN) View.VISIBLE else View.GONE
            eov.binding.layoutEasyCategory.visibility = if (state == EasyViewState.CATEGORY) View.VISIBLE else View.GONE
            eov.binding.layoutEasyMenu.visibility = if (state == EasyViewState.MENU) View.VISIBLE else View.GONE
            // Entering MENU always redraws, so a newly chosen category replaces the previous
            // cards.
            if (state == EasyViewState.MENU) renderMenuItems(eov)
        }

        /** 카테고리 화면의 목록: 카테고리마다 큰 줄 하나 */
        @JvmStatic
        fun renderCategoryItems(eov: EasyOrderView_tablet) {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            eov.binding.easyCategoryList.removeAllViews()
            eov.selectedCategoryList.forEach { category ->
                val categoryView = EasyMainCategory_ItemView(eov, category.getDisplayName(eov), 15, eov.typeface)
                // Each row's listener captures its own category.
                categoryView.setOnClickListener(ActivityClickHandler(eov, category, 1))
                eov.binding.easyCategoryList.addView(categoryView)
            }
        }

        /** 메뉴 화면: 고른 카테고리의 메뉴 카드를 한 줄에 두 개씩 */
        @JvmStatic
        fun renderMenuItems(eov: EasyOrderView_tablet) {
            // With no selected category, the panel keeps whatever it showed last.
            val category = eov.selectedCategory ?: return
            eov.binding.textMenuTitle.text = category.getDisplayName(eov)
            eov.binding.easyMenuList.removeAllViews()
            // includedMenuList is a comma list of ids; entries that are not numbers after trimming
            // are dropped, so "3, 7,x,9" gives [3, 7, 9].
            val menuIds = category.includedMenuList.split(",").mapNotNull { it.trim().toIntOrNull() }
            val subGroup = EasySubGroupMenuView(eov)
            // Cards follow the order of the category's id list, and ids missing from
            // selectedMenuItemList are skipped. With only items 3 and 9 loaded, the example above
            // shows two cards.
            subGroup.setItems(
                eov, menuIds.mapNotNull { id -> eov.selectedMenuItemList.firstOrNull { it.id == id } },
                Color.WHITE, 10, Color.BLACK, Color.DKGRAY, 28f, 24f, R.font.nanumsquareroundr
            )
            eov.binding.easyMenuList.addView(subGroup)
            // Scrolls back to the top so a new category does not open mid-list.
            eov.binding.menuScroll.scrollTo(0, 0)
        }

        /** 관리자 설정: 태블릿 이름 변경, 메뉴판 변경 */
        @JvmStatic
        fun showMultiButtonChoice(eov: EasyOrderView_tablet, view: View) {
            // The unchecked cast gives the listener object the (String) -> Unit type that the
            // settings dialog expects.
            @Suppress("UNCHECKED_CAST")
            showTabletSettingsDialog(eov, EasyOrderFunction(eov, 3) as (String) -> Unit)
        }

        @JvmStatic
        fun handleOptionChoice(eov: EasyOrderView_tablet, option: String): Any {
            // The option is matched against localized string resources, so the text passed in must
            // equal one of those resource strings.
            when (option) {
                // The mode is "new" when no tablet is registered and "update" otherwise; the
                // completion callback does nothing here.
                eov.getString(R.string.option_tablet_name) ->
                    eov.showTabletInfoDialog(eov.jwtToken, eov.tabletInfo?.tabletName ?: "", if (eov.tabletInfo == null) "new" else "update") {}
                eov.getString(R.string.option_menu_board) -> eov.showAddExistingMenuModal()
            }
            return Unit
        }

        @JvmStatic
        fun openCategoryScreenFromMain(eov: EasyOrderView_tablet, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.transitionTo(EasyViewState.CATEGORY)
        }

        /** 메뉴 화면의 취소: 카테고리 화면으로 */
        @JvmStatic
        fun openCategoryScreen(eov: EasyOrderView_tablet, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.transitionTo(EasyViewState.CATEGORY)
        }

        @JvmStatic
        fun returnToMainScreen(eov: EasyOrderView_tablet, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.transitionTo(EasyViewState.MAIN)
        }

        @JvmStatic
        fun selectCategory(eov: EasyOrderView_tablet, category: MenuItem_category, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            // The category is stored before the transition because applyViewState renders from
            // selectedCategory.
            eov.selectedCategory = category
            eov.transitionTo(EasyViewState.MENU)
        }

        @JvmStatic
        fun openQtyDialog(eov: EasyOrderView_tablet, menuItem: MenuItem, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.showQtyDialog(menuItem)
        }

        private fun showTotalPrice(quantity: Ref.IntRef, quantityText: TextView, priceText: TextView, menuItem: MenuItem) {
            quantityText.text = quantity.element.toString()
            // Shows unit price times count, formatted with the currency string; for example, 4500
            // at 3 gives 13500.
            priceText.text = priceText.context.getString(R.string.currency_format, menuItem.price * quantity.element)
        }

        @JvmStatic
        fun decreaseQty(quantity: Ref.IntRef, quantityText: TextView, priceText: TextView, menuItem: MenuItem, view: View) {
            // The count never drops below 1; a minus tap at 1 only refreshes the texts.
            if (quantity.element > 1) quantity.element--
            showTotalPrice(quantity, quantityText, priceText, menuItem)
        }

        @JvmStatic
        fun increaseQty(quantity: Ref.IntRef, quantityText: TextView, priceText: TextView, menuItem: MenuItem, view: View) {
            // The count has no upper bound.
            quantity.element++
            showTotalPrice(quantity, quantityText, priceText, menuItem)
        }

        @JvmStatic
        fun onOrderWithoutOptionClicked(dialog: AlertDialog, eov: EasyOrderView_tablet, menuItem: MenuItem, quantity: Int, view: View) {
            val groups = menuItem.optionGroups()
            // A group labeled with the required label blocks this path: the toast shows and the
            // dialog stays open.
            if ((0 until groups.length()).any { groups.getJSONObject(it).optString("label") == "필수" })
                return Toast.makeText(eov, eov.getString(R.string.easy_option_required), Toast.LENGTH_LONG).show()
            dialog.dismiss()
            // The cart line carries the chosen count, empty option text and the base price as the
            // unit price.
            eov.sendOrder(listOf(CartItem(menuItem, quantity, "", menuItem.price)), R.string.order_success)
        }

        /**
         * 체크한 세부 옵션을 그룹별 selected_options에 담아, 옵션 가격을 더한 한 건으로 주문합니다.
         * 필수 그룹은 일반 주문 화면처럼 꼭 하나를 골라야 주문됩니다.
         */
        @JvmStatic
        fun confirmOptionSelection(
            dialog: AlertDialog,
            checkBoxes: ArrayList<CheckBox>,
            groups: ArrayList<JSONObject>,
            eov: EasyOrderView_tablet,
            menuItem: MenuItem,
            quantity: Int,
            view: View
        ) {
            // groups repeats one group object per detail, so distinct leaves one entry per group
            // before the required ones are kept.
            val requiredGroups = groups.distinct().filter { it.optString("label") == "필수" }
            // Each required group needs exactly one checked detail, and both none and two fail.
            // For example, two sizes checked in a required size group show the toast and keep the
            // dialog open.
            if (requiredGroups.any { group -> checkBoxes.indices.count { groups[it] === group && checkBoxes[it].isChecked } != 1 }) {
                Toast.makeText(eov, eov.getString(R.string.easy_option_required), Toast.LENGTH_LONG).show()
                return
            }
            val selectedGroups = JSONArray()
            var optionPrice = 0
            // Optional groups accept any number of checks, including none.
            checkBoxes.forEachIndexed { index, checkBox ->
                if (checkBox.isChecked) {
                    val group = groups[index]
                    val detail = checkBox.tag as JSONObject
                    // The first checked detail of a group creates its selected_options array and
                    // adds the group to selectedGroups. A group therefore appears once however
                    // many of its details are checked, and groups with nothing checked are left
                    // out.
                    if (!group.has("selected_options")) {
                        group.put("selected_options", JSONArray())
                        selectedGroups.put(group)
                    }
                    // Each checked detail is stored as a name and price pair inside its group.
                    group.getJSONArray("selected_options").put(JSONObject().put("name", detail.optString("name")).put("price", detail.optInt("price")))
                    optionPrice += detail.optInt("price")
                }
            }
            dialog.dismiss()
            // The unit price is the base price plus the checked extras, so 5000 with extras of 500
            // and 1000 becomes 6500. The quantity is sent separately, and the chosen groups go
            // along as a JSON array string.
            eov.sendOrder(listOf(CartItem(menuItem, quantity, "", menuItem.price + optionPrice, selectedGroups.toString())), R.string.order_success)
        }

        @JvmStatic
        fun onStaffCallClicked(eov: EasyOrderView_tablet, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.showStaffCallDialog()
        }

        /** 고른 호출 항목을 확인 창에 보여주고, 예를 누르면 callStaffConfirmed로 보냅니다. */
        @JvmStatic
        fun callStaffForOption(
            optionViews: List<View>,
            option: String,
            eov: EasyOrderView_tablet,
            dialogRef: Ref.ObjectRef<android.app.AlertDialog>,
            items: List<*>,
            view: View?
        ) {
            // Disabling every option button blocks a second tap before the dialog closes.
            optionViews.forEach { it.isEnabled = false }
            dialogRef.element?.dismiss()
            // Picks the item whose display name equals the tapped label, and the first match wins;
            // the appended general call label matches none and gets a generic item with id 0 and
            // price 0.
            eov.staffCallItem = items.filterIsInstance<MenuItem>().firstOrNull { it.getDisplayName(eov) == option }
                ?: MenuItem(0, "직원 호출", "Staff call", 0, "", "", "", "")
            eov.showConfirmModal(eov.getString(R.string.staff_call_dialog_title), eov.getString(R.string.staff_call_dialog_message), option, ActivitySupplier(eov, 3))
        }

        @JvmStatic
        fun callStaffConfirmed(eov: EasyOrderView_tablet): Any {
            // Nothing is sent when no item was chosen.
            val item = eov.staffCallItem ?: return Unit
            // A staff call always goes out as one unit at the item's own price, with its own
            // success message.
            eov.sendOrder(listOf(CartItem(item, 1, "", item.price)), R.string.staff_call_success)
            return Unit
        }

        @JvmStatic
        fun dismissStaffCallDialog(dialogRef: Ref.ObjectRef<android.app.AlertDialog>, view: View?) {
            dialogRef.element?.dismiss()
        }

        @JvmStatic
        fun onOrderHistoryClicked(eov: EasyOrderView_tablet, view: View) {
            eov.utilitysDistress.clickAnimate(view)
            eov.lifecycleScope.launch {
                try {
                    // Uses tablet id -1 when no tablet is registered; fetch failures go to
                    // handleRequestFailure and the dialog does not open.
                    eov.showOrderHistoryDialog(fetchEasyOrderHistoryCsv(eov, (eov.tabletInfo?.id ?: -1).toString()))
                } catch (e: Exception) {
                    eov.utilitysDistress.handleRequestFailure(eov, e)
                }
            }
        }

        /** 간편 모드 스위치를 끄면 일반 주문 화면으로 옮겨 갑니다. */
        @JvmStatic
        fun onEasyModeToggled(eov: EasyOrderView_tablet, button: CompoundButton, isChecked: Boolean) {
            // Only switching the mode off does anything; turning it on has no effect here.
            if (isChecked) return
            val intent = Intent(eov, OrderView_tablet::class.java)
            // The three extras this screen read in onCreate are passed on, so the normal screen
            // starts with the same login.
            intent.putExtra("jwtToken", eov.jwtToken)
            intent.putExtra("userId", eov.userId)
            intent.putExtra("phoneNumber", eov.phoneNumber)
            eov.startActivity(intent)
            // finish keeps this screen off the back stack.
            eov.finish()
        }

        @JvmStatic
        fun confirmYesClick(onConfirm: () -> Any?, baseModal: ConstraintLayout, noneClickZone: ConstraintLayout, view: View) {
            // The modal is hidden before onConfirm runs, so a modal that onConfirm opens again is
            // not hidden by this click.
            hideConfirmModal(baseModal, noneClickZone, view)
            onConfirm()
        }

        @JvmStatic
        fun hideConfirmModal(baseModal: ConstraintLayout, noneClickZone: ConstraintLayout, view: View) {
            // INVISIBLE rather than GONE keeps the space of both views in the layout.
            baseModal.visibility = View.INVISIBLE
            noneClickZone.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun doNothing(): Any = Unit

        @JvmStatic
        fun loadAdMobBannerView(eov: EasyOrderView_tablet) {
            // loadBanner may return null, and in that case no listener is attached.
            AdMobManager.loadBanner(eov, eov.binding.adBannerContainer)?.adListener = EasyOrderBannerListener(eov)
        }

        @JvmStatic
        fun showLocalBannerAd(eov: EasyOrderView_tablet, adItem: AdItem) {
            showLocalBanner(eov.binding.adBannerContainer, adItem)
            // Logs the local ad after showing it, with the device id, the store id and the ad
            // item.
            logLocalBannerAd(eov, adDeviceId(eov), adStoreId(eov.userId), adItem)
        }

        /** 입력이 없으면 대기 광고 화면을 엽니다. */
        @JvmStatic
        fun openStandbyAd(eov: EasyOrderView_tablet) {
            // Passes the token and the store id derived from userId.
            eov.startActivity(standbyIntent(eov, eov.jwtToken, adStoreId(eov.userId)))
        }

        @JvmStatic
        fun dismissQtyDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissOptionQuestionDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissOptionDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissHistoryDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }
}

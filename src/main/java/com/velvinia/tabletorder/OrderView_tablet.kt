/*
 * Runs the ordinary table-ordering screen: onCreate reads the login extras and sets up the ad
 * area, then fetches menu data on a background coroutine and hands the result on through a
 * callback. The selected board's categories and menu items are drawn by setting_init_views, which
 * also records each group's height so onCategoryClicked can scroll to that group. Cart,
 * order-history and staff-call actions are built in code, and their click listener objects call
 * back into the companion's static handlers. State is shared through cartItems, staffCallItems,
 * tabletInfo and subMenuHeights, and orders and staff calls both go through sendOrder.
 */
package com.velvinia.tabletorder

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.OrderHistory
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.components.Modal_dynamic
import com.velvinia.tabletorder.controller.AdMobManager
import com.velvinia.tabletorder.controller.AdVisibilityManager
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.OrderTabletBinding
import com.velvinia.tabletorder.viewModel.MainCategory_ItemView
import com.velvinia.tabletorder.viewModel.SubGroupMenuView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 일반 테이블 주문 화면: 태블릿 등록/확인, 메뉴판 선택, 카테고리와 메뉴 카드, 옵션 선택 후 장바구니,
 * 주문, 직원 호출, 주문 내역.
 */
class OrderView_tablet : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate; nearly every method and companion handler reads views
     * through it, so none may run before setContentView.
     */
    lateinit var binding: OrderTabletBinding
    lateinit var dbHelper: DatabaseHelper
    val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    /**
     * Empty when the launching intent has no "jwtToken" extra; it is still passed to every network
     * call and to the standby intent.
     */
    var jwtToken: String = ""
    /**
     * May be null; adStoreId turns it into the store id and falls back to 1 when it is null or not
     * numeric.
     */
    var userId: String? = null
    var phoneNumber: String = ""

    var menuItemList: MutableList<MenuItem> = mutableListOf()
    var menuCategoryList: MutableList<MenuItem_category> = mutableListOf()
    var menuBoardInfoList: MutableList<MenuItem_menuBoardInfo> = mutableListOf()
    /**
     * The selected board and its filtered categories and items are what setting_init_views draws;
     * the full lists above hold everything fetched.
     */
    var selectedMenuBoard: MenuItem_menuBoardInfo? = null
    var selectedCategoryList: List<MenuItem_category> = emptyList()
    var selectedMenuItemList: List<MenuItem> = emptyList()
    var tabletInfo: TabletInformation? = null
    /**
     * Set to true by onCategoryClicked right before the programmatic scroll starts.
     */
    var isScrolling = false
    var typeface: Typeface? = null
    lateinit var menuList: LinearLayout
    /** 배터리 잔량 (%): 태블릿을 새로 등록할 때 읽습니다. */
    val batteryStatus: Int
        get() = (getSystemService(BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    /**
     * The same list instance is handed to each SubGroupMenuView, and the total, order confirmation
     * and order sending all read it; clearCartItems empties it in place.
     */
    val cartItems = mutableListOf<CartItem>()
    /** 직원 호출 창에서 고른 항목 (확인을 누르면 전송) */
    var staffCallItems: List<CartItem> = emptyList()
    /** 서브 그룹(카테고리별 메뉴 묶음)의 높이, 카테고리 순서대로 */
    private val subMenuHeights = ArrayList<Int>()

    /**
     * Order matters: binding must be inflated and set before the first binding access, and
     * dbHelper, typeface and menuList are set before the menu fetch starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        dbHelper = DatabaseHelper(this)
        typeface = ResourcesCompat.getFont(this, R.font.nanumsquareroundr)
        menuList = binding.subMenuList
        // Shows the formatted total for the still-empty cart, which is 0.
        updateTotalCartItemAmount()

        binding.logoImageView.setOnClickListener(OrderViewClickListener(this, 0))
        binding.btnCallEmployee.setOnClickListener(OrderViewClickListener(this, 1))
        binding.btnOrderCancleAll.setOnClickListener(OrderViewClickListener(this, 2))
        binding.btnOrderedList.setOnClickListener(OrderViewClickListener(this, 3))
        binding.btnOrderCartList.setOnClickListener(OrderViewClickListener(this, 4))

        // 무료 계정만 광고 영역(좌/우)과 배너, 대기 광고; 유료 계정은 광고 없이 장바구니 영역을 넓힙니다.
        AdVisibilityManager.applyOrderTabletPlacement(this)
        if (AdVisibilityManager.isAdEnabled(this)) {
            // Store id example: userId "12" gives 12, while null or "abc" gives 1; the lambda
            // wraps each chosen local AdItem in its own runnable.
            startOrderScreenAds(jwtToken, adStoreId(userId), OrderViewRunner(this, 2), { UiUpdateRunnable(5, this, it) }, OrderViewRunner(this, 1))
        }

        // 메뉴를 받아 SQLite에 저장한 뒤 태블릿 확인, 메뉴판 적용, 메뉴 화면 구성으로 이어집니다.
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher so the network request and SQLite writes stay off the main
            // thread; the callback is cast to the three-list function type that fetchMenuDataBody
            // expects.
            fetchMenuDataBody(networkController::getMenuData, OrderListFunction(this@OrderView_tablet, 1) as (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>) -> Unit)
        }
    }

    /**
     * 태블릿 이름 입력 창을 띄웁니다. 등록이 끝나면 onCompleted를 실행하고 화면을 다시 시작합니다.
     */
    fun showTabletInfoDialog(jwtToken: String, tabletName: String, mode: String, onCompleted: () -> Unit) {
        // All work, including registration and restart, happens inside TabletNameDialogAction;
        // this method only passes the arguments on.
        TabletNameDialogAction(this, tabletName, jwtToken, mode, onCompleted).run()
    }

    /** 메뉴판 선택 창 (needRegister면 태블릿 등록부터; 등록 뒤 다시 시작하며 닫히는 화면에는 열지 않음) */
    fun showAddExistingMenuModal(needRegister: Boolean = false) {
        // Switches to the main dispatcher, and the isFinishing check skips the modal on an
        // instance that restartActivity has already finished.
        lifecycleScope.launch(Dispatchers.Main) { if (!isFinishing) showAddExistingMenuModalAsync(needRegister) }
    }

    /**
     * Relaunches with the same intent so the jwtToken, userId and phoneNumber extras carry over,
     * then finishes this instance.
     */
    fun restartActivity() {
        startActivity(intent)
        finish()
    }

    /**
     * 선택된 메뉴판의 카테고리를 왼쪽 목록에, 카테고리별 메뉴 카드 묶음을 가운데 목록에 그립니다.
     */
    fun setting_init_views(typeface: Typeface?, menuList: LinearLayout) {
        // Both lists and the height list are cleared first, so redrawing after a board change does
        // not duplicate views or leave stale heights at the front of subMenuHeights.
        binding.mainMenuList.removeAllViews()
        menuList.removeAllViews()
        subMenuHeights.clear()
        selectedCategoryList.forEachIndexed { index, category ->
            val categoryView = MainCategory_ItemView(this, category.getDisplayName(this), 15, typeface)
            // The router gets the shared subMenuHeights list, which only fills in after layout, so
            // positions are computed at click time rather than here.
            categoryView.setOnClickListener(ViewClickRouter(binding.mainMenuList, categoryView, this, index, selectedCategoryList, subMenuHeights))
            binding.mainMenuList.addView(categoryView)

            val subGroup = SubGroupMenuView(this)
            // A fresh id is assigned on every draw, so the non-null assertion on the next line
            // always holds.
            category.viewId = View.generateViewId()
            subGroup.setTitle(category.getDisplayName(this), Color.BLACK, 35f, R.font.nanumsquareround_bold, category.viewId!!)
            // includedMenuList is a comma-separated id string; for example "3, 5,x,,7" gives [3,
            // 5, 7], and non-numeric or empty parts are dropped.
            val menuIds = category.includedMenuList.split(",").mapNotNull { it.trim().toIntOrNull() }
            // Cards follow the id order of includedMenuList; an id with no match in
            // selectedMenuItemList is skipped, and when ids repeat, the first matching item is
            // used.
            subGroup.setItems(
                this, cartItems, menuIds.mapNotNull { id -> selectedMenuItemList.firstOrNull { it.id == id } },
                Color.WHITE, 10, Color.BLACK, Color.DKGRAY, 24f, 20f, R.font.nanumsquareroundr
            )
            menuList.addView(subGroup)
            // Posting defers the reading until the group has been laid out and has a real height;
            // heights are appended in the order these runnables run, and onCategoryClicked reads
            // that order as category order.
            subGroup.post { recordSubMenuHeight(subMenuHeights, subGroup) }
        }
    }

    fun updateTotalCartItemAmount() {
        // Each line costs optionContainPrice times quantity; for example 8000 x 2 plus 3000 x 1
        // gives 19000, and an empty cart gives 0.
        val total = cartItems.sumOf { it.optionContainPrice * it.quantity }
        binding.totalCartitemAmount.text = getString(R.string.currency_format, total)
    }

    /** 가운데 확인 창: 예를 누르면 창을 닫고 onConfirm을 실행합니다. */
    fun showBaseModal(title: String, message: String, detail: String, onConfirm: () -> Any?) {
        // The modal is reused for every confirmation, so its texts and both listeners are
        // overwritten on each call and an earlier onConfirm is never kept.
        binding.nameTextBaseModal.text = title
        binding.messageMainBaseModal.text = message
        binding.detailTextBaseModal.text = detail
        binding.detailTextBaseModal.visibility = View.VISIBLE
        binding.baseModal.visibility = View.VISIBLE
        // noneClickZone2 is shown and hidden together with baseModal; onHideModalClicked makes
        // both invisible.
        binding.noneClickZone2.visibility = View.VISIBLE
        binding.buttonYesBaseModal.setOnClickListener(LayoutClickListener(onConfirm, binding.baseModal, binding.noneClickZone2, 1))
        binding.buttonNoBaseModal.setOnClickListener(ConstraintClickHandler(binding.baseModal, binding.noneClickZone2, 1))
    }

    /**
     * One line per item in the form "name x quantity", for example "Latte x 2", used as the detail
     * text of confirmation modals.
     */
    private fun cartLines(items: List<CartItem>) =
        items.joinToString("\n") { "${it.menuItem.getDisplayName(this)} x ${it.quantity}" }

    /** 주문/직원 호출 한 건을 handle_order(new_order)로 보내고 새 주문 id를 돌려받습니다. */
    private suspend fun sendOrder(items: List<CartItem>): Int =
        networkController.unifiedMakeOrder(
            this, jwtToken, phoneNumber, tabletInfo?.id ?: -1,
            tabletInfo?.tabletName ?: binding.textTableNumber.text.toString(), null, items
        )

    /** 주문 완료를 화면 가득 1.5초 동안 보여줍니다. */
    private fun showSuccessOverlay() {
        // Shown after a successful cart order; it covers the whole root layout.
        val overlay = FrameLayout(this).apply {
            // 0x99000000 is semi-transparent black, so the menu stays faintly visible behind the
            // message.
            setBackgroundColor(0x99000000.toInt())
            // Being clickable, the overlay consumes touches, so the menu underneath cannot be
            // tapped while it is shown.
            isClickable = true
            addView(TextView(this@OrderView_tablet).apply {
                text = getString(R.string.order_success)
                textSize = 48f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_circle, 0, 0)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        binding.orderTabletRoot.addView(overlay, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Removal runs in lifecycleScope, so the delayed removal is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch { removeOverlayAfterDelay(binding.orderTabletRoot, overlay) }
    }

    /** 직원 호출 항목마다 -/+ 수량을 고르는 창 */
    private fun showStaffCallDialog(items: List<MenuItem>) {
        // Holds only items whose -/+ buttons were pressed; a missing key counts as 0, and
        // insertion order follows the first press.
        val quantities = LinkedHashMap<MenuItem, Int>()
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 24)
            addView(TextView(this@OrderView_tablet).apply { text = getString(R.string.staff_call_dialog_message) })
        }
        items.forEach { item ->
            val quantityText = TextView(this).apply {
                // Every row starts at 0 to match the empty quantities map.
                text = "0"
                textSize = 22f
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
            }
            list.addView(LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(TextView(this@OrderView_tablet).apply {
                    text = item.getDisplayName(this@OrderView_tablet)
                    textSize = 22f
                    setTextColor(Color.BLACK)
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(this@OrderView_tablet).apply {
                    text = "-"
                    setOnClickListener(OrderItemClickListener(quantities, item, quantityText, 0))
                })
                addView(quantityText, LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(Button(this@OrderView_tablet).apply {
                    text = "+"
                    setOnClickListener(OrderItemClickListener(quantities, item, quantityText, 1))
                })
            })
        }
        val cancelButton = Button(this).apply { text = getString(R.string.btn_cancel) }
        val callButton = Button(this).apply {
            text = getString(R.string.btn_staff_call)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.rounded_button_orange)
        }
        list.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(cancelButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(callButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        })
        // The dialog is created before the cancel and call listeners are set because both
        // listeners need the dialog reference to dismiss it.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.staff_call_dialog_title)
            .setView(ScrollView(this).apply { addView(list) })
            .create()
        cancelButton.setOnClickListener(AlertDialogClickListener(dialog, 4))
        // The call listener receives the item list and the shared quantities map so the chosen
        // amounts can be read when it is pressed.
        callButton.setOnClickListener(MultiActionClickListener(items, this, dialog, quantities, 1))
        dialog.show()
    }

    /** 주문 내역을 한 건씩 이전/다음으로 넘겨 봅니다. */
    private fun showOrderHistoryDialog(histories: List<OrderHistory>) {
        // A mutable int box shared by both paging listeners and showOrderHistoryPage, so all of
        // them read and change the same current index, which starts at 0.
        val page = Ref.IntRef()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 24)
        }
        val prevButton = Button(this).apply { text = getString(R.string.btn_prev) }
        val nextButton = Button(this).apply { text = getString(R.string.btn_next) }
        val closeButton = Button(this).apply { text = getString(R.string.btn_close) }
        prevButton.setOnClickListener(OrderActionClickListener(page, prevButton, nextButton, content, histories, this, 0))
        nextButton.setOnClickListener(OrderActionClickListener(page, prevButton, nextButton, content, histories, this, 1))
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScrollView(this@OrderView_tablet).apply { addView(content) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(this@OrderView_tablet).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(prevButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(closeButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(nextButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            })
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.order_history_title)
            .setView(root)
            .create()
        closeButton.setOnClickListener(AlertDialogClickListener(dialog, 5))
        // The first page is rendered and the buttons are enabled or disabled before the dialog
        // appears.
        showOrderHistoryPage(page, prevButton, nextButton, content, histories)
        dialog.show()
    }

    /**
     * Rebuilds the single text view for the current page and updates both buttons; it is called on
     * open and after each prev or next click.
     */
    fun showOrderHistoryPage(page: Ref.IntRef, prevButton: Button, nextButton: Button, content: LinearLayout, histories: List<*>) {
        content.removeAllViews()
        // getOrNull covers both an empty history and an index out of range, and either case shows
        // the empty-history message instead of failing.
        val history = histories.getOrNull(page.element) as? OrderHistory
        val lines = if (history == null) getString(R.string.order_history_empty) else
            "${page.element + 1} / ${histories.size}   ${history.orderTime}\n\n" +
                history.cartItems.joinToString("\n") {
                    "${it.menuItem.getDisplayName(this)} x ${it.quantity}   " +
                        getString(R.string.currency_format, it.optionContainPrice * it.quantity) + "   (${it.processingStatus})"
                } + "\n\n" + getString(R.string.currency_format, history.totalPrice)
        content.addView(TextView(this).apply {
            text = lines
            textSize = 20f
            setTextColor(Color.BLACK)
        })
        // Example with 3 histories: page 0 disables prev, and page 2 disables next; with 0
        // histories, page 0 disables both, because 0 < -1 is false.
        prevButton.isEnabled = page.element > 0
        nextButton.isEnabled = page.element < histories.size - 1
    }

    companion object {
        /** 메뉴 데이터를 받은 뒤: 태블릿 확인, 메뉴판/카테고리/메뉴 선택, 메뉴 화면 구성 */
        @JvmStatic
        fun onMenuDataFetched(
            ov: OrderView_tablet,
            menuItems: List<MenuItem>,
            menuCategories: List<MenuItem_category>,
            menuBoardInfos: List<MenuItem_menuBoardInfo>
        ): Any {
            // The loading runs in a coroutine, and the function returns right away with Unit typed
            // as Any to fit the callback's return type.
            ov.lifecycleScope.launch { ov.loadOnCreateData(menuBoardInfos, menuCategories, menuItems) }
            return Unit
        }

        /** 관리자 설정: 태블릿 이름 변경, 메뉴판 변경 */
        @JvmStatic
        fun onOptionsClicked(ov: OrderView_tablet, view: View) {
            // The cast turns the OrderViewFunction object into the (String) -> Unit callback that
            // showTabletSettingsDialog expects.
            @Suppress("UNCHECKED_CAST")
            showTabletSettingsDialog(ov, OrderViewFunction(ov, 3) as (String) -> Unit)
        }

        @JvmStatic
        fun onOptionSelected(ov: OrderView_tablet, option: String): Any {
            // The choice is matched against the same localized labels the settings dialog shows;
            // the close label matches neither branch, so nothing happens.
            when (option) {
                // The mode is "new" when the tablet is not yet registered and "update" otherwise,
                // and the name field is pre-filled with the current tablet name or empty.
                ov.getString(R.string.option_tablet_name) ->
                    ov.showTabletInfoDialog(ov.jwtToken, ov.tabletInfo?.tabletName ?: "", if (ov.tabletInfo == null) "new" else "update") {}
                ov.getString(R.string.option_menu_board) -> ov.showAddExistingMenuModal()
            }
            return Unit
        }

        /** 직원 호출: 서버의 직원 호출 메뉴(S 카테고리)를 받아 고르는 창을 띄웁니다. */
        @JvmStatic
        fun onStaffCallClicked(ov: OrderView_tablet, view: View) {
            ov.utilitysDistress.clickAnimate(view)
            ov.lifecycleScope.launch {
                try {
                    // The menu is fetched again from the server rather than taken from the lists
                    // already loaded, so the staff-call items are current.
                    val (items, categories, _) = ov.networkController.unifiedGetMenuDataParsed(ov, ov.jwtToken, ov.phoneNumber)
                    // Staff-call categories are marked by menuBoardId -100; only items in those
                    // categories are offered.
                    val staffCategoryIds = categories.filter { it.menuBoardId == -100 }.map { it.id }
                    ov.showStaffCallDialog(items.filter { it.categoryId in staffCategoryIds })
                } catch (e: Exception) {
                    // Any failure of the fetch or of building the dialog is passed to
                    // handleRequestFailure instead of crashing the click handler.
                    ov.utilitysDistress.handleRequestFailure(ov, e)
                }
            }
        }

        @JvmStatic
        fun onClearCartClicked(ov: OrderView_tablet, view: View) {
            ov.utilitysDistress.clickAnimate(view)
            ov.showBaseModal(ov.getString(R.string.btn_clear_cart), ov.getString(R.string.clear_cart_confirm_msg), "", OrderViewSupplier(ov, 3))
        }

        @JvmStatic
        fun onOrderHistoryClicked(ov: OrderView_tablet, view: View) {
            ov.utilitysDistress.clickAnimate(view)
            ov.lifecycleScope.launch {
                try {
                    // When the tablet is not registered, the id sent is the string "-1".
                    val csv = ov.loadOrderHistoryCsv((ov.tabletInfo?.id ?: -1).toString())
                    ov.showOrderHistoryDialog(ov.utilitysDistress.orderHistoryParsing(csv))
                } catch (e: Exception) {
                    ov.utilitysDistress.handleRequestFailure(ov, e)
                }
            }
        }

        /** 주문하기: 장바구니가 비었으면 안내만, 아니면 주문 확인 창 */
        @JvmStatic
        fun onOrderCompleteClicked(ov: OrderView_tablet, view: View) {
            ov.utilitysDistress.clickAnimate(view)
            // An empty cart only shows a notice; nothing is sent.
            if (ov.cartItems.isEmpty()) {
                ov.showBaseModal(ov.getString(R.string.order_confirm_title), ov.getString(R.string.order_empty_cart_msg), "", ReturnSupplier(4))
            } else {
                // Uses the same price rule as updateTotalCartItemAmount, so the confirmation total
                // matches the total shown on screen.
                val total = ov.getString(R.string.currency_format, ov.cartItems.sumOf { it.optionContainPrice * it.quantity })
                ov.showBaseModal(ov.getString(R.string.order_confirm_title), ov.getString(R.string.order_confirm_msg),
                    ov.cartLines(ov.cartItems) + "\n" + total, OrderViewSupplier(ov, 5))
            }
        }

        @JvmStatic
        fun clearCartItems(ov: OrderView_tablet): Any {
            // The list, the cart views in orderWaitList and the shown total are all reset together
            // so they stay in step.
            ov.cartItems.clear()
            ov.binding.orderWaitList.removeAllViews()
            ov.updateTotalCartItemAmount()
            return Unit
        }

        @JvmStatic
        fun onStaffCallFlowConfirmed(ov: OrderView_tablet): Any {
            // The selection is read before the coroutine starts, so a later selection cannot
            // change what this request sends.
            val items = ov.staffCallItems
            ov.lifecycleScope.launch {
                try {
                    // A returned order id greater than 0 counts as success; any other value shows
                    // the generic failure message.
                    val message = if (ov.sendOrder(items) > 0) R.string.staff_call_success else R.string.request_failed
                    Toast.makeText(ov, ov.getString(message), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    ov.utilitysDistress.handleRequestFailure(ov, e)
                }
            }
            return Unit
        }

        /** 장바구니를 새 주문으로 보내고, 성공하면 완료 화면을 띄운 뒤 장바구니를 비웁니다. */
        @JvmStatic
        fun onCartOrderConfirmed(ov: OrderView_tablet): Any {
            // toList takes a snapshot, so clearing the cart after success does not touch the list
            // that was sent.
            val items = ov.cartItems.toList()
            ov.lifecycleScope.launch {
                try {
                    // The cart is only cleared after a positive order id; on failure it is kept so
                    // the guest can try again.
                    if (ov.sendOrder(items) > 0) {
                        ov.showSuccessOverlay()
                        clearCartItems(ov)
                    } else {
                        Toast.makeText(ov, ov.getString(R.string.request_failed), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    ov.utilitysDistress.handleRequestFailure(ov, e)
                }
            }
            return Unit
        }

        /** 주문 내역 이전 */
        @JvmStatic
        fun onPrevHistoryClick(page: Ref.IntRef, prevButton: Button, nextButton: Button, content: LinearLayout, histories: List<*>, ov: OrderView_tablet, view: View) {
            // Clamped at the first page; the page is redrawn even when the index did not change.
            if (page.element > 0) page.element--
            ov.showOrderHistoryPage(page, prevButton, nextButton, content, histories)
        }

        /** 주문 내역 다음 */
        @JvmStatic
        fun onNextHistoryClick(page: Ref.IntRef, prevButton: Button, nextButton: Button, content: LinearLayout, histories: List<*>, ov: OrderView_tablet, view: View) {
            // Clamped at the last page; with an empty list the bound is -1, so the index stays 0.
            if (page.element < histories.size - 1) page.element++
            ov.showOrderHistoryPage(page, prevButton, nextButton, content, histories)
        }

        @JvmStatic
        fun onDecrementClicked(quantities: LinkedHashMap<MenuItem, Int>, item: MenuItem, quantityText: TextView, view: View) {
            // The count never goes below zero; for example 0 minus 1 is raised back to 0, and the
            // map still gets a 0 entry.
            val quantity = ((quantities[item] ?: 0) - 1).coerceAtLeast(0)
            quantities[item] = quantity
            quantityText.text = quantity.toString()
        }

        @JvmStatic
        fun onIncrementClicked(quantities: LinkedHashMap<MenuItem, Int>, item: MenuItem, quantityText: TextView, view: View) {
            val quantity = (quantities[item] ?: 0) + 1
            quantities[item] = quantity
            quantityText.text = quantity.toString()
        }

        /** 직원 호출 창의 확인: 고른 항목(없으면 직원 호출만)을 확인 창에 보여줍니다. */
        @JvmStatic
        fun onDialogSelectionClick(items: List<*>, ov: OrderView_tablet, dialog: AlertDialog, quantities: LinkedHashMap<*, *>, view: View) {
            // Keeps only items with a quantity above zero, for example A x2 and B x0 gives just A
            // x2; if nothing was chosen, a placeholder "직원 호출" line with id 0, price 0 and
            // quantity 1 is sent instead.
            ov.staffCallItems = items.filterIsInstance<MenuItem>()
                .filter { (quantities[it] as? Int ?: 0) > 0 }
                .map { CartItem(it, quantities[it] as Int, "", it.price) }
                .ifEmpty { listOf(CartItem(MenuItem(0, "직원 호출", "Staff call", 0, "", "", "", ""), 1, "", 0)) }
            // The dialog closes before the confirmation modal opens, and the send itself waits for
            // that modal's confirm.
            dialog.dismiss()
            ov.showBaseModal(ov.getString(R.string.staff_call_dialog_title), ov.getString(R.string.staff_call_dialog_message),
                ov.cartLines(ov.staffCallItems), OrderViewSupplier(ov, 4))
        }

        @JvmStatic
        fun formatScrollPosition(category: MenuItem_category): String = "${category.packageName}:${category.scroll_Y_position}"

        @JvmStatic
        fun recordSubMenuHeight(heights: ArrayList<Int>, subGroup: SubGroupMenuView) {
            heights.add(subGroup.height)
        }

        @JvmStatic
        fun onConfirmClicked(onConfirm: () -> Any?, baseModal: ConstraintLayout, noneClickZone: ConstraintLayout, view: View) {
            // The modal is hidden before onConfirm runs, so an onConfirm that opens the modal
            // again (through showBaseModal) is not hidden right afterwards.
            onHideModalClicked(baseModal, noneClickZone, view)
            onConfirm()
        }

        /** 카테고리를 누르면 그 카테고리의 서브 그룹 위치로 스크롤합니다. */
        @JvmStatic
        fun onCategoryClicked(
            mainMenuList: LinearLayout,
            categoryView: MainCategory_ItemView,
            ov: OrderView_tablet,
            index: Int,
            categories: List<MenuItem_category>,
            heights: ArrayList<Int>,
            view: View
        ) {
            // Clears every category highlight before marking the clicked one, so only one row
            // stays highlighted.
            for (i in 0 until mainMenuList.childCount) mainMenuList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT)
            categoryView.setBackgroundColor(ContextCompat.getColor(ov, R.color.light_gray))
            // 각 서브 그룹은 앞선 그룹들의 높이를 합한 위치에서 시작합니다.
            var position = 0
            // Positions are recomputed on every click from the recorded heights; for example
            // heights [400, 250, 300] give positions 0, 400 and 650.
            categories.forEachIndexed { i, category ->
                category.scroll_Y_position = position
                // A group whose height has not been recorded yet counts as 0, so later positions
                // may come out too small until layout has finished.
                position += heights.getOrElse(i) { 0 }
            }
            // The cast gives MenuItemSelectorFunction the transform type joinToString expects;
            // each category is written as package and position.
            Log.d("scrollPosition", categories.joinToString(transform = MenuItemSelectorFunction(2) as (MenuItem_category) -> CharSequence))
            ov.isScrolling = true
            // The scroll runs in a coroutine on the activity scope; index must be a valid position
            // in categories, or the lookup throws.
            ov.lifecycleScope.launch { ov.scrollToPosition(ov.binding.subMenuListScrollView, categories[index].scroll_Y_position) }
        }

        @JvmStatic
        fun onHideModalClicked(baseModal: ConstraintLayout, noneClickZone: ConstraintLayout, view: View) {
            // INVISIBLE keeps the modal's layout space while hiding both it and the touch zone.
            baseModal.visibility = View.INVISIBLE
            noneClickZone.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun doNothing(): Any = Unit

        @JvmStatic
        fun applyAdMobBanner(ov: OrderView_tablet) {
            // loadBanner may return null, and the listener that logs loads and records impressions
            // is attached only when a banner view comes back.
            AdMobManager.loadBanner(ov, ov.binding.adBannerContainer)?.adListener = OrderViewBannerListener(ov)
        }

        @JvmStatic
        fun applyLocalAd(ov: OrderView_tablet, adItem: AdItem) {
            showLocalBanner(ov.binding.adBannerContainer, adItem)
            // The local impression is recorded as soon as the image is placed, unlike the AdMob
            // path, which records only when the listener reports a load.
            ov.logBannerLocalAdImpression(adDeviceId(ov), adStoreId(ov.userId), adItem)
        }

        /** 입력이 없으면 대기 광고 화면을 엽니다. */
        @JvmStatic
        fun onStandbyTimeout(ov: OrderView_tablet) {
            // Each timeout starts a new standby activity with the same token and store id; this
            // screen stays underneath.
            ov.startActivity(standbyIntent(ov, ov.jwtToken, adStoreId(ov.userId)))
        }

        @JvmStatic
        fun onCancelClicked(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onCloseHistoryClicked(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }
}

/** 관리자 설정 창 (일반/간편 주문 화면): 태블릿 이름 변경, 메뉴판 변경, 닫기 */
fun showTabletSettingsDialog(activity: Activity, onChoice: (String) -> Unit) {
    // The labels and background drawables are paired by position, with two orange buttons and a
    // gray close button, and the chosen label goes to onChoice, which onOptionSelected matches
    // against these same strings.
    Modal_dynamic().showMultiButtonDialog(
        activity, activity.getString(R.string.settings_title), "",
        listOf(activity.getString(R.string.option_tablet_name), activity.getString(R.string.option_menu_board), activity.getString(R.string.btn_close)),
        listOf(R.drawable.rounded_button_orange, R.drawable.rounded_button_orange, R.drawable.rounded_button_gray),
        onChoice
    )
}

/** onCreate 마지막 단계: 메뉴 이미지를 받고 메뉴 화면을 구성합니다. */
fun launchMenuViewSetup(orderView: OrderView_tablet) {
    // Runs in the activity's lifecycle scope, so the download and view setup stop if the activity
    // is destroyed.
    orderView.lifecycleScope.launch { orderView.downloadAndSetupMenuViews() }
}

/*
 * Draws a floor plan of proportional items over a FrameLayout, ties table items to registered
 * tablets, and lets staff view each table's orders, take payments and edit the plan. Layout edits
 * follow one path: a snapshot goes onto the undo stack, the item's fields are changed in place,
 * the item is upserted to the server, and everything is redrawn from layoutItems. Orders come from
 * onMessageReceived, which rebuilds orderHistories and orderHistories_new; renderAllItems and
 * updateUI read those lists, and selectedItem narrows updateUI to one table. The companion object
 * holds the handlers that the listener and router classes call with this activity, plus the label
 * maps that those handlers look up.
 */
package com.velvinia.tabletorder

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.FreeLayoutItem
import com.velvinia.tabletorder.Model.OrderHistory
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.components.Modal_dynamic
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.PosModeEditFreeBinding
import com.velvinia.tabletorder.interfaces.OnFirebaseMessageReceivedListener
import com.velvinia.tabletorder.services.MyFirebaseMessagingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.math.abs

// POS 배치도 화면: 등록된 태블릿과 자유 배치도를 그려 테이블별 주문과 결제를 다루고, 편집 모드에서 배치를 고친다.
// 편집은 바뀔 때마다 서버(manage_free_layout)에 저장하고, 되돌리기는 직전 상태를 다시 저장한다.
class PosMode_edit_free : AppCompatActivity(), OnFirebaseMessageReceivedListener {

    /**
     * Assigned in onCreate before anything else uses it, since every handler reads views through
     * it.
     */
    lateinit var binding: PosModeEditFreeBinding
    val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    lateinit var jwtToken: String
    lateinit var userId: String
    lateinit var phoneNumber: String
    /**
     * The floor-plan container; renderAllItems clears and refills it and reads its pixel size to
     * place items.
     */
    lateinit var parentLayout: FrameLayout

    /**
     * Holds the registered tablets; ordersOf and showOrderTooltip use it to map between a table's
     * linkedTabletId and the tablet name that orders carry.
     */
    var tabletDevices: MutableList<TabletInformation> = mutableListOf()
    /**
     * The live plan; items are mutated in place by edits and replaced wholesale by performUndo.
     */
    var layoutItems: MutableList<FreeLayoutItem> = mutableListOf()
    var orderHistories: List<OrderHistory> = emptyList() // 결제된 주문까지 모두
    var orderHistories_new: MutableList<OrderHistory> = mutableListOf() // 결제 전 주문
    // 지난번에 받은 주문 id. null이면 아직 처음이라 새 주문 말풍선을 띄우지 않는다.
    private var knownOrderIds: Set<Int>? = null

    /**
     * Decides the mode that renderAllItems draws, including the click behaviour, drag support,
     * grid and action bar.
     */
    var isEditMode = false
    /**
     * In edit mode this is the item with the action bar; in view mode it is the table whose orders
     * the panel shows, and null means all tables.
     */
    var selectedItem: FreeLayoutItem? = null
    /**
     * Label and panel text size in sp; changeFontSize keeps it between 10 and 40.
     */
    var fontSize = 16f
    /**
     * Each entry is a full copy of layoutItems taken before one edit; performUndo pops the newest.
     */
    private val undoStack = ArrayDeque<List<FreeLayoutItem>>()
    /**
     * Kept so its blinking can be stopped before renderAllItems throws the old views away.
     */
    private var selectedBorder: SelectedBorderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PosModeEditFreeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        parentLayout = binding.freeLayoutParent

        // The three intent values are read once here and reused by every network call.
        jwtToken = intent.getStringExtra("jwtToken").toString()
        userId = intent.getStringExtra("userId").toString()
        phoneNumber = intent.getStringExtra("phoneNumber").toString()

        // The numeric codes pick which companion handler each listener calls; the mapping lives in
        // those listener classes.
        binding.btnBack.setOnClickListener(PosModeClickListener(this, 1))
        binding.btnSettings.setOnClickListener(PosModeClickListener(this, 5))
        binding.btnActionDelete.setOnClickListener(PosModeClickListener(this, 3))
        binding.btnPaymentComplete.setOnClickListener(PosModeClickListener(this, 8))
        binding.btnCancelPaymentComplete.setOnClickListener { onCancelPaymentClick() }
        binding.btnUndo.setOnClickListener { performUndo() }
        // Shows unpaid orders filtered by the current selection, so with no table selected this
        // lists every unpaid order.
        binding.btnSelectedTable.setOnClickListener { updateUI(orderHistories_new) }
        binding.btnAllOrders.setOnClickListener {
            selectedItem = null
            updateUI(orderHistories_new)
        }
        // Payment status 1 marks paid orders, so this panel shows the paid ones, still narrowed to
        // the selected table if one is set.
        binding.btnRecentPayments.setOnClickListener { updateUI(orderHistories.filter { it.paymentStatusCode == 1 }) }
        binding.btnFontIncrease.setOnClickListener { changeFontSize(2f) }
        binding.btnFontDecrease.setOnClickListener { changeFontSize(-2f) }

        // 새 주문 알림은 주방 화면과 같은 사용자 주제로 받는다.
        MyFirebaseMessagingService().subscribeToNewTopic(this, "USER_$userId", true)
        // Registers this activity so pushed messages reach onMessageReceived.
        MyFirebaseMessagingService.setMessageReceivedListener(this)

        // Starts in view mode, which also clears any selection and undo history.
        switchEditMode(false)
        loadLayoutFromServer()
        // The first fetch only records the existing order ids, so no tooltips appear for orders
        // already open at launch.
        onMessageReceived("new_order")
    }

    /**
     * The task runs in lifecycleScope, so it is cancelled with the activity.
     */
    fun loadLayoutFromServer() {
        lifecycleScope.launch { LoadLayoutFromServerTask(this@PosMode_edit_free).run() }
    }

    /**
     * Entering or leaving edit mode drops the selection and the whole undo history, so undo never
     * crosses a mode change.
     */
    fun switchEditMode(editing: Boolean) {
        isEditMode = editing
        selectedItem = null
        undoStack.clear()
        binding.tvModeTitle.text = if (editing) "배치 편집" else "POS"
        binding.btnUndo.visibility = if (editing) View.VISIBLE else View.GONE
        renderAllItems()
    }

    // 배치 항목을 부모 크기에 대한 비율 좌표로 그린다. 편집 중이면 격자와 선택 테두리도 그린다.
    fun renderAllItems() {
        // Stopped before removal so the old border does not keep animating after it leaves the
        // layout.
        selectedBorder?.stopBlinking()
        selectedBorder = null
        parentLayout.removeAllViews()
        // In edit mode the grid is added first so that it sits beneath every item.
        if (isEditMode) parentLayout.addView(GridOverlayView(this), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Ratios are multiplied by the parent's current pixel size, for example posX 0.45 on a
        // 1000 px wide parent gives a 450 px left margin; if the parent has not been measured yet
        // both values are 0.
        val w = parentLayout.width
        val h = parentLayout.height
        for (item in layoutItems) {
            val params = FrameLayout.LayoutParams((item.width * w).toInt(), (item.height * h).toInt()).apply {
                leftMargin = (item.posX * w).toInt()
                topMargin = (item.posY * h).toInt()
            }
            val view = when (item.itemType) {
                "entrance" -> EntranceViewFree(this)
                "partition" -> PartitionViewFree(this, item.color)
                "table" -> TextView(this).apply {
                    // The table's running total is recomputed on every render from unpaid orders,
                    // so the label always matches orderHistories_new at render time.
                    item.currentOrderAmount = ordersOf(item, orderHistories_new).sumOf { it.totalPrice }
                    // A table with orders shows its name plus a second line such as "12,000원" for
                    // 12000; a zero total shows only the name.
                    text = (item.itemName ?: "") + if (item.currentOrderAmount > 0) "\n%,d원".format(item.currentOrderAmount) else ""
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor(item.color))
                    // Posted so the runnable runs on the label after this frame's views are in
                    // place.
                    post(UiUpdateRunnable(7, this@PosMode_edit_free, this))
                }
                else -> View(this).apply { setBackgroundColor(Color.parseColor(item.color)) }
            }
            view.rotation = item.rotation.toFloat()
            // The view is stored on the item so showOrderTooltip can find a table's position
            // later.
            item.itemView = view
            // The click code is chosen from three cases: view mode, the already selected item in
            // edit mode, and any other item in edit mode.
            view.setOnClickListener(FreeLayoutItemClickListener(item, this, if (!isEditMode) 5 else if (item === selectedItem) 3 else 0))
            view.setOnLongClickListener(LongClickRouter(2, this, item))
            // The drag listener is attached only while editing, so in view mode touches go
            // straight to click and long click.
            if (isEditMode) view.setOnTouchListener(dragListener(item))
            parentLayout.addView(view, params)
            if (isEditMode && item === selectedItem) {
                selectedBorder = SelectedBorderView(this)
                // The border gets a copy of the item's params, so it covers exactly the same box.
                parentLayout.addView(selectedBorder, FrameLayout.LayoutParams(params))
            }
        }
        val selected = selectedItem
        // The action bar needs both edit mode and a selection; its buttons are rebound below to
        // whichever item is selected now.
        binding.editActionBar.visibility = if (isEditMode && selected != null) View.VISIBLE else View.GONE
        if (selected != null) {
            binding.btnActionRename.setOnClickListener(FreeLayoutItemClickListener(selected, this, 1))
            binding.btnActionClone.setOnClickListener(FreeLayoutItemClickListener(selected, this, 2))
            binding.btnActionLinkOrColor.setOnClickListener(FreeLayoutItemClickListener(selected, this, 4))
        }
    }

    // 편집 모드에서 항목을 끌어 옮긴다. 손가락이 터치 슬롭을 넘게 움직였을 때만 끌기로 보고, 아니면 클릭과 길게 누르기에 넘긴다.
    private fun dragListener(item: FreeLayoutItem): View.OnTouchListener {
        // The system's touch slop in pixels, used to tell a tap from a drag.
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var startX = 0f
        var startY = 0f
        var dragging = false
        // The listener returns dragging, so a plain tap is not consumed and still reaches the
        // click and long click listeners.
        return View.OnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because the view itself moves while it is
                    // dragged.
                    startX = event.rawX
                    startY = event.rawY
                    dragging = false
                }
                // Movement is measured as |dx| + |dy|, so with a slop of 16 a move of 10 px across
                // and 8 px down (18) starts a drag.
                MotionEvent.ACTION_MOVE -> if (dragging || abs(event.rawX - startX) + abs(event.rawY - startY) > touchSlop) {
                    if (!dragging) {
                        dragging = true
                        // Once dragging starts the pending long press is cancelled, and a single
                        // undo snapshot is taken for the whole drag.
                        view.cancelLongPress()
                        pushUndo()
                    }
                    // Only the translation changes while the finger moves, and the stored position
                    // stays as it was until release.
                    view.translationX = event.rawX - startX
                    view.translationY = event.rawY - startY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                    // The pixel offset becomes a ratio and is clamped so the item stays inside the
                    // parent; for example posX 0.8 with width 0.15 dragged +0.1 becomes 0.9 and is
                    // clamped to 0.85.
                    item.posX = (item.posX + view.translationX / parentLayout.width).coerceIn(0f, 1f - item.width)
                    item.posY = (item.posY + view.translationY / parentLayout.height).coerceIn(0f, 1f - item.height)
                    saveItemToServer(item)
                    // Redrawing builds a new view at the new margins, so the leftover translation
                    // on the old view does not matter.
                    renderAllItems()
                }
            }
            dragging
        }
    }

    // 항목 하나를 저장한다. 서버가 새 id를 주면 목록의 항목을 그 id로 바꾸고, onSaved에 id를 넘긴다.
    fun saveItemToServer(item: FreeLayoutItem, onSaved: (Int) -> Unit = {}) {
        lifecycleScope.launch {
            try {
                // Items with id 0 or less are sent with a null id, so the server treats them as
                // new rows.
                val result = networkController.manageFreeLayout(
                    this@PosMode_edit_free, jwtToken, "upsert", item.id.takeIf { it > 0 }, item.itemType, item.itemName,
                    item.posX, item.posY, item.width, item.height, item.rotation, item.color, item.linkedTabletId, item.sortOrder
                )
                val newId = (result as JSONArray).getJSONObject(0).getInt("NewId")
                // Found by identity rather than equality, because unsaved clones can be equal
                // field for field.
                val index = layoutItems.indexOfFirst { it === item }
                if (newId != item.id && index >= 0) {
                    // The list slot gets a copy with the server id, and selectedItem is moved to
                    // that copy so the selection survives the replacement.
                    val saved = item.copy(id = newId)
                    layoutItems[index] = saved
                    if (selectedItem === item) selectedItem = saved
                    renderAllItems()
                }
                // The new id is passed on through notifyNewItemId whether or not it changed, so
                // callers such as the clone and add paths hear about every successful save.
                notifyNewItemId(onSaved, newId)
            } catch (e: Exception) {
                Log.e("SaveItemError", "Failed to save layout item: ${e.message}", e)
                // The failure is reported one way for an item that already existed and another way
                // for an item that was never created.
                if (item.id > 0) SaveItemFailureToast(this@PosMode_edit_free).run() else showServerCreateFailed()
            }
        }
    }

    fun deleteItemOnServer(item: FreeLayoutItem) {
        // Items with id 0 or less were never stored, so there is nothing on the server to delete.
        if (item.id <= 0) return
        lifecycleScope.launch {
            try {
                networkController.manageFreeLayout(this@PosMode_edit_free, jwtToken, "delete", item.id,
                    null, null, null, null, null, null, null, null, null, null)
            } catch (e: Exception) {
                Log.e("SaveItemError", "Failed to delete layout item: ${e.message}", e)
                SaveItemFailureToast(this@PosMode_edit_free).run()
            }
        }
    }

    fun pushUndo() {
        // Each item is copied so that later in-place edits to live items do not change the
        // snapshot.
        undoStack.addLast(layoutItems.map { it.copy() })
    }

    // 항목을 고치기 전 상태를 되돌리기용으로 남기고, 고친 뒤 저장하고 다시 그린다.
    fun changeItem(item: FreeLayoutItem, change: () -> Unit) {
        // The snapshot has to be taken before change runs, otherwise undo would restore the edited
        // values.
        pushUndo()
        change()
        saveItemToServer(item)
        renderAllItems()
    }

    // 직전 상태로 돌린다: 그 사이 생긴 항목은 지우고, 달라진 항목은 다시 저장한다.
    fun performUndo() {
        val previous = undoStack.removeLastOrNull() ?: return
        // Compares items on layout fields only, ignoring the attached view and the computed order
        // total.
        fun FreeLayoutItem.state() = copy(itemView = null, currentOrderAmount = 0)
        // Any item whose id is absent from the snapshot appeared after it was taken and is deleted
        // on the server.
        layoutItems.filter { now -> previous.none { it.id == now.id } }.forEach { deleteItemOnServer(it) }
        // Any snapshot item with no identical current item is saved again. For example, a table
        // moved from posX 0.2 to 0.5 is resaved at 0.2, and after a reset every snapshot item is
        // resaved because the list is empty.
        val changed = previous.filter { before -> layoutItems.none { it.state() == before.state() } }
        // The snapshot list becomes the live list, so its copies are the objects later edits will
        // change.
        layoutItems = previous.toMutableList()
        selectedItem = null
        changed.forEach { saveItemToServer(it) }
        lifecycleScope.launch { PerformUndoToast(this@PosMode_edit_free).run() }
    }

    // 테이블에 연동된 태블릿 이름으로 그 테이블의 주문을 고른다.
    fun ordersOf(item: FreeLayoutItem, orders: List<OrderHistory>): List<OrderHistory> {
        // Orders are matched by tablet name, not id, so a table with no linked tablet, or one
        // linked to an unknown id, shows no orders.
        val tablet = tabletDevices.firstOrNull { it.id == item.linkedTabletId } ?: return emptyList()
        return orders.filter { it.tabletName == tablet.tabletName }
    }

    // 선택한 테이블이 있으면 그 테이블 것만, 없으면 전부.
    fun ordersOfSelected(orders: List<OrderHistory>): List<OrderHistory> = selectedItem?.let { ordersOf(it, orders) } ?: orders

    // 오른쪽 패널에 주문 항목과 합계를 보여 준다.
    fun updateUI(orders: List<OrderHistory>) {
        // The caller passes the full list, and this narrows it to the selected table when there is
        // one.
        val shown = ordersOfSelected(orders)
        binding.tvSelectedTableName.text = selectedItem?.itemName ?: getString(R.string.pos_all_orders)
        binding.orderedList.removeAllViews()
        for (order in shown) {
            binding.orderedList.addView(TextView(this).apply {
                text = "#${order.id} ${order.tabletName} ${order.orderTime}"
                setTextColor(Color.DKGRAY)
            })
            for (cartItem in order.cartItems) {
                binding.orderedList.addView(TextView(this).apply {
                    text = describeCartItem(cartItem)
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    setOnClickListener { showCartItemDialog(cartItem) }
                })
            }
        }
        // The total covers only the orders shown, formatted with grouping, for example "합계
        // 13,500원".
        binding.selectedSum.text = "합계 %,d원".format(shown.sumOf { it.totalPrice })
    }

    private fun changeFontSize(delta: Float) {
        // Each step is 2 sp; at 40 another increase stays at 40, and at 10 another decrease stays
        // at 10.
        fontSize = (fontSize + delta).coerceIn(10f, 40f)
        // Both the plan labels and the panel are redrawn so each picks up the new size.
        renderAllItems()
        updateUI(orderHistories_new)
    }

    // 주문 항목 하나의 처리 상태를 바꾸는 대화상자.
    private fun showCartItemDialog(cartItem: CartItem) {
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The dialog is created before the buttons so each handler can receive it and close it.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this).setTitle(describeCartItem(cartItem)).setView(buttons).create()
        // The index passed to each handler follows the order of this label list.
        listOf("접수", "조리 중", "서빙 완료", "주문 취소", "닫기").forEachIndexed { index, label ->
            buttons.addView(Button(this).apply {
                text = label
                setOnClickListener(CartItemClickHandler(this@PosMode_edit_free, cartItem, dialog, index))
            })
        }
        dialog.show()
    }

    fun updateItemStatus(cartItem: CartItem, dialog: androidx.appcompat.app.AlertDialog, status: String) {
        lifecycleScope.launch {
            try {
                // An order item without an id is sent as -1.
                networkController.updateOrderHistory(this@PosMode_edit_free, jwtToken, cartItem.tablet_order_OrderItems_Id ?: -1, status)
                onItemStatusUpdated(dialog)
            } catch (e: Exception) {
                onItemStatusUpdateFailed(e)
            }
        }
    }

    // 가장 최근에 결제된 주문의 결제를 취소할지 묻는다.
    private fun onCancelPaymentClick() {
        // The candidate is the paid order with the highest id, limited to the selected table if
        // there is one.
        val latest = ordersOfSelected(orderHistories.filter { it.paymentStatusCode == 1 }).maxByOrNull { it.id }
        if (latest == null) {
            Toast.makeText(this, "취소할 결제가 없습니다.", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this).setTitle(getString(R.string.pos_cancel_payment))
            .setMessage("#${latest.id} ${latest.tabletName} %,d원의 결제를 취소하시겠습니까?".format(latest.totalPrice))
            .setPositiveButton("확인", PosModeDialogClickRouter(2, this, latest))
            .setNegativeButton("취소", PosModeDialogClickListener(0))
            .show()
    }

    // 주문을 다시 받아 배치도와 패널을 새로 그린다. 전에 없던 결제 전 주문은 그 테이블 위에 말풍선으로 알린다.
    override fun onMessageReceived(orderType: String) {
        // The orderType argument is not read, so every call does a full reload.
        lifecycleScope.launch {
            try {
                val csv = networkController.getOrderHistory(this@PosMode_edit_free, jwtToken, "9999-12-31", "9999-12-31", "ALL")
                orderHistories = utilitysDistress.orderHistoryParsing(csv)
                // Status 0 marks unpaid orders; these feed the table totals and the default panel
                // view.
                orderHistories_new = orderHistories.filter { it.paymentStatusCode == 0 }.toMutableList()
                // The previous id set is kept before being replaced, so the comparison below is
                // against the last fetch.
                val known = knownOrderIds
                knownOrderIds = orderHistories.map { it.id }.toSet()
                OnMessageReceivedRefresh(this@PosMode_edit_free).run()
                // For example, with known ids {1, 2} and a new unpaid order 3, only order 3 gets a
                // tooltip; the first fetch sets the ids and shows none.
                if (known != null) OnMessageReceivedTooltips(orderHistories_new.filter { it.id !in known }, this@PosMode_edit_free).run()
            } catch (e: Exception) {
                // An expired token forces a logout, and any other failure is only logged.
                if (utilitysDistress.isTokenExpiredError(e.message)) utilitysDistress.handleForceLogout(this@PosMode_edit_free)
                else Log.e("PosOrderError", "Failed to load orders: ${e.message}", e)
            }
        }
    }

    fun showOrderTooltip(tabletName: String, message: String) {
        // The tooltip goes on the first item linked to that tablet, and nothing is shown if the
        // tablet or its rendered view is missing.
        val tablet = tabletDevices.firstOrNull { it.tabletName == tabletName } ?: return
        val itemView = layoutItems.firstOrNull { it.linkedTabletId == tablet.id }?.itemView ?: return
        val anchor = itemView.layoutParams as FrameLayout.LayoutParams
        val tooltip = TextView(this).apply {
            text = message
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#E74C3C"))
            setPadding(12, 6, 12, 6)
        }
        parentLayout.addView(tooltip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = anchor.leftMargin
            // Placed 40 px above the table, clamped to 0 so a table at the top edge keeps its
            // tooltip inside the parent.
            topMargin = maxOf(0, anchor.topMargin - 40)
        })
        // The tooltip removes itself after 3 seconds.
        tooltip.postDelayed({ parentLayout.removeView(tooltip) }, 3000)
    }

    companion object {
        // 추가할 수 있는 항목: 보이는 이름 -> itemType
        val ITEM_TYPES = mapOf("테이블" to "table", "입구" to "entrance", "파티션" to "partition", "벽" to "wall", "기둥" to "pillar")
        // 모양: 부모 크기에 대한 너비, 높이 비율
        val SHAPES = mapOf("작게" to (0.07f to 0.1f), "보통" to (0.1f to 0.15f), "크게" to (0.15f to 0.22f), "가로로 길게" to (0.25f to 0.08f), "세로로 길게" to (0.05f to 0.3f))
        /**
         * The color names that onShapeOrColorChosen turns into hex strings; no key is shared with
         * SHAPES.
         */
        val COLORS = mapOf("회색" to "#888888", "주황" to "#FF8800", "파랑" to "#3366CC", "초록" to "#27AE60", "빨강" to "#E74C3C")
        /**
         * These labels must match the cases in onSettingsSelected exactly.
         */
        val VIEW_SETTINGS = listOf("배치 편집", "기기 관리", "새로고침")
        val EDIT_SETTINGS = listOf("항목 추가", "저장", "배치 초기화", "편집 종료")
        /**
         * onTableActionSelected checks only the first label, and any other choice cancels a
         * payment.
         */
        val TABLE_ACTIONS = listOf("결제 완료", "결제 취소")

        // ---- 상단 버튼과 설정 메뉴 (PosModeClickListener)
        @JvmStatic
        fun onEnterEditModeClick(ed: PosMode_edit_free, view: View) = ed.switchEditMode(true)

        @JvmStatic
        fun onBackButtonClick(ed: PosMode_edit_free, view: View) {
            // The button animation starts before the activity finishes.
            ed.utilitysDistress.clickAnimate(view)
            ed.finish()
        }

        @JvmStatic
        fun onAddItemClick(ed: PosMode_edit_free, view: View) {
            val choices = ITEM_TYPES.keys.toTypedArray()
            // The chosen index is mapped back to a type in onItemTypeChosen through the same
            // choices array.
            AlertDialog.Builder(ed).setTitle("항목 추가").setItems(choices, PosModeDialogClickRouter(1, ed, choices)).show()
        }

        @JvmStatic
        fun onDeleteItemClick(ed: PosMode_edit_free, view: View) {
            // Without a selection the delete button does nothing.
            val item = ed.selectedItem ?: return
            AlertDialog.Builder(ed).setTitle("삭제").setMessage("'${item.itemName ?: ""}'을(를) 삭제하시겠습니까?")
                .setPositiveButton("삭제", PosModeDialogClickRouter(3, ed, item))
                .setNegativeButton("취소", PosModeDialogClickListener(0))
                .show()
        }

        @JvmStatic
        fun onRefreshClick(ed: PosMode_edit_free, view: View) {
            // Refreshes both the layout and the orders, the same pair of calls made in onCreate.
            ed.loadLayoutFromServer()
            ed.onMessageReceived("new_order")
        }

        @JvmStatic
        fun onSettingsButtonClick(ed: PosMode_edit_free, view: View) {
            ed.utilitysDistress.clickAnimate(view)
            // The menu changes with the mode, and the chosen label comes back through
            // onSettingsSelected.
            Modal_dynamic().showMultiButtonDialog(ed, ed.getString(R.string.settings_title), "",
                if (ed.isEditMode) EDIT_SETTINGS else VIEW_SETTINGS, null, MenuEditorFunction(ed, 1) as (String) -> Unit)
        }

        @JvmStatic
        fun onSaveLayoutClick(ed: PosMode_edit_free, view: View) {
            // Every item is upserted, including ones already stored, and then edit mode is left,
            // which clears the undo history.
            ed.layoutItems.toList().forEach { ed.saveItemToServer(it) }
            Toast.makeText(ed, "배치가 저장되었습니다.", Toast.LENGTH_SHORT).show()
            ed.switchEditMode(false)
        }

        @JvmStatic
        fun onResetLayoutClick(ed: PosMode_edit_free, view: View) {
            // The snapshot taken first lets performUndo save every item back again.
            ed.pushUndo()
            // Items never stored are skipped by deleteItemOnServer, and the rest are deleted one
            // request at a time.
            ed.layoutItems.forEach { ed.deleteItemOnServer(it) }
            ed.layoutItems.clear()
            ed.selectedItem = null
            ed.renderAllItems()
        }

        @JvmStatic
        fun onPaymentCompleteClick(ed: PosMode_edit_free, view: View) {
            // The dialog covers only the selected table's unpaid orders, or every unpaid order
            // when nothing is selected.
            val unpaid = ed.ordersOfSelected(ed.orderHistories_new)
            if (unpaid.isEmpty()) {
                Toast.makeText(ed, "결제할 주문이 없습니다.", Toast.LENGTH_SHORT).show()
                return
            }
            // Every cart line of those orders is listed below the count and total, one line each.
            val items = unpaid.flatMap { it.cartItems }.joinToString("\n", transform = MenuItemSelectorFunction(3) as (CartItem) -> CharSequence)
            AlertDialog.Builder(ed).setTitle(ed.getString(R.string.pos_payment_complete))
                .setMessage("${unpaid.size}건 %,d원을 결제 완료 처리하시겠습니까?\n\n$items".format(unpaid.sumOf { it.totalPrice }))
                .setPositiveButton("확인", PosModeDialogClickRouter(4, ArrayList(unpaid), ed))
                .setNegativeButton("취소", PosModeDialogClickListener(0))
                .show()
        }

        // 등록된 태블릿 목록: 이름을 누르면 이름 변경, 삭제 버튼은 영구 삭제.
        @JvmStatic
        fun onTableListClick(ed: PosMode_edit_free, view: View) {
            val list = LinearLayout(ed).apply { orientation = LinearLayout.VERTICAL }
            for (tablet in ed.tabletDevices) {
                val row = LinearLayout(ed)
                row.addView(TextView(ed).apply {
                    text = tablet.tabletName
                    textSize = 18f
                    setOnClickListener(ActivityClickHandler(ed, tablet, 5))
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                val delete = Button(ed).apply { text = ed.getString(R.string.pos_delete) }
                delete.setOnClickListener(MenuClickListener(ed, tablet, delete, 6))
                row.addView(delete)
                list.addView(row)
            }
            AlertDialog.Builder(ed).setTitle("기기 관리").setView(list).setNegativeButton("닫기", PosModeDialogClickListener(0)).show()
        }

        @JvmStatic
        fun onExitEditModeClick(ed: PosMode_edit_free, view: View) = ed.switchEditMode(false)

        // ---- 배치 항목 (FreeLayoutItemClickListener)
        @JvmStatic
        fun onLayoutItemClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            // Selecting an item redraws the plan so it gets its border, the action bar and the
            // selected-item click code.
            ed.selectedItem = item
            ed.renderAllItems()
        }

        @JvmStatic
        fun onRenameClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            // The field starts with the current name.
            val input = EditText(ed).apply { setText(item.itemName) }
            AlertDialog.Builder(ed).setTitle(ed.getString(R.string.pos_rename)).setView(input)
                .setPositiveButton("확인", DialogChoiceListener(input, ed, item, 0))
                .setNegativeButton("취소", PosModeDialogClickListener(0))
                .show()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun onCloneClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            ed.pushUndo()
            // The clone is offset by 0.03 and clamped to stay inside the parent; with width 0.15,
            // posX 0.8 becomes 0.83 while 0.84 becomes 0.85. Id -1 makes the save create a new
            // row.
            val clone = item.copy(id = -1, posX = (item.posX + 0.03f).coerceAtMost(1f - item.width), posY = (item.posY + 0.03f).coerceAtMost(1f - item.height))
            ed.layoutItems.add(clone)
            ed.selectedItem = clone
            ed.renderAllItems()
            // The clone is shown right away, and the handler receives the server id once the save
            // succeeds.
            ed.saveItemToServer(clone, FreeLayoutHandler(clone, ed, 1) as (Int) -> Unit)
        }

        // 이미 선택된 항목을 다시 누르면 모양을 고른다.
        @JvmStatic
        fun onSelectedItemClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            // The item's id is passed on so the dialog can find the current list entry.
            openShapeDialog(item, ed, item.id)
        }

        // 테이블은 태블릿과 연동하고, 나머지 항목은 색을 고른다.
        @JvmStatic
        fun onLinkOrColorClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            if (item.isTable) {
                // The list is copied so that the index picked in the dialog points into the same
                // list shown in it.
                val tablets = ArrayList(ed.tabletDevices)
                AlertDialog.Builder(ed).setTitle("기기 연동")
                    .setItems(tablets.map { it.tabletName }.toTypedArray(), DialogChoiceListener(tablets, ed, item, 1)).show()
            } else {
                val colors = COLORS.keys.toTypedArray()
                AlertDialog.Builder(ed).setTitle("색상").setItems(colors, DialogChoiceListener(ed, item, colors)).show()
            }
        }

        // 보기 모드에서 테이블을 누르면 그 테이블의 주문을 보여 준다.
        @JvmStatic
        fun onRenderedItemClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View) {
            // Only tables have orders to show, so taps on other items are ignored.
            if (!item.isTable) return
            ed.selectedItem = item
            ed.updateUI(ed.orderHistories_new)
        }

        // 보기 모드에서 테이블을 길게 누르면 결제 메뉴를 연다.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun onLayoutItemLongClick(item: FreeLayoutItem, ed: PosMode_edit_free, view: View): Boolean {
            // Returning false in edit mode or for non-tables leaves the long press unconsumed.
            if (ed.isEditMode || !item.isTable) return false
            // The table is selected first so that payment and cancellation act only on its orders.
            onRenderedItemClick(item, ed, view)
            Modal_dynamic().showMultiButtonDialog(ed, item.itemName ?: "", "", TABLE_ACTIONS, null, FreeLayoutHandler(ed, item) as (String) -> Unit)
            return true
        }

        // ---- FreeLayoutHandler
        @JvmStatic
        fun onTableActionSelected(ed: PosMode_edit_free, item: FreeLayoutItem, action: String): Any =
            if (action == "결제 완료") onPaymentCompleteClick(ed, ed.binding.btnPaymentComplete) else ed.onCancelPaymentClick()

        @JvmStatic
        fun onCloneSaved(item: FreeLayoutItem, ed: PosMode_edit_free, newId: Int): Any =
            Toast.makeText(ed, "복제되었습니다.", Toast.LENGTH_SHORT).show()

        @JvmStatic
        fun openShapeDialog(item: FreeLayoutItem, ed: PosMode_edit_free, itemId: Int): Any {
            // Uses the list entry with that id if one exists, so the change goes to the object
            // layoutItems holds; otherwise the passed item is used.
            val saved = ed.layoutItems.firstOrNull { it.id == itemId } ?: item
            val shapes = SHAPES.keys.toTypedArray()
            return AlertDialog.Builder(ed).setTitle("모양").setItems(shapes, DialogChoiceListener(ed, saved, shapes)).show()
        }

        // ---- 대화상자 (DialogChoiceListener)
        @JvmStatic
        fun onItemNameEntered(editText: EditText, ed: PosMode_edit_free, item: FreeLayoutItem, dialog: DialogInterface, which: Int) =
            ed.changeItem(item) { item.itemName = editText.text.toString() }

        @JvmStatic
        fun onTabletLinkChosen(tablets: ArrayList<TabletInformation>, ed: PosMode_edit_free, item: FreeLayoutItem, dialog: DialogInterface, which: Int) =
            ed.changeItem(item) {
                // Linking also renames the table to the tablet's name.
                item.linkedTabletId = tablets[which].id
                item.itemName = tablets[which].tabletName
            }

        // 모양이면 크기를, 아니면 색을 바꾼다.
        @JvmStatic
        fun onShapeOrColorChosen(ed: PosMode_edit_free, item: FreeLayoutItem, options: Array<String>, dialog: DialogInterface, which: Int) =
            ed.changeItem(item) {
                // Shapes and colors share this handler; the chosen label is tried as a shape
                // first, and COLORS.getValue handles the rest, which works because no label is in
                // both maps.
                val shape = SHAPES[options[which]]
                if (shape != null) {
                    item.width = shape.first
                    item.height = shape.second
                } else {
                    item.color = COLORS.getValue(options[which])
                }
            }

        @JvmStatic
        fun onTabletNameEntered(editText: EditText, tablet: TabletInformation, ed: PosMode_edit_free, dialog: DialogInterface, which: Int) {
            // 주문은 태블릿 이름으로 테이블에 묶인다.
            ed.lifecycleScope.launch { ed.renameTablet(tablet, editText.text.toString()); ed.onMessageReceived("new_order") }
        }

        // ---- 대화상자 (PosModeDialogClickRouter)
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun onItemTypeChosen(ed: PosMode_edit_free, choices: Array<String>, dialog: DialogInterface, which: Int) {
            // New items start near the centre at 0.45, 0.4 and are named after the chosen label.
            val item = FreeLayoutItem(itemType = ITEM_TYPES.getValue(choices[which]), itemName = choices[which], posX = 0.45f, posY = 0.4f)
            ed.pushUndo()
            ed.layoutItems.add(item)
            ed.selectedItem = item
            ed.renderAllItems()
            // The handler receives the server id after the new item is stored.
            ed.saveItemToServer(item, FreeLayoutHandler(item, ed, 2) as (Int) -> Unit)
        }

        @JvmStatic
        fun onCancelPaymentConfirmed(ed: PosMode_edit_free, order: OrderHistory, dialog: DialogInterface, which: Int) {
            // The cancellation runs on the IO dispatcher rather than on the main thread.
            ed.lifecycleScope.launch(Dispatchers.IO) { ed.cancelLatestPayment(order) }
        }

        @JvmStatic
        fun onDeleteItemConfirmed(ed: PosMode_edit_free, item: FreeLayoutItem, dialog: DialogInterface, which: Int) {
            ed.pushUndo()
            // Removed from the list before the server delete, so the redraw no longer shows it;
            // undo saves it again from the snapshot.
            ed.layoutItems.remove(item)
            ed.selectedItem = null
            ed.deleteItemOnServer(item)
            ed.renderAllItems()
        }

        @JvmStatic
        fun onPaymentCompleteConfirmed(orders: ArrayList<OrderHistory>, ed: PosMode_edit_free, dialog: DialogInterface, which: Int) {
            // The copied order list is paid on the IO dispatcher.
            ed.lifecycleScope.launch(Dispatchers.IO) { ed.payUnpaidOrders(orders) }
        }

        // PosModeDialogClickListener: 닫기/취소 버튼
        @JvmStatic
        fun onDialogButtonClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        // ---- 주문 항목 대화상자 (CartItemClickHandler)
        @JvmStatic
        fun onReceiptClick(ed: PosMode_edit_free, item: CartItem, dialog: androidx.appcompat.app.AlertDialog, view: View) =
            ed.updateItemStatus(item, dialog, "receipt")

        @JvmStatic
        fun onCookingClick(ed: PosMode_edit_free, item: CartItem, dialog: androidx.appcompat.app.AlertDialog, view: View) =
            ed.updateItemStatus(item, dialog, "cook")

        @JvmStatic
        fun onServedClick(ed: PosMode_edit_free, item: CartItem, dialog: androidx.appcompat.app.AlertDialog, view: View) =
            ed.updateItemStatus(item, dialog, "served")

        @JvmStatic
        fun onCancelItemClick(ed: PosMode_edit_free, item: CartItem, dialog: androidx.appcompat.app.AlertDialog, view: View) =
            ed.updateItemStatus(item, dialog, "cancel")

        @JvmStatic
        fun onCloseClick(ed: PosMode_edit_free, item: CartItem, dialog: androidx.appcompat.app.AlertDialog, view: View) = dialog.dismiss()

        // ---- 태블릿 기기 (ActivityClickHandler 5, MenuClickListener 6)
        @JvmStatic
        fun onTabletRenameClick(ed: PosMode_edit_free, tablet: TabletInformation, view: View) {
            val input = EditText(ed).apply { setText(tablet.tabletName) }
            AlertDialog.Builder(ed).setTitle("기기 이름 변경").setView(input)
                .setPositiveButton("확인", DialogChoiceListener(input, tablet, ed))
                .setNegativeButton("취소", PosModeDialogClickListener(0))
                .show()
        }

        @JvmStatic
        fun onTabletDeleteClick(ed: PosMode_edit_free, tablet: TabletInformation, button: Button, view: View?) {
            AlertDialog.Builder(ed).setTitle("기기 삭제").setMessage("'${tablet.tabletName}' 기기를 영구 삭제하시겠습니까?")
                .setPositiveButton("삭제") { _, _ ->
                    button.isEnabled = false
                    ed.lifecycleScope.launch { ed.deleteTablet(tablet) }
                }
                .setNegativeButton("취소", PosModeDialogClickListener(0))
                .show()
        }

        // UiUpdateRunnable 7: 테이블 이름표에 글자 크기를 적용한다.
        @JvmStatic
        fun updateLabel(ed: PosMode_edit_free, label: TextView) = label.setTextSize(TypedValue.COMPLEX_UNIT_SP, ed.fontSize)

        // MenuEditorFunction 1: 설정 메뉴에서 고른 항목
        @JvmStatic
        fun onSettingsSelected(ed: PosMode_edit_free, option: String): Any {
            // The settings button is passed as the view to whichever handler is chosen.
            val view = ed.binding.btnSettings
            return when (option) {
                "배치 편집" -> onEnterEditModeClick(ed, view)
                "기기 관리" -> onTableListClick(ed, view)
                "새로고침" -> onRefreshClick(ed, view)
                "항목 추가" -> onAddItemClick(ed, view)
                "저장" -> onSaveLayoutClick(ed, view)
                "배치 초기화" -> onResetLayoutClick(ed, view)
                else -> onExitEditModeClick(ed, view)
            }
        }

        // MenuItemSelectorFunction 3: 주문 항목 한 줄
        @JvmStatic
        fun describeCartItem(item: CartItem): String =
            "${item.menuItem.menuName} x ${item.quantity}  %,d원".format(item.optionContainPrice * item.quantity)
    }
}

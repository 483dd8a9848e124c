/*
 * Shows a phone-sized menu for one table. The server menu is fetched off the main thread, stored
 * in the activity's list fields, and turned into category tabs and two-column menu cards on the UI
 * thread. A card opens a quantity dialog; its counter is one Ref.IntRef shared by the minus, plus
 * and order handlers, so an order sends whatever count is showing. Orders and staff calls both go
 * through sendOrder, which reads tabletInfo and the table label that loadData fills in after the
 * menu request. The companion object holds static entry points that take the activity as pov, and
 * listeners and runnables are built from the activity plus small numeric codes.
 */
package com.velvinia.tabletorder

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.controller.AdMobManager
import com.velvinia.tabletorder.controller.DatabaseHelper
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.ActivityPhoneOrderBinding
import com.velvinia.tabletorder.util.AppPreferenceManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 휴대폰 메뉴판: 카테고리 탭, 메뉴 카드, 수량 선택 주문, 직원 호출, 주문 내역, 언어 전환, 고정 모드 선택.
 */
class PhoneOrderView : AppCompatActivity() {

    lateinit var binding: ActivityPhoneOrderBinding
    lateinit var dbHelper: DatabaseHelper
    val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    /**
     * Empty when the intent has no "jwtToken" extra; passed unchanged to every server call here
     * and forwarded on a mode switch.
     */
    var jwtToken: String = ""
    /**
     * Only read when forwarding extras to OrderModeSelectActivity, so null is carried along as is.
     */
    var userId: String? = null
    var phoneNumber: String = ""

    /**
     * Replaced wholesale by onMenuDataLoaded; stays empty if the menu request fails, so no tabs or
     * cards are drawn.
     */
    var menuItemList: List<MenuItem> = emptyList()
    var menuCategoryList: List<MenuItem_category> = emptyList()
    var menuBoardInfoList: List<MenuItem_menuBoardInfo> = emptyList()
    /**
     * Kept across tab rebuilds so refreshCategoryTabs can reselect the same category by id instead
     * of jumping back to the first tab.
     */
    var selectedCategory: MenuItem_category? = null
    /**
     * Null until loadData reads local record 1; while null, orders and history requests use -1 as
     * the tablet id.
     */
    var tabletInfo: TabletInformation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        dbHelper = DatabaseHelper(this)

        // 버튼에는 눌렀을 때 바뀔 언어를 표시
        binding.btnLangToggle.text = if (AppPreferenceManager.getSavedLanguage(this) == "en") "🌐 한국어" else "🌐 English"
        // Each button gets its own PhoneOrderClickHandler built from this activity and a distinct
        // number.
        binding.btnOrderHistory.setOnClickListener(PhoneOrderClickHandler(this, 0))
        binding.btnLangToggle.setOnClickListener(PhoneOrderClickHandler(this, 1))
        binding.btnStaffCall.setOnClickListener(PhoneOrderClickHandler(this, 2))
        // 로고를 길게 누르면 고정 모드 선택
        binding.logoImageView.setOnLongClickListener {
            showModeSelectDialog()
            true
        }

        // 무료 계정만 위쪽에 AdMob 배너 (유료 계정은 광고 영역을 숨김)
        AdMobManager.loadBanner(this, binding.adBannerContainer)
        // lifecycleScope ties the load to the activity, so the work is cancelled if the activity
        // is destroyed; loadData moves itself onto the IO dispatcher.
        lifecycleScope.launch { loadData() }
    }

    /**
     * 서버에서 메뉴를 받아 탭을 그리고, 로컬 태블릿 정보(1번 레코드)로 테이블 이름을 확인합니다.
     */
    private suspend fun loadData() = withContext(Dispatchers.IO) {
        try {
            // The parsed result is destructured into items, categories and board infos, in that
            // order.
            val (menuItems, menuCategories, menuBoardInfos) =
                networkController.unifiedGetMenuDataParsed(this@PhoneOrderView, jwtToken, phoneNumber)
            onMenuDataLoaded(this@PhoneOrderView, menuItems, menuCategories, menuBoardInfos)
        } catch (e: Exception) {
            // Errors are reported on Main because handleRequestFailure receives the activity. A
            // menu failure does not skip the tablet lookup below, so the table label is still
            // resolved.
            withContext(Dispatchers.Main) { utilitysDistress.handleRequestFailure(this@PhoneOrderView, e) }
        }

        // Read on the IO thread; the field is written here and later read by UI-thread code such
        // as sendOrder.
        tabletInfo = dbHelper.getTabletInformation(1)
        val info = tabletInfo
        if (info == null) {
            // Without a local record no server verification runs; the reason goes to the log and a
            // UI update is posted.
            postTableNameUpdate(this@PhoneOrderView, "no local tablet record")
        } else {
            // 성공하면 서버의 테이블 이름, 실패하면 로컬에 저장된 이름을 표시
            @Suppress("UNCHECKED_CAST")
            networkController.verificationTabletRegistration(
                this@PhoneOrderView, jwtToken, info.id,
                PhoneOrderFunction(this@PhoneOrderView, 0) as (String) -> Unit,
                PhoneOrderFunction(this@PhoneOrderView, 1) as (String) -> Unit
            )
        }
    }

    /** 메뉴판 카테고리(직원 호출 카테고리 제외)를 탭 순서대로 반환 */
    private fun tabCategories(): List<MenuItem_category> =
        menuCategoryList.filter { it.menuBoardId != -100 }.distinctBy { it.id }

    /**
     * Records the choice, recolors the tabs, then redraws the cards for that category. Tab tags
     * are set to category ids in refreshCategoryTabs, which is what the comparison below matches
     * against.
     */
    private fun selectCategory(category: MenuItem_category) {
        selectedCategory = category
        for (i in 0 until binding.categoryTabContainer.childCount) {
            val tab = binding.categoryTabContainer.getChildAt(i)
            // Only the tab whose tag equals the chosen id turns orange; every other tab is reset
            // to white, so the previous highlight is cleared.
            tab.setBackgroundResource(if (tab.tag == category.id) R.drawable.rounded_button_orange else R.drawable.rounded_button_white)
        }
        showMenuCards(category)
    }

    /** 선택된 카테고리의 메뉴 카드를 한 줄에 두 개씩 표시 */
    private fun showMenuCards(category: MenuItem_category) {
        binding.menuGridContainer.removeAllViews()
        // A placeholder; it is replaced at index 0 and never added to the screen, and with no
        // matching items the grid simply stays empty.
        var row = LinearLayout(this)
        // Even indices open a new row. For 3 items, indices 0 and 2 start rows, giving two rows;
        // the second holds one card that fills half the width because the row's weightSum is 2 and
        // the card's weight is 1.
        menuItemList.filter { it.categoryId == category.id }.forEachIndexed { index, menuItem ->
            if (index % 2 == 0) {
                row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    weightSum = 2f
                }
                binding.menuGridContainer.addView(row)
            }
            val card = TextView(this).apply {
                text = "${menuItem.getDisplayName(this@PhoneOrderView)}\n${getString(R.string.currency_format, menuItem.price)}"
                textSize = 18f
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
                setPadding(16, 40, 16, 40)
                setBackgroundResource(R.drawable.rounded_button_white)
                // Width 0 with weight 1 makes the two cards in a row share its width equally.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(8, 8, 8, 8) }
                setOnClickListener(ActivityClickHandler(this@PhoneOrderView, menuItem, 4))
            }
            row.addView(card)
        }
    }

    /** 메뉴 카드 다이얼로그: 수량 -/+ 와 주문, 닫기 */
    private fun showMenuItemDialog(menuItem: MenuItem) {
        val isEnglish = AppPreferenceManager.getSavedLanguage(this) == "en"
        // Starts at 1. The same object goes to the minus, plus and order listeners, so all of them
        // see one count.
        val quantity = Ref.IntRef().apply { element = 1 }
        val quantityText = TextView(this).apply {
            text = "1"
            textSize = 22f
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        val priceText = TextView(this).apply {
            textSize = 18f
            setTextColor(Color.BLACK)
        }
        val minusButton = Button(this).apply { text = "-" }
        val plusButton = Button(this).apply { text = "+" }
        val quantityRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(minusButton)
            addView(quantityText, LinearLayout.LayoutParams(160, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(plusButton)
        }
        val orderButton = Button(this).apply {
            text = getString(R.string.btn_order)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.rounded_button_orange)
        }
        val closeButton = Button(this).apply { text = getString(R.string.btn_close) }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 24)
            // The description line is added only when it is non-empty, so items without one show
            // price and quantity first.
            if (menuItem.menuDescription.isNotEmpty()) addView(TextView(this@PhoneOrderView).apply { text = menuItem.menuDescription })
            addView(priceText)
            addView(quantityRow)
            addView(orderButton)
            addView(closeButton)
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(menuItem.getDisplayName(this))
            .setView(content)
            .create()
        minusButton.setOnClickListener(PhoneOrderClickListener(quantity, quantityText, priceText, isEnglish, menuItem, 0))
        plusButton.setOnClickListener(PhoneOrderClickListener(quantity, quantityText, priceText, isEnglish, menuItem, 1))
        // The order handler receives the dialog so it can dismiss it after a successful order.
        orderButton.setOnClickListener(MultiActionClickListener(dialog, this, menuItem, quantity, 2))
        closeButton.setOnClickListener(AlertDialogClickListener(dialog, 6))
        // Fills in the total for quantity 1 before the dialog first appears; otherwise the price
        // line would start blank.
        showTotalPrice(quantity, priceText, isEnglish, menuItem)
        dialog.show()
    }

    private fun showOrderHistoryDialog(csv: String) {
        // If nothing parses, a single "empty" line is shown; the close button is added in both
        // cases.
        val histories = utilitysDistress.orderHistoryParsing(csv)
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 24)
        }
        if (histories.isEmpty()) {
            list.addView(TextView(this).apply { text = getString(R.string.order_history_empty) })
        }
        histories.forEach { history ->
            list.addView(TextView(this).apply {
                text = utilitysDistress.orderHistoryText(this@PhoneOrderView, history)
                setTextColor(Color.BLACK)
                setPadding(0, 16, 0, 16)
            })
        }
        val closeButton = Button(this).apply { text = getString(R.string.btn_close) }
        list.addView(closeButton)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.order_history_title)
            .setView(ScrollView(this).apply { addView(list) })
            .create()
        closeButton.setOnClickListener(AlertDialogClickListener(dialog, 6))
        dialog.show()
    }

    private fun showModeSelectDialog() {
        // The same "tablet_order" preferences that onModeSelected writes fixed_order_mode into.
        val prefs = getSharedPreferences("tablet_order", MODE_PRIVATE)
        // The order must match FIXED_MODES, because the tapped position indexes that array.
        val modeTitles = arrayOf(
            getString(R.string.order_mode_standard_title),
            getString(R.string.order_mode_easy_title),
            getString(R.string.order_mode_phone_title)
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.order_mode_title)
            .setItems(modeTitles, PosModeDialogClickRouter(0, prefs, this))
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    /** 주문/직원 호출 한 건을 서버(handle_order)로 보내고 새 주문 id를 돌려받습니다. */
    private suspend fun sendOrder(cartItem: CartItem): Int =
        networkController.unifiedMakeOrder(
            this, jwtToken, phoneNumber, tabletInfo?.id ?: -1,
            binding.textTableNumber.text.toString(), null, listOf(cartItem)
        )

    companion object {
        // Indexed by dialog position: 0 → "normal", 1 → "easy", 2 → "phone".
        private val FIXED_MODES = arrayOf("normal", "easy", "phone")

        private fun showTotalPrice(quantity: Ref.IntRef, priceText: TextView, isEnglish: Boolean, menuItem: MenuItem) {
            // The total is unit price times count. For example, price 5000 with quantity 3 formats
            // 15000 through currency_format.
            val total = priceText.context.getString(R.string.currency_format, menuItem.price * quantity.element)
            priceText.text = if (isEnglish) "Total $total" else "합계 $total"
        }

        @JvmStatic
        fun onOrderHistoryClick(pov: PhoneOrderView, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            pov.lifecycleScope.launch {
                try {
                    // Both date bounds are passed as this fixed string. The tablet id is sent as
                    // text and becomes "-1" when no local record was loaded.
                    val csv = pov.networkController.getOrderHistory(
                        pov, pov.jwtToken, "9999-12-31", "9999-12-31", (pov.tabletInfo?.id ?: -1).toString()
                    )
                    // lifecycleScope runs on the main dispatcher, so the dialog is built on the UI
                    // thread after the request returns.
                    pov.showOrderHistoryDialog(csv)
                } catch (e: Exception) {
                    pov.utilitysDistress.handleRequestFailure(pov, e)
                }
            }
        }

        @JvmStatic
        fun onLanguageToggleClick(pov: PhoneOrderView, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            // 한국어면 영어로, 영어면 한국어로. 언어가 바뀌면 화면이 다시 만들어집니다.
            val newLang = if (AppPreferenceManager.getSavedLanguage(pov) == "en") "ko" else "en"
            AppPreferenceManager.applyAndSaveLanguage(pov, newLang)
        }

        @JvmStatic
        fun onStaffCallClick(pov: PhoneOrderView, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            AlertDialog.Builder(pov)
                .setTitle(R.string.staff_call_dialog_title)
                .setMessage(R.string.staff_call_dialog_message)
                .setPositiveButton(R.string.btn_confirm, DialogClickRouter(pov, 2))
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }

        @JvmStatic
        fun onStaffCallConfirmed(pov: PhoneOrderView, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // A staff call is sent as an ordinary order line: a MenuItem built in place with the
            // two display names and zero or empty values elsewhere.
            val staffCall = MenuItem(0, "직원 호출", "Staff call", 0, "", "", "", "")
            pov.lifecycleScope.launch {
                try {
                    // A returned order id greater than 0 counts as success; 0 or a negative id
                    // shows the failure toast.
                    if (pov.sendOrder(CartItem(staffCall, 1, "", 0)) > 0) {
                        Toast.makeText(pov, pov.getString(R.string.staff_call_success), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(pov, pov.getString(R.string.request_failed), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    pov.utilitysDistress.handleRequestFailure(pov, e)
                }
            }
        }

        @JvmStatic
        fun decreaseQty(quantity: Ref.IntRef, quantityText: TextView, priceText: TextView, isEnglish: Boolean, menuItem: MenuItem, view: View?) {
            // Never goes below 1. Pressing minus at 1 keeps 1 but still rewrites the text and the
            // total.
            if (quantity.element > 1) quantity.element--
            quantityText.text = quantity.element.toString()
            showTotalPrice(quantity, priceText, isEnglish, menuItem)
        }

        @JvmStatic
        fun increaseQty(quantity: Ref.IntRef, quantityText: TextView, priceText: TextView, isEnglish: Boolean, menuItem: MenuItem, view: View?) {
            // No upper bound here; the total is computed as an Int from price times count.
            quantity.element++
            quantityText.text = quantity.element.toString()
            showTotalPrice(quantity, priceText, isEnglish, menuItem)
        }

        @JvmStatic
        fun onMenuDataLoaded(pov: PhoneOrderView, menuItems: List<MenuItem>, menuCategories: List<MenuItem_category>, menuBoardInfos: List<MenuItem_menuBoardInfo>) {
            // Called from the IO coroutine. The fields are assigned before the UI work is posted,
            // so that work sees the new lists.
            pov.menuItemList = menuItems
            pov.menuCategoryList = menuCategories
            pov.menuBoardInfoList = menuBoardInfos
            pov.runOnUiThread(ActivityRunner(pov, 0))
        }

        @JvmStatic
        fun onCategoryTabClick(pov: PhoneOrderView, category: MenuItem_category, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            pov.selectCategory(category)
        }

        @JvmStatic
        fun onMenuCardClick(pov: PhoneOrderView, menuItem: MenuItem, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            pov.showMenuItemDialog(menuItem)
        }

        @JvmStatic
        fun onMenuItemDialogClick(dialog: AlertDialog, pov: PhoneOrderView, menuItem: MenuItem, quantity: Ref.IntRef, view: View) {
            pov.utilitysDistress.clickAnimate(view)
            pov.lifecycleScope.launch {
                try {
                    // Sends the count showing at tap time, with the item's unit price.
                    if (pov.sendOrder(CartItem(menuItem, quantity.element, "", menuItem.price)) > 0) {
                        Toast.makeText(pov, pov.getString(R.string.order_success), Toast.LENGTH_SHORT).show()
                        // The dialog is dismissed only on success, so after a failure the user can
                        // retry with the same quantity.
                        dialog.dismiss()
                    } else {
                        Toast.makeText(pov, pov.getString(R.string.request_failed), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    pov.utilitysDistress.handleRequestFailure(pov, e)
                }
            }
        }

        /**
         * 고정 모드를 tablet_order의 fixed_order_mode에 저장합니다. OrderModeSelectActivity가 다음 시작 때
         * 읽어 해당 화면으로 바로 이동합니다. 휴대폰 메뉴판이 아닌 모드는 지금 그리로 옮겨 갑니다.
         */
        @JvmStatic
        fun onModeSelected(prefs: SharedPreferences, pov: PhoneOrderView, dialog: DialogInterface, which: Int) {
            // which comes from the item list, so it is 0 to 2 and always in range of FIXED_MODES.
            val mode = FIXED_MODES[which]
            prefs.edit().putString("fixed_order_mode", mode).apply()
            dialog.dismiss()
            // Choosing "phone" only saves the setting and keeps this screen; any other mode leaves
            // it.
            if (mode != "phone") {
                val intent = Intent(pov, OrderModeSelectActivity::class.java)
                intent.putExtra("jwtToken", pov.jwtToken)
                intent.putExtra("userId", pov.userId)
                intent.putExtra("phoneNumber", pov.phoneNumber)
                pov.startActivity(intent)
                // Finishing this activity keeps Back from returning to the phone menu after the
                // switch.
                pov.finish()
            }
        }

        @JvmStatic
        fun dismissDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        // loadData의 후속 처리

        @JvmStatic
        fun postTableNumberUpdate(pov: PhoneOrderView, tableNumber: String) {
            // Goes through runOnUiThread because loadData's follow-up runs on a background thread.
            pov.runOnUiThread(UiUpdateRunnable(2, pov, tableNumber))
        }

        @JvmStatic
        fun postTableNameUpdate(pov: PhoneOrderView, message: String) {
            Log.d("PhoneOrderView", "tablet verification: $message")
            pov.runOnUiThread(ActivityRunner(pov, 1))
        }

        @JvmStatic
        fun refreshCategoryTabs(pov: PhoneOrderView) {
            val container = pov.binding.categoryTabContainer
            // Old tabs are removed first, so a repeated load does not duplicate them.
            container.removeAllViews()
            val categories = pov.tabCategories()
            categories.forEach { category ->
                val tab = Button(pov).apply {
                    text = category.getDisplayName(pov)
                    tag = category.id
                    setTextColor(Color.BLACK)
                    setOnClickListener(ActivityClickHandler(pov, category, 3))
                }
                container.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginEnd = 8 })
            }
            // Prefers the previously chosen id. If categories are [A, B] and B was selected, B is
            // kept; if B is gone, A is chosen.
            val selected = categories.firstOrNull { it.id == pov.selectedCategory?.id } ?: categories.firstOrNull()
            // With no categories the grid is cleared, so cards from an earlier load do not linger.
            if (selected != null) pov.selectCategory(selected) else pov.binding.menuGridContainer.removeAllViews()
        }

        /** 서버 확인이 안 될 때는 로컬에 저장된 태블릿 이름을 표시 */
        @JvmStatic
        fun showTabletName(pov: PhoneOrderView) {
            // Shows an empty label when no local record was loaded.
            pov.binding.textTableNumber.text = pov.tabletInfo?.tabletName ?: ""
        }

        @JvmStatic
        fun showTableNumber(pov: PhoneOrderView, tableNumber: String) {
            // This label is also read by sendOrder as the table name sent with each order.
            pov.binding.textTableNumber.text = tableNumber
        }
    }
}

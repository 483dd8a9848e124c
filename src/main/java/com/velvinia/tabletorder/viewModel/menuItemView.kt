/*
 * Builds one grid card for a menu item (image, name and won price) and runs the ordering flow that
 * starts from it. A click on the card hands off to MenuItemClickListener. openOptionModal parses
 * the item's option JSON into Menu_order_option groups and calls showOrderModal. showOrderModal
 * fills the activity's shared order modal with tagged checkboxes; every quantity or checkbox
 * change reruns updatePriceListAndTotal, which finds those checkboxes by tag. "Yes" appends a
 * CartItem to the shared cartItems list and builds a cart row with plus and minus buttons. The
 * companion functions change cart-row quantities, confirm deletion, or keep a per-item counter
 * backed by Ref boxes.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.Menu_order_option
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.Model.optionGroups
import com.velvinia.tabletorder.MenuEditorClickListener
import com.velvinia.tabletorder.MenuItemFunction
import com.velvinia.tabletorder.MultiActionClickListener
import com.velvinia.tabletorder.OrderView_tablet
import com.velvinia.tabletorder.R
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * A weighted card inside a LinearLayout grid row. cartItems is the caller's list, and this class
 * adds to it and removes from it directly. orderViewTablet is used to refresh the cart total after
 * each change. The size, colour and font arguments only style the card; itemFontResId is optional,
 * and when it is null the default typeface stays.
 */
class menuItemView(
    context: Context,
    private val orderViewTablet: OrderView_tablet,
    private val cartItems: MutableList<CartItem>,
    private val  menuItem: MenuItem,
    private val  itemBackgroundColor: Int,
    private val itemMargin: Int,
    private val itemNameTextColor: Int,
    private val itemPriceTextColor:Int,
    private val itemNameTextSize:Float,
    private val itemPriceTextSize:Float,
    private val  itemFontResId: Int? = null,

): LinearLayout(context) {
    /**
     * Lays the card out vertically and gives its three children heights by weight: image 0.65,
     * name 0.2, price 0.15, which add up to the full card height.
     */
    init {
        orientation = LinearLayout.VERTICAL
        //그리드 레이아웃의 높이를 동적으로 조정. 동적으로 변화되는 크기에 따라 이미지의 높이도 조절
        val displayMetrics = context.resources.displayMetrics
        // For example, a 1200 px tall display gives int(1200 × 0.45) = 540 px, so the image gets
        // about 351 px, the name 108 px and the price 81 px.
        val calculatedHeight = (displayMetrics.heightPixels * 0.45).toInt() // 화면 높이의 45%
        // Width 0 with weight 33 lets a horizontal LinearLayout parent share the row width among
        // cards by weight, so cards of equal weight get equal widths.
        val layoutParams = LayoutParams(
            0, // Width: weight로 결정
            calculatedHeight, // height
            33f
        )
        // The same itemMargin is applied on all four sides, so two neighbouring cards are 2 ×
        // itemMargin apart.
        layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
        setLayoutParams(layoutParams)
        //배경색 설정
        val colorDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_button_white) as GradientDrawable
        // The cast requires rounded_button_white to be a shape drawable, otherwise it throws
        // ClassCastException. setColor then repaints the rounded shape in itemBackgroundColor.
        background = colorDrawable
        colorDrawable.setColor(itemBackgroundColor)
        // ImageView 추가
        val imageView = AspectRatioImageView(context)
        // Height 0 plus a weight means the height comes only from the weight split, not from the
        // image's own size.
        var imageParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            0
        )
        imageParams.weight = 0.65f
        imageView.layoutParams = imageParams
        // When uri is null, setImageURI receives null and the image is left empty.
        imageView.setImageURI(menuItem.uri?.let { Uri.parse(it) })
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.background = ContextCompat.getDrawable(context, R.drawable.rounded_button_only_top)
        // Clipping to the outline of the rounded-top background keeps the CENTER_CROP image inside
        // the card's top corners.
        imageView.clipToOutline = true //모서리 둥글게 설정
        addView(imageView)
        // 메뉴명 TextView 추가
        val nameTextView = TextView(context)
        var nameParams = LayoutParams(LayoutParams.MATCH_PARENT,0)
        nameParams.weight = 0.2f
        nameTextView.layoutParams = nameParams
        nameTextView.text = menuItem.getDisplayName(context)
        nameTextView.textSize = itemNameTextSize
        nameTextView.setTextColor(itemNameTextColor)
        nameTextView.setGravity(Gravity.CENTER) // 텍스트 정렬 설정
        // If the font cannot be loaded, the exception is printed and the default typeface is kept,
        // so the card is still shown.
        itemFontResId?.let {
            try {
                nameTextView.typeface = ResourcesCompat.getFont(context, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        addView(nameTextView)
        // 가격 TextView 추가
        val priceTextView = TextView(context)
        var priceParams = LayoutParams(LayoutParams.MATCH_PARENT,0)
        priceParams.weight = 0.15f
        priceTextView.layoutParams = priceParams
        // Locale.KOREA groups digits with commas, so a price of 12000 is shown as "12,000원".
        val format = NumberFormat.getNumberInstance(Locale.KOREA)
        priceTextView.text = "${format.format(menuItem.price)}원"
        priceTextView.textSize = itemPriceTextSize
        priceTextView.setTextColor(itemPriceTextColor)
        priceTextView.gravity = Gravity.CENTER // 텍스트 정렬 설정
        itemFontResId?.let {
            try {
                priceTextView.typeface = ResourcesCompat.getFont(context, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        addView(priceTextView)
        //아이템 클릭시 modal 이벤트
        this.setOnClickListener(MenuItemClickListener(this, 1, context))
    }

    // dp 값을 px 값으로 변환하는 함수
    private fun dpToPx(dp: Int, context: Context): Int {
        // Converts by multiplying by the screen density and truncating. For example, 8 dp at
        // density 2.0 gives 16 px, and 5 dp at density 1.5 gives 7 px.
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }
    // 선택한 옵션을 JSON 문자열로 추출하는 함수
    private fun getSelectedOptionsJsonString(menuItem: MenuItem, sortedOptions: List<Menu_order_option>, optionGroupList: LinearLayout): String {
        // The options are parsed again so the selection can be written into the source structure.
        val originalOptionsJson = menuItem.optionGroups()
        // Goes through every group and option in sorted order. For each checked box, it finds the
        // JSON object whose optionName equals group.option_text and appends {"name", "price"} to
        // that object's selected_options. Example: group "Size" has options [S, L] priced [0, 500]
        // and L is checked; the Size object gains selected_options [{"name":"L","price":500}].
        sortedOptions.forEach { group ->
            group.option_names.forEachIndexed { index, optionName ->
                val checkBox = optionGroupList.findViewWithTag<CheckBox>("${group.option_text}_$index")
                if (checkBox.isChecked) {
                    for (i in 0 until originalOptionsJson.length()) {
                        val optionObject = originalOptionsJson.getJSONObject(i)
                        if (optionObject.getString("optionName") == group.option_text) {
                            // An existing array is reused, so when several options in one group
                            // are checked they collect in the same selected_options array.
                            val selectedOptions = if (optionObject.has("selected_options")) {
                                optionObject.getJSONArray("selected_options")
                            } else {
                                JSONArray()
                            }
                            val selectedOption = JSONObject()
                            selectedOption.put("name", optionName)
                            selectedOption.put("price", group.option_prices[index])
                            selectedOptions.put(selectedOption)
                            // The array is put back on each pass. A newly created array gets
                            // attached, and an existing one is replaced by itself.
                            optionObject.put("selected_options", selectedOptions)
                        }
                    }
                }
            }
        }
        // Returns the whole option array as text with the selections embedded; this text is stored
        // on the CartItem.
        return originalOptionsJson.toString()
    }
    //장바구니에서 아이템 삭제 시 호출될 함수
    private fun showDeleteConfirmationModal(context: Context,viewToRemove: View,quantityTextView: TextView,cartItem:CartItem, callback: (Boolean) -> Unit) {
        // The cast throws ClassCastException if the context is not an OrderView_tablet. The modal,
        // overlay and buttons are shared views in the activity layout, and each call rebinds their
        // text and listeners for this cartItem.
        val orderView = context as OrderView_tablet
        val baseModal = orderView.findViewById<ConstraintLayout>(R.id.base_modal)
        baseModal.visibility = View.VISIBLE
        val noneClickZone2 = orderView.findViewById<ConstraintLayout>(R.id.none_click_zone2)
        noneClickZone2.visibility = View.VISIBLE
        // Shows the second overlay under the confirmation box and gives it its own listener, so
        // taps outside the box go there and not to the cart underneath.
        noneClickZone2.setOnClickListener(MenuItemSimpleClickListener(0))

        // 뷰 바인딩
        val titleTextView = orderView.findViewById<TextView>(R.id.name_text_base_modal)
        val messageTextView1 = orderView.findViewById<TextView>(R.id.detail_text_base_modal)
        val messageTextView2 = orderView.findViewById<TextView>(R.id.message_main_base_modal)

        titleTextView.text = "삭제 확인"
        messageTextView1.text = ""
        // The detail line is hidden but keeps its space (INVISIBLE, not GONE), so the title and
        // message stay where the layout puts them.
        messageTextView1.visibility = View.INVISIBLE
        messageTextView2.text = "${cartItem.menuItem.menuName}\n 삭제 하시겠습니까?"

        val yesButton = orderView.findViewById<Button>(R.id.button_yes_base_modal)
        val noButton = orderView.findViewById<Button>(R.id.button_no_base_modal)

        // "예" 버튼 클릭 시 처리
        yesButton.setOnClickListener {
            // Confirming removes the CartItem from the shared list and its row from
            // order_wait_list, then hides the modal. The callback receives true afterwards, so it
            // sees the item already removed.
            cartItems.remove(cartItem)
            val orderWaitList: LinearLayout = orderView.findViewById(R.id.order_wait_list)
            orderWaitList.removeView(viewToRemove)
            baseModal.visibility = View.INVISIBLE
            noneClickZone2.visibility = View.INVISIBLE
            // 여기서 true를 반환하면 삭제 성공을 의미합니다.
            callback(true)
        }
        // Declining goes through cancelDelete, which gives the item quantity 1 again.
        noButton.setOnClickListener { cancelDelete(cartItem, quantityTextView, baseModal, noneClickZone2, callback, it) }
    }

    //바탕을 클릭해도 아무일도 일어나지 않게 하는 함수/

    //"아니오"클릭시 호출 함수
    private fun cancelDelete(
        cartItem: CartItem,
        quantityTextView: TextView,
        baseModal: ConstraintLayout,
        noneClickZone2: ConstraintLayout,
        callback: (Boolean) -> Unit,
        view: View
    ) {
        // "아니오" 버튼 클릭 시 처리
        cartItem.quantity = 1
        // A row that reached 0 comes back as 1, and the shown count is updated to match before the
        // modal closes.
        quantityTextView.text = cartItem.quantity.toString()

        // Only the two shared layouts are hidden; the callback below then receives false.
        baseModal.visibility = View.INVISIBLE
        noneClickZone2.visibility = View.INVISIBLE

        //"cancelDelete"가 호출된다는 것은 취소 눌렀다는 뜻이니까, case: 취소
        callback(false)
    }


    //옵션 선택 창(메뉴 클릭시 나타나는 창)
    private fun showOrderModal(
        context: Context,
        cartItems: MutableList<CartItem>,
        menuItem: MenuItem,
        optionsList: List<Menu_order_option>
    ){
        // context가 OrderView_tablet의 객체인지 확인하고 안전하게 형변환합니다.
        if (context is OrderView_tablet) {
            // The local orderViewTablet is the context cast to the activity, and it hides the
            // class property of the same name inside this block.
            val orderViewTablet = context
            // The first overlay covers the screen behind the order modal. Its listener is
            // MenuItemSimpleClickListener with code 1.
            val noneClickZone = orderViewTablet.findViewById<ConstraintLayout>(R.id.none_click_zone1)
            noneClickZone.visibility = VISIBLE
            noneClickZone.setOnClickListener(MenuItemSimpleClickListener(1))

            // The order modal is one shared view in the activity layout and is reused for every
            // menu item. Each call overwrites its texts, its option views and all button
            // listeners, so listeners from the item shown before are replaced.
            val orderModal = orderViewTablet.findViewById<ConstraintLayout>(R.id.order_modal)
            orderModal.visibility = View.VISIBLE
            val nameText: TextView = orderViewTablet.findViewById(R.id.name_text)
            val mainImage: ImageView = orderViewTablet.findViewById(R.id.main_image)
            val detailText: TextView = orderViewTablet.findViewById(R.id.detail_text)
            val quantityInput: TextView = orderViewTablet.findViewById(R.id.quantity_input)
            val buttonAdd: Button = orderViewTablet.findViewById(R.id.button_add)
            val buttonSubtract: Button = orderViewTablet.findViewById(R.id.button_subtract)
            val priceListText: TextView = orderViewTablet.findViewById(R.id.price_list_text)
            var totalPriceLabelTextView: TextView = orderViewTablet.findViewById(R.id.totalPriceLabelTextView)
            var totalPriceValueTextView: TextView = orderViewTablet.findViewById(R.id.totalPriceValueTextView)

            val optionGroupList: LinearLayout = orderViewTablet.findViewById(R.id.option_group_list)
            val buttonYes: Button = orderViewTablet.findViewById(R.id.button_yes)
            val buttonNo: Button = orderViewTablet.findViewById(R.id.button_no)
            // The regular and bold fonts are loaded once per opening and shared by the fixed views
            // and the option views created below.
            val typeface = ResourcesCompat.getFont(context, R.font.nanumsquareroundr)
            detailText.setTypeface(typeface)
            quantityInput.setTypeface(typeface)
            priceListText.setTypeface(typeface)
            val boldTypeface = ResourcesCompat.getFont(context, R.font.nanumsquareround_bold)
            totalPriceLabelTextView.setTypeface(boldTypeface)
            totalPriceValueTextView.setTypeface(boldTypeface)
            nameText.text = menuItem.getDisplayName(context)
            mainImage.setImageURI(menuItem.uri?.let { Uri.parse(it) })
            detailText.text = menuItem.menuDescription

            // 수량을 저장할 변수와 가격
            var quantity = 1
            // quantity is a local var captured by the add, subtract, checkbox and Yes lambdas;
            // Kotlin closures share it, so every handler reads its current value.
            quantityInput.text = quantity.toString()

            val format = NumberFormat.getNumberInstance(Locale.KOREA)
            val numberString = format.format(menuItem.price)
            // This unit-price text is only what shows first; updatePriceListAndTotal replaces it
            // with the base-plus-options breakdown.
            priceListText.text = "$numberString 원"

            // totalPrice holds the per-unit price including checked options, as returned by
            // updatePriceListAndTotal. It is not multiplied by quantity.
            var totalPrice = menuItem.price
            totalPriceValueTextView.text = "합계 : ${NumberFormat.getNumberInstance(Locale.KOREA).format(totalPrice)}원"
            // Clears the option views left from the previous item, so tag lookups only find
            // checkboxes that belong to this item.
            optionGroupList.removeAllViews()

            // 옵션 리스트를 sortedBy를 사용하여 정렬
            val sortedOptions = optionsList.sortedBy { it.option_priority }

            // Quantity has no upper limit. Each press recomputes the texts and stores the per-unit
            // price again.
            buttonAdd.setOnClickListener{
                quantity++ // 수량 증가
                quantityInput.text = quantity.toString() // UI 업데이트
                totalPrice = updatePriceListAndTotal(numberString, menuItem,sortedOptions,priceListText,totalPriceLabelTextView,quantity,totalPriceValueTextView,optionGroupList)
            }
            // Quantity stays at 1 or more, so a press at 1 changes nothing and does not recompute.
            buttonSubtract.setOnClickListener{
                // 최소 수량이 1일 때는 감소하지 않음
                if (quantity > 1) {
                    quantity-- // 수량 감소
                    quantityInput.text = quantity.toString() // UI 업데이트
                    totalPrice = updatePriceListAndTotal(numberString, menuItem,sortedOptions,priceListText,totalPriceLabelTextView,quantity,totalPriceValueTextView,optionGroupList)
                }
            }
            // For each group, builds a vertical block: a title row "[type] name" followed by one
            // row per option with a checkbox and a price. The block is added to option_group_list
            // in priority order.
            sortedOptions.forEachIndexed { groupIndex, group ->
                val optionGroupLayout = LinearLayout(context)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width: match_parent에 해당
                    ViewGroup.LayoutParams.WRAP_CONTENT  // Height: wrap_content에 해당
                )
                optionGroupLayout.orientation = LinearLayout.VERTICAL
                optionGroupLayout.layoutParams = layoutParams

                // 옵션명과 -[]를 감싸는 레이아웃 동적 생성
                val optionTitleLayout = LinearLayout(context)
                optionTitleLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // match_parent
                    ViewGroup.LayoutParams.WRAP_CONTENT  // wrap_content
                )
                optionTitleLayout.orientation = LinearLayout.HORIZONTAL

                // TextView 생성: [필수] or [선택]
                val optionTypeText = TextView(context)
                optionTypeText.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // wrap_content
                    ViewGroup.LayoutParams.WRAP_CONTENT  // wrap_content
                )
                // Only option_type "필수" is shown in red; every other type is grey.
                optionTypeText.text = "[${group.option_type}]"
                optionTypeText.textSize = 25f // sp값으로 설정
                optionTypeText.setTextColor(
                    if (group.option_type == "필수") ContextCompat.getColor(context, android.R.color.holo_red_dark)
                    else ContextCompat.getColor(context, android.R.color.darker_gray)
                )
                optionTypeText.gravity = Gravity.START // textAlignment
                optionTypeText.typeface = typeface

                // TextView 생성: 옵션명
                val optionTextView = TextView(context)
                optionTextView.id = View.generateViewId()
                val optionLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // wrap_content
                    ViewGroup.LayoutParams.WRAP_CONTENT  // wrap_content
                )
                // dp 값을 px 값으로 변환
                optionLayoutParams.marginStart = dpToPx(8,context) // layout_marginStart
                optionTextView.layoutParams = optionLayoutParams
                optionTextView.text = group.option_text
                optionTextView.textSize = 35f // sp값으로 설정
                optionTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
                optionTextView.gravity = Gravity.START // textAlignment
                optionTextView.typeface = typeface


                // 두 개의 TextView를 LinearLayout에 추가
                optionTitleLayout.addView(optionTypeText)
                optionTitleLayout.addView(optionTextView)
                optionGroupLayout.addView(optionTitleLayout)

                // Holds this group's checkboxes so a required group can uncheck the rest when one
                // is checked; each group gets its own list.
                val checkBoxes = mutableListOf<CompoundButton>()

                group.option_names.forEachIndexed { optionIndex, optionName ->
                    val optionPrice = group.option_prices[optionIndex]  // 추가된 가격 정보
                    val horizontalLayout = LinearLayout(context)
                    horizontalLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // width
                        ViewGroup.LayoutParams.WRAP_CONTENT  // height
                    )
                    // With a weight sum of 100, the checkbox takes 70 % of the row width and the
                    // price text 30 %.
                    horizontalLayout.weightSum = 100f
                    horizontalLayout.orientation = LinearLayout.HORIZONTAL

                    val checkBox = CheckBox(context).apply {
                        id = View.generateViewId()
                        // This tag is the only link between the box and the price and JSON code,
                        // so option_text values have to differ between groups for findViewWithTag
                        // to reach the right box.
                        tag = "${group.option_text}_$optionIndex" // 고유한 태그 설정
                        this.layoutParams = LinearLayout.LayoutParams(
                            0, // width
                            ViewGroup.LayoutParams.WRAP_CONTENT // height
                        ).apply {
                            weight = 70f // layout_weight 값 설정
                        }
                        text = optionName // 선택 항목의 이름 표시
                        textSize = 30f //항목 이름 크기
                        this.typeface = typeface
                        // The box is checked before its listener is attached further down in this
                        // block, so this default check does not trigger a recompute; the call
                        // after the loop does that.
                        isChecked = (group.option_type == "필수" && optionIndex == 0) // 필수 그룹의 첫 번째 항목은 기본적으로 선택

                        // In a required group, checking one box unchecks the others, which makes
                        // it single-choice. Each box that changes fires its own listener, and
                        // unchecking the only checked box lets updatePriceListAndTotal check the
                        // first option again.
                        setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked && group.option_type == "필수") {
                                checkBoxes.forEach { otherCheckBox ->
                                    if (otherCheckBox != buttonView) {
                                        otherCheckBox.isChecked = false
                                    }
                                }
                            }
                            // updatePriceListAndTotal 호출 시 quantity를 포함합니다.
                            totalPrice = updatePriceListAndTotal(numberString, menuItem,sortedOptions,priceListText,totalPriceLabelTextView,quantity,totalPriceValueTextView,optionGroupList)
                        }
                    }

                    checkBoxes.add(checkBox)

                    horizontalLayout.addView(checkBox)

                    val formattedPrice = NumberFormat.getNumberInstance( Locale.KOREA).format(optionPrice)
                    // 가격 TextView를 생성
                    val priceTextView = TextView(context).apply {
                        this.layoutParams = LinearLayout.LayoutParams(
                            0, // width
                            ViewGroup.LayoutParams.WRAP_CONTENT // height
                        ).apply {
                            weight = 30f // layout_weight 값 설정
                        }
                        // Positive prices get a plus sign, for example "+500원". Zero shows as
                        // "0원", and a negative price keeps the minus sign from NumberFormat.
                        text = if (optionPrice > 0) "+${formattedPrice}원" else "${formattedPrice}원" // 가격 표시
                        textSize = 17f
                        setTextColor(ContextCompat.getColor(context, R.color.light_gray)) // 회색으로 설정
                        gravity = Gravity.END // 오른쪽 정렬
                        setPadding(0, 0, dpToPx(5,context), 0) // 오른쪽에 5dp padding 설정
                    }
                    horizontalLayout.addView(priceTextView)
                    optionGroupLayout.addView(horizontalLayout)

                }
                // 그룹 간의 구분선 추가
                optionGroupList.addView(optionGroupLayout)
                // Dividers go only between groups: with three groups, two dividers are added and
                // none after the last one.
                if (groupIndex < sortedOptions.size - 1) {
                    val divider = View(context).apply {
                        this.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, // 부모의 너비와 동일
                            dpToPx(3, context) // 높이 3dp
                        )
                        setBackgroundResource(R.drawable.dotted_line_vector) // XML drawable 설정
                    }
                    optionGroupList.addView(divider)
                }
            }
            // Turns the current selection into a cart line, then builds that line's row in
            // order_wait_list and closes the modal.
            buttonYes.setOnClickListener {
                val orderWaitList: LinearLayout = orderViewTablet.findViewById(R.id.order_wait_list) // LinearLayout 가져오기

                // 새로운 CartItem 생성
                val newCartItem = CartItem(menuItem,quantity,priceListText.text.toString(),totalPrice,getSelectedOptionsJsonString(menuItem,sortedOptions,optionGroupList))
                Log.d("NewCartItem", "selected_options: ${newCartItem.selected_options}")
                cartItems.add(newCartItem) // 장바구니 리스트에 추가

                // CartItem의 totalPrice를 사용하여 장바구니 금액 업데이트
                this@menuItemView.orderViewTablet.updateTotalCartItemAmount() // OrderView_tablet의 메서드 호출

                //Modal 창에서 "예"를 클릭했을때 장바구니 뷰에 추가되어 보이는 레이아웃. 내부 요소가 여럿이라 동적으로 만든다.

                //가장 큰 레이아웃임.
                val newItemLayout = LinearLayout(context)
                newItemLayout.orientation = LinearLayout.VERTICAL
                newItemLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                //item_name, 수량 버튼을 위한 레이아웃
                val nameQuantityTotalPriceLinearLayout = LinearLayout(context)
                nameQuantityTotalPriceLinearLayout.orientation = LinearLayout.HORIZONTAL
                nameQuantityTotalPriceLinearLayout.weightSum = 10f
                nameQuantityTotalPriceLinearLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val nameTextView = TextView(context)
                nameTextView.text = newCartItem.menuItem.getDisplayName(context)
                nameTextView.textSize = 30f // 적절한 텍스트 크기 설정
                nameTextView.typeface = boldTypeface // 굵은 글씨
                nameTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black)) // 텍스트 색상 설정

                val nameLayoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                nameLayoutParams.weight =  6f
                nameTextView.layoutParams = nameLayoutParams

                // Inside the button strip, plus, count and minus get weights 3, 4 and 3 out of 10
                // of the strip's width.
                val buttonsLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.END // 오른쪽 정렬
                    weightSum = 10f
                    layoutParams = LinearLayout.LayoutParams(
                        0, // width
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 4f // layout_weight 값 설정
                    }
                }

                val quantityPlusButton = ImageView(context).apply {
                    setBackgroundResource(R.drawable.round_button_with_plus)
                    layoutParams = LinearLayout.LayoutParams(
                        0, // width
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 3f // layout_weight 값 설정
                    }

                }

                val quantityCountText = TextView(context).apply {
                    text = newCartItem.quantity.toString() // 초기 값을 설정할 수 있습니다.
                    textSize = 23f
                    setTextColor(ContextCompat.getColor(context, android.R.color.black))
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        0, // width
                        ViewGroup.LayoutParams.MATCH_PARENT // height
                    ).apply {
                        weight = 4f // layout_weight 값 설정
                    }
                }

                // 마이너스 버튼 생성
                val quantityMinusButton = ImageView(context).apply {
                    setBackgroundResource(R.drawable.round_button_with_minus)
                    layoutParams = LinearLayout.LayoutParams(
                        0, // width
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 3f // layout_weight 값 설정
                    }
                }
                // 버튼의 높이를 너비와 동일하게 설정
                val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself from both observers before it changes the
                        // heights, so the layout pass started by requestLayout does not run it
                        // again.
                        quantityPlusButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        quantityMinusButton.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val buttonWidth = quantityPlusButton.width
                        quantityPlusButton.layoutParams.height = buttonWidth
                        quantityMinusButton.layoutParams.height = buttonWidth

                        // 레이아웃을 다시 요청하여 높이 변경 적용
                        quantityPlusButton.requestLayout()
                        quantityMinusButton.requestLayout()
                    }
                }
                quantityPlusButton.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                quantityMinusButton.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                // LinearLayout에 언급한 3개의 버튼을 붙이기
                buttonsLayout.addView(quantityPlusButton)
                buttonsLayout.addView(quantityCountText)
                buttonsLayout.addView(quantityMinusButton)


                val priceListTextView = TextView(context)
                priceListTextView.text = newCartItem.priceListText

                priceListTextView.textSize = 16f
                priceListTextView.typeface = typeface
                priceListTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
                // priceListTextView의 LayoutParams 설정
                priceListTextView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // width
                    ViewGroup.LayoutParams.WRAP_CONTENT // height
                )

                val priceFormat = NumberFormat.getNumberInstance(Locale.KOREA)
                // The row total is the per-unit price times quantity. For example, 12,500 × 2 =
                // 25,000, shown as "25,000 원".
                val finalValue = newCartItem.optionContainPrice * newCartItem.quantity
                val result = priceFormat.format(finalValue)

                val totalPriceTextView = TextView(context)
                totalPriceTextView.apply {
                    text = "$result 원"
                    textSize = 30f
                    setTextColor(ContextCompat.getColor(context, android.R.color.black))
                    gravity = Gravity.END
                    this.typeface = boldTypeface
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // width
                        ViewGroup.LayoutParams.WRAP_CONTENT  // height
                    )
                }

                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // 부모의 너비와 동일
                        dpToPx(3, context) // 높이 3dp
                    )
                    setBackgroundResource(R.drawable.dotted_line_vector) // XML drawable 설정
                }

                nameQuantityTotalPriceLinearLayout.addView(nameTextView)
                nameQuantityTotalPriceLinearLayout.addView(buttonsLayout)

                newItemLayout.addView(nameQuantityTotalPriceLinearLayout)
                newItemLayout.addView(priceListTextView)
                newItemLayout.addView(totalPriceTextView)

                newItemLayout.addView(divider) // 기존 뷰에 구분선 추가

                // New lines are added at the bottom of order_wait_list, in the order they were
                // confirmed.
                orderWaitList.addView(newItemLayout)

                //구매한 물품을 장바구니에 넣고 나는 나왔으니 안 보이게 만드는 부분.
                orderModal.visibility = View.INVISIBLE
                noneClickZone.visibility = View.INVISIBLE

                // The two buttons are wired only after the row exists, because the minus listener
                // gets newItemLayout (the row to remove). this is the menuItemView, since this
                // lambda has no receiver. The plus listener gets code 5.
                quantityPlusButton.setOnClickListener(MultiActionClickListener(newCartItem,quantityCountText,totalPriceTextView,this,5))
                quantityMinusButton.setOnClickListener(MenuEditorClickListener(newCartItem,quantityCountText,totalPriceTextView, this, context, newItemLayout))
            }

            // 취소 버튼 로직
            buttonNo.setOnClickListener(MenuItemClickListener(orderModal, 0, noneClickZone))
            // Runs once after all checkboxes exist, so default-checked required options are priced
            // and the totals read "unit X quantity" before the user touches anything.
            totalPrice = updatePriceListAndTotal(numberString,menuItem,sortedOptions,priceListText,totalPriceLabelTextView,quantity,totalPriceValueTextView,optionGroupList)
        }

    }

    //바탕을 클릭해도 아무일도 일어나지 않게 하는 함수/








    //오른쪽 최종 가격 변경하는 함수. 옵션을 포함한 1개당 가격을 반환한다.
    private fun updatePriceListAndTotal(
        numberString:String,
        menuItem: MenuItem,
        optionsList: List<Menu_order_option>,
        priceListText: TextView,
        totalPriceLabelTextView: TextView,
        quantity:Int,
        totalPriceValueTextView: TextView,
        optionGroupList: LinearLayout
    ): Int {
        // 기본 가격 설정
        var priceListString = "기본 $numberString 원"
        // Starts from the base price; this value is replaced below by base plus the sum of the
        // checked option prices.
        var finalTotalPrice = menuItem.price
        val selectedOptionNames = mutableListOf<String>()
        val selectedOptionPrices = mutableListOf<Int>()

        // 각 옵션에 대해 처리
        for (group in optionsList) {
            // 옵션 그룹의 선택 여부를 추적
            var isAnyOptionSelected = false
            // 각 옵션 항목에 대해 처리
            group.option_names.forEachIndexed { optionIndex, optionName ->
                val checkBox = optionGroupList.findViewWithTag<CheckBox>("${group.option_text}_$optionIndex")
                // Reads the price with the same index as the checkbox, so each price matches its
                // option.
                val optionPrice = group.option_prices[optionIndex] // 각 옵션의 가격

                // 만약 체크박스가 체크되었다면 선택 항목에 추가
                if (checkBox.isChecked) {
                    selectedOptionNames.add(optionName)
                    selectedOptionPrices.add(optionPrice)
                    isAnyOptionSelected = true // 선택된 옵션이 하나라도 있음을 표시
                }
            }

            // 필수 항목 중에서 아무것도 선택되지 않은 경우 첫 번째 항목을 기본 선택
            if (!isAnyOptionSelected && group.option_type == "필수") {
                val checkBoxFirstOption = optionGroupList.findViewWithTag<CheckBox>("${group.option_text}_0")
                // A group with no options has no box tagged "_0", so nothing is checked or added,
                // and option_prices[0] is never read.
                checkBoxFirstOption?.isChecked = true // 첫 번째 항목을 강제로 체크

                // 가격과 옵션 이름도 추가
                if (checkBoxFirstOption != null) {
                    val optionPrice = group.option_prices[0]
                    selectedOptionNames.add(group.option_names[0])
                    selectedOptionPrices.add(optionPrice)
                }
            }
        }

        // 선택된 옵션 이름과 가격을 먼저 가격 목록에 표시
        selectedOptionNames.forEachIndexed { index, optionName ->
            val formattedNumber = NumberFormat.getNumberInstance(Locale.KOREA).format(selectedOptionPrices[index])
            priceListString += "\n- $optionName ${formattedNumber}원"
        }

        // 옵션 가격을 총 가격에 추가
        finalTotalPrice = menuItem.price + selectedOptionPrices.sum()

        // 총 가격 업데이트 (순서: 메뉴 기본가격 + 옵션 가격)
        val decimalFormat = NumberFormat.getNumberInstance(Locale.KOREA)
        val formattedBaseAmount = decimalFormat.format(finalTotalPrice)
        priceListText.text = priceListString
        // 하나의 문자열로 결합
        val totalPriceText = "$formattedBaseAmount X $quantity"
        totalPriceLabelTextView.text = "합계 :\n${totalPriceText}"
        // 새로운 가격을 포매팅 후 TextView에 표시
        val price = NumberFormat.getNumberInstance(Locale.KOREA).format(finalTotalPrice*quantity)
        totalPriceValueTextView.text = "$price 원"
        return finalTotalPrice
    }

    companion object {
        @JvmStatic
        fun openOptionModal(thisView: menuItemView, context: Context, dialogView: View) {
            // Each JSON group becomes one Menu_order_option, with its JSON index passed as the
            // second argument.
            val optionsList = mutableListOf<Menu_order_option>()
            //메뉴의 옵션값이 있을 경우
            if (thisView.menuItem.options.length > 0) {
                // optionString이 JSON 배열 형태로 오는지 확인하고 변환; text that fails to parse
                // gives an empty array, and the modal opens with no option groups.
                val optionsJsonArray = thisView.menuItem.optionGroups()

                for (i in 0 until optionsJsonArray.length()) {
                    val jsonObject = optionsJsonArray.getJSONObject(i)
                    // Each group needs the keys optionName, label and detailOptions, and each
                    // detail needs name and a whole-number price; a missing key or a wrong type
                    // throws JSONException.
                    val optionTextKey = jsonObject.getString("optionName")
                    val optionType = jsonObject.getString("label")
                    val optionJsonArray = jsonObject.getJSONArray("detailOptions")
                    val optionNames = mutableListOf<String>()
                    val optionPrices = mutableListOf<Int>()
                    for (j in 0 until optionJsonArray.length()) {
                        val optionObject = optionJsonArray.getJSONObject(j)
                        optionNames.add(optionObject.getString("name"))
                        optionPrices.add(optionObject.getInt("price"))
                    }
                    optionsList.add(Menu_order_option(optionTextKey,i,optionNames, optionPrices,optionType))
                }
                // Both branches open the same modal; with no option text it simply shows no option
                // groups.
                thisView.showOrderModal(context, thisView.cartItems,thisView.menuItem,optionsList)
            }else{
                thisView.showOrderModal(context, thisView.cartItems,thisView.menuItem,listOf())
            }
        }

        @JvmStatic
        fun onDeleteZoneClick(view: View) {
            // Only logs. Clicks on the overlays are used up here and change nothing.
            Log.d("none click zone", "none")
        }

        @JvmStatic
        fun onOrderZoneClick(view: View) {
            Log.d("none click zone", "none")
        }

        // 수량을 1 증가시키고 UI를 업데이트하는 함수
        @JvmStatic
        fun increaseQuantity(
            cartItem: CartItem,
            quantityTextView: TextView,
            totalPriceTextView: TextView,
            itemView: menuItemView,
            view: View
        ) {
            // There is no upper limit. Example: optionContainPrice 12,500 and quantity 2 → 3 shows
            // "37,500 원", then the activity recomputes the cart total.
            cartItem.quantity = cartItem.quantity+1
            quantityTextView.text = cartItem.quantity.toString()
            val numberFormatter = NumberFormat.getNumberInstance(Locale.KOREA)
            // optionContainPrice를 quantity와 곱한 값을 포매팅
            val finalPrice = cartItem.optionContainPrice * cartItem.quantity
            totalPriceTextView.text = "${numberFormatter.format(finalPrice)} 원"
            itemView.orderViewTablet.updateTotalCartItemAmount()
        }

        // 수량을 1 감소시키고, 0이 되면 모달을 표시하는 함수
        @JvmStatic
        fun decreaseQuantity(
            cartItem: CartItem,
            quantityTextView: TextView,
            totalPriceTextView: TextView,
            itemView: menuItemView,
            context: Context,
            itemRow: LinearLayout,
            view: View
        ) {
            // The guard keeps quantity from going below 0. Going from 1 to 0 first shows "0" and
            // "0 원", then opens the delete confirmation for this row.
            if (cartItem.quantity > 0) {
                cartItem.quantity = cartItem.quantity - 1
                quantityTextView.text =cartItem.quantity.toString()
                val numberFormatter = NumberFormat.getNumberInstance(Locale.KOREA)
                val finalPrice = cartItem.optionContainPrice * cartItem.quantity
                totalPriceTextView.text = "${numberFormatter.format(finalPrice)} 원"
                itemView.orderViewTablet.updateTotalCartItemAmount()

                if (cartItem.quantity == 0) {
                    // The cast to (Boolean) -> Unit only succeeds at runtime if MenuItemFunction
                    // implements that function type; the modal calls it with true on Yes and false
                    // on No.
                    itemView.showDeleteConfirmationModal(
                        context,
                        itemRow,
                        quantityTextView,
                        cartItem,
                        @Suppress("UNCHECKED_CAST")
                        (MenuItemFunction(cartItem, quantityTextView, totalPriceTextView, itemView) as (Boolean) -> Unit)
                    )
                }
            }
        }

        // 수량 변경 후 금액을 업데이트하는 함수
        @JvmStatic
        fun updateQuantityFromDialog(
            cartItem: CartItem,
            quantityTextView: TextView,
            totalPriceTextView: TextView,
            itemView: menuItemView,
            confirmed: Boolean
        ) {
            // A confirmed answer lowers the quantity by one, and a declined one sets it to 1. The
            // texts and the cart total are refreshed afterwards either way.
            if (confirmed) {
                cartItem.quantity = cartItem.quantity - 1
            } else {
                cartItem.quantity = 1
            }
            quantityTextView.text = cartItem.quantity.toString()
            val numberFormatter = NumberFormat.getNumberInstance(Locale.KOREA)
            val finalPrice = cartItem.optionContainPrice * cartItem.quantity
            totalPriceTextView.text = "${numberFormatter.format(finalPrice)} 원"
            itemView.orderViewTablet.updateTotalCartItemAmount()
        }

        // 모달 레이아웃을 숨김 처리하는 함수
        @JvmStatic
        fun hideModalLayouts(baseModal: ConstraintLayout, noneClickZone2: ConstraintLayout, view: View) {
            // Both layouts become INVISIBLE, not GONE, so they keep their places in the
            // ConstraintLayout for the next time they are shown.
            baseModal.visibility = View.INVISIBLE
            noneClickZone2.visibility = View.INVISIBLE
        }

        // MenuItemCountClickListener: 메뉴 한 줄의 수량을 하나 늘리고, 처음 담기면 장바구니에 넣고 그 줄을 보인다.
        @JvmStatic
        fun incrementCount(
            quantity: Ref.IntRef, titleView: TextView, itemName: String, count: Ref.IntRef, menuItem: MenuItem,
            cartItems: MutableList<CartItem>, priceView: TextView, firstRow: Ref.ObjectRef<LinearLayout?>,
            row: Ref.ObjectRef<LinearLayout?>, rowLayout: LinearLayout, view: View
        ) {
            // Ref.IntRef and Ref.ObjectRef are mutable boxes shared with the caller, so these
            // changes are visible to whoever holds the same boxes. count moves up and down
            // together with quantity.
            quantity.element++
            count.element++
            val cartItem = cartItems.firstOrNull { it.menuItem.id == menuItem.id }
            // The cart is keyed by menuItem.id. The first tap adds one CartItem and shows its row,
            // and later taps only update that item's quantity. firstRow is set only while it is
            // empty, so it keeps the first row shown until decrementCount clears it.
            if (cartItem == null) {
                cartItems.add(CartItem(menuItem, quantity.element, itemName, menuItem.price))
                rowLayout.visibility = View.VISIBLE
                row.element = rowLayout
                if (firstRow.element == null) firstRow.element = rowLayout
            } else {
                cartItem.quantity = quantity.element
            }
            showCount(quantity, titleView, itemName, menuItem, priceView)
        }

        // MenuItemCountClickListener: 수량을 하나 줄이고, 0이 되면 장바구니에서 빼고 그 줄을 숨긴다.
        @JvmStatic
        fun decrementCount(
            quantity: Ref.IntRef, titleView: TextView, itemName: String, count: Ref.IntRef, menuItem: MenuItem,
            cartItems: MutableList<CartItem>, priceView: TextView, firstRow: Ref.ObjectRef<LinearLayout?>,
            row: Ref.ObjectRef<LinearLayout?>, rowLayout: LinearLayout, view: View
        ) {
            // Does nothing at 0, so quantity and count never go negative.
            if (quantity.element == 0) return
            quantity.element--
            count.element--
            if (quantity.element == 0) {
                // Removes every cart entry with this id and hides the row with GONE so it takes no
                // space; firstRow is cleared only if it points to this very row (checked by
                // identity).
                cartItems.removeAll { it.menuItem.id == menuItem.id }
                rowLayout.visibility = View.GONE
                row.element = null
                if (firstRow.element === rowLayout) firstRow.element = null
            } else {
                // first throws NoSuchElementException if no entry has this id; incrementCount adds
                // the entry when quantity first rises above 0.
                cartItems.first { it.menuItem.id == menuItem.id }.quantity = quantity.element
            }
            showCount(quantity, titleView, itemName, menuItem, priceView)
        }

        private fun showCount(quantity: Ref.IntRef, titleView: TextView, itemName: String, menuItem: MenuItem, priceView: TextView) {
            // Example: quantity 3 at price 4,500 gives "<itemName> x 3" and "13,500 원".
            titleView.text = "$itemName x ${quantity.element}"
            priceView.text = "${NumberFormat.getNumberInstance(Locale.KOREA).format(menuItem.price * quantity.element)} 원"
        }
    }
}

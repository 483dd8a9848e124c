/*
 * Builds kitchen order tickets at runtime from an OrderHistory and sends status changes for each
 * ordered item to the server. createDynamicLayout is the entry point. It appends one or more
 * fixed-width ticket groups to a parent layout, built from createNewGroup, addHeaderLayout,
 * createOrderMenu and addBottomLineToGroup, and moves an item to a new group when the current one
 * grows too tall. The header's elapsed-time label is refreshed every second by a runnable that
 * reposts itself on the instance's main-looper Handler, until onDestroy_activity clears that
 * handler. Each item's three buttons get click listeners built with this instance, and the
 * companion functions use its network controller on IO coroutines.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.OrderHistory
import com.velvinia.tabletorder.R
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * One instance owns a single main-looper Handler that every status timer it starts shares. The
 * screen that creates it should call onDestroy_activity when it goes away; otherwise the timers
 * keep reposting and keep their TextViews reachable.
 */
class ManageOrderHistory_ItemView(private val context: Context) {

    /**
     * Public so the companion click functions can reach it through the instance they are given.
     */
    val networkController = NetworkController_()
    /**
     * Every timer from startStatusUpdate posts here, so one removeCallbacksAndMessages(null) call
     * stops all of them together; other instances have their own handler and are not affected.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var utilitysDistress = Utilitys_distress()

    companion object {

        // Plays the click animation on the tapped view, then sends the "cook" status for the
        // item's order-item id. The coroutine runs in a new scope that is not kept anywhere, so
        // nothing here can cancel it. Its result is only logged, and no view is changed.
        @JvmStatic fun onCookCompleteClick(
            viewMaker: ManageOrderHistory_ItemView,
            cartItem: CartItem,
            context: Context,
            jwtToken:String,
            clickedbtn:View
        ) {

            viewMaker.utilitysDistress.clickAnimate(clickedbtn)

            // Dispatchers.IO keeps the network call off the main thread that called this function.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // If the id is null, let is skipped, no request is sent and the log shows a
                    // null response.
                    val response = cartItem.tablet_order_OrderItems_Id?.let {
                        viewMaker.networkController.updateOrderHistory(context, jwtToken, it, "cook")
                    }
                    Log.d("OrderUpdate", "Response: $response")
                } catch (e: Exception) {
                    Log.e("OrderUpdateError","Error: ${e.message}")
                }
            }
        }

        // Works the same way as onCookCompleteClick, but sends "cancel" and logs under its own
        // tags.
        @JvmStatic fun onCancelClick(
            viewMaker: ManageOrderHistory_ItemView, cartItem: CartItem, context: Context,jwtToken:String,clickedbtn:View
        ) {
            viewMaker.utilitysDistress.clickAnimate(clickedbtn)

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = cartItem.tablet_order_OrderItems_Id?.let {
                        viewMaker.networkController.updateOrderHistory(context, jwtToken, it, "cancel")
                    }
                    Log.d("OrderCancel", "Response: $response")
                } catch (e: Exception) {
                    Log.e("OrderCancelError","Error: ${e.message}")
                }
            }
        }

        // Works the same way as onCookCompleteClick, but sends "served". That string contains
        // "serve", which is the text the cancel button's enable check looks for.
        @JvmStatic fun onServeCompleteClick(
            viewMaker: ManageOrderHistory_ItemView, cartItem: CartItem, context: Context,jwtToken:String,clickedbtn:View
        ) {
            viewMaker.utilitysDistress.clickAnimate(clickedbtn)

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = cartItem.tablet_order_OrderItems_Id?.let {
                        viewMaker.networkController.updateOrderHistory(context, jwtToken, it, "served")
                    }
                    Log.d("Orderserved", "Response: $response")
                } catch (e: Exception) {
                    Log.e("OrderUpdateError","Error: ${e.message}")
                }

            }
        }
    }


    /**
     * Items are added one at a time to the current group, and the group is re-measured after each
     * one. An empty cartItems list still yields one group, with no header, only the closing strip,
     * followed by the 45 dp spacer.
     */
    fun createDynamicLayout(
        context: Context,
        jwtToken:String,
        font: Typeface,
        parentLayout: LinearLayout,
        orderHistory: OrderHistory,
        fontSizeOffset: Float = 0f
    ) {
        // measuredHeight is 0 before the parent's first layout pass, so the screen height is used
        // instead. On a 1920 px screen that gives a 2880 px group limit.
        val parentHeight = parentLayout.measuredHeight.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
        // Only the first group is created without the wave image on top; later groups use the
        // default and get it.
        var currentGroup = createNewGroup(context,false)
        parentLayout.addView(currentGroup)
        // The header is added once, when the first item is seen, and only to the first group.
        var firstMenu = true
        for (cartItem in orderHistory.cartItems) {
            if (firstMenu) {
                addHeaderLayout(context, currentGroup, orderHistory, fontSizeOffset)
                firstMenu = false
            }
            val menuLayout = createOrderMenu(context,jwtToken, font, cartItem, fontSizeOffset)
            currentGroup.addView(menuLayout)
            // Measuring here, before the group is laid out, gives the height check below a real
            // value. The group is measured at its own fixed width, which it keeps whatever the
            // parent's width.
            currentGroup.measure(
                View.MeasureSpec.makeMeasureSpec(currentGroup.layoutParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )

            // The group is measured with its own width and no height limit, so this is its full
            // natural height. With an 800 px parent, an item that pushes the group past 1200 px
            // moves to a new group. A single item is never split, so a group can still end up
            // taller than the limit.
            if (currentGroup.measuredHeight > parentHeight*1.5) {
                // The item must be removed before it is added to the new group, because Android
                // throws if a view that still has a parent is added again.
                currentGroup.removeView(menuLayout)
                // The group being left is closed with the wave strip, which pairs visually with
                // the wave image at the top of the next group.
                addBottomLineToGroup(context,currentGroup,false)
                currentGroup = createNewGroup(context)
                parentLayout.addView(currentGroup)
                currentGroup.addView(menuLayout)
            }

            // These spacers go into parentLayout, not into the group. Because a new group is
            // appended later, each item placed before a switch leaves its own 1 dp spacer between
            // the old group and the new one.
            val blankSpace = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(1,context),
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }
            parentLayout.addView(blankSpace)
        }
        // Only the final group gets the rounded closing strip.
        addBottomLineToGroup(context,currentGroup,true)
        val blankSpace = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(45,context),
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        parentLayout.addView(blankSpace)
    }

    /**
     * Builds a row split 35/35/30 out of a weight sum of 100 for the table name, order time and
     * elapsed status. It inserts the row at index 0 of the group, then starts that status label's
     * timer.
     */
    fun addHeaderLayout(context: Context, group: LinearLayout, orderHistory: OrderHistory, fontSizeOffset: Float) {
        val headerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        val innerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, dpToPx(10,context), 0, dpToPx(10,context))
            weightSum = 100f
            background = ContextCompat.getDrawable(context, R.drawable.rounded_button_white_bottom_no_rounded)
        }

        val tabletNameText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 35f)
            text = orderHistory.tabletName
            setTextColor(ContextCompat.getColor(context, R.color.black))
            // 35 sp plus the offset; an offset of -5 gives 30 sp.
            textSize = 20f + 15f + fontSizeOffset
            gravity = android.view.Gravity.CENTER
        }

        val orderTimeText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 35f)
            text = formatOrderTime(orderHistory.orderTime)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            textSize = 20f + fontSizeOffset
            setPadding(0, 0, dpToPx(10,context), 0)
            gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            // The time label always uses this bundled font, not the font passed to
            // createDynamicLayout.
            typeface = ResourcesCompat.getFont(context, R.font.nanumsquareround_bold)!!
        }

        val statusText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 30f)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            textSize = 17f + fontSizeOffset
            gravity = android.view.Gravity.CENTER
            setPadding(0, 0, dpToPx(10,context), 0)
            // Red is only the starting look. The first timer run, posted right after, replaces it
            // with the color and text for the actual elapsed time.
            background = ContextCompat.getDrawable(context, R.drawable.rounded_button_red)
        }

        innerLayout.addView(tabletNameText)
        innerLayout.addView(orderTimeText)
        innerLayout.addView(statusText)
        headerLayout.addView(innerLayout)
        group.addView(headerLayout, 0)

        // Each header adds one more repeating callback to the shared handler, and it stays there
        // until onDestroy_activity runs, even if the layout is rebuilt.
        startStatusUpdate(statusText,orderHistory.orderTime)
    }
    /**
     * The fixed 300 dp width is what the EXACTLY measure in createDynamicLayout relies on. The
     * optional wave image is 25 dp tall and stretched to fill the width.
     */
    fun createNewGroup(context: Context, addWaveLine: Boolean = true): LinearLayout {
        val groupLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(300,context), LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        if(addWaveLine){
            val imageView = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // 너비를 부모 크기에 맞춤
                    dpToPx(25, context) // 높이를 지정된 크기로 설정
                )
                // 필요한 이미지를 설정 (예: drawable 리소스)
                setImageResource(R.drawable.wave_line_convert)
                // 이미지가 뷰의 전체 크기를 채우도록 설정
                scaleType = ImageView.ScaleType.FIT_XY
            }
            groupLayout.addView(imageView)
        }

        return groupLayout
    }

    /**
     * Adds a 25 dp closing strip: a rounded-top background when isLastGroup is true, and the
     * wave-line background otherwise.
     */
    fun addBottomLineToGroup(context: Context, group: LinearLayout, isLastGroup: Boolean) {
        var lineView: View
        if (isLastGroup) {
            lineView = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(25, context)
                ).apply {
                    // 마진 설정 (왼쪽, 상단, 오른쪽, 하단)
                    setMargins(0, 0, 0, 0) // 마진을 설정하지 않음
                }
                setBackgroundResource(R.drawable.rounded_button_white_top_no_rounded)
            }
        } else {
            lineView = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(25, context)
                )
                setBackgroundResource(R.drawable.wave_line)
            }
        }


        group.addView(lineView)
    }


    /**
     * Builds one item block: a dotted separator, then a white area holding the name and quantity
     * row, one row per selected option, and the button row. It returns the block unattached; the
     * caller adds it to a group.
     */
    fun createOrderMenu(
        context: Context,
        jwtToken:String,
        font: Typeface,
        cartItem: CartItem,
        fontSizeOffset: Float
    ): LinearLayout {
        val menuLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        //사이 점선
        val dottedLineView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(9,context)

            ).apply {
                // LayoutParams has no setPadding, so this call goes to the ImageView itself. That
                // leaves 3 dp of the 9 dp height for the dotted image.
                setPadding(0, dpToPx(3,context),0,dpToPx(3,context) )
            }
            setImageResource(R.drawable.dotted_line_vector)
            setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }

        val detailLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }
        val textRowLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            setPadding(dpToPx(10,context), dpToPx(5,context),dpToPx(10,context), dpToPx(5,context ))
            // Two weights of 5 out of 10 give the name and the quantity half the row each.
            weightSum = 10f
        }
        val menuNameText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5f)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            textSize = 23f + fontSizeOffset
            gravity = android.view.Gravity.CENTER_VERTICAL
            text = cartItem.menuItem.menuName
            this.typeface = font
        }
        val quantityText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5f)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            textSize = 20f - 3f + fontSizeOffset
            gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            setPadding(0, 0, dpToPx(10,context), 0)
            text = "${cartItem.quantity} 개"
            this.typeface = font
        }

        textRowLayout.addView(menuNameText)
        textRowLayout.addView(quantityText)
        detailLayout.addView(textRowLayout)
        // 선택한 옵션 정보 표시
        cartItem.selected_options?.let { selectedOptionsJson ->
            // JSON 형식의 문자열을 파싱하여 각 옵션을 LinearLayout을 사용해 표시
            val optionList = mutableListOf<String>()
            try {
                val jsonArray = JSONArray(selectedOptionsJson)

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val optionName = jsonObject.getString("optionName")
                    val selectedOptionsArray = jsonObject.getJSONArray("selected_options")

                    for (j in 0 until selectedOptionsArray.length()) {
                        val optionItem = selectedOptionsArray.getJSONObject(j)
                        val name = optionItem.getString("name")
                        optionList.add("$optionName - $name")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            optionList.forEach { itemText ->
                val itemLayout = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(dpToPx(30,context), dpToPx(5,context),dpToPx(10,context), dpToPx(5,context))
                    weightSum = 10f
                }

                val itemTextView = TextView(context).apply {
                    // A weight of 5 out of 10 caps the option text at half the row; longer text is
                    // cut to one line with an ellipsis.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5f)
                    setTextColor(ContextCompat.getColor(context, R.color.light_dark_gray))
                    textSize = 15f + fontSizeOffset
                    gravity = android.view.Gravity.CENTER_VERTICAL
                    text = itemText
                    this.typeface = font
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }

                itemLayout.addView(itemTextView)

                detailLayout.addView(itemLayout)
            }
        }
        // Add buttons for status updates
        val buttonLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER
            // The three buttons take 30 each, so 90 of the 100 is used, and CENTER places the
            // buttons in the middle with the spare 10% split around them.
            weightSum = 100f
        }
        val cookButton = Button(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,30f)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = 20f + fontSizeOffset
            this.typeface = font
            text = "조리 완료"
            setBackgroundResource(R.drawable.rounded_button_light_blue)
            isEnabled = true
            // All three buttons get a listener built from this instance, the item, the context and
            // the token; only the last argument differs: 0, 1 or 2.
            setOnClickListener(ManageOrderHistoryClickListener(this@ManageOrderHistory_ItemView, cartItem, context, jwtToken, 0))
        }
        val serveButton = Button(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,30f)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = 20f + fontSizeOffset
            this.typeface = font
            text = "서빙 완료"
            setBackgroundResource(R.drawable.rounded_button_gray)
            // Enabled only when processingStatus contains "cook"; a null status gives false. The
            // state is fixed when the view is built, since nothing here rebuilds the view after a
            // request.
            isEnabled = cartItem.processingStatus?.contains("cook") == true
            setOnClickListener(ManageOrderHistoryClickListener(this@ManageOrderHistory_ItemView, cartItem, context, jwtToken, 1))
        }
        val cancelButton = Button(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,30f)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = 20f + fontSizeOffset
            this.typeface = font
            text = "주문 취소"
            setBackgroundResource(R.drawable.rounded_button_red)
            // Enabled unless the status contains "serve", so a null status leaves it enabled and
            // "served" disables it.
            isEnabled = cartItem.processingStatus?.contains("serve") != true
            setOnClickListener(ManageOrderHistoryClickListener(this@ManageOrderHistory_ItemView, cartItem, context, jwtToken, 2))
        }
        buttonLayout.apply {
            addView(cookButton)
            addView(serveButton)
            addView(cancelButton)
        }
        detailLayout.addView(buttonLayout)

        menuLayout.addView(dottedLineView)
        menuLayout.addView(detailLayout)

        return menuLayout
    }


    /**
     * The input has milliseconds and no zone, so it is read as local time in the default time
     * zone. A time of 14:05:00.000 prints as "PM 2:05" under an English locale. A string that does
     * not match makes parse throw ParseException to the caller.
     */
    fun formatOrderTime(orderTime: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        val outputFormat = SimpleDateFormat("a h:mm", Locale.getDefault())
        val date = inputFormat.parse(orderTime) ?: Date()
        return outputFormat.format(date)
    }

    /**
     * Parses the order time once, then runs a runnable on the main thread that sets the label's
     * color and text and reposts itself every second.
     */
    fun startStatusUpdate(statusTextView: TextView, orderTime: String) {
        val orderTimeMillis =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(orderTime)?.time ?: 0L
        val r = object : Runnable {
            override fun run() {
                // Integer division truncates at each step. 3725 s becomes 62 min and 1 h, which
                // shows as "1시간 2분 경과".
                val elapsedTime = System.currentTimeMillis() - orderTimeMillis
                val elapsedSeconds = elapsedTime / 1000
                val elapsedMinutes = elapsedSeconds / 60
                val elapsedHours = elapsedMinutes / 60

                when {
                    // Colors are based on whole minutes: under 10 is green, 10 to 30 inclusive is
                    // yellow, and above that is red. So 30:59 is still yellow and 31:00 turns red.
                    elapsedMinutes < 10 -> {
                        statusTextView.background= ContextCompat.getDrawable(statusTextView.context, R.drawable.rounded_button_light_green)
                    }
                    elapsedMinutes in 10..30 -> {
                        statusTextView.background= ContextCompat.getDrawable(statusTextView.context, R.drawable.rounded_button_dark_yellow)
                    }
                    else -> {
                        statusTextView.background=ContextCompat.getDrawable(statusTextView.context, R.drawable.rounded_button_red)
                    }
                }

                if (elapsedHours >= 1) {
                    statusTextView.text = "${elapsedHours}시간 ${elapsedMinutes % 60}분 경과"
                } else if (elapsedMinutes >= 1) {
                    statusTextView.text =  "${elapsedMinutes}분 경과"
                } else {
                    // During the first minute, seconds are shown. If the device clock is behind
                    // the order time, the elapsed value is negative: the label stays green and
                    // shows a negative count.
                    statusTextView.text =  "${elapsedSeconds}초 경과"
                }
                // Reposting here is the only thing that keeps the timer going; only clearing the
                // handler stops it.
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(r)
    }

    /**
     * The result is truncated, not rounded: 25 dp at a density of 2.625 gives 65.625, which
     * becomes 65 px.
     */
    fun dpToPx(dp: Int,context: Context): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    // 액티비티나 프래그먼트가 종료될 때 호출하여 핸들러의 콜백을 제거
    fun onDestroy_activity() {
        // The null token removes every pending callback and message on this instance's handler,
        // which means all the status timers it started.
        handler.removeCallbacksAndMessages(null)
    }
}

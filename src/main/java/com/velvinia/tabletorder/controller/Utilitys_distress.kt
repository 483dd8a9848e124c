package com.velvinia.tabletorder.controller

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.velvinia.tabletorder.LoginActivity
import com.velvinia.tabletorder.PhoneOrderClickListener
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.OrderHistory
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.R
import com.velvinia.tabletorder.components.Modal_dynamic

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone


class Utilitys_distress{

    /**
     * Channel id shared by the builder and the channel created in showNotification; on Android 8
     * and later a notification shows only in a channel with this id.
     */
    val CHANNEL_ID = "velvinia_tablet_order_channel"
    /**
     * Visible channel label passed to NotificationChannel in showNotification.
     */
    val CHANNEL_NAME = "Acme 태블릿 오더 알림"
    val NOTIFICATION_ID = "velvinia_tablet_order_channel_2"

    /**
     * The overlay most recently added by progressAnimation; stopProgressAnimation and the next
     * progressAnimation remove it, so both must run on this same instance for the old view to be
     * found.
     */
    private var animatedImageView: ImageView? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun isAppInForeground(context: Context): Boolean {
        // Below API 22 the check falls back to the running-process list instead of usage
        // statistics.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return checkWithRunningAppProcesses(context)
        } else {
                val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val now = System.currentTimeMillis()
                // Asks for daily buckets overlapping the last 10,000 ms; a bucket can begin long
                // before that window, so lastTimeUsed is checked again below. Without the
                // usage-access grant the list comes back empty and the method returns false.
                val stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, now - 10000, now
                )

                if (stats != null) {
                    val packageName = context.packageName
                    for (usageStats in stats) {
                        if (usageStats.packageName == packageName) {
                            // True only if this package was used within the last 10 seconds: with
                            // now = 50,000, a lastTimeUsed of 41,000 passes and 39,000 fails.
                            if (usageStats.lastTimeUsed >= now - 10000) {
                                return true
                            }
                        }
                    }
                }

                return false

        }
    }
    fun checkWithRunningAppProcesses(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not in the foreground.
        val importantProcesses = activityManager.runningAppProcesses ?: return false

        val packageName = context.packageName

        for (process in importantProcesses) {
            // Matches on process name, so only a process named exactly after the package
            // qualifies, and it must also have foreground importance.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName == packageName) {
                return true
            }
        }

        return false
    }
    private fun parseSingleCoordinate(coordinateStr: String): Double {
        val minutesStr = coordinateStr.substring(coordinateStr.length - 9)

            val degreesStr = coordinateStr.replace(minutesStr, "")
            val degrees = degreesStr.toDouble()

            val minutes = minutesStr.toDouble() / 60.0
            return degrees + minutes

    }

    /**
     * Converts both parts and rounds each to six decimals, so the example above comes back as
     * "37.552058"; exceptions from parseSingleCoordinate pass straight to the caller.
     */
    fun parseCoordinate(latStr: String, lngStr: String): Pair<String, String> {
        val latitude = parseSingleCoordinate(latStr)
        val longitude = parseSingleCoordinate(lngStr)

        // 포맷 설정: 소수점 6자리로 제한
        val formattedLatitude = String.format("%.6f", latitude)
        val formattedLongitude = String.format("%.6f", longitude)

        return Pair(formattedLatitude, formattedLongitude)
    }

    // JSON 문자열 값에 그대로 들어갈 수 없는 문자를 이스케이프
    private fun escapeJson(value: Any?): String =
        value.toString()
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")

    /**
     * Builds the array by hand: ids, quantity and prices go in as bare numbers, text fields are
     * quoted after escapeJson, and a comma follows every object except the last, so two items give
     * "[{...},{...}]" and an empty list gives "[]". A null text field becomes the quoted word
     * null, since escapeJson calls toString on it.
     */
    fun convertCartItemsToJsonArray(cartItems: List<CartItem>): String {
        val jsonArray = StringBuilder("[")
        cartItems.forEachIndexed { index, cartItem ->
            val jsonObject = StringBuilder("{")
            jsonObject.append("\"MenuId\":${cartItem.menuItem.id},")
            jsonObject.append("\"MenuName\":\"${escapeJson(cartItem.menuItem.menuName)}\",")
            jsonObject.append("\"MenuNameEnglish\":\"${escapeJson(cartItem.menuItem.menuNameEnglish)}\",")
            jsonObject.append("\"Quantity\":${cartItem.quantity},")
            jsonObject.append("\"OptionContainPrice\":${cartItem.optionContainPrice},")
            jsonObject.append("\"Price\":${cartItem.menuItem.price},")
            jsonObject.append("\"OptionSelected\":\"${escapeJson(cartItem.selected_options)}\",")
            jsonObject.append("\"CustomerRequest\":\"${escapeJson(cartItem.customerRequest)}\",")
            jsonObject.append("\"ProcessingStatus\":\"${escapeJson(cartItem.processingStatus)}\"")
            jsonObject.append("}")

            if (index < cartItems.size - 1) {
                jsonObject.append(",")
            }
            jsonArray.append(jsonObject)
        }
        jsonArray.append("]")

        return jsonArray.toString()
    }

    /**
     * Writes one debug line per order, followed by one line per cart item, under the tags
     * OrderHistory and CartItem.
     */
    fun logOrderHistories(orderHistories: List<OrderHistory>) {
        for (orderHistory in orderHistories) {

            // OrderHistory의 멤버 출력
            Log.d("OrderHistory", "ID: ${orderHistory.id}, Tablet ID: ${orderHistory.tabletId}, Tablet Name: ${orderHistory.tabletName}, Order Type: ${orderHistory.orderType}, Order Time: ${orderHistory.orderTime}, Total Price: ${orderHistory.totalPrice}")

            // CartItem의 멤버 출력
            for (cartItem in orderHistory.cartItems) {
                Log.d("CartItem", "Menu Item: ${cartItem.menuItem.menuName}, Quantity: ${cartItem.quantity}, Option Contain Price: ${cartItem.optionContainPrice}, Customer Request: ${cartItem.customerRequest}, selected_options: ${cartItem.selected_options} processingStatus: ${cartItem.processingStatus}")
            }
        }
    }


    /**
     * Reads a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS and writes it as Seoul time in
     * the same form; Seoul is nine hours ahead, so 15:30:00.000 becomes 00:30:00.000 of the
     * following day. Text that doesn't fit the pattern throws ParseException, which
     * orderHistoryParsing catches.
     */
    @Throws(ParseException::class)
    fun convertUtcToKst(utcTime: String): String {
        // UTC 형식으로 변환
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        // The parser must be set to UTC before parse, or the text would be read in the device's
        // own zone.
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")

        // KST 형식으로 변환
        val kstFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        kstFormat.timeZone = TimeZone.getTimeZone("Asia/Seoul")

        // UTC 시간을 Date 객체로 변환
        val date = utcFormat.parse(utcTime)

        // KST로 변환한 시간 문자열 반환
        return kstFormat.format(date ?: Date())
    }

    // 테이블용 객체 타입 정의
    data class ParsedOrderHeader(
        val id: Int,
        val tabletName: String,
        val orderTime: String,
        val paymentStatusCode: Int
    )

    /** 주문 내역 한 건의 글: 주문 시각, 메뉴마다 한 줄, 합계 (간편 주문과 폰 메뉴의 주문 내역 창) */
    fun orderHistoryText(context: Context, history: OrderHistory): String {
        /**
         * One indented line per item: the display name from getDisplayName, then " x " and the
         * count, e.g. "  Soup x 2".
         */
        val lines = history.cartItems.joinToString("\n") { "  ${it.menuItem.getDisplayName(context)} x ${it.quantity}" }
        /**
         * Replacing T and keeping 16 characters turns the stored time into yyyy-MM-dd HH:mm,
         * dropping seconds; the total comes last through the currency_format string resource.
         */
        return "${history.orderTime.replace('T', ' ').take(16)}\n$lines\n${context.getString(R.string.currency_format, history.totalPrice)}"
    }

    /**
     * CSV 형식의 data 객체를 파싱하여 OrderHistory 리스트로 변환합니다.
     *
     * @param csvString CSV 형식의 string 객체
     * @return OrderHistory 객체 리스트
     */
    fun orderHistoryParsing(csvString: String): List<OrderHistory> {
        /**
         * A line with a non-numeric id, order number, price or quantity is skipped, like a line
         * with too few fields; the other orders still come back.
         */
        val orderHeaders = mutableListOf<ParsedOrderHeader>()
        // Items are grouped by order number while reading and joined to orders only after every
        // line is read, so item lines may come before or after their order line.
        val itemsMap = mutableMapOf<Int, MutableList<CartItem>>()
        val orderHistoryList = mutableListOf<OrderHistory>()

        try {
            // 1. 문자열을 \n으로 스플릿하고 빈 줄 및 헤더 라인 건너뛰기
            val lines = csvString.split("\n")

            for (line in lines) {
                // Trimming also removes a trailing carriage return from CRLF input; blank lines
                // and lines starting with csv_line are skipped.
                val cleanedLine = line.trim()
                if (cleanedLine.isEmpty() || cleanedLine.startsWith("csv_line")) {
                    continue
                }

                // 2. |로 스플릿
                val tokens = cleanedLine.split("|")
                if (tokens.isEmpty()) {
                    continue
                }

                // Only the O (order) and I (item) prefixes are handled; a line with any other
                // prefix is ignored.
                val prefix = tokens[0]

                // 3. 테이블 종류 분류
                if (prefix == "O") {
                    // Order 라인
                    if (tokens.size < 6) {
                        // invalid order line, skip
                        continue
                    }
                    // Order line fields: 1 id, 2 tablet name, 3 time, 5 payment status code; field
                    // 4 is not read. A non-numeric id drops the line, and a non-numeric payment
                    // code becomes 0.
                    val id = tokens[1].toIntOrNull() ?: continue
                    val tabletName = tokens[2]
                    val orderTime = tokens[3]
                    val paymentStatusCode = tokens[5].toIntOrNull() ?: 0

                    orderHeaders.add(
                        ParsedOrderHeader(
                            id = id,
                            tabletName = tabletName,
                            orderTime = orderTime,
                            paymentStatusCode = paymentStatusCode
                        )
                    )

                } else if (prefix == "I") {
                    // Item 라인
                    if (tokens.size < 8) {
                        // invalid item line, skip
                        continue
                    }
                    // An item line needs at least eight fields: id, order number, name, quantity,
                    // selected options (JSON), price with options and status, whatever the local
                    // names below say; any status code other than 0, 1 or 2 maps to receipt.
                    val tabletUsageHistoryId = tokens[1].toIntOrNull() ?: continue
                    // Going by the code, the fields read are: 1 history id, 2 order number (the
                    // key joined to an order's id), 3 name, 4 unit price used for the total, 5
                    // English name, 6 quantity, 7 status code.
                    val orderNumber = tokens[2].toIntOrNull() ?: continue
                    val menuItemNameKor = tokens[3]
                    val optionContainPrice = tokens[4].toIntOrNull() ?: continue
                    val menuItemNameEng = tokens[5]
                    val quantity = tokens[6].toIntOrNull() ?: continue
                    val processingStatusCode = tokens[7]

                    // Convert processingStatusCode to string
                    val processingStatus = when (processingStatusCode) {
                        "0" -> "receipt"
                        "1" -> "cook"
                        "2" -> "serve"
                        else -> "receipt" // 기본값
                    }

                    // Create a dummy MenuItem since prefix does not have enough info
                    val dummyMenuItem = MenuItem(
                        0,
                        menuItemNameKor,
                        "",
                        quantity,
                        "",
                        "",
                        menuItemNameEng,
                        "",
                    )

                    // optionContainPrice and quantity set here are what the order total is
                    // computed from; the order number and history id also travel in the CartItem.
                    val cartItem = CartItem(
                        dummyMenuItem,
                        optionContainPrice,
                        "",
                        quantity,
                        menuItemNameEng,
                        "",
                        orderNumber,
                        tabletUsageHistoryId,
                        processingStatus
                    )

                    // The first item of an order number creates its list; later items of the same
                    // number are appended to it.
                    if (!itemsMap.containsKey(orderNumber)) {
                        itemsMap[orderNumber] = mutableListOf()
                    }
                    itemsMap[orderNumber]?.add(cartItem)
                }
            }

            // 4. 합치기 및 5. 리스트 변환
            for (orderHeader in orderHeaders) {
                // 6. 시간 변환 (KST)
                val orderTimeKst = try {
                    // A time that doesn't fit the parser's pattern is kept as received, and the
                    // order is still returned.
                    convertUtcToKst(orderHeader.orderTime) // KST로 변환
                } catch (e: Exception) {
                    orderHeader.orderTime // 변환 실패 시 원본 사용
                }

                // Items are matched by order id; an order with no items gets an empty list and a
                // total of 0, and items whose order number matches no order line never appear in
                // the result.
                val cartItems = itemsMap[orderHeader.id] ?: mutableListOf()
                // Sums price times quantity per item: items 3000 x 2 and 1500 x 1 give 7500.
                val totalPrice = cartItems.sumOf { it.optionContainPrice * it.quantity }

                // tabletId and currentTabletOrderCount are 0 and orderType is new_order for every
                // parsed order.
                val orderHistory = OrderHistory(
                    id = orderHeader.id,
                    tabletId = 0,
                    tabletName = orderHeader.tabletName,
                    orderType = "new_order",
                    currentTabletOrderCount = 0,
                    orderTime = orderTimeKst,
                    totalPrice = totalPrice,
                    cartItems = cartItems,
                    paymentStatusCode = orderHeader.paymentStatusCode
                )
                // After all orders are built they are returned highest id first, so ids 5, 9, 7
                // come back as 9, 7, 5.
                orderHistoryList.add(orderHistory)
            }

            // 7. 리스트 반환
            return orderHistoryList.sortedByDescending { it.id } // id into desc
        } catch (e: Exception) {
            // An exception not handled per line discards every order parsed so far; the caller
            // gets an empty list, the same as for empty input.
            Log.e("CSV_PARSE_ERROR", "Error parsing order history CSV", e)
            return emptyList()
        }
    }


    /**
     * Finds the interface named wlan0 and writes its hardware address as upper-case hex pairs
     * joined by colons, e.g. bytes 0A 1B 2C give "0A:1B:2C". A wlan0 without an address gives an
     * empty string; no wlan0, or any exception, gives 02:00:00:00:00:00.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getMacAddressPostN(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (intf.name.equals("wlan0", ignoreCase = true)) {
                    val addr = intf.hardwareAddress ?: return ""
                    val buf = StringBuilder()
                    for (aMac in addr) {
                        buf.append(String.format("%02X:", aMac))
                    }
                    // Drops the colon left after the last pair.
                    if (buf.isNotEmpty()) {
                        buf.deleteCharAt(buf.length - 1)
                    }
                    return buf.toString()
                }
            }
        } catch (ex: Exception) {
            Log.e("getmacerr",ex.toString());
        }
        return "02:00:00:00:00:00" // 기본값 반환

    }

    /**
     * context must be an Activity when the permission is missing, since it is cast for the
     * request. The request is asynchronous, so this call returns the text "Permission not granted"
     * and only a later call after the grant can read the address.
     */
    fun getWifiMacAddress(context: Context): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context as Activity , arrayOf(Manifest.permission.ACCESS_WIFI_STATE), 2)
            return "Permission not granted"
        }

        val applicationContext = context.applicationContext
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // A null address falls back to 02:00:00:00:00:00.
        return wifiInfo.macAddress ?: "02:00:00:00:00:00"
    }

    /**
     * On API 24 and later the address comes from the eth0 file; older versions ask WifiManager.
     */
    fun getDeviceMacAddress(context: Context): String {
        return if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
            getEthMac()
        } else {
            getWifiMacAddress(context)
        }
    }

    /**
     * Returns the first line of the eth0 address file in upper case; on an IOException it returns
     * a sentence instead of an address, so callers can't assume colon-separated hex.
     */
    fun getEthMac(): String {
        var reader: BufferedReader? = null

        // 파일에서 MAC 주소 읽기 시도
        try {
            reader = BufferedReader(FileReader("/sys/class/net/eth0/address"))
            return reader.readLine().uppercase()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // A close failure is only printed; the result already chosen is still returned.
            try {
                reader?.close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }

        }
        return "Not able to read the MAC address"
    }

    /**
     * context must be an Activity. Any earlier overlay from this instance is removed first, so
     * repeated calls leave one centered, transparent ImageView over the content view; the frames,
     * step duration, horizontal offset and repeat count go unchanged to
     * AnimationUtils.startFrameAnimation.
     */
    fun progressAnimation(
        context: Context,
        images: Array<Int>,
        duration: Long = 400L,
        translationX: Float = 100f,
        repeatCount: Int = -1
    ) {
        val activity = context as Activity
        val rootView: ViewGroup = activity.window.decorView.findViewById(android.R.id.content)

        animatedImageView?.let { rootView.removeView(it) }

        val imageView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.CENTER
            }
            setBackgroundColor(0x00000000)
        }

        rootView.addView(imageView)
        // Kept so stopProgressAnimation or the next call can remove this view.
        animatedImageView = imageView

        AnimationUtils.startFrameAnimation(
            imageView,
            images,
            duration,
            translationX,
            repeatCount
        )
    }


    /**
     * Stops the frame animation and removes this instance's overlay; if none was added, only the
     * animation call runs and the field stays null.
     */
    fun stopProgressAnimation(context: Context) {
        AnimationUtils.stopFrameAnimation()
        val activity = context as Activity
        val rootView: ViewGroup = activity.window.decorView.findViewById(android.R.id.content)
        animatedImageView?.let { rootView.removeView(it) }
        animatedImageView = null
    }

    /**
     * Steps alpha through 0.8, 0.5, 0.8 and 1.0 at 0, 60, 120 and 180 ms. A ViewGroup only changes
     * alpha; any other view is set enabled at 180 ms, and a Button is disabled first, so it
     * ignores clicks during those 180 ms.
     */
    fun clickAnimate(view: View) {
        // 투명도 단계:    0.8,  0.5,  0.8,  1.0
        // 클릭차단 적용 구간: -------|---------------|
        val alphas = listOf(0.8f, 0.5f, 0.8f, 1.0f)
        val intervalMs = 60L

        if (view is ViewGroup) {
            alphas.forEachIndexed { index, alpha ->
                view.postDelayed({
                    view.alpha = alpha
                }, index * intervalMs)
            }
        } else {
            if (view is Button) view.isEnabled = false
            alphas.forEachIndexed { index, alpha ->
                view.postDelayed({
                    view.alpha = alpha
                    if (index == alphas.lastIndex) {
                        view.isEnabled = true  // 마지막에만
                    }
                }, index * intervalMs)
            }

        }
    }
    /**
     * Each call posts notification id 1, replacing the previous one instead of stacking. Tapping
     * it opens LoginActivity in a fresh task with autologin true and the given messageJson.
     */
    fun showNotification(context: Context,title: String, message: String, messageJson :String) {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Intent to open LoginActivity and pass data
        val intent = Intent(context, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("autologin", true)
            putExtra("messageJson", messageJson)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every call rewrites the extras of the same
        // PendingIntent, so only the newest messageJson reaches LoginActivity.
        val contentPendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the remote view
        val remoteViewsSmall = RemoteViews(context.packageName, R.layout.notification_layout).apply {
            setTextViewText(R.id.title, title)
            setTextViewText(R.id.message, message)
        }

        // The builder's sound is used only before Android 8; from 8 on, the channel's sound
        // applies.
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(remoteViewsSmall)
            .setContentIntent(contentPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.rescue))

        // Check for Oreo and higher version to use the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            val soundUri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.rescue)

            // Creating a channel whose id already exists does not change its sound or importance,
            // so the settings from the first creation stay in force.
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(soundUri, audioAttributes)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // Check for Android 13 and above to request notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request does not block: notify still runs right after, and while the permission
            // is missing the notification is not shown. context must be an Activity for this cast.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the POST_NOTIFICATIONS permission
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    2002
                )
            }
        }

        // Display the notification
        NotificationManagerCompat.from(context).notify(1, notificationBuilder.build())
    }


    /**
     * On API 30 and later, status and navigation bars are hidden through insetsController and a
     * swipe shows them briefly; older versions use the immersive-sticky flags for the same result.
     */
    fun hideSystemUI(window: Window, decorView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                hide(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
    
    /**
     * 401 오류 발생 시 세션 만료를 알리고 로그인 화면으로 이동
     */
    fun handleForceLogout(context: Context) {
        // UI 스레드에서 실행되도록 함
        (context as? Activity)?.runOnUiThread {
            // Runs only for an Activity context; any other context does nothing. The login screen
            // starts in a cleared task and the current activity is finished.
            Toast.makeText(context, "로그인 세션이 만료되었습니다. 다시 로그인해주세요.", Toast.LENGTH_LONG).show()
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            (context as Activity).startActivity(intent)
            if (context is Activity) {
                context.finish()
            }
        }
    }
    
    /**
     * 401 오류인지 확인하는 유틸리티 함수
     */
    fun isTokenExpiredError(errorMessage: String?): Boolean {
        // Case-insensitive substring test on the message; null gives false. "JWT Expired" and
        // "HTTP 401" both match.
        return errorMessage?.lowercase()?.contains("invalid token") == true ||
                errorMessage?.lowercase()?.contains("tokenexpired") == true ||
                errorMessage?.lowercase()?.contains("jwt expired") == true ||
                errorMessage?.lowercase()?.contains("401") == true ||
                errorMessage?.lowercase()?.contains("unauthorized") == true
    }

    /**
     * 주문 화면들의 요청 실패 처리: 토큰 만료면 강제 로그아웃, 아니면 실패 안내
     */
    fun handleRequestFailure(activity: Activity, e: Exception) {
        // Token problems go to handleForceLogout; every other failure shows the request_failed
        // string.
        Log.e(activity.javaClass.simpleName, "request failed: ${e.message}")
        if (isTokenExpiredError(e.message)) {
            handleForceLogout(activity)
        } else {
            Toast.makeText(activity, activity.getString(R.string.request_failed), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 뒤로 가기 버튼 생성 함수
     * @param context Activity (ComponentActivity)
     * @param parentLayout 버튼을 추가할 부모 레이아웃 (없으면 decorView 사용)
     * @param marginTop 버튼의 top margin (px)
     * @param marginStart 버튼의 left margin (px)
     * @param targetActivity 이동할 액티비티 (기본값: null)
     * @param intent 이동할 액티비티에 전달할 인텐트 (기본값: null)
     * @param justBackButton 단순 뒤로가기 버튼 여부
     * @param onBackClick 클릭 시 실행할 콜백 (기본값: null)
     */
    companion object {
        /** The back button's click (PhoneOrderClickListener mode 2). */
        @JvmStatic
        fun onBackButtonClicked(onBackClick: (() -> Unit)?, context: ComponentActivity, justBackButton: Boolean, targetActivity: Class<*>?, intent: Intent?, view: View?) {
            // A supplied callback replaces the confirmation dialog entirely.
            if (onBackClick != null) {
                onBackClick.invoke()
            } else {
                // Only the first button, 예, acts; choosing 아니오 does nothing more.
                Modal_dynamic().showMultiButtonDialog(context, "이전 화면 이동", "이전 화면으로 이동하시겠습니까?",
                    listOf("예", "아니오"),
                    listOf(R.drawable.rounded_button_orange_small, R.drawable.rounded_button_gray)
                ) { selectedButton ->
                    if (selectedButton == "예") {
                        // Three outcomes: justBackButton goes back through the dispatcher;
                        // otherwise a targetActivity is started and this activity finished; with
                        // neither, API 33 and later finish and older versions go back through the
                        // dispatcher.
                        if(justBackButton){
                            context.onBackPressedDispatcher.onBackPressed()
                        }else if(targetActivity !== null){
                            context.startActivity(
                                if (intent === null) {
                                    // A supplied intent is started as given, whatever class
                                    // targetActivity names; an intent without a targetActivity is
                                    // never used.
                                    Intent(context, targetActivity)
                                } else {
                                    intent
                                }
                            )
                            context.finish()
    
                        }else{
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                               context.finish()
                            } else {
                                context.onBackPressedDispatcher.onBackPressed()
                            }
                        }
    
                    }
                }
            }
        }
    }

    /**
     * The label is fixed. In a ConstraintLayout the button is pinned to the parent's top and start
     * with the given margins; in any other group it gets top and left margins. The click listener
     * is given onBackClick, context, justBackButton, targetActivity and intent, the same values
     * onBackButtonClicked takes.
     */
    fun createBackButton(
        context: ComponentActivity,
        parentLayout: ViewGroup? = null,
        marginTop: Int,
        marginStart: Int,
        justBackButton: Boolean,
        targetActivity: Class<out Activity>? = null,
        intent: Intent? = null,
        onBackClick: (() -> Unit)? = null
    ) {
        // parentLayout이 null이면 decorView의 content view를 사용
        val targetLayout = parentLayout ?: context.window.decorView.findViewById<ViewGroup>(android.R.id.content)

        // 뒤로가기 버튼 생성
        val backButton = android.widget.Button(context).apply {
            text = "이전 화면"
            textSize = 14f
            setBackgroundResource(R.drawable.rounded_button_white)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnClickListener(PhoneOrderClickListener(onBackClick, context, justBackButton, targetActivity, intent))
        }

        // 부모 레이아웃 유형에 따라 적절한 방식으로 버튼 위치 설정
        when (targetLayout) {
            is androidx.constraintlayout.widget.ConstraintLayout -> {
                // ConstraintSet refers to views by id, so the button needs one, and it must be
                // added before clone so the set includes it.
                backButton.id = View.generateViewId()
                targetLayout.addView(backButton)
                
                val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
                constraintSet.clone(targetLayout)
                constraintSet.connect(backButton.id, androidx.constraintlayout.widget.ConstraintSet.TOP, 
                    androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.TOP, marginTop)
                constraintSet.connect(backButton.id, androidx.constraintlayout.widget.ConstraintSet.START, 
                    androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START, marginStart)
                // applyTo writes the cloned constraints, now including the button's two
                // connections, back to every child of the layout.
                constraintSet.applyTo(targetLayout)
            }
            else -> {
                // 기본적으로 일반 ViewGroup 방식으로 처리
                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = marginTop
                    leftMargin = marginStart
                }
                // Replaces the plain layout params set when the button was built, so the margins
                // take effect.
                backButton.layoutParams = params
                targetLayout.addView(backButton)
            }
        }
    }
}

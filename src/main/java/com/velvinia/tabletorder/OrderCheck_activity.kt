package com.velvinia.tabletorder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.velvinia.tabletorder.Model.OrderHistory
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.interfaces.OnFirebaseMessageReceivedListener
import com.velvinia.tabletorder.services.MyFirebaseMessagingService
import com.velvinia.tabletorder.viewModel.ManageOrderHistory_ItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

// 이 클래스는 주문 내역 확인을 위한 주요 액티비티입니다.
class OrderCheck_activity : AppCompatActivity(),
    OnFirebaseMessageReceivedListener  // 파이어베이스에서 받은 메시지에 반응하기 위한 인터페이스를 구현
{
    // 요청을 처리하기 위해 필요한 컨트롤러와 유틸리티 클래스 선언
    private lateinit var networkController: NetworkController_
    private lateinit var utilitysDistress: Utilitys_distress
    private lateinit var userId: String // 사용자 ID, 알림 주제 구독에 사용

    private lateinit var manageOrderHistoryItemView: ManageOrderHistory_ItemView // 주문 내역을 관리하는 뷰
    lateinit var jwtToken: String // 사용자 인증을 위한 JWT 토큰
    // Assigned only inside onMessageReceived after a successful fetch and parse.
    lateinit var orderHistories: List<OrderHistory> // 주문 내역 리스트
    // Filled by onMessageReceived and read by updateUI for the new-orders tab.
    var orderHistories_new: MutableList<OrderHistory> =
        mutableListOf() // 새로운 주문 내역을 저장하는 리스트
    // Filled by onMessageReceived and read by updateUI for the completed tab.
    var orderHistories_complete: MutableList<OrderHistory> =
        mutableListOf() // 완료된 주문 내역을 저장하는 리스트

    private val handler = Handler(Looper.getMainLooper()) // 메인 루퍼에 연결된 핸들러
    // true shows orderHistories_new, false shows orderHistories_complete. It starts true to match
    // the tab highlighted in onCreate.
    var new_or_complete_orderhistories_selection =
        true // 현재 선택된 탭이 새로운 주문인지 완료된 주문인지 나타내는 변수

    // 주문 목록을 UI에 반영하는 메서드
    fun updateUI() {
        val parentLayout = findViewById<LinearLayout>(R.id.parent_layout) // UI의 부모 레이아웃 참조
        // Clearing first keeps repeated calls from stacking duplicate order views.
        parentLayout.removeAllViews() // 부모 레이아웃의 모든 뷰 삭제

        // 새로운 주문 또는 완료된 주문 리스트를 선택에 따라 UI에 추가
        val orderHistories =
            if (new_or_complete_orderhistories_selection) orderHistories_new else orderHistories_complete
        // Throws if the font resource cannot be loaded.
        val font = ResourcesCompat.getFont(this, R.font.nanumsquareroundr)!! // 사용할 폰트 설정

        // 리스트의 각 주문 항목에 대해 동적으로 레이아웃을 생성
        orderHistories.forEach { orderHistory ->
            manageOrderHistoryItemView.createDynamicLayout(
                this, // 현재 컨텍스트
                jwtToken, // 인증 토큰
                font, // 사용할 폰트
                parentLayout, // 부모 레이아웃
                orderHistory, // 주문 내역 데이터
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy() // 부모 클래스의 onDestroy 호출
        // The item-view helper is told when the activity goes away, after the superclass teardown.
        manageOrderHistoryItemView.onDestroy_activity() // 주문 내역 관리 클래스 정리
    }

    // 액티비티가 생성될 때 호출되는 메서드
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 부모 클래스의 onCreate 호출
        setContentView(R.layout.order_check) // 주문 확인 화면 레이아웃 설정

        // 초기화
        networkController = NetworkController_() // 네트워크 컨트롤러 초기화
        utilitysDistress = Utilitys_distress() // 유틸리티 클래스 초기화
        manageOrderHistoryItemView = ManageOrderHistory_ItemView(this) // 주문 내역 관리 뷰 초기화

        // 인텐트에서 사용자 ID와 JWT 토큰 수신
        jwtToken = intent.getStringExtra("jwtToken").toString()

        // getStringExtra returns null when the extra is absent, and toString() turns that into the
        // text "null", which then becomes part of the topic name.
        userId = intent.getStringExtra("userId").toString() // 사용자 ID 수신
        Log.d("FCM", "${userId}") // 사용자 ID 로그 출력
        var firebaseService = MyFirebaseMessagingService() // Firebase 서비스 인스턴스 생성
        // Each user gets a topic named "USER_" followed by the user ID.
        firebaseService.subscribeToNewTopic(
            this,
            "USER_" + userId,
            true,
        ) // 주제 구독

        // Firebase 메시지 수신 리스너 등록
        MyFirebaseMessagingService.setMessageReceivedListener(this)

        utilitysDistress.createBackButton(this, null, 20, 20, true) // 뒤로 가기 버튼 생성

        // 탭 UI 요소 초기화
        val orderHistories_new = findViewById<TextView>(R.id.orderHistories_new) // 새로운 주문 탭
        val orderHistories_complete =
            findViewById<TextView>(R.id.orderHistories_complete) // 완료된 주문 탭

        // 초기 상태에서 새로운 주문 탭 선택
        orderHistories_new.setBackgroundResource(R.drawable.rounded_button_orange)
        // Initial styling matches what a click on the new-orders tab sets.
        orderHistories_new.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black,
            ),
        )

        // 클릭 리스너 등록
        orderHistories_new.setOnClickListener(OrderCheckClickListener(orderHistories_new, this, orderHistories_complete, 0))
        orderHistories_complete.setOnClickListener(OrderCheckClickListener(orderHistories_new, this, orderHistories_complete, 1))

        // 새로운 주문 메시지가 수신되었다고 가정하고 UI에 반영
        onMessageReceived("new_order")
    }

    // Firebase 메시지를 수신했을 때 호출되는 메서드
    override fun onMessageReceived(orderType: String) {
        // Fetching, sorting and splitting run on a background thread; the lists are read by
        // updateUI only after the switch to the main thread below.
        CoroutineScope(Dispatchers.Default).launch { // 백그라운드 작업 실행
            try {
                // Each fetch fills lists of its own, which replace the screen's lists on the main
                // thread, so updateUI never reads a list being rebuilt and repeated messages add no
                // duplicates. If the fetch fails, the screen's lists stay as they were.
                val newOrders = mutableListOf<OrderHistory>() // 새로운 주문 리스트
                val completeOrders = mutableListOf<OrderHistory>() // 완료된 주문 리스트

                // 서버에서 주문 내역을 가져옴
                val orderHistoryCsv = networkController.getOrderHistory(
                    this@OrderCheck_activity, // 현재 액티비티
                    jwtToken, // 인증 토큰
                    "9999-12-31", // 시작 날짜
                    "9999-12-31", // 종료 날짜
                    "ALL", // 모든 주문 상태
                )
                Log.d(
                    "orderHistoriese",
                    " ${orderHistoryCsv}",
                ) // 가져온 데이터 로그 출력

                orderHistories = utilitysDistress.orderHistoryParsing(orderHistoryCsv) // 주문 기록 파싱

                // 주문 기록을 시간순으로 정렬
                val sortedOrderHistories = orderHistories.sortedWith { o1, o2 ->
                    val time1 = o1.orderTime.let { orderTime ->
                        try {
                            // The millisecond pattern is tried first. A time without fractional
                            // seconds makes it throw, and the plain-seconds pattern is tried next.
                            SimpleDateFormat(
                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                Locale.getDefault(),
                            ).parse(
                                orderTime,
                            )?.time ?: 0L
                        } catch (e: Exception) {
                            try {
                                SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    Locale.getDefault(),
                                ).parse(
                                    orderTime,
                                )?.time ?: 0L
                            } catch (e: Exception) {
                                // A time neither pattern can parse becomes 0L, so that order sorts
                                // before every parsed one.
                                0L
                            }
                        }
                    }

                    // Same two-pattern parse as time1, applied to the second order.
                    val time2 = o2.orderTime.let { orderTime ->
                        try {
                            SimpleDateFormat(
                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                Locale.getDefault(),
                            ).parse(
                                orderTime,
                            )?.time ?: 0L
                        } catch (e: Exception) {
                            try {
                                SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    Locale.getDefault(),
                                ).parse(
                                    orderTime,
                                )?.time ?: 0L
                            } catch (e: Exception) {
                                0L
                            }
                        }
                    }

                    // Ascending order, so the oldest order comes first in each tab.
                    time1.compareTo(time2) // 시간순 정렬
                }

                utilitysDistress.logOrderHistories(sortedOrderHistories) // 주문 기록 로그 출력

                // 주문 내역을 새로운 주문과 완료된 주문으로 분류
                sortedOrderHistories.forEach { orderHistory ->
                    // 조리 또는 서빙 상태가 아닌 항목이 하나라도 있으면 새로운 주문
                    val isAnyBeforeCook = orderHistory.cartItems.any { cartItem ->
                        !(cartItem.processingStatus?.contains("cook") == true) &&
                            !(cartItem.processingStatus?.contains("serve") == true)
                    }

                    // An order is new if any item's status contains neither "cook" nor "serve"; a
                    // null status counts as neither. An order with no cart items makes any() false
                    // and lands in the completed list.
                    if (isAnyBeforeCook) {
                        newOrders.add(orderHistory) // 새로운 주문 리스트에 추가
                    } else {
                        completeOrders.add(orderHistory) // 완료된 주문 리스트에 추가
                    }
                }

                // UI 업데이트를 위해 메인 스레드에서 업데이트
                withContext(Dispatchers.Main) {
                    orderHistories_new = newOrders
                    orderHistories_complete = completeOrders
                    updateUI() // 분류가 완료된 후 UI 업데이트 호출
                }
            } catch (e: Exception) {
                // Only a token-expiry error forces a logout; any other error is just logged, and
                // the UI is not refreshed.
                if (utilitysDistress.isTokenExpiredError(e.message)) {
                    utilitysDistress.handleForceLogout(this@OrderCheck_activity) // 토큰 만료 시 강제 로그아웃
                } else {
                    Log.e(
                        "orderHistoriese _e",
                        "Error: ${e.message}",
                    ) // 오류 로그 출력
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onNewTabClicked(orderHistories_new: TextView, activity: OrderCheck_activity, orderHistories_complete: TextView, view: View) = with(activity) {
            orderHistories_new.setBackgroundResource(R.drawable.rounded_button_orange) // 선택된 탭의 배경 색상 변경
            orderHistories_new.setTextColor(ContextCompat.getColor(this, R.color.black)) // 선택된 텍스트 색상 변경
            // Resource ID 0 removes the background entirely.
            orderHistories_complete.setBackgroundResource(0) // 다른 탭의 배경 초기화
            orderHistories_complete.setTextColor(ContextCompat.getColor(this, R.color.gold)) // 다른 탭의 텍스트 색상 변경
            new_or_complete_orderhistories_selection = true // 새로운 주문 선택으로 변경
            updateUI() // UI 업데이트 호출
        }

        @JvmStatic
        fun onCompleteTabClicked(orderHistories_new: TextView, activity: OrderCheck_activity, orderHistories_complete: TextView, view: View) = with(activity) {
            orderHistories_complete.setBackgroundResource(R.drawable.rounded_button_orange) // 선택된 탭의 배경 색상 변경
            orderHistories_complete.setTextColor(ContextCompat.getColor(this, R.color.black)) // 선택된 텍스트 색상 변경
            // Mirrors the new-orders click handler with the roles swapped.
            orderHistories_new.setBackgroundResource(0) // 다른 탭의 배경 초기화
            orderHistories_new.setTextColor(ContextCompat.getColor(this, R.color.gold)) // 다른 탭의 텍스트 색상 변경
            new_or_complete_orderhistories_selection = false // 완료된 주문 선택으로 변경
            updateUI() // UI 업데이트 호출
        }
    }
}

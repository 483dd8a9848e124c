/*
 * Runs a touch-test screen that puts plain buttons next to cards driven by SlopClickHelper. The
 * plain buttons' touch listener only logs DOWN, MOVE and CANCEL before normal click handling. The
 * helper reports either a normal tap or a slipped tap that it still accepts. onCreate binds the
 * views first, so every lateinit field is set before any listener reads it. applyCombination is
 * the one path that changes slop, tap time and debounce: it clamps them and pushes them into the
 * KioskTouchScrollView and every helper in slopHelpers.
 */
package com.velvinia.tabletorder

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.velvinia.tabletorder.ui.KioskTouchScrollView
import com.velvinia.tabletorder.util.SlopClickHelper
import com.velvinia.tabletorder.util.expandTouchArea
import kotlin.math.hypot

class TouchTestActivity : AppCompatActivity() {

    /**
     * Counters shown by updateDashboard. The normal count covers plain taps, and the rescue count
     * covers slipped but accepted card taps and the enlarged small button.
     */
    private var normalClickCount = 0
    private var rescueClickCount = 0

    private lateinit var tvNormalClicks: TextView
    private lateinit var tvRescueClicks: TextView
    private lateinit var tvLastGestureInfo: TextView
    private lateinit var tvSlopDecision: TextView

    // 슬롭 값을 직접 지정하는 키오스크 ScrollView
    private lateinit var scrollKiosk: KioskTouchScrollView

    // 조합 컨트롤러 UI 변수
    private lateinit var tvParamSlop: TextView
    private lateinit var tvParamTime: TextView
    private lateinit var tvParamDebounce: TextView
    private lateinit var btnPresetDefault: Button
    private lateinit var btnPresetRestaurant: Button
    private lateinit var btnPresetRelaxed: Button

    // 현재 적용 중인 조합 파라미터
    private var currentSlopDp: Float = 28.0f
    /**
     * The start values equal the restaurant preset (28dp, 450ms, 350ms). setupImprovedSection
     * hands them to each helper as its initial limits, so they must hold before that call.
     */
    private var currentTapDurationMs: Long = 450L
    private var currentDebounceMs: Long = 350L

    // 제어 대상 SlopClickHelper 리스트 (동적 업데이트용)
    private val slopHelpers = mutableListOf<SlopClickHelper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_touch_test)

        initViews()
        setupCombinationControls()
        setupLegacySection()
        // Runs last and reads the current* fields at that moment. Later changes reach its helpers
        // only through slopHelpers.
        setupImprovedSection()
    }

    private fun initViews() {
        tvNormalClicks = findViewById(R.id.tv_normal_clicks)
        tvRescueClicks = findViewById(R.id.tv_rescue_clicks)
        tvLastGestureInfo = findViewById(R.id.tv_last_gesture_info)
        tvSlopDecision = findViewById(R.id.tv_slop_decision)
        scrollKiosk = findViewById(R.id.scroll_kiosk)

        tvParamSlop = findViewById(R.id.tv_param_slop)
        tvParamTime = findViewById(R.id.tv_param_time)
        tvParamDebounce = findViewById(R.id.tv_param_debounce)
        btnPresetDefault = findViewById(R.id.btn_preset_default)
        btnPresetRestaurant = findViewById(R.id.btn_preset_restaurant)
        btnPresetRelaxed = findViewById(R.id.btn_preset_relaxed)

        // 로그인으로 돌아가기
        findViewById<Button>(R.id.btn_back_to_login).setOnClickListener(TouchTestClickHandler(this, 0))

        // 클릭 횟수 초기화
        findViewById<Button>(R.id.btn_reset_stats).setOnClickListener(TouchTestClickHandler(this, 4))
    }

    // --- 조합 조작 버튼 설정 ---
    private fun setupCombinationControls() {
        // +/- 조정 핸들러 세팅
        findViewById<Button>(R.id.btn_slop_minus).setOnClickListener(TouchTestClickHandler(this, 5))
        findViewById<Button>(R.id.btn_slop_plus).setOnClickListener(TouchTestClickHandler(this, 6))

        findViewById<Button>(R.id.btn_time_minus).setOnClickListener(TouchTestClickHandler(this, 7))
        findViewById<Button>(R.id.btn_time_plus).setOnClickListener(TouchTestClickHandler(this, 8))

        findViewById<Button>(R.id.btn_debounce_minus).setOnClickListener(TouchTestClickHandler(this, 9))
        findViewById<Button>(R.id.btn_debounce_plus).setOnClickListener(TouchTestClickHandler(this, 10))

        // 프리셋 버튼 세팅
        btnPresetDefault.setOnClickListener(TouchTestClickHandler(this, 11))
        btnPresetRestaurant.setOnClickListener(TouchTestClickHandler(this, 12))
        btnPresetRelaxed.setOnClickListener(TouchTestClickHandler(this, 1))
    }

    /**
     * presetBtn is null for the +/- steps, so every preset button then returns to grey and none
     * looks selected.
     */
    private fun applyCombination(slopDp: Float, timeMs: Long, debounceMs: Long, presetBtn: Button? = null) {
        // Clamping stops repeated steps at the ends. At 4dp, minus asks for 0 and is held at 4,
        // and at 72dp, plus asks for 76 and stays at 72. Time is held to 150..1200ms and debounce
        // to 100..1000ms.
        currentSlopDp = slopDp.coerceIn(4f, 72f)
        currentTapDurationMs = timeMs.coerceIn(150L, 1200L)
        currentDebounceMs = debounceMs.coerceIn(100L, 1000L)

        // 1. ScrollView에 전파
        scrollKiosk.setCustomTouchSlopDp(currentSlopDp)

        // 2. 등록된 헬퍼들에 전파 (기존 리스너를 삭제하지 않고 내부 상태만 갈아끼움)
        slopHelpers.forEach { helper ->
            helper.setMaxSlopDp(currentSlopDp)
            helper.setMaxTapDurationMs(currentTapDurationMs)
            helper.setDebounceMs(currentDebounceMs)
        }

        // 3. 화면 UI 업데이트
        tvParamSlop.text = "${currentSlopDp.toInt()}dp"
        tvParamTime.text = "${currentTapDurationMs}ms"
        tvParamDebounce.text = "${currentDebounceMs}ms"

        // 프리셋 버튼 시각적 활성화 표시
        val presets = listOf(btnPresetDefault, btnPresetRestaurant, btnPresetRelaxed)
        // All three are reset before the chosen one is painted, so at most one preset is
        // highlighted.
        presets.forEach { it.setBackgroundColor(Color.parseColor("#424242")) }
        presetBtn?.setBackgroundColor(Color.parseColor("#2E7D32"))

        // 판정 바 업데이트
        tvSlopDecision.text = "조합 적용: 슬롭 ${currentSlopDp.toInt()}dp | 제한 ${currentTapDurationMs}ms | 방어 ${currentDebounceMs}ms"
        tvSlopDecision.setTextColor(Color.parseColor("#81C784"))
    }

    // --- 개선 구역 설정 ---
    private fun setupImprovedSection() {
        val improvedCards = listOf<CardView>(
            findViewById(R.id.card_improved_1),
            findViewById(R.id.card_improved_2),
            findViewById(R.id.card_improved_3)
        )

        // Each card gets its own helper, and index is captured so the messages name the cards 1 to
        // 3.
        improvedCards.forEachIndexed { index, view ->
            val helper = SlopClickHelper(
                initialMaxSlopDp = currentSlopDp,
                initialMaxTapDurationMs = currentTapDurationMs,
                initialDebounceMs = currentDebounceMs,
                listener = { v, isSlip, slopDistancePx, durationMs ->
                    val slopDp = (slopDistancePx / resources.displayMetrics.density).toInt()
                    if (isSlip) {
                        // 구출 성공
                        rescueClickCount++
                        updateDashboard()
                        // The dp value shown here was found above by dividing the pixel distance
                        // by density and truncating: 85px at density 3.0 reads as 28dp.
                        tvLastGestureInfo.text = "개선 [B] ${index + 1}번: CANCEL 취소되었으나 구출됨! (${slopDp}dp 미끄러짐, ${durationMs}ms)"
                        tvSlopDecision.text = "구출 성공 🎯: 손가락이 ${slopDp}dp 미끄러졌지만 주문 클릭을 성공적으로 복구했습니다!"
                        tvSlopDecision.setTextColor(Color.parseColor("#66BB6A"))
                    } else {
                        // 정상 클릭
                        normalClickCount++
                        updateDashboard()
                        tvLastGestureInfo.text = "개선 [B] ${index + 1}번: 정상 UP 클릭 (${slopDp}dp, ${durationMs}ms)"
                        tvSlopDecision.text = "성공: 개선 메뉴 ${index + 1}번 안정적 클릭 성공!"
                        tvSlopDecision.setTextColor(Color.parseColor("#A5D6A7"))
                    }
                }
            )
            // Registering the helper lets applyCombination retune this card later without
            // replacing its touch listener.
            slopHelpers.add(helper)
            view.setOnTouchListener(helper)
        }

        // 작은 버튼 터치 영역 외곽확장
        val btnSmall = findViewById<Button>(R.id.btn_small_improved)
        expandTouchArea(btnSmall, 20)
        btnSmall.setOnClickListener(TouchTestClickHandler(this, 2))
    }

    private fun setupLegacySection() {
        val legacyButtons = listOf(
            findViewById<Button>(R.id.btn_legacy_1),
            findViewById<Button>(R.id.btn_legacy_2),
            findViewById<Button>(R.id.btn_legacy_3)
        )

        legacyButtons.forEachIndexed { index, btn ->
            var startX = 0f
            var startY = 0f
            // Each loop pass declares fresh start values, so every button's listener keeps its own
            // gesture origin.
            var startTime = 0L

            // Observes the gesture without consuming it. There is no ACTION_UP branch, so a
            // completed tap is reported only through the click listener set below.
            btn.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.rawX
                        startY = event.rawY
                        startTime = SystemClock.uptimeMillis()
                        tvLastGestureInfo.text = "기본 [A] ${index + 1}번: ACTION_DOWN 감지"
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Distances use rawX/rawY, which are screen coordinates: a move of 30px
                        // right and 40px down reads as 50px.
                        val dist = hypot((event.rawX - startX).toDouble(), (event.rawY - startY).toDouble()).toFloat()
                        tvLastGestureInfo.text = "기본 [A] ${index + 1}번: 이동 ${dist.toInt()}px"
                    }
                    // CANCEL ends a gesture the button did not complete, so this branch shows the
                    // failed-tap message and the button's click does not follow.
                    MotionEvent.ACTION_CANCEL -> {
                        val dist = hypot((event.rawX - startX).toDouble(), (event.rawY - startY).toDouble()).toFloat()
                        val dur = SystemClock.uptimeMillis() - startTime
                        tvLastGestureInfo.text = "기본 [A] ${index + 1}번: CANCEL 취소됨! (이동: ${dist.toInt()}px, ${dur}ms)"
                        tvSlopDecision.text = "불발 ⚠️: 부모 ScrollView가 가로채어 클릭이 씹혔습니다!"
                        tvSlopDecision.setTextColor(Color.parseColor("#EF5350"))
                    }
                }
                // Returning false passes each event on to the Button's own handling, which lets
                // its click listener fire after a normal up.
                false
            }

            btn.setOnClickListener(MenuClickHandler(this, index, 1))
        }

        // 레거시 작은 버튼은 터치 영역 확장 안하고 일반 클릭만 등록
        findViewById<Button>(R.id.btn_small_legacy).setOnClickListener(TouchTestClickHandler(this, 3))
    }

    /**
     * Called after every counter change; this is the only place the counters reach the screen.
     */
    private fun updateDashboard() {
        tvNormalClicks.text = "일반 클릭: ${normalClickCount}회"
        tvRescueClicks.text = "미끄러짐 구출(Rescue) 클릭: ${rescueClickCount}회"
    }

    /**
     * Each function receives the activity explicitly. As companion members they may touch its
     * private state, and with(activity) makes those members reachable without a prefix.
     */
    companion object {
        @JvmStatic
        fun onBackButtonClick(activity: TouchTestActivity, view: View) {
            activity.finish()
        }

        /**
         * Zeroes both counters and restores the prompt texts, but leaves the tuning parameters as
         * they are.
         */
        @JvmStatic
        fun onResetStatsClick(activity: TouchTestActivity, view: View) = with(activity) {
            normalClickCount = 0
            rescueClickCount = 0
            updateDashboard()
            tvLastGestureInfo.text = "마지막 제스처: 리셋됨"
            tvSlopDecision.text = "판정: 버튼을 살짝 쓸어내리듯 탭해보세요!"
            tvSlopDecision.setTextColor(Color.parseColor("#FFD54F"))
        }

        @JvmStatic
        fun onSlopMinusClick(activity: TouchTestActivity, view: View) = with(activity) {
            // Steps slop by 4dp. From the 28dp start, minus gives 24dp and plus gives 32dp, and no
            // preset is passed, so the highlight clears.
            applyCombination(currentSlopDp - 4f, currentTapDurationMs, currentDebounceMs)
        }

        @JvmStatic
        fun onSlopPlusClick(activity: TouchTestActivity, view: View) = with(activity) {
            applyCombination(currentSlopDp + 4f, currentTapDurationMs, currentDebounceMs)
        }

        @JvmStatic
        fun onTimeMinusClick(activity: TouchTestActivity, view: View) = with(activity) {
            // Tap time moves in 50ms steps: 450ms becomes 400ms here, and from 150ms the request
            // for 100ms is clamped back to 150ms.
            applyCombination(currentSlopDp, currentTapDurationMs - 50L, currentDebounceMs)
        }

        @JvmStatic
        fun onTimePlusClick(activity: TouchTestActivity, view: View) = with(activity) {
            applyCombination(currentSlopDp, currentTapDurationMs + 50L, currentDebounceMs)
        }

        @JvmStatic
        fun onDebounceMinusClick(activity: TouchTestActivity, view: View) = with(activity) {
            // Debounce also moves in 50ms steps. From 100ms, minus asks for 50ms and stays at
            // 100ms.
            applyCombination(currentSlopDp, currentTapDurationMs, currentDebounceMs - 50L)
        }

        @JvmStatic
        fun onDebouncePlusClick(activity: TouchTestActivity, view: View) = with(activity) {
            applyCombination(currentSlopDp, currentTapDurationMs, currentDebounceMs + 50L)
        }

        @JvmStatic
        fun onDefaultPresetClick(activity: TouchTestActivity, view: View) = with(activity) {
            // Presets set all three values at once and pass their own button, so it alone turns
            // green.
            applyCombination(8f, 300L, 300L, btnPresetDefault)
        }

        @JvmStatic
        fun onRestaurantPresetClick(activity: TouchTestActivity, view: View) = with(activity) {
            // Uses the same values as the fields' start values. Before any other change it
            // reapplies the launch limits and mainly updates the labels and highlight.
            applyCombination(28f, 450L, 350L, btnPresetRestaurant)
        }

        @JvmStatic
        fun onRelaxedPresetClick(activity: TouchTestActivity, view: View) = with(activity) {
            applyCombination(40f, 700L, 400L, btnPresetRelaxed)
        }

        /**
         * Counts toward the rescue tally rather than the normal one, unlike the plain small button
         * below.
         */
        @JvmStatic
        fun onImprovedSmallButtonClick(activity: TouchTestActivity, view: View) = with(activity) {
            rescueClickCount++ // 약간 특별하게 카운트
            updateDashboard()
            tvSlopDecision.text = "터치 영역 확장 성공 🎯: 작은 버튼 외곽(+20dp) 영역 터치가 정상 인식되었습니다!"
            tvSlopDecision.setTextColor(Color.parseColor("#66BB6A"))
        }

        @JvmStatic
        fun onLegacySmallButtonClick(activity: TouchTestActivity, view: View) = with(activity) {
            normalClickCount++
            updateDashboard()
            tvSlopDecision.text = "성공: 작은 버튼 정확히 터치됨!"
            tvSlopDecision.setTextColor(Color.parseColor("#90CAF9"))
        }

        /**
         * index is zero-based, so the message shows index + 1 to match the card and button
         * numbering used elsewhere on the screen.
         */
        @JvmStatic
        fun onLegacyTabClick(activity: TouchTestActivity, index: Int, view: View) = with(activity) {
            normalClickCount++
            updateDashboard()
            tvSlopDecision.text = "성공: 기본 메뉴 ${index + 1}번 정밀 탭 클릭 성공!"
            tvSlopDecision.setTextColor(Color.parseColor("#90CAF9"))
        }
    }
}

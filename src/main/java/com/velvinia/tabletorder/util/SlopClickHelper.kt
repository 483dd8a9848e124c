package com.velvinia.tabletorder.util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import kotlin.math.hypot

/**
 * 손가락이 조금 미끄러져도 탭으로 인정하는 터치 리스너.
 * 슬롭(dp)과 탭 시간 안에 손을 떼면 일반 클릭(isSlip=false), 부모 ScrollView 등이 가로채
 * ACTION_CANCEL 이 와도 아직 슬롭과 탭 시간 안이면 구출 클릭(isSlip=true)으로 알린다.
 * 마지막 클릭 후 디바운스 시간 안의 반복 클릭은 버린다.
 */
class SlopClickHelper(
    initialMaxSlopDp: Float,
    initialMaxTapDurationMs: Long,
    initialDebounceMs: Long,
    private val listener: (View, Boolean, Float, Long) -> Unit
) : View.OnTouchListener {

    private var maxSlopDp = initialMaxSlopDp
    private var maxTapDurationMs = initialMaxTapDurationMs
    private var debounceMs = initialDebounceMs

    private var downRawX = 0f
    private var downRawY = 0f
    private var lastClickTime = Long.MIN_VALUE

    fun setMaxSlopDp(slopDp: Float) {
        maxSlopDp = slopDp
    }

    fun setMaxTapDurationMs(durationMs: Long) {
        maxTapDurationMs = durationMs
    }

    fun setDebounceMs(ms: Long) {
        debounceMs = ms
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val distancePx = hypot(event.rawX - downRawX, event.rawY - downRawY)
                val durationMs = event.eventTime - event.downTime
                val withinSlop = distancePx <= maxSlopDp * v.resources.displayMetrics.density
                val debounced = lastClickTime != Long.MIN_VALUE && event.eventTime - lastClickTime < debounceMs
                if (withinSlop && durationMs <= maxTapDurationMs && !debounced) {
                    lastClickTime = event.eventTime
                    listener(v, event.actionMasked == MotionEvent.ACTION_CANCEL, distancePx, durationMs)
                }
            }
        }
        return true
    }
}

/**
 * 부모 뷰에 TouchDelegate 를 달아 작은 버튼의 터치 영역을 사방으로 extraDp 만큼 넓힌다.
 */
fun expandTouchArea(view: View, extraDp: Int) {
    val parent = view.parent as View
    // 배치가 끝난 뒤에야 버튼의 위치를 알 수 있다.
    parent.post {
        val extraPx = (extraDp * view.resources.displayMetrics.density).toInt()
        val area = Rect()
        view.getHitRect(area)
        area.inset(-extraPx, -extraPx)
        parent.touchDelegate = TouchDelegate(area, view)
    }
}

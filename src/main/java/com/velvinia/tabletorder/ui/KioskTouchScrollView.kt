package com.velvinia.tabletorder.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ScrollView
import kotlin.math.abs

/**
 * 스크롤로 가로채기 전 손가락 이동 허용 거리(터치 슬롭)를 직접 지정하는 키오스크용 ScrollView.
 * 허용 거리 안의 이동은 자식 뷰에 그대로 두어 탭이 취소되지 않게 한다.
 */
class KioskTouchScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private var customTouchSlopPx = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private var downY = 0f

    fun setCustomTouchSlopDp(slopDp: Float) {
        customTouchSlopPx = slopDp * resources.displayMetrics.density
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (abs(ev.y - downY) <= customTouchSlopPx) return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}

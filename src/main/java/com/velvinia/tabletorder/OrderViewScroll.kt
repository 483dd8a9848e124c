package com.velvinia.tabletorder

import android.os.Handler
import android.os.Looper
import android.widget.ScrollView
import kotlinx.coroutines.delay

fun OrderView_tablet.clearScrollingFlag() {
    isScrolling = false
}

/**
 * 스크롤뷰를 특정 위치로 이동시키는 함수
 * @param scrollView 스크롤을 적용할 뷰
 * @param targetPosition 스크롤할 목표 Y 위치
 */
internal suspend fun OrderView_tablet.scrollToPosition(scrollView: ScrollView, targetPosition: Int) {
    // Re-applies the position every 10 ms until the view reports it, or until it can scroll no
    // further that way (a target past the end is clamped by the ScrollView).
    while (scrollView.scrollY != targetPosition && scrollView.canScrollVertically(targetPosition - scrollView.scrollY)) {
        scrollView.scrollY = targetPosition
        delay(10)
    }
    // 스크롤이 끝난 후 실행
    val handler = Handler(Looper.getMainLooper())
    // The scrolling flag stays set for one more second after the target is reached.
    handler.postDelayed({
        clearScrollingFlag()
    }, 1000) // 1초 동안 추가 대기
}

package com.velvinia.tabletorder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * 입구 표시
 * - 테두리 두께: 3dp
 * - '입구' 텍스트 없이 아치 모양만 그림
 */
@SuppressLint("ViewConstructor")
class EntranceViewFree(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF8800")  // 주황 계열 색상
        strokeWidth = 3f * resources.displayMetrics.density  // 3dp
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        val left = 0f
        val top = 0f
        val right = w
        // Making the oval twice the view height puts its centre on the bottom edge. In a 100x40
        // view the arch runs from (0,40) up to (50,0) and back to (100,40).
        val bottom = h * 2

        // 뷰 높이의 두 배인 타원 중 위쪽 절반(아치)만 그림
        canvas.drawArc(RectF(left, top, right, bottom), 180f, 180f, false, paint)
    }
}

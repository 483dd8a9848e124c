/*
 * Draws a dashed green rounded outline that blinks by toggling alpha between 1.0 and 0.2 every 500
 * ms on the main looper. Blinking starts at construction and reposts itself until stopBlinking is
 * called.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View

// 선택 시 표시되는 테두리 뷰 (점선, 둥근 모서리)
class SelectedBorderView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#27AE60")
        strokeWidth = 3f * resources.displayMetrics.density
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }
    private val handler = Handler(Looper.getMainLooper())
    private var isVisibleState = true
    private val blinkRunnable = object : Runnable {
        override fun run() {
            isVisibleState = !isVisibleState
            // The first run flips true to false, so the view dims right after creation.
            alpha = if (isVisibleState) 1.0f else 0.2f
            handler.postDelayed(this, 500)
        }
    }
    init { handler.post(blinkRunnable) }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = 8f * resources.displayMetrics.density
        // The stroke is centered on the edge, so half its width is inset: at density 2 the width
        // is 6 px and the inset is 3 px.
        val inset = paint.strokeWidth / 2f
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, radius, radius, paint)
    }
    fun stopBlinking() { handler.removeCallbacks(blinkRunnable) }
}

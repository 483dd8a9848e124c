/*
 * Draws a dashed rectangular outline around the whole view. The color comes from a string, and the
 * stroke is two density-independent pixels wide.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View

class PartitionViewFree(context: Context, private val colorStr: String) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // If the string cannot be parsed, the outline falls back to gray instead of failing
        // construction.
        color = try {
            Color.parseColor(colorStr) // "#FF0000" 형식
        } catch (e: Exception) {
            Color.GRAY // 기본값
        }
        strokeWidth = 2f * resources.displayMetrics.density // dp 단위 변환
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(6f, 6f), 0f) // 점선 설정
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each edge is inset by half the stroke width because the stroke is centered on the path.
        // At density 2 the stroke is 4px, so the rectangle runs from 2 to width-2 and stays fully
        // visible.
        val left = paint.strokeWidth / 2
        val top = paint.strokeWidth / 2
        val right = width - paint.strokeWidth / 2
        val bottom = height - paint.strokeWidth / 2
        canvas.drawRect(left, top, right, bottom, paint)
    }
}

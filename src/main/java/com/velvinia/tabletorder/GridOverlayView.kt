/*
 * Draws a faint, dashed red grid over the whole view and puts a small filled dot at each crossing.
 * Both loops in onDraw step from 0 by gridSizePx and include the far edge, so a 100px-wide view at
 * density 1 (a 30px step) gets vertical lines at x = 0, 30, 60 and 90.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View

/**
 * 빨간 격자 표시
 * - 30dp 간격
 * - 교차점에 작은 점 표시
 */
class GridOverlayView(context: Context) : View(context) {

    private val linePaint = Paint().apply {
        color = Color.parseColor("#22FF0000")  // 빨간색 반투명 (거의 안 보이게)
        style = Paint.Style.STROKE
        strokeWidth = 1f
        pathEffect = DashPathEffect(floatArrayOf(4f, 8f), 0f)  // 점선
    }

    private val dotPaint = Paint().apply {
        color = Color.parseColor("#44FF0000")  // 빨간색 (교차점 - 더 진하게)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * The step is truncated to whole pixels: density 2.75 gives 82.5, which becomes 82.
     */
    private val gridSizePx = (30 * resources.displayMetrics.density).toInt()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 세로선
        var x = 0f
        while (x <= width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), linePaint)
            x += gridSizePx
        }

        // 가로선
        var y = 0f
        while (y <= height) {
            canvas.drawLine(0f, y, width.toFloat(), y, linePaint)
            y += gridSizePx
        }

        // 교차점에 점 표시
        x = 0f
        // The dots use the same stepping as the lines, so each one lands exactly on a line
        // crossing drawn above.
        while (x <= width) {
            y = 0f
            while (y <= height) {
                canvas.drawCircle(x, y, 2f, dotPaint)
                y += gridSizePx
            }
            x += gridSizePx
        }
    }
}

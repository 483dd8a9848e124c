/*
 * Image view whose measured height is always 85% of the width it is offered, ignoring any height
 * its parent asks for.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class AspectRatioImageView constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A 400px width gives a 340px height.
        val height = (width * 0.85).toInt()
        setMeasuredDimension(width, height)
    }
}

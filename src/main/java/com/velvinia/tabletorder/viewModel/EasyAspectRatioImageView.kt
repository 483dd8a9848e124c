package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class EasyAspectRatioImageView constructor(context: Context, attrs: AttributeSet? = null):AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 0.85 of the width, unless the card gives its image an exact or smaller height.
        val height = resolveSize((width * 0.85).toInt(), heightMeasureSpec)
        setMeasuredDimension(width,height)
    }
}

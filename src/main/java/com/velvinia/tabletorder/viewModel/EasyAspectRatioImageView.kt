package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class EasyAspectRatioImageView constructor(context: Context, attrs: AttributeSet? = null):AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Same 0.85 ratio with the height spec ignored; a 500px width gives 425px, and toInt
        // truncates any fraction.
        val height = (width * 0.85).toInt()
        setMeasuredDimension(width,height)
    }
}

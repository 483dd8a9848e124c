/*
 * Builds one horizontal row for a main category: a black label that fills the free width, followed
 * by a 36dp arrow icon. The caller's padding plus 5dp is converted to pixels with the screen
 * density and used above and below the row. The left, right and icon margins are raw pixels. A
 * typeface is applied only when one is passed in.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvinia.tabletorder.R

class EasyMainCategory_ItemView(context: Context, text: String, padding: Int, typeface: Typeface? = null) :
    LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        // With padding 10 and density 2.0 this gives (10+5)*2 = 30px at the top and bottom.
        setPadding(10, convertDpToPx(padding + 5), 10, convertDpToPx(padding + 5)) // 내부 여백

        gravity = Gravity.CENTER_VERTICAL

        val textView = TextView(context).apply {
            this.text = text
            textSize = 38f

            // A zero width with a weight lets the label take all the space the fixed-size icon
            // leaves, because it is the only weighted child.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 10f) // 가중치 10
            setPadding(10, 0, 0, 0)
            // 텍스트 색상 설정
            setTextColor(Color.BLACK) // 여기서 검은색으로 설정 (색상은 원하는 색으로 변경 가능)
            // 커스텀 폰트 적용
            if (typeface != null) {
                try {
                    setTypeface(typeface)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.right_icon)

            // applyDimension turns 36dp into pixels, for example 54px at density 1.5, and the
            // fraction is then dropped.
            layoutParams = LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics)
                    .toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics)
                    .toInt()
            ).apply {
                setMargins(10, 0, 10, 0)
            }
        }

        addView(textView)
        addView(imageView)
    }

    /**
     * The fraction is dropped, so 3dp at density 1.5 gives 4px, not 4.5px.
     */
    private fun convertDpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }
}

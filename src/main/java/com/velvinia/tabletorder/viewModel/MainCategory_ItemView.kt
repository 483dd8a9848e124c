/*
 * Builds one horizontal row for a main category: a label that fills the free width and a 24dp
 * arrow icon after it. The caller's padding is converted from dp with the screen density and used
 * only above and below the row. The text colour is left at the TextView default. A typeface is
 * applied only when one is passed in.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvinia.tabletorder.R

class MainCategory_ItemView (context: Context, text: String, padding: Int, typeface: Typeface? = null) :
    LinearLayout(context) {
        init {
            orientation = HORIZONTAL
            // A padding of 12 at density 2.0 gives 24px at the top and bottom.
            setPadding(0, convertDpToPx(padding), 0, convertDpToPx(padding)) // 내부 여백

            gravity = Gravity.CENTER_VERTICAL

            val textView = TextView(context).apply {
                this.text = text
                textSize = 30f
                // A zero width with weight 10 lets the label take everything the fixed-size icon
                // leaves, because it is the only weighted child.
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 10f) // 가중치 10
                setPadding(5, 0, 0, 0)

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

                // 24dp becomes 36px at density 1.5, and any fraction is dropped.
                layoutParams = LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
                ).apply {
                    setMargins(10, 0, 0, 0)
                }
            }

            addView(textView)
            addView(imageView)
        }

        /**
         * The fraction is dropped, so 5dp at density 1.5 gives 7px.
         */
        private fun convertDpToPx(dp: Int): Int {
            return (dp * resources.displayMetrics.density).toInt()
        }
    }

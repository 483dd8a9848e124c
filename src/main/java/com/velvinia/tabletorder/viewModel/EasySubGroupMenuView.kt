/*
 * Vertical section of the easy-order menu that lays menu cards out two to a horizontal row, with
 * an optional title. setItems starts a new row at every even index and adds an EasyMenuItemView to
 * the current row. Each card's weight of 50 against the row's weightSum of 100 gives it half the
 * width. setTitle adds a TextView to the same column. Both methods only append, so calling
 * setTitle before setItems puts the title above the cards, and repeated calls stack more content.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.velvinia.tabletorder.EasyOrderView_tablet
import com.velvinia.tabletorder.Model.MenuItem

import kotlin.jvm.JvmOverloads

class EasySubGroupMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL // 서브 그룹별 메뉴 아이템 배열
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    fun setItems(easyOrderViewTablet: EasyOrderView_tablet, itemList: List<MenuItem>,itemBackgroundColor: Int,itemMargin: Int,itemNameTextColor: Int,itemPriceTextColor: Int,itemNameTextSize: Float,itemPriceTextSize: Float,itemFontResId: Int? = null) {
        // Stays null until index 0 creates the first row. An empty list adds nothing.
        var currentRow: LinearLayout? = null

        itemList.forEachIndexed { index, menuItem ->
            if (index % 2 == 0) {
                // 2개마다 새 Row 생성
                currentRow = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    // LayoutParams has no weightSum, so this assignment sets the row's own
                    // weightSum to 100.
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                    ).apply { weightSum = 100f
                        // Row margins and card margins add up without collapsing. With itemMargin
                        // 8, cards in consecutive rows end up 8+8+8+8 = 32px apart.
                        setMargins(0, itemMargin, 0, itemMargin)
                    }
                }

                addView(currentRow)
            }

            // 아이템 뷰(Row view)를 생성하여 추가
            val menuItemView = EasyMenuItemView(context,easyOrderViewTablet, menuItem,itemBackgroundColor,itemMargin,itemNameTextColor,itemPriceTextColor,itemNameTextSize,itemPriceTextSize,itemFontResId)
            // With an odd number of items, the last row holds a single card that still takes only
            // half the width.
            currentRow?.addView(menuItemView)
        }
    }

    fun setTitle(title: String,titleTextColor: Int,titleTextSize: Float,itemFontResId: Int,viewId: Int) {
        val titleView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            text = title
            textSize = titleTextSize
            // The caller's id is set on the title so the title can be looked up by that id later.
            this.id = viewId
            setTextColor(titleTextColor)
            setPadding(20,15,0,15)

            // Here the font id is required. A failed lookup is logged and the default font is
            // kept.
            try {
                val customTypeface: Typeface? = ResourcesCompat.getFont(context, itemFontResId)
                setTypeface(customTypeface) // 텍스트뷰 폰트 설정
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        addView(titleView)
    }
}

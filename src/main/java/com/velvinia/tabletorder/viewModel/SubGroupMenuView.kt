/*
 * Vertical section of the table-order menu that groups menu entries three to a horizontal row,
 * with an optional title. setItems opens a new row at every index divisible by three. It then adds
 * the view returned by menuItemView, which receives the screen, the shared cart list, the item and
 * the styling values. Each row has weightSum 100, so the width of each entry depends on the weight
 * that view carries. setTitle and setItems both append, so setTitle must be called first to put
 * the title above the rows.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.OrderView_tablet

import kotlin.jvm.JvmOverloads

class SubGroupMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun setItems(
        orderViewTablet: OrderView_tablet,
        cartItems: MutableList<CartItem>,
        itemList: List<MenuItem>,
        itemBackgroundColor: Int,
        itemMargin: Int,
        itemNameTextColor: Int,
        itemPriceTextColor: Int,
        itemNameTextSize: Float,
        itemPriceTextSize: Float,
        itemFontResId: Int? = null
    ) {
        // Stays null until index 0 creates the first row. An empty list adds nothing.
        var currentRow: LinearLayout? = null

        itemList.forEachIndexed { index, menuItem ->
            if (index % 3 == 0) {
                currentRow = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    // LayoutParams has no weightSum, so the weightSum assignment below sets the
                    // row's own weight sum.
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        weightSum = 100f
                        // Row margins do not collapse, so two consecutive rows are 2*itemMargin
                        // apart before any margins of the entries.
                        setMargins(0, itemMargin, 0, itemMargin)
                    }
                }
                addView(currentRow)
            }

            // cartItems is handed on unchanged. This class neither reads it nor edits it.
            val menuItemViewContent =
                menuItemView(
                    context, orderViewTablet, cartItems,menuItem,
                    itemBackgroundColor,itemMargin, itemNameTextColor, itemPriceTextColor,
                        itemNameTextSize, itemPriceTextSize, itemFontResId)
            // A final short row keeps the rest of its width empty, so 7 items give rows of 3, 3
            // and 1.
            currentRow?.addView(menuItemViewContent)
        }
    }

    fun setTitle(title: String, titleTextColor: Int, titleTextSize: Float, itemFontResId: Int, viewId: Int) {
        val titleView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            text = title
            textSize = titleTextSize
            this.id = viewId
            setTextColor(titleTextColor)
            // Only left padding is set, so the title has no vertical space of its own.
            setPadding(20, 0, 0, 0)

            // A missing font resource is logged, and the title keeps the default font.
            try {
                val customTypeface: Typeface? = ResourcesCompat.getFont(context, itemFontResId)
                setTypeface(customTypeface)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        addView(titleView)
    }
}

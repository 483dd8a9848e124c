/*
 * Forwards each click to menuItemView's increment or decrement method with the clicked view and
 * every stored value except mode. It holds no state of its own, so a click acts on whatever the
 * shared Refs and cart list hold at that moment.
 */
package com.velvinia.tabletorder.viewModel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem

import kotlin.jvm.internal.Ref

/**
 * The Ref holders let the click handler and the code that created them share changes to the counts
 * and rows.
 */
class MenuItemCountClickListener(
    val quantityRef: Ref.IntRef,
    val titleView: TextView,
    val itemName: String,
    val countRef: Ref.IntRef,
    val menuItem: MenuItem,
    val cartItems: MutableList<CartItem>,
    val priceView: TextView,
    val firstRowRef: Ref.ObjectRef<LinearLayout?>,
    val rowRef: Ref.ObjectRef<LinearLayout?>,
    val rowLayout: LinearLayout,
    val mode: Int
) : View.OnClickListener {
    /**
     * mode is a val, so a given listener always takes the same branch; plus and minus need one
     * listener each.
     */
    override fun onClick(view: View) {
        // Mode 0 calls incrementCount; any other value, not just 1, calls decrementCount.
        when (mode) {
            // Arguments follow constructor order with the clicked view last, so changing either
            // method's parameters means changing both calls.
            0 -> menuItemView.incrementCount(
                quantityRef,
                titleView,
                itemName,
                countRef,
                menuItem,
                cartItems,
                priceView,
                firstRowRef,
                rowRef,
                rowLayout,
                view
            )
            else -> menuItemView.decrementCount(
                quantityRef,
                titleView,
                itemName,
                countRef,
                menuItem,
                cartItems,
                priceView,
                firstRowRef,
                rowRef,
                rowLayout,
                view
            )
        }
    }
}

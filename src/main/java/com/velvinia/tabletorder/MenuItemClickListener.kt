/*
 * Click listener for quantity controls that hands its counter, both labels and the menu item to an
 * EasyOrderView_tablet handler.
 */
package com.velvinia.tabletorder

import android.view.View
import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem
import kotlin.jvm.internal.Ref

// ------------------------------- 0 줄이기 // 1  + 더하기
class MenuItemClickListener(val counter: Ref.IntRef, val firstLabel: TextView, val secondLabel: TextView, val menuItem: MenuItem, val mode: Int): View.OnClickListener {
    /**
     * Mode 0 calls decreaseQty and any other mode calls increaseQty; v!! throws if the view is
     * null.
     */
    override fun onClick(v: View?) =  when(mode){
        0 -> EasyOrderView_tablet.decreaseQty(counter,firstLabel,secondLabel,menuItem,v!!)
        else -> EasyOrderView_tablet.increaseQty(counter,firstLabel,secondLabel,menuItem,v!!)
    }.let {
    }
}

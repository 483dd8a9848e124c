package com.velvinia.tabletorder

import android.view.View
import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem
import kotlin.jvm.internal.Ref

// ------------------------------- 0 줄이기 // 1  + 더하기
class MenuItemClickListener(counter: Ref.IntRef, firstLabel: TextView, secondLabel: TextView, menuItem: MenuItem, mode: Int): View.OnClickListener {
    val counter = counter
    val firstLabel = firstLabel
    val secondLabel = secondLabel
    val menuItem = menuItem
    val mode = mode
    /**
     * Mode 0 calls decreaseQty and any other mode calls increaseQty. v!! throws if onClick
     * receives a null view.
     */
    override fun onClick(v: View?) =  when(mode){
        0 -> EasyOrderView_tablet.decreaseQty(counter,firstLabel,secondLabel,menuItem,v!!)
        else -> EasyOrderView_tablet.increaseQty(counter,firstLabel,secondLabel,menuItem,v!!)
    }.let {
    }
}

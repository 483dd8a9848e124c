package com.velvinia.tabletorder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class OrderActionClickListener(counter: Ref.IntRef, firstButton: Button, secondButton: Button, layout: LinearLayout, items: List<*>, orderView: OrderView_tablet, mode: Int) : View.OnClickListener {
    val counter = counter
    val firstButton = firstButton
    val secondButton = secondButton
    val layout = layout
    val items = items
    val orderView = orderView
    val mode = mode
    /**
     * Mode 0 calls onFirstButtonClick and any other mode calls onSecondButtonClick. Both receive
     * the same counter and views. v!! throws on a null view.
     */
    override fun onClick(v: View?) = when(mode){
        0 -> OrderView_tablet.onFirstButtonClick(counter,firstButton,secondButton,layout,items,orderView,v!!)
        else -> OrderView_tablet.onSecondButtonClick(counter,firstButton,secondButton,layout,items,orderView,v!!)
    }.let {
    }
}

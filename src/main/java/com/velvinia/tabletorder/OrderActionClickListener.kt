package com.velvinia.tabletorder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class OrderActionClickListener(page: Ref.IntRef, prevButton: Button, nextButton: Button, content: LinearLayout, histories: List<*>, orderView: OrderView_tablet, mode: Int) : View.OnClickListener {
    val page = page
    val prevButton = prevButton
    val nextButton = nextButton
    val content = content
    val histories = histories
    val orderView = orderView
    val mode = mode
    /**
     * Mode 0 calls onPrevHistoryClick and any other mode calls onNextHistoryClick. Both receive
     * the same page and views. v!! throws on a null view.
     */
    override fun onClick(v: View?) = when(mode){
        0 -> OrderView_tablet.onPrevHistoryClick(page,prevButton,nextButton,content,histories,orderView,v!!)
        else -> OrderView_tablet.onNextHistoryClick(page,prevButton,nextButton,content,histories,orderView,v!!)
    }.let {
    }
}

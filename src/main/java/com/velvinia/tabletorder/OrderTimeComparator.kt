/*
 * Sorts order histories by orderTime, earliest first, parsing each value in the default locale as
 * a timestamp with milliseconds.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.OrderHistory

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

class OrderTimeComparator : Comparator<OrderHistory> {
    override fun compare(o1: OrderHistory, o2: OrderHistory): Int {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        // A null parse result counts as 0 ms, so it sorts before every real time. Text that does
        // not match the pattern makes parse throw out of compare.
        val date1 = format.parse(o1.orderTime)?.time ?: 0L
        val date2 = format.parse(o2.orderTime)?.time ?: 0L
        return compareValues(date1, date2)
    }
}

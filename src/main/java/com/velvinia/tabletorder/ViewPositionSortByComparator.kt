/*
 * Orders ViewPosition entries by ascending y through compareValues, so a sorted list runs from
 * smallest to largest y.
 */
package com.velvinia.tabletorder

import kotlin.comparisons.compareValues

internal class ViewPositionSortByComparator<T> : Comparator<Menu_management_activity.ViewPosition> {
    override fun compare(vp1: Menu_management_activity.ViewPosition, vp2: Menu_management_activity.ViewPosition): Int {
        return compareValues(
            vp1.y,
            vp2.y
        )
    }
}

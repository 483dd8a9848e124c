/*
 * Runs the caller's completion callback first, then restarts the activity.
 */
package com.velvinia.tabletorder

internal fun OrderView_tablet.completeTabletInfoDialog(onCompleted: () -> Unit) {
    onCompleted()
    restartActivity()
}

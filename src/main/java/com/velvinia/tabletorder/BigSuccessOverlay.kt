/*
 * Removes an overlay from the root layout after a 1.5-second suspending delay.
 */
package com.velvinia.tabletorder

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.delay

suspend fun removeOverlayAfterDelay(rootLayout: ConstraintLayout, overlay: FrameLayout) {
    // Cancelling the coroutine during this wait skips the removal.
    delay(1500L)
    rootLayout.removeView(overlay) // 指定した要素を削除する
}

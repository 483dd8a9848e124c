/*
 * Passes newId straight to the given callback and does nothing else.
 */
package com.velvinia.tabletorder

internal fun PosMode_edit_free.notifyNewItemId(callback: (Int) -> Unit, newId: Int) {
    callback(newId)
}

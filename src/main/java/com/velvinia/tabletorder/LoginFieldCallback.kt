/*
 * Turns a shared string reference into a callback that feeds LoginActivity handlers.
 */
package com.velvinia.tabletorder

import kotlin.jvm.internal.Ref

class LoginFieldCallback(field: Ref.ObjectRef<String>, mode: Int): Function1<String, Unit> {
    private val ref = field
    val mode = mode
    /**
     * Mode 0 calls setPhase3TabletName; any other mode calls setPhase3TestError.
     */
    override fun invoke(value: String) = when(mode){
        0 -> LoginActivity.setPhase3TabletName(ref,value)
        else -> LoginActivity.setPhase3TestError(ref,value)
    }.let {
    }
}

/*
 * Switches to the main dispatcher to run AddExistingMenuTask, suspending the caller until that
 * block finishes.
 */
package com.velvinia.tabletorder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addExistingMenuModalTask(
    easyOrderView: EasyOrderView_tablet,
    needRegister: Boolean
) {
    // UIの制御などのメインスレッド側操作はUIContextに切り替えてそのまま継続
    withContext(Dispatchers.Main) {
        AddExistingMenuTask(needRegister, easyOrderView).run()
    }
}

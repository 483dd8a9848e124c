/*
 * Forwards a click to one of two dialog-dismiss handlers, picked by the mode given at
 * construction, passing the stored owner and the clicked view.
 */
package com.velvinia.tabletorder

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class DialogClickListener: View.OnClickListener {

    private val owner: Any
    private val mode: Int

    constructor(owner: Any, mode: Int) {
        this.owner = owner
        this.mode = mode
    }



    override fun onClick(view: View?) {
        when(mode) {
            // Mode 0 needs an ObjectRef owner, and any other mode needs a Dialog.
            0 -> EasyOrderView_tablet.dismissStaffCallDialog(owner as Ref.ObjectRef<AlertDialog>, view)
            else -> SignUpActivity.dismissDialog(owner as Dialog, view)
        }
    }
}

/*
 * Routes a click either to a staff-call option handler or to sign-up submission, by a mode each
 * constructor fixes to 0 or 1. The five stored fields change meaning per constructor and are cast
 * back in onClick.
 */
package com.velvinia.tabletorder

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

class ViewClickAction: View.OnClickListener {

    private val mode: Int
    private val input: Any
    private val owner: Any
    private val primary: Any
    private val secondary: Any
    private val text: String

    /**
     * Mode 0: items goes into owner and the activity into primary, so field names do not match
     * their values.
     */
    constructor(
        optionViews: List<View>,
        option: String,
        activity: EasyOrderView_tablet,
        dialogRef: Ref.ObjectRef<AlertDialog>,
        items: List<*>
    ) {
        this.mode = 0
        this.input = optionViews
        this.text = option
        this.primary = activity
        this.secondary = dialogRef
        this.owner = items
    }

    /**
     * Mode 1: the two checkboxes fill primary and secondary, and reason becomes text.
     */
    constructor(
        password: EditText,
        signUpActivity: SignUpActivity,
        term1: CheckBox,
        term2: CheckBox,
        reason: String
    ) {
        this.mode= 1
        this.input = password
        this.owner = signUpActivity
        this.primary = term1
        this.secondary = term2
        this.text = reason
    }



    override fun onClick(view: View?) {
        when(mode) {
            0 -> EasyOrderView_tablet.callStaffForOption(input as List<View>, text, primary as EasyOrderView_tablet, secondary as Ref.ObjectRef<AlertDialog>, owner as List<*>, view)
            else -> SignUpActivity.onSignUpSubmitClicked(input as EditText, owner as SignUpActivity, primary as CheckBox, secondary as CheckBox, text, view)
        }
    }
}

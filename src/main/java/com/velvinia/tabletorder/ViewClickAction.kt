package com.velvinia.tabletorder

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * The chosen constructor fixes mode, and onClick casts the untyped fields back to that
 * constructor's parameter types.
 */
class ViewClickAction: View.OnClickListener {

    private val mode: Int
    private val input: Any
    private val owner: Any
    private val primary: Any
    private val secondary: Any
    private val text: String

    constructor(
        input: List<View>,
        text: String,
        output: EasyOrderView_tablet,
        target: Ref.ObjectRef<AlertDialog>,
        owner: List<*>
    ) {
        this.mode = 0
        this.input = input
        this.text = text
        this.primary = output
        this.secondary = target
        this.owner = owner
    }

    constructor(
        view: EditText,
        signUpActivity: SignUpActivity,
        p1BusinessType: CheckBox,
        p1BusinessType1: CheckBox,
        s: String
    ) {
        this.mode= 1
        this.input = view
        this.owner = signUpActivity
        this.primary = p1BusinessType
        this.secondary = p1BusinessType1
        this.text = s
    }



    override fun onClick(view: View?) {
        when(mode) {
            // Mode 0 is set only by the first constructor, so these casts match the stored values.
            0 -> EasyOrderView_tablet.callStaffForOption(input as List<View>, text, primary as EasyOrderView_tablet, secondary as Ref.ObjectRef<AlertDialog>, owner as List<*>, view)
            else -> SignUpActivity.onSignUpSubmitClicked(input as EditText, owner as SignUpActivity, primary as CheckBox, secondary as CheckBox, text, view)
        }
    }
}

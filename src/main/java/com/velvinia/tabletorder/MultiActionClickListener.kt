/*
 * One click listener class serves several screens. The constructor stores four untyped values and
 * a mode. At click time, onClick casts those values back to the types that the mode's handler
 * expects and passes them on with the clicked view. Each mode pairs with a different handler
 * class, so the order of the constructor arguments must match that mode's casts; a mismatch only
 * surfaces as a ClassCastException when the view is clicked.
 */
package com.velvinia.tabletorder

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.components.Modal_dynamic
import com.velvinia.tabletorder.viewModel.menuItemView
import kotlin.jvm.internal.Ref

class MultiActionClickListener: View.OnClickListener {
    /**
     * Builds a mode-4 listener, moving editText to the last slot so the mode-4 branch can cast
     * each field back to its original parameter.
     */
    constructor(editText: EditText, item: MenuItemBase, secondView: EditText, ref: Ref.ObjectRef<*>)
            : this(item, secondView, ref, editText, 4)
    val item: Any
    val secondView: KeyEvent.Callback
    val ref: Any
    val editText: Any
    val mode: Int
    constructor(item: Any, secondView: KeyEvent.Callback, ref: Any, editText: Any, mode: Int) {
        this.item = item
        this.secondView = secondView
        this.ref = ref
        this.editText = editText
        this.mode = mode
    }
    /**
     * Modes 0 to 4 each go to their own handler; any other mode goes to
     * menuItemView.increaseQuantity.
     */
    override fun onClick(v: View) = when(mode){
        0 -> Menu_editor_activity.onEditFieldClick(item as Menu_editor_activity,
                secondView as TextView, ref as TextView,
                editText as EditText, v)
        1 -> OrderView_tablet.onDialogSelectionClick(this.item as List<*>, this.secondView as OrderView_tablet,
                /*dialog*/this.ref as AlertDialog, this.editText as LinkedHashMap<*, *>,v)
        2 -> PhoneOrderView.onMenuItemDialogClick(item as AlertDialog, secondView as PhoneOrderView, ref as MenuItem, editText as Ref.IntRef, v)
        3 -> SignUpActivity.onCheckboxDialogClick(item as ArrayList<*>, secondView as CheckBox, ref as Dialog, editText as SignUpActivity, v)
        4 -> Modal_dynamic.onItemInputClick(editText as EditText, item as MenuItemBase, secondView as EditText, ref as Ref.ObjectRef<*>, v)
        else -> menuItemView.increaseQuantity(item as CartItem, secondView as TextView, ref as TextView, editText as menuItemView,v)
    }.let {
    }
}

/*
 * Dispatches a click to one of ten static handlers on the menu-management, tablet-editing, sign-up
 * and modal screens, selected by an integer mode. Either constructor only stores the mode and
 * three context objects. onClick casts them back to the types the chosen handler takes and passes
 * the clicked view last. Each branch casts without checking, so the mode and stored objects must
 * agree, or the click throws ClassCastException.
 */
package com.velvinia.tabletorder

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.components.Modal_dynamic
import kotlin.jvm.internal.Ref

class MenuClickListener: View.OnClickListener {

    private val mode: Int
    private val owner: KeyEvent.Callback
    private val view: Any
    private val item: Any

    /**
     * Typed form for the cases whose view is cast to TextView (modes 0, 3 and 5), provided base is
     * of the item type that mode casts to.
     */
    constructor(
        mode: Int,
        textView: TextView,
        activity: Menu_management_activity,
        base: MenuItemBase
    ) {
        this.mode = mode
        this.owner = activity
        this.item = base
        this.view = textView
    }

    /**
     * General form; its argument order differs from the other constructor, with mode last.
     */
    constructor(
        owner: KeyEvent.Callback,
        view: Any,
        item: Any,
        mode: Int
    ) {
        this.mode = mode
        this.owner = owner
        this.view = view
        this.item = item
    }

    override fun onClick(view: View?) {
        // Modes 3 and 5 pass item before view to their handler, unlike modes 0 to 2, and mode 4
        // reads a MenuItem_menuBoardInfo from the view field.
        when(mode) {
            0 -> Menu_management_activity.openStatusDialog(owner as Menu_management_activity, this.view as TextView, item as MenuItem, view)
            1 -> Menu_management_activity.onPriceSaveClick(owner as Menu_management_activity, this.view as EditText, item as MenuItem, view)
            2 -> Menu_management_activity.onMenuItemMoveOrDeleteClick(owner as Menu_management_activity, this.view as Button, item as MenuItem, view)
            3 -> Menu_management_activity.onMenuBoardEditClick(owner as Menu_management_activity, item as MenuItem_menuBoardInfo, this.view as TextView, view)
            4 -> Menu_management_activity.onAddMenuItemToCategory(owner as Menu_management_activity, this.view as MenuItem_menuBoardInfo, item as MenuItem_category, view)
            5 -> Menu_management_activity.onCategoryEditClick(owner as Menu_management_activity, item as MenuItem_category, this.view as TextView, view)
            6 -> PosMode_edit_free.onTabletDeleteClick(owner as PosMode_edit_free, this.view as TabletInformation, item as Button, view)
            7 -> SignUpActivity.onTogglePasswordClicked(owner as EditText, this.view as EditText, item as Button, view)
            // Mode 8 keeps a callback taking a nullable String in the view field and a String in
            // item, while modes 7 and 9 hold an EditText in owner.
            8 -> Modal_dynamic.onMultiButtonClicked(owner as AlertDialog, this.view as (String?) -> Unit, item as String, view)
            else -> Modal_dynamic.onClearClicked(owner as EditText, this.view as EditText, item as Ref.ObjectRef<AlertDialog>, view)
        }
    }
}

/*
 * Handles three phone-order clicks: decreasing or increasing an item quantity, and going back. The
 * first constructor stores a quantity counter, two text views, a language flag and the menu item
 * for modes 0 and 1. The second always sets mode 2 and stores the back-navigation arguments.
 * onClick casts the shared fields to the types that mode needs and hands them, with the clicked
 * view, to a static handler.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.controller.Utilitys_distress
import kotlin.jvm.internal.Ref

class PhoneOrderClickListener: View.OnClickListener {

    private val mode: Int
    private val ref: Any?
    private val view: KeyEvent.Callback
    private val target: Any?
    private val flag: Boolean
    private val item: Any?

    constructor(
        quantity: Ref.IntRef,
        quantityText: TextView,
        priceText: TextView,
        isEnglish: Boolean,
        menuItem: MenuItem,
        mode: Int
    ) {
        this.mode = mode
        this.ref = quantity
        this.view = quantityText
        this.target = priceText
        this.flag = isEnglish
        this.item = menuItem
    }

    /**
     * Fields change meaning here: ref holds the optional callback, flag holds justBackButton,
     * target the activity class and item the intent.
     */
    constructor(
        onBackClick: (() -> Unit)?,
        activity: ComponentActivity,
        justBackButton: Boolean,
        targetActivity: Class<*>?,
        intent: Intent?
    ) {
        this.mode = 2
        this.ref = onBackClick
        this.view = activity
        this.flag = justBackButton
        this.target = targetActivity
        this.item = intent
    }



    override fun onClick(view: View?) {
        when(mode) {
            0 -> PhoneOrderView.decreaseQty(ref as Ref.IntRef, this.view as TextView, target as TextView, flag, item as MenuItem, view)
            1 -> PhoneOrderView.increaseQty(ref as Ref.IntRef, this.view as TextView, target as TextView, flag, item as MenuItem, view)
            else -> Utilitys_distress.onBackButtonClicked(ref as (() -> Unit)?, this.view as ComponentActivity, flag, target as Class<*>?, item as Intent?, view)
        }
    }
}

/*
 * Carries the existing tablet name, a token and a new-or-update string from a tablet info dialog
 * to the code that applies the chosen entry, as a Kotlin one-argument callback. The argument is
 * cast to MenuItemBase before the switch, so an argument of another type fails before any branch
 * runs. Kind 0 hands everything to the EasyOrderView_tablet coroutine, and any other kind goes to
 * the OrderView_tablet companion handler. The Function0 callback is passed through unchanged, and
 * both branches return Unit.
 */
package com.velvinia.tabletorder;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabletInfoDialogHandler implements Function1 {
    public final AppCompatActivity activity;
    public final Function0 callback;
    public final int kind;
    public final String existingTabletName;
    public final String jwtToken;
    public final String newOrUpdate;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        MenuItemBase menuItemBase = (MenuItemBase) p0;
        switch (this.kind) {
            case 0:
                TabletNameDialogCoroutine.applyTabletName((EasyOrderView_tablet) this.activity, this.existingTabletName, this.jwtToken, this.newOrUpdate, this.callback, menuItemBase);
                return Unit.INSTANCE;
            default:
                TabletNameDialogAction.Companion.handleNameEntered((OrderView_tablet) this.activity, this.existingTabletName, this.jwtToken, this.newOrUpdate, this.callback, menuItemBase);
                return Unit.INSTANCE;
        }
    }

    public TabletInfoDialogHandler(AppCompatActivity activity, String existingTabletName, String jwtToken, String newOrUpdate, Function0 callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.existingTabletName = existingTabletName;
        this.jwtToken = jwtToken;
        this.newOrUpdate = newOrUpdate;
        this.callback = callback;
    }
}

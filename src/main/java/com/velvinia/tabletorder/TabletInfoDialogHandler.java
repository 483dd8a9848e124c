package com.velvinia.tabletorder;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Routes a chosen MenuItemBase to one of two tablet screens by kind. The activity must be the
 * screen type that kind expects, or the cast throws ClassCastException.
 */
public final class TabletInfoDialogHandler implements Function1 {
    public final AppCompatActivity activity;
    public final Function0 callback;
    public final int kind;
    public final String title;
    public final String message;
    public final String hint;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        MenuItemBase menuItemBase = (MenuItemBase) p0;
        // Kind 0 expects an EasyOrderView_tablet. Every other value, negatives included, goes to
        // OrderView_tablet.
        switch (this.kind) {
            case 0:
                TabletNameDialogCoroutine.applyTabletName((EasyOrderView_tablet) this.activity, this.title, this.message, this.hint, this.callback, menuItemBase);
                return Unit.INSTANCE;
            default:
                TabletNameDialogAction.Companion.handleNameEntered((OrderView_tablet) this.activity, this.title, this.message, this.hint, this.callback, menuItemBase);
                return Unit.INSTANCE;
        }
    }

    public TabletInfoDialogHandler(AppCompatActivity activity, String title, String message, String hint, Function0 callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.callback = callback;
    }
}

/*
 * Carries up to six captured values into a click listener for three different handlers, reusing
 * the same generic fields with different meanings per case. Each of the three constructors fixes
 * caseIndex and fills every field. The constructor used therefore decides both the route and how
 * each field is cast in onClick.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.components.Modal_dynamic;
import com.velvinia.tabletorder.viewModel.MainCategory_ItemView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

// Forwards clicks to the handler selected by caseIndex, passing the captured values.
public final class ViewClickRouter implements View.OnClickListener {

    /**
     * Set only by the constructors, to 0, 1 or 2.
     */
    public final int caseIndex;
    public final Object extra;
    /**
     * A plain int passed through to every handler.
     */
    public final int position;
    public final Object owner;
    public final Object payload;
    /**
     * Typed Serializable because it holds an ArrayList in two cases and a String in the third.
     */
    public final java.io.Serializable values;
    /**
     * Holds an AlertDialog, a LinearLayout or a TextView, depending on the constructor.
     */
    public final KeyEvent.Callback view;

    /**
     * Builds the option confirmation listener. The view holds the AppCompat dialog, values and
     * extra hold the two lists, owner holds the screen and payload holds the menu item.
     */
    public ViewClickRouter(AlertDialog alertDialog, ArrayList arrayList, ArrayList arrayList2, EasyOrderView_tablet easyOrderView_tablet, MenuItem menuItem, int i) {
        this.caseIndex = 0;
        this.view = alertDialog;
        this.values = arrayList;
        this.extra = arrayList2;
        this.owner = easyOrderView_tablet;
        this.payload = menuItem;
        this.position = i;
    }

    /**
     * Builds the category click listener. Here payload carries the List and values the ArrayList,
     * and extra holds the category item view.
     */
    public ViewClickRouter(LinearLayout linearLayout, MainCategory_ItemView mainCategory_ItemView, OrderView_tablet orderView_tablet, int i, List list, ArrayList arrayList) {
        this.caseIndex = 1;
        this.view = linearLayout;
        this.extra = mainCategory_ItemView;
        this.owner = orderView_tablet;
        this.position = i;
        this.payload = list;
        this.values = arrayList;
    }

    /**
     * Builds the status selection listener. The framework AlertDialog, not the AppCompat one, goes
     * in owner and the Function1 callback in payload.
     */
    public ViewClickRouter(TextView textView, String str, List list, int i, android.app.AlertDialog alertDialog, Function1 function1) {
        this.caseIndex = 2;
        this.view = textView;
        this.values = str;
        this.extra = list;
        this.position = i;
        this.owner = alertDialog;
        this.payload = function1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                EasyOrderView_tablet.confirmOptionSelection((AlertDialog) this.view, (ArrayList) this.values, (ArrayList) this.extra, (EasyOrderView_tablet) this.owner, (MenuItem) this.payload, this.position, view);
                return;
            case 1:
                OrderView_tablet.onCategoryClicked((LinearLayout) this.view, (MainCategory_ItemView) this.extra, (OrderView_tablet) this.owner, this.position, (List) this.payload, (ArrayList) this.values, view);
                return;
            // Reached through the third constructor, which sets index 2.
            default:
                Modal_dynamic.onStatusSelected((TextView) this.view, (String) this.values, (List) this.extra, this.position, (android.app.AlertDialog) this.owner, (Function1) this.payload, view);
                return;
        }
    }
}

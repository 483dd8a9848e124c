/*
 * Forwards each click, together with the clicked View, to a static handler on
 * ManageOrderHistory_ItemView; the row view, item, context and token it passes are fixed when the
 * listener is built.
 */
package com.velvinia.tabletorder.viewModel;

import android.content.Context;
import android.view.View;

import com.velvinia.tabletorder.Model.CartItem;

/**
 * Sends a click to one of three ManageOrderHistory_ItemView handlers chosen by action. Each
 * handler gets the same item, context and JWT token.
 */
public final class ManageOrderHistoryClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 cook complete, 1 serve complete, any other value cancel.
     */
    public final int action;
    public final CartItem cartItem;
    public final Context context;
    public final String jwtToken;
    public final ManageOrderHistory_ItemView itemView;

    public ManageOrderHistoryClickListener(ManageOrderHistory_ItemView itemView, CartItem cartItem, Context context, String jwtToken, int action) {
        this.action = action;
        this.itemView = itemView;
        this.cartItem = cartItem;
        this.context = context;
        this.jwtToken = jwtToken;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ManageOrderHistory_ItemView.onCookCompleteClick(itemView, cartItem, context, jwtToken, view);
                return;
            case 1:
                ManageOrderHistory_ItemView.onServeCompleteClick(itemView, cartItem, context, jwtToken, view);
                return;
            // Every value except 0 and 1, negatives included, lands on cancel, so an unexpected
            // code cancels the order rather than being ignored.
            default:
                ManageOrderHistory_ItemView.onCancelClick(itemView, cartItem, context, jwtToken, view);
                return;
        }
    }
}

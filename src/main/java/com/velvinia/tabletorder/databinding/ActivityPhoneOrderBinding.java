/*
 * Binds the phone-order screen's layout to typed fields. inflate creates the view tree from the
 * layout resource, then bind finds the eight required children under the LinearLayout root and
 * packs them into an immutable binding. If any child is missing, bind throws a
 * NullPointerException carrying that child's resource name instead of returning a partial binding.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class ActivityPhoneOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adBannerContainer;

  @NonNull
  public final Button btnLangToggle;

  @NonNull
  public final Button btnOrderHistory;

  @NonNull
  public final Button btnStaffCall;

  @NonNull
  public final LinearLayout categoryTabContainer;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final LinearLayout menuGridContainer;

  @NonNull
  public final TextView textTableNumber;

  /**
   * Reached only from bind after all eight lookups succeed, so every field is non-null.
   */
  private ActivityPhoneOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adBannerContainer, @NonNull Button btnLangToggle,
      @NonNull Button btnOrderHistory, @NonNull Button btnStaffCall,
      @NonNull LinearLayout categoryTabContainer, @NonNull ImageView logoImageView,
      @NonNull LinearLayout menuGridContainer, @NonNull TextView textTableNumber) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.btnLangToggle = btnLangToggle;
    this.btnOrderHistory = btnOrderHistory;
    this.btnStaffCall = btnStaffCall;
    this.categoryTabContainer = categoryTabContainer;
    this.logoImageView = logoImageView;
    this.menuGridContainer = menuGridContainer;
    this.textTableNumber = textTableNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached view: no parent is supplied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the inflated root, not the
    // parent; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_phone_order, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but this branch needs it non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // For example, if btn_staff_call is absent, the first three lookups succeed, id holds
    // R.id.btn_staff_call, and the remaining four views are never searched.
    missingId: {
      id = R.id.ad_banner_container;
      LinearLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.btn_lang_toggle;
      Button btnLangToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLangToggle == null) {
        break missingId;
      }

      id = R.id.btn_order_history;
      Button btnOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderHistory == null) {
        break missingId;
      }

      id = R.id.btn_staff_call;
      Button btnStaffCall = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffCall == null) {
        break missingId;
      }

      id = R.id.category_tab_container;
      LinearLayout categoryTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabContainer == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.menu_grid_container;
      LinearLayout menuGridContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuGridContainer == null) {
        break missingId;
      }

      id = R.id.text_table_number;
      TextView textTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTableNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityPhoneOrderBinding((LinearLayout) rootView, adBannerContainer, btnLangToggle,
          btnOrderHistory, btnStaffCall, categoryTabContainer, logoImageView, menuGridContainer,
          textTableNumber);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

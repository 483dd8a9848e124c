/*
 * Wraps the order-mode-select layout in an object with one final field per required view. inflate
 * builds the tree from the layout resource and passes its root to bind, which looks up nine
 * children by ID in a fixed order. bind either returns a binding over the ConstraintLayout root or
 * throws a NullPointerException naming the first child it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class ActivityOrderModeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnLangToggle;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final CardView cardEasyMode;

  @NonNull
  public final CardView cardNormalMode;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView logoSelect;

  @NonNull
  public final TextView titleSelect;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivityOrderModeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDeleteAccount, @NonNull Button btnLangToggle, @NonNull Button btnLogout,
      @NonNull Button btnSettings, @NonNull CardView cardEasyMode, @NonNull CardView cardNormalMode,
      @NonNull LinearLayout headerLayout, @NonNull ImageView logoSelect,
      @NonNull TextView titleSelect) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLangToggle = btnLangToggle;
    this.btnLogout = btnLogout;
    this.btnSettings = btnSettings;
    this.cardEasyMode = cardEasyMode;
    this.cardNormalMode = cardNormalMode;
    this.headerLayout = headerLayout;
    this.logoSelect = logoSelect;
    this.titleSelect = titleSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, because with true it would return the parent rather
    // than the inflated root, and bind needs the root. Attaching happens on the next lines
    // instead.
    View root = inflater.inflate(R.layout.activity_order_mode_select, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so a break leaves id on the first view not
    // found and skips the lookups after it. If card_easy_mode is missing, the four buttons are
    // found, the break fires with id set to R.id.card_easy_mode, and the last four views are never
    // looked up.
    missingId: {
      id = R.id.btn_delete_account;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_lang_toggle;
      Button btnLangToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLangToggle == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.card_easy_mode;
      CardView cardEasyMode = ViewBindings.findChildViewById(rootView, id);
      if (cardEasyMode == null) {
        break missingId;
      }

      id = R.id.card_normal_mode;
      CardView cardNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (cardNormalMode == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logo_select;
      ImageView logoSelect = ViewBindings.findChildViewById(rootView, id);
      if (logoSelect == null) {
        break missingId;
      }

      id = R.id.title_select;
      TextView titleSelect = ViewBindings.findChildViewById(rootView, id);
      if (titleSelect == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityOrderModeSelectBinding((ConstraintLayout) rootView, btnDeleteAccount,
          btnLangToggle, btnLogout, btnSettings, cardEasyMode, cardNormalMode, headerLayout,
          logoSelect, titleSelect);
    }
    // Only reached by a break. getResourceName gives the package:type/entry name, so the message
    // shows which ID was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

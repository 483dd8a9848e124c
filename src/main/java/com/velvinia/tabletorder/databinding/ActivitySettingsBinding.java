/*
 * Gives the settings screen typed access to its views. inflate produces the view tree from the
 * settings layout, and bind resolves eighteen required children under a ConstraintLayout root:
 * eight buttons, a header LinearLayout and nine text views. The lookups run one after another in a
 * fixed order and stop at the first absent view, which is named in a NullPointerException.
 * Otherwise the private constructor stores every reference in a final field, and the binding never
 * changes afterwards.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private; getRoot is its accessor, typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All eight button fields are non-null by construction, since bind never builds a binding while
   * any lookup returned null.
   */
  @NonNull
  public final Button btnLangEnglish;

  @NonNull
  public final Button btnLangKorean;

  @NonNull
  public final Button btnSettingsBack;

  @NonNull
  public final Button btnSettingsClose;

  @NonNull
  public final Button btnSettingsDeleteAccount;

  @NonNull
  public final Button btnSettingsLandingPage;

  @NonNull
  public final Button btnSettingsLogout;

  @NonNull
  public final Button btnSettingsWebPos;

  @NonNull
  public final LinearLayout settingsHeader;

  /**
   * The nine TextView fields follow the same rule; this class only holds them and sets no text.
   */
  @NonNull
  public final TextView tvAccountPhone;

  @NonNull
  public final TextView tvAccountTier;

  @NonNull
  public final TextView tvCurrentLangStatus;

  @NonNull
  public final TextView tvDeviceAppVersion;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceOs;

  @NonNull
  public final TextView tvDeviceScreenRes;

  @NonNull
  public final TextView tvSettingsTitle;

  @NonNull
  public final TextView tvTouchSlopStatus;

  /**
   * The argument order must match the call at the end of bind. Several neighbouring parameters
   * share a type, so a swapped pair of Buttons or TextViews would still compile.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLangEnglish, @NonNull Button btnLangKorean,
      @NonNull Button btnSettingsBack, @NonNull Button btnSettingsClose,
      @NonNull Button btnSettingsDeleteAccount, @NonNull Button btnSettingsLandingPage,
      @NonNull Button btnSettingsLogout, @NonNull Button btnSettingsWebPos,
      @NonNull LinearLayout settingsHeader, @NonNull TextView tvAccountPhone,
      @NonNull TextView tvAccountTier, @NonNull TextView tvCurrentLangStatus,
      @NonNull TextView tvDeviceAppVersion, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvDeviceOs, @NonNull TextView tvDeviceScreenRes,
      @NonNull TextView tvSettingsTitle, @NonNull TextView tvTouchSlopStatus) {
    this.rootView = rootView;
    this.btnLangEnglish = btnLangEnglish;
    this.btnLangKorean = btnLangKorean;
    this.btnSettingsBack = btnSettingsBack;
    this.btnSettingsClose = btnSettingsClose;
    this.btnSettingsDeleteAccount = btnSettingsDeleteAccount;
    this.btnSettingsLandingPage = btnSettingsLandingPage;
    this.btnSettingsLogout = btnSettingsLogout;
    this.btnSettingsWebPos = btnSettingsWebPos;
    this.settingsHeader = settingsHeader;
    this.tvAccountPhone = tvAccountPhone;
    this.tvAccountTier = tvAccountTier;
    this.tvCurrentLangStatus = tvCurrentLangStatus;
    this.tvDeviceAppVersion = tvDeviceAppVersion;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceOs = tvDeviceOs;
    this.tvDeviceScreenRes = tvDeviceScreenRes;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvTouchSlopStatus = tvTouchSlopStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent so that the inflater returns the new root
    // rather than the parent; attachment is done separately below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView is called on
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id first and breaks out on null, so the code after this block sees the ID of
    // the first missing view. findChildViewById searches below rootView, not rootView itself.
    missingId: {
      // First of eighteen lookups; if the English button is missing, the lookup fails at once and
      // none of the others are searched.
      id = R.id.btn_lang_english;
      Button btnLangEnglish = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEnglish == null) {
        break missingId;
      }

      id = R.id.btn_lang_korean;
      Button btnLangKorean = ViewBindings.findChildViewById(rootView, id);
      if (btnLangKorean == null) {
        break missingId;
      }

      id = R.id.btn_settings_back;
      Button btnSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsBack == null) {
        break missingId;
      }

      id = R.id.btn_settings_close;
      Button btnSettingsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsClose == null) {
        break missingId;
      }

      id = R.id.btn_settings_delete_account;
      Button btnSettingsDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_settings_landing_page;
      Button btnSettingsLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsLandingPage == null) {
        break missingId;
      }

      id = R.id.btn_settings_logout;
      Button btnSettingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsLogout == null) {
        break missingId;
      }

      id = R.id.btn_settings_web_pos;
      Button btnSettingsWebPos = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsWebPos == null) {
        break missingId;
      }

      // settings_header is the one LinearLayout among the children; it is looked up and checked
      // like the buttons before it.
      id = R.id.settings_header;
      LinearLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      // Nine TextView lookups follow from here. If, say, tv_device_os is missing, fourteen views
      // have been found, id holds R.id.tv_device_os, and the last three lookups are skipped.
      id = R.id.tv_account_phone;
      TextView tvAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPhone == null) {
        break missingId;
      }

      id = R.id.tv_account_tier;
      TextView tvAccountTier = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTier == null) {
        break missingId;
      }

      id = R.id.tv_current_lang_status;
      TextView tvCurrentLangStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLangStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_app_version;
      TextView tvDeviceAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_device_os;
      TextView tvDeviceOs = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceOs == null) {
        break missingId;
      }

      id = R.id.tv_device_screen_res;
      TextView tvDeviceScreenRes = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceScreenRes == null) {
        break missingId;
      }

      id = R.id.tv_settings_title;
      TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      // Last lookup; getting past it means all eighteen children exist.
      id = R.id.tv_touch_slop_status;
      TextView tvTouchSlopStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchSlopStatus == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all the lookups have already succeeded.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnLangEnglish, btnLangKorean,
          btnSettingsBack, btnSettingsClose, btnSettingsDeleteAccount, btnSettingsLandingPage,
          btnSettingsLogout, btnSettingsWebPos, settingsHeader, tvAccountPhone, tvAccountTier,
          tvCurrentLangStatus, tvDeviceAppVersion, tvDeviceModel, tvDeviceOs, tvDeviceScreenRes,
          tvSettingsTitle, tvTouchSlopStatus);
    }
    // getResourceName turns the stored numeric ID into a readable package:type/entry name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

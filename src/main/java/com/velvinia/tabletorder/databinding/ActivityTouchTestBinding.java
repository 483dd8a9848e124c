/*
 * Binds the views of the activity_touch_test layout to typed final fields, so activity code can
 * reach them without repeated id lookups. The inflate overloads build the view tree from the
 * layout resource, optionally add it to a parent, and pass the root to bind. bind resolves thirty
 * child views by id in a fixed order and calls the private constructor only when every lookup has
 * found a view. If any lookup fails, bind throws with the resource name of the first missing id,
 * so a partly filled binding is never returned.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;
import com.velvinia.tabletorder.ui.KioskTouchScrollView;

public final class ActivityTouchTestBinding implements ViewBinding {
  /**
   * This is the exact view passed to bind and is exposed through getRoot. Its static type is
   * LinearLayout because bind casts the root to that class before constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Sixteen Button fields start here. Each is non-null once constructed, because bind builds the
   * binding only after every lookup has returned a view.
   */
  @NonNull
  public final Button btnBackToLogin;

  @NonNull
  public final Button btnDebounceMinus;

  @NonNull
  public final Button btnDebouncePlus;

  @NonNull
  public final Button btnLegacy1;

  @NonNull
  public final Button btnLegacy2;

  @NonNull
  public final Button btnLegacy3;

  @NonNull
  public final Button btnPresetDefault;

  @NonNull
  public final Button btnPresetRelaxed;

  @NonNull
  public final Button btnPresetRestaurant;

  @NonNull
  public final Button btnResetStats;

  @NonNull
  public final Button btnSlopMinus;

  @NonNull
  public final Button btnSlopPlus;

  @NonNull
  public final Button btnSmallImproved;

  @NonNull
  public final Button btnSmallLegacy;

  @NonNull
  public final Button btnTimeMinus;

  @NonNull
  public final Button btnTimePlus;

  /**
   * Views are assigned to typed locals in bind. If the layout declares a different class under an
   * id, the lookup fails with a ClassCastException rather than returning null, so the field types
   * must match the layout.
   */
  @NonNull
  public final CardView cardImproved1;

  @NonNull
  public final CardView cardImproved2;

  @NonNull
  public final CardView cardImproved3;

  @NonNull
  public final LinearLayout layoutSmallImprovedWrapper;

  @NonNull
  public final LinearLayout layoutSmallLegacyWrapper;

  /**
   * The layout must declare KioskTouchScrollView, or a subclass of it, under scroll_kiosk.
   * scroll_normal accepts any ScrollView.
   */
  @NonNull
  public final KioskTouchScrollView scrollKiosk;

  @NonNull
  public final ScrollView scrollNormal;

  /**
   * Seven TextView fields start here and follow the same non-null guarantee as the buttons above.
   */
  @NonNull
  public final TextView tvLastGestureInfo;

  @NonNull
  public final TextView tvNormalClicks;

  @NonNull
  public final TextView tvParamDebounce;

  @NonNull
  public final TextView tvParamSlop;

  @NonNull
  public final TextView tvParamTime;

  @NonNull
  public final TextView tvRescueClicks;

  @NonNull
  public final TextView tvSlopDecision;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null. Parameters follow the field declaration order, and bind's final call
   * must keep that exact order because many arguments share a type and a swap would still compile.
   */
  private ActivityTouchTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackToLogin,
      @NonNull Button btnDebounceMinus, @NonNull Button btnDebouncePlus,
      @NonNull Button btnLegacy1, @NonNull Button btnLegacy2, @NonNull Button btnLegacy3,
      @NonNull Button btnPresetDefault, @NonNull Button btnPresetRelaxed,
      @NonNull Button btnPresetRestaurant, @NonNull Button btnResetStats,
      @NonNull Button btnSlopMinus, @NonNull Button btnSlopPlus, @NonNull Button btnSmallImproved,
      @NonNull Button btnSmallLegacy, @NonNull Button btnTimeMinus, @NonNull Button btnTimePlus,
      @NonNull CardView cardImproved1, @NonNull CardView cardImproved2,
      @NonNull CardView cardImproved3, @NonNull LinearLayout layoutSmallImprovedWrapper,
      @NonNull LinearLayout layoutSmallLegacyWrapper, @NonNull KioskTouchScrollView scrollKiosk,
      @NonNull ScrollView scrollNormal, @NonNull TextView tvLastGestureInfo,
      @NonNull TextView tvNormalClicks, @NonNull TextView tvParamDebounce,
      @NonNull TextView tvParamSlop, @NonNull TextView tvParamTime,
      @NonNull TextView tvRescueClicks, @NonNull TextView tvSlopDecision) {
    // These are plain assignments with no checks; the non-null contract rests entirely on bind.
    this.rootView = rootView;
    this.btnBackToLogin = btnBackToLogin;
    this.btnDebounceMinus = btnDebounceMinus;
    this.btnDebouncePlus = btnDebouncePlus;
    this.btnLegacy1 = btnLegacy1;
    this.btnLegacy2 = btnLegacy2;
    this.btnLegacy3 = btnLegacy3;
    this.btnPresetDefault = btnPresetDefault;
    this.btnPresetRelaxed = btnPresetRelaxed;
    this.btnPresetRestaurant = btnPresetRestaurant;
    this.btnResetStats = btnResetStats;
    this.btnSlopMinus = btnSlopMinus;
    this.btnSlopPlus = btnSlopPlus;
    this.btnSmallImproved = btnSmallImproved;
    this.btnSmallLegacy = btnSmallLegacy;
    this.btnTimeMinus = btnTimeMinus;
    this.btnTimePlus = btnTimePlus;
    this.cardImproved1 = cardImproved1;
    this.cardImproved2 = cardImproved2;
    this.cardImproved3 = cardImproved3;
    this.layoutSmallImprovedWrapper = layoutSmallImprovedWrapper;
    this.layoutSmallLegacyWrapper = layoutSmallLegacyWrapper;
    this.scrollKiosk = scrollKiosk;
    this.scrollNormal = scrollNormal;
    this.tvLastGestureInfo = tvLastGestureInfo;
    this.tvNormalClicks = tvNormalClicks;
    this.tvParamDebounce = tvParamDebounce;
    this.tvParamSlop = tvParamSlop;
    this.tvParamTime = tvParamTime;
    this.tvRescueClicks = tvRescueClicks;
    this.tvSlopDecision = tvSlopDecision;
  }

  /**
   * Returns the same view object handed to bind. For the inflate paths, that is the freshly
   * inflated top element of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so LayoutInflater drops the top element's layout_
   * attributes. The caller must attach getRoot to a window or parent itself.
   */
  @NonNull
  public static ActivityTouchTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set, parent is used twice: first so inflation can build layout params for
   * the root, then as the container that receives it.
   */
  @NonNull
  public static ActivityTouchTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching. With true, LayoutInflater would
    // return the parent instead of the layout's root, and bind would then look for the ids under
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_touch_test, parent, false);
    if (attachToParent) {
      // addView runs after inflation, so the root is appended as the parent's last child using the
      // layout params created during inflation.
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same lookups as one supplied directly, so a layout
    // missing any id fails here too.
    return bind(root);
  }

  /**
   * Accepts any view tree already built from this layout, not only one from inflate. The tree must
   * contain all thirty ids with matching view classes, and the root itself must be a LinearLayout.
   */
  @NonNull
  public static ActivityTouchTestBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the first missing view.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id still holding the
    // failed id. Reaching the return inside the block means all thirty lookups succeeded. Lookups
    // stop at the first failure, so later ids are never checked.
    missingId: {
      // For example, if btn_back_to_login is absent, the block exits here with id equal to
      // R.id.btn_back_to_login and none of the other twenty-nine lookups run.
      id = R.id.btn_back_to_login;
      Button btnBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLogin == null) {
        break missingId;
      }

      id = R.id.btn_debounce_minus;
      Button btnDebounceMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnDebounceMinus == null) {
        break missingId;
      }

      id = R.id.btn_debounce_plus;
      Button btnDebouncePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnDebouncePlus == null) {
        break missingId;
      }

      id = R.id.btn_legacy_1;
      Button btnLegacy1 = ViewBindings.findChildViewById(rootView, id);
      if (btnLegacy1 == null) {
        break missingId;
      }

      id = R.id.btn_legacy_2;
      Button btnLegacy2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLegacy2 == null) {
        break missingId;
      }

      id = R.id.btn_legacy_3;
      Button btnLegacy3 = ViewBindings.findChildViewById(rootView, id);
      if (btnLegacy3 == null) {
        break missingId;
      }

      id = R.id.btn_preset_default;
      Button btnPresetDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetDefault == null) {
        break missingId;
      }

      id = R.id.btn_preset_relaxed;
      Button btnPresetRelaxed = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetRelaxed == null) {
        break missingId;
      }

      id = R.id.btn_preset_restaurant;
      Button btnPresetRestaurant = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetRestaurant == null) {
        break missingId;
      }

      id = R.id.btn_reset_stats;
      Button btnResetStats = ViewBindings.findChildViewById(rootView, id);
      if (btnResetStats == null) {
        break missingId;
      }

      id = R.id.btn_slop_minus;
      Button btnSlopMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnSlopMinus == null) {
        break missingId;
      }

      id = R.id.btn_slop_plus;
      Button btnSlopPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnSlopPlus == null) {
        break missingId;
      }

      id = R.id.btn_small_improved;
      Button btnSmallImproved = ViewBindings.findChildViewById(rootView, id);
      if (btnSmallImproved == null) {
        break missingId;
      }

      id = R.id.btn_small_legacy;
      Button btnSmallLegacy = ViewBindings.findChildViewById(rootView, id);
      if (btnSmallLegacy == null) {
        break missingId;
      }

      id = R.id.btn_time_minus;
      Button btnTimeMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeMinus == null) {
        break missingId;
      }

      id = R.id.btn_time_plus;
      Button btnTimePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnTimePlus == null) {
        break missingId;
      }

      id = R.id.card_improved_1;
      CardView cardImproved1 = ViewBindings.findChildViewById(rootView, id);
      if (cardImproved1 == null) {
        break missingId;
      }

      id = R.id.card_improved_2;
      CardView cardImproved2 = ViewBindings.findChildViewById(rootView, id);
      if (cardImproved2 == null) {
        break missingId;
      }

      id = R.id.card_improved_3;
      CardView cardImproved3 = ViewBindings.findChildViewById(rootView, id);
      if (cardImproved3 == null) {
        break missingId;
      }

      id = R.id.layout_small_improved_wrapper;
      LinearLayout layoutSmallImprovedWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmallImprovedWrapper == null) {
        break missingId;
      }

      id = R.id.layout_small_legacy_wrapper;
      LinearLayout layoutSmallLegacyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmallLegacyWrapper == null) {
        break missingId;
      }

      // This lookup checks for null only. A plain ScrollView declared under scroll_kiosk would
      // reach the assignment and throw a ClassCastException instead of the missing-view error.
      id = R.id.scroll_kiosk;
      KioskTouchScrollView scrollKiosk = ViewBindings.findChildViewById(rootView, id);
      if (scrollKiosk == null) {
        break missingId;
      }

      id = R.id.scroll_normal;
      ScrollView scrollNormal = ViewBindings.findChildViewById(rootView, id);
      if (scrollNormal == null) {
        break missingId;
      }

      id = R.id.tv_last_gesture_info;
      TextView tvLastGestureInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLastGestureInfo == null) {
        break missingId;
      }

      id = R.id.tv_normal_clicks;
      TextView tvNormalClicks = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalClicks == null) {
        break missingId;
      }

      id = R.id.tv_param_debounce;
      TextView tvParamDebounce = ViewBindings.findChildViewById(rootView, id);
      if (tvParamDebounce == null) {
        break missingId;
      }

      id = R.id.tv_param_slop;
      TextView tvParamSlop = ViewBindings.findChildViewById(rootView, id);
      if (tvParamSlop == null) {
        break missingId;
      }

      id = R.id.tv_param_time;
      TextView tvParamTime = ViewBindings.findChildViewById(rootView, id);
      if (tvParamTime == null) {
        break missingId;
      }

      id = R.id.tv_rescue_clicks;
      TextView tvRescueClicks = ViewBindings.findChildViewById(rootView, id);
      if (tvRescueClicks == null) {
        break missingId;
      }

      // This is the last lookup. If only tv_slop_decision is missing, the exception names it after
      // all twenty-nine earlier views have been found.
      id = R.id.tv_slop_decision;
      TextView tvSlopDecision = ViewBindings.findChildViewById(rootView, id);
      if (tvSlopDecision == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root of another class therefore fails
      // with a ClassCastException here, not with the missing-view message.
      return new ActivityTouchTestBinding((LinearLayout) rootView, btnBackToLogin,
          btnDebounceMinus, btnDebouncePlus, btnLegacy1, btnLegacy2, btnLegacy3, btnPresetDefault,
          btnPresetRelaxed, btnPresetRestaurant, btnResetStats, btnSlopMinus, btnSlopPlus,
          btnSmallImproved, btnSmallLegacy, btnTimeMinus, btnTimePlus, cardImproved1, cardImproved2,
          cardImproved3, layoutSmallImprovedWrapper, layoutSmallLegacyWrapper, scrollKiosk,
          scrollNormal, tvLastGestureInfo, tvNormalClicks, tvParamDebounce, tvParamSlop,
          tvParamTime, tvRescueClicks, tvSlopDecision);
    }
    // Reached only through a break, so id names a lookup that returned null. getResourceName
    // returns the package:type/entry form, which ends in id/tv_slop_decision when the last lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException type matches what a null dereference would raise, but the message
    // carries the missing id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

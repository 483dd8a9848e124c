/*
 * Holds typed references to the views of the activity_waiting_count layout, so calling code can
 * reach them without repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind. bind resolves all twenty-six child views by id in a fixed order, then hands them to the
 * private constructor. bind can also be called on its own with a tree that is already inflated.
 * Fields are set once and never reassigned, so a binding stays tied to the one tree it was made
 * from, and a missing view yields a NullPointerException instead of a binding.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class ActivityWaitingCountBinding implements ViewBinding {
  /**
   * Root of the layout, typed as LinearLayout because bind casts the passed view to that type, so
   * the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdultMinus;

  @NonNull
  public final Button btnAdultPlus;

  @NonNull
  public final Button btnInfantMinus;

  @NonNull
  public final Button btnInfantPlus;

  /**
   * The ten digit keys get one field each, looked up in order 0 to 9 in bind; any grouping of them
   * into a keypad is left to the caller.
   */
  @NonNull
  public final Button btnKey0;

  @NonNull
  public final Button btnKey1;

  @NonNull
  public final Button btnKey2;

  @NonNull
  public final Button btnKey3;

  @NonNull
  public final Button btnKey4;

  @NonNull
  public final Button btnKey5;

  @NonNull
  public final Button btnKey6;

  @NonNull
  public final Button btnKey7;

  @NonNull
  public final Button btnKey8;

  @NonNull
  public final Button btnKey9;

  @NonNull
  public final Button btnKeyClear;

  @NonNull
  public final Button btnKeyDelete;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final CheckBox cbStroller;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvAdultCount;

  @NonNull
  public final TextView tvInfantCount;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvPrivacyTerms;

  @NonNull
  public final TextView tvWaitingCountValue;

  @NonNull
  public final TextView tvWaitingTimeValue;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * Most arguments share the type Button, so swapping two in the call would still compile but bind
   * the wrong views; the order must match the parameter list exactly.
   */
  private ActivityWaitingCountBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdultMinus,
      @NonNull Button btnAdultPlus, @NonNull Button btnInfantMinus,
      @NonNull Button btnInfantPlus, @NonNull Button btnKey0, @NonNull Button btnKey1,
      @NonNull Button btnKey2, @NonNull Button btnKey3, @NonNull Button btnKey4,
      @NonNull Button btnKey5, @NonNull Button btnKey6, @NonNull Button btnKey7,
      @NonNull Button btnKey8, @NonNull Button btnKey9, @NonNull Button btnKeyClear,
      @NonNull Button btnKeyDelete, @NonNull Button btnSubmit, @NonNull CheckBox cbAgreement,
      @NonNull CheckBox cbStroller, @NonNull EditText etPhone, @NonNull TextView tvAdultCount,
      @NonNull TextView tvInfantCount, @NonNull TextView tvLogo, @NonNull TextView tvPrivacyTerms,
      @NonNull TextView tvWaitingCountValue, @NonNull TextView tvWaitingTimeValue) {
    this.rootView = rootView;
    this.btnAdultMinus = btnAdultMinus;
    this.btnAdultPlus = btnAdultPlus;
    this.btnInfantMinus = btnInfantMinus;
    this.btnInfantPlus = btnInfantPlus;
    this.btnKey0 = btnKey0;
    this.btnKey1 = btnKey1;
    this.btnKey2 = btnKey2;
    this.btnKey3 = btnKey3;
    this.btnKey4 = btnKey4;
    this.btnKey5 = btnKey5;
    this.btnKey6 = btnKey6;
    this.btnKey7 = btnKey7;
    this.btnKey8 = btnKey8;
    this.btnKey9 = btnKey9;
    this.btnKeyClear = btnKeyClear;
    this.btnKeyDelete = btnKeyDelete;
    this.btnSubmit = btnSubmit;
    this.cbAgreement = cbAgreement;
    this.cbStroller = cbStroller;
    this.etPhone = etPhone;
    this.tvAdultCount = tvAdultCount;
    this.tvInfantCount = tvInfantCount;
    this.tvLogo = tvLogo;
    this.tvPrivacyTerms = tvPrivacyTerms;
    this.tvWaitingCountValue = tvWaitingCountValue;
    this.tvWaitingTimeValue = tvWaitingTimeValue;
  }

  /**
   * Returns the same view given to bind, typed as LinearLayout so callers can use its LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaitingCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_* attributes get no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaitingCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies LayoutParams during inflation; the
    // attach is done explicitly below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_waiting_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound the same way whether or not it was attached.
    return bind(root);
  }

  /**
   * Searches under rootView by id; the order of the checks decides which id is reported when
   * several views are missing. rootView must be the root of this layout and a LinearLayout, or the
   * cast at the end throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityWaitingCountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that on break it still holds the id that failed.
      // For example, if btn_key_3 is missing, the lookups for keys 0 to 2 succeed and id equals
      // R.id.btn_key_3 when the block is left.
      id = R.id.btn_adult_minus;
      Button btnAdultMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnAdultMinus == null) {
        break missingId;
      }

      id = R.id.btn_adult_plus;
      Button btnAdultPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnAdultPlus == null) {
        break missingId;
      }

      id = R.id.btn_infant_minus;
      Button btnInfantMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnInfantMinus == null) {
        break missingId;
      }

      id = R.id.btn_infant_plus;
      Button btnInfantPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnInfantPlus == null) {
        break missingId;
      }

      id = R.id.btn_key_0;
      Button btnKey0 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey0 == null) {
        break missingId;
      }

      id = R.id.btn_key_1;
      Button btnKey1 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey1 == null) {
        break missingId;
      }

      id = R.id.btn_key_2;
      Button btnKey2 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey2 == null) {
        break missingId;
      }

      id = R.id.btn_key_3;
      Button btnKey3 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey3 == null) {
        break missingId;
      }

      id = R.id.btn_key_4;
      Button btnKey4 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey4 == null) {
        break missingId;
      }

      id = R.id.btn_key_5;
      Button btnKey5 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey5 == null) {
        break missingId;
      }

      id = R.id.btn_key_6;
      Button btnKey6 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey6 == null) {
        break missingId;
      }

      id = R.id.btn_key_7;
      Button btnKey7 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey7 == null) {
        break missingId;
      }

      id = R.id.btn_key_8;
      Button btnKey8 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey8 == null) {
        break missingId;
      }

      id = R.id.btn_key_9;
      Button btnKey9 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey9 == null) {
        break missingId;
      }

      id = R.id.btn_key_clear;
      Button btnKeyClear = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyClear == null) {
        break missingId;
      }

      id = R.id.btn_key_delete;
      Button btnKeyDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyDelete == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.cb_stroller;
      CheckBox cbStroller = ViewBindings.findChildViewById(rootView, id);
      if (cbStroller == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_adult_count;
      TextView tvAdultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAdultCount == null) {
        break missingId;
      }

      id = R.id.tv_infant_count;
      TextView tvInfantCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInfantCount == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tv_privacy_terms;
      TextView tvPrivacyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTerms == null) {
        break missingId;
      }

      id = R.id.tv_waiting_count_value;
      TextView tvWaitingCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingCountValue == null) {
        break missingId;
      }

      id = R.id.tv_waiting_time_value;
      TextView tvWaitingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingTimeValue == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null views.
      return new ActivityWaitingCountBinding((LinearLayout) rootView, btnAdultMinus, btnAdultPlus,
          btnInfantMinus, btnInfantPlus, btnKey0, btnKey1, btnKey2, btnKey3, btnKey4, btnKey5,
          btnKey6, btnKey7, btnKey8, btnKey9, btnKeyClear, btnKeyDelete, btnSubmit, cbAgreement,
          cbStroller, etPhone, tvAdultCount, tvInfantCount, tvLogo, tvPrivacyTerms,
          tvWaitingCountValue, tvWaitingTimeValue);
    }
    // Holds the full resource name of the missing view. For example, a missing submit button gives
    // "Missing required view with ID: com.velvinia.tabletorder:id/btn_submit".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so the @NonNull return contract holds and callers never
    // get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

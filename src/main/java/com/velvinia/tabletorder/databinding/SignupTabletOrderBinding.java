/*
 * Binds the signup_tablet_order layout: a ConstraintLayout root and fifteen child views (four
 * EditTexts, four Buttons, three CheckBoxes, two TextViews, a LinearLayout and a ProgressBar).
 * Both inflate overloads build the view tree and pass it to bind, which finds every child by ID
 * and either returns a binding whose public fields are all non-null or throws naming the first
 * missing ID.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class SignupTabletOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot hands it out as the ViewBinding root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching ID; this one keeps the
   * capital S of Sales_phonenumber_term3.
   */
  @NonNull
  public final LinearLayout SalesPhonenumberTerm3;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final EditText etSalesPhonenumber;

  @NonNull
  public final Button loginActivity;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CheckBox readTerm1;

  @NonNull
  public final CheckBox readTerm2;

  @NonNull
  public final CheckBox readTerm3;

  @NonNull
  public final Button sendVerification;

  @NonNull
  public final Button showPassword2;

  @NonNull
  public final TextView tvLogo;

  /**
   * Private so that instances come only from bind, which has checked every view for null first.
   */
  private SignupTabletOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout SalesPhonenumberTerm3, @NonNull Button btnSignup,
      @NonNull EditText etPassword, @NonNull EditText etPasswordConfirm,
      @NonNull EditText etSalesPhonenumber, @NonNull Button loginActivity,
      @NonNull TextView orderHistoriesNew, @NonNull EditText phoneNumber,
      @NonNull ProgressBar progressBar, @NonNull CheckBox readTerm1, @NonNull CheckBox readTerm2,
      @NonNull CheckBox readTerm3, @NonNull Button sendVerification,
      @NonNull Button showPassword2, @NonNull TextView tvLogo) {
    this.rootView = rootView;
    this.SalesPhonenumberTerm3 = SalesPhonenumberTerm3;
    this.btnSignup = btnSignup;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.etSalesPhonenumber = etSalesPhonenumber;
    this.loginActivity = loginActivity;
    this.orderHistoriesNew = orderHistoriesNew;
    this.phoneNumber = phoneNumber;
    this.progressBar = progressBar;
    this.readTerm1 = readTerm1;
    this.readTerm2 = readTerm2;
    this.readTerm3 = readTerm3;
    this.sendVerification = sendVerification;
    this.showPassword2 = showPassword2;
    this.tvLogo = tvLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupTabletOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupTabletOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the layout root itself comes back
    // rather than the parent; a non-null parent still supplies LayoutParams. The root is then
    // added by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.signup_tablet_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, and bind also accepts a view inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static SignupTabletOrderBinding bind(@NonNull View rootView) {
    // On a missing view, `id` holds the ID of the view that was not found.
    int id;
    // Each lookup sets id before searching, so a break out of this labeled block leaves the ID of
    // the first view missing in the order listed here; later lookups are skipped.
    missingId: {
      id = R.id.Sales_phonenumber_term3;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing has that ID.
      LinearLayout SalesPhonenumberTerm3 = ViewBindings.findChildViewById(rootView, id);
      if (SalesPhonenumberTerm3 == null) {
        break missingId;
      }

      id = R.id.btnSignup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPassword_confirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.etSales_phonenumber;
      EditText etSalesPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (etSalesPhonenumber == null) {
        break missingId;
      }

      id = R.id.login_activity;
      Button loginActivity = ViewBindings.findChildViewById(rootView, id);
      if (loginActivity == null) {
        break missingId;
      }

      id = R.id.orderHistories_new;
      TextView orderHistoriesNew = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoriesNew == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.read_term1;
      CheckBox readTerm1 = ViewBindings.findChildViewById(rootView, id);
      if (readTerm1 == null) {
        break missingId;
      }

      id = R.id.read_term2;
      CheckBox readTerm2 = ViewBindings.findChildViewById(rootView, id);
      if (readTerm2 == null) {
        break missingId;
      }

      id = R.id.read_term3;
      CheckBox readTerm3 = ViewBindings.findChildViewById(rootView, id);
      if (readTerm3 == null) {
        break missingId;
      }

      id = R.id.send_verification;
      Button sendVerification = ViewBindings.findChildViewById(rootView, id);
      if (sendVerification == null) {
        break missingId;
      }

      id = R.id.show_password2;
      Button showPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (showPassword2 == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new SignupTabletOrderBinding((ConstraintLayout) rootView, SalesPhonenumberTerm3,
          btnSignup, etPassword, etPasswordConfirm, etSalesPhonenumber, loginActivity,
          orderHistoriesNew, phoneNumber, progressBar, readTerm1, readTerm2, readTerm3,
          sendVerification, showPassword2, tvLogo);
    }
    // getResourceName gives the full resource name, ending in ":id/btnSignup" when the signup
    // button is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

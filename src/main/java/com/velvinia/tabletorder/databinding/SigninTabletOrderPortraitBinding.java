/*
 * Wraps the view tree of the signin_tablet_order_portrait layout in an object holding a typed,
 * final reference to each of 18 named child views, plus the ConstraintLayout root. It follows the
 * same inflate-then-bind path as the landscape binding: inflate builds the tree and calls bind,
 * and bind resolves each id in order. If an id is missing, bind throws a NullPointerException with
 * that id's name. Its view set differs: it has btnGoSettings, which the landscape binding lacks.
 * It omits that binding's buttons such as posMode, kitchenMode, tabletOrderMode, administratorMode
 * and salesSettlement, and its two LinearLayout containers.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

/**
 * Instances exist only after every lookup in bind succeeds, so all public fields are non-null.
 */
public final class SigninTabletOrderPortraitBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFindPassword;

  @NonNull
  public final Button btnGoSettings;

  @NonNull
  public final Button btnGoTouchTest;

  @NonNull
  public final Button btnGoogleSignIn;

  @NonNull
  public final Button btnPhoneMode;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CheckBox saveLoginData;

  @NonNull
  public final ImageView seabankWebsite;

  @NonNull
  public final TextView tvLinkLandingPage;

  @NonNull
  public final TextView tvLinkWebPos;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView webSiteGo;

  /**
   * Private and called only from bind. Arguments are positional and many share a type, so
   * reordering either list without the other still compiles but wires fields to the wrong views.
   */
  private SigninTabletOrderPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFindPassword, @NonNull Button btnGoSettings,
      @NonNull Button btnGoTouchTest, @NonNull Button btnGoogleSignIn,
      @NonNull Button btnPhoneMode, @NonNull Button btnSignup, @NonNull EditText etPassword,
      @NonNull ImageView leftImage, @NonNull TextView orderHistoriesNew,
      @NonNull EditText phoneNumber, @NonNull ProgressBar progressBar,
      @NonNull CheckBox saveLoginData, @NonNull ImageView seabankWebsite,
      @NonNull TextView tvLinkLandingPage, @NonNull TextView tvLinkWebPos, @NonNull TextView tvLogo,
      @NonNull TextView tvSignUp, @NonNull TextView webSiteGo) {
    this.rootView = rootView;
    this.btnFindPassword = btnFindPassword;
    this.btnGoSettings = btnGoSettings;
    this.btnGoTouchTest = btnGoTouchTest;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnPhoneMode = btnPhoneMode;
    this.btnSignup = btnSignup;
    this.etPassword = etPassword;
    this.leftImage = leftImage;
    this.orderHistoriesNew = orderHistoriesNew;
    this.phoneNumber = phoneNumber;
    this.progressBar = progressBar;
    this.saveLoginData = saveLoginData;
    this.seabankWebsite = seabankWebsite;
    this.tvLinkLandingPage = tvLinkLandingPage;
    this.tvLinkWebPos = tvLinkWebPos;
    this.tvLogo = tvLogo;
    this.tvSignUp = tvSignUp;
    this.webSiteGo = webSiteGo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root gets no LayoutParams from a container.
   */
  @NonNull
  public static SigninTabletOrderPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninTabletOrderPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build LayoutParams from it; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.signin_tablet_order_portrait, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws here before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding the 18 ids. A root that is not a ConstraintLayout throws
   * ClassCastException at the cast, after all lookups pass.
   */
  @NonNull
  public static SigninTabletOrderPortraitBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Returns happen only inside the block, so reaching the code after it means a break left id at
    // the failed lookup. For example, a missing etPassword stops at the seventh lookup with id
    // equal to R.id.etPassword.
    missingId: {
      // findChildViewById returns null rather than throwing when the id is absent, which each null
      // check relies on.
      id = R.id.btn_find_password;
      TextView btnFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnFindPassword == null) {
        break missingId;
      }

      id = R.id.btn_go_settings;
      Button btnGoSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSettings == null) {
        break missingId;
      }

      id = R.id.btn_go_touch_test;
      Button btnGoTouchTest = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTouchTest == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignIn;
      Button btnGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btn_phone_mode;
      Button btnPhoneMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneMode == null) {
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

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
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

      id = R.id.save_login_data;
      CheckBox saveLoginData = ViewBindings.findChildViewById(rootView, id);
      if (saveLoginData == null) {
        break missingId;
      }

      id = R.id.seabank_website;
      ImageView seabankWebsite = ViewBindings.findChildViewById(rootView, id);
      if (seabankWebsite == null) {
        break missingId;
      }

      id = R.id.tv_link_landing_page;
      TextView tvLinkLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkLandingPage == null) {
        break missingId;
      }

      id = R.id.tv_link_web_pos;
      TextView tvLinkWebPos = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkWebPos == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.web_site_go;
      TextView webSiteGo = ViewBindings.findChildViewById(rootView, id);
      if (webSiteGo == null) {
        break missingId;
      }

      return new SigninTabletOrderPortraitBinding((ConstraintLayout) rootView, btnFindPassword,
          btnGoSettings, btnGoTouchTest, btnGoogleSignIn, btnPhoneMode, btnSignup, etPassword,
          leftImage, orderHistoriesNew, phoneNumber, progressBar, saveLoginData, seabankWebsite,
          tvLinkLandingPage, tvLinkWebPos, tvLogo, tvSignUp, webSiteGo);
    }
    // Resolves the id to its resource name for the message; only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

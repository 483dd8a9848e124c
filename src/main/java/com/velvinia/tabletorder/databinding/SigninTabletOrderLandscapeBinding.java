/*
 * Wraps the view tree of the signin_tablet_order_landscape layout in an object that holds one
 * typed, final reference per named child view, plus the ConstraintLayout root. Callers either pass
 * an existing root to bind or call inflate, which builds the tree from the layout resource and
 * then hands it to bind. bind looks up all 29 child ids in a fixed order. It stops with a
 * NullPointerException naming the first id it cannot find, so a returned instance always has every
 * field filled. The binding's fields are never reassigned after construction.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

/**
 * Final and built only through bind, so every instance comes from a lookup in which all child
 * views were found.
 */
public final class SigninTabletOrderLandscapeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to ConstraintLayout
   * before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child found under the matching R.id during bind. The NonNull marks
   * hold because bind throws instead of constructing when any lookup returns null.
   */
  @NonNull
  public final Button administratorMode;

  @NonNull
  public final TextView btnFindPassword;

  @NonNull
  public final Button btnGoTouchTest;

  @NonNull
  public final Button btnGoogleSignIn;

  @NonNull
  public final Button btnModeLandingPage;

  @NonNull
  public final Button btnModeWebPos;

  @NonNull
  public final Button btnPhoneMode;

  @NonNull
  public final Button btnSettingsMode;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final Button kioskOrderMode;

  @NonNull
  public final Button kitchenMode;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final LinearLayout loginFrameView;

  @NonNull
  public final LinearLayout modeSelectView;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final Button posMode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button salesSettlement;

  @NonNull
  public final CheckBox saveLoginData;

  @NonNull
  public final ImageView seabankWebsite;

  @NonNull
  public final Button tabletOrderMode;

  @NonNull
  public final TextView tvLinkLandingPage;

  @NonNull
  public final TextView tvLinkWebPos;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final Button watingCountMode;

  @NonNull
  public final TextView webSiteGo;

  /**
   * Private, so bind is the only creator. The parameter order must match the argument order of the
   * constructor call at the end of bind. Many neighbouring parameters share a type, so a swap
   * would still compile but wire fields to the wrong views.
   */
  private SigninTabletOrderLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button administratorMode, @NonNull TextView btnFindPassword,
      @NonNull Button btnGoTouchTest, @NonNull Button btnGoogleSignIn,
      @NonNull Button btnModeLandingPage, @NonNull Button btnModeWebPos,
      @NonNull Button btnPhoneMode, @NonNull Button btnSettingsMode, @NonNull Button btnSignup,
      @NonNull EditText etPassword, @NonNull Button kioskOrderMode, @NonNull Button kitchenMode,
      @NonNull ImageView leftImage, @NonNull LinearLayout loginFrameView,
      @NonNull LinearLayout modeSelectView, @NonNull TextView orderHistoriesNew,
      @NonNull EditText phoneNumber, @NonNull Button posMode, @NonNull ProgressBar progressBar,
      @NonNull Button salesSettlement, @NonNull CheckBox saveLoginData,
      @NonNull ImageView seabankWebsite, @NonNull Button tabletOrderMode,
      @NonNull TextView tvLinkLandingPage, @NonNull TextView tvLinkWebPos, @NonNull TextView tvLogo,
      @NonNull TextView tvSignUp, @NonNull Button watingCountMode, @NonNull TextView webSiteGo) {
    this.rootView = rootView;
    this.administratorMode = administratorMode;
    this.btnFindPassword = btnFindPassword;
    this.btnGoTouchTest = btnGoTouchTest;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnModeLandingPage = btnModeLandingPage;
    this.btnModeWebPos = btnModeWebPos;
    this.btnPhoneMode = btnPhoneMode;
    this.btnSettingsMode = btnSettingsMode;
    this.btnSignup = btnSignup;
    this.etPassword = etPassword;
    this.kioskOrderMode = kioskOrderMode;
    this.kitchenMode = kitchenMode;
    this.leftImage = leftImage;
    this.loginFrameView = loginFrameView;
    this.modeSelectView = modeSelectView;
    this.orderHistoriesNew = orderHistoriesNew;
    this.phoneNumber = phoneNumber;
    this.posMode = posMode;
    this.progressBar = progressBar;
    this.salesSettlement = salesSettlement;
    this.saveLoginData = saveLoginData;
    this.seabankWebsite = seabankWebsite;
    this.tabletOrderMode = tabletOrderMode;
    this.tvLinkLandingPage = tvLinkLandingPage;
    this.tvLinkWebPos = tvLinkWebPos;
    this.tvLogo = tvLogo;
    this.tvSignUp = tvSignUp;
    this.watingCountMode = watingCountMode;
    this.webSiteGo = webSiteGo;
  }

  /**
   * Satisfies ViewBinding by returning the same root that was passed to bind, typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
   * container, and the result is detached.
   */
  @NonNull
  public static SigninTabletOrderLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninTabletOrderLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build LayoutParams from
    // it without adding the view. Adding happens in the next step, only if asked.
    View root = inflater.inflate(R.layout.signin_tablet_order_landscape, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException, before any
      // view lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the expected ids, such as one inflated elsewhere. The root
   * itself must be a ConstraintLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static SigninTabletOrderLandscapeBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Every successful path returns from inside this block, so falling out of it means a break
    // with id set to the view that was not found. For example, if btn_phone_mode is missing, the
    // six lookups before it succeed, id holds R.id.btn_phone_mode, and the later lookups never
    // run.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // instead of throwing when none is found; each break check below relies on that.
      id = R.id.administrator_mode;
      Button administratorMode = ViewBindings.findChildViewById(rootView, id);
      if (administratorMode == null) {
        break missingId;
      }

      id = R.id.btn_find_password;
      TextView btnFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnFindPassword == null) {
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

      id = R.id.btn_mode_landing_page;
      Button btnModeLandingPage = ViewBindings.findChildViewById(rootView, id);
      if (btnModeLandingPage == null) {
        break missingId;
      }

      id = R.id.btn_mode_web_pos;
      Button btnModeWebPos = ViewBindings.findChildViewById(rootView, id);
      if (btnModeWebPos == null) {
        break missingId;
      }

      id = R.id.btn_phone_mode;
      Button btnPhoneMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneMode == null) {
        break missingId;
      }

      id = R.id.btn_settings_mode;
      Button btnSettingsMode = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsMode == null) {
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

      id = R.id.kiosk_order_mode;
      Button kioskOrderMode = ViewBindings.findChildViewById(rootView, id);
      if (kioskOrderMode == null) {
        break missingId;
      }

      id = R.id.kitchen_mode;
      Button kitchenMode = ViewBindings.findChildViewById(rootView, id);
      if (kitchenMode == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.login_frame_view;
      LinearLayout loginFrameView = ViewBindings.findChildViewById(rootView, id);
      if (loginFrameView == null) {
        break missingId;
      }

      id = R.id.mode_select_view;
      LinearLayout modeSelectView = ViewBindings.findChildViewById(rootView, id);
      if (modeSelectView == null) {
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

      id = R.id.pos_mode;
      Button posMode = ViewBindings.findChildViewById(rootView, id);
      if (posMode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sales_settlement;
      Button salesSettlement = ViewBindings.findChildViewById(rootView, id);
      if (salesSettlement == null) {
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

      id = R.id.tablet_order_mode;
      Button tabletOrderMode = ViewBindings.findChildViewById(rootView, id);
      if (tabletOrderMode == null) {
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

      id = R.id.wating_count_mode;
      Button watingCountMode = ViewBindings.findChildViewById(rootView, id);
      if (watingCountMode == null) {
        break missingId;
      }

      id = R.id.web_site_go;
      TextView webSiteGo = ViewBindings.findChildViewById(rootView, id);
      if (webSiteGo == null) {
        break missingId;
      }

      // The cast is the last step, so a root of the wrong type is detected only after all 29
      // lookups have succeeded.
      return new SigninTabletOrderLandscapeBinding((ConstraintLayout) rootView, administratorMode,
          btnFindPassword, btnGoTouchTest, btnGoogleSignIn, btnModeLandingPage, btnModeWebPos,
          btnPhoneMode, btnSettingsMode, btnSignup, etPassword, kioskOrderMode, kitchenMode,
          leftImage, loginFrameView, modeSelectView, orderHistoriesNew, phoneNumber, posMode,
          progressBar, salesSettlement, saveLoginData, seabankWebsite, tabletOrderMode,
          tvLinkLandingPage, tvLinkWebPos, tvLogo, tvSignUp, watingCountMode, webSiteGo);
    }
    // Turns the numeric id into its full resource name for the message. Only the first missing
    // view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the NonNull return contract for callers of bind
    // and inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

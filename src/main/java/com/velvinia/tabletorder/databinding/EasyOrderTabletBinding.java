/*
 * Binds the views of the easy_order_tablet layout to typed, non-null fields so callers can reach
 * each one directly. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up thirty views by id, takes the root itself as the thirty-first, and only then calls the
 * private constructor. A root inflated elsewhere can go straight to bind. If any lookup fails, no
 * instance is built and a NullPointerException names the id that was missing.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * all of bind's null checks.
 */
public final class EasyOrderTabletBinding implements ViewBinding {
  /**
   * Holds the layout's root, the object getRoot returns; it is the same reference as
   * easyOrderTabletRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor, and bind rejects null for every
   * one of them. Callers can therefore use the fields without null checks for as long as they keep
   * the binding.
   */
  @NonNull
  public final LinearLayout adBannerContainer;

  @NonNull
  public final ConstraintLayout baseModal;

  @NonNull
  public final Button btnCategoryCancel;

  @NonNull
  public final Button btnMainMenuChoice;

  @NonNull
  public final Button btnMainOrderHistory;

  @NonNull
  public final Button btnMainStaffCall;

  @NonNull
  public final Button btnMenuCancel;

  @NonNull
  public final Button buttonNatureBaseModal;

  @NonNull
  public final Button buttonNoBaseModal;

  @NonNull
  public final Button buttonYesBaseModal;

  @NonNull
  public final ScrollView categoryScroll;

  @NonNull
  public final LinearLayout contentsBaseModal;

  @NonNull
  public final TextView detailTextBaseModal;

  @NonNull
  public final LinearLayout easyCategoryList;

  @NonNull
  public final LinearLayout easyMenuList;

  /**
   * Holds the root view itself, not a child, because bind assigns the cast rootView here instead
   * of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout easyOrderTabletRoot;

  @NonNull
  public final ConstraintLayout easyTopBar;

  @NonNull
  public final Guideline guidelineAdPercent;

  @NonNull
  public final ConstraintLayout layoutEasyCategory;

  @NonNull
  public final ConstraintLayout layoutEasyMain;

  @NonNull
  public final ConstraintLayout layoutEasyMenu;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ScrollView menuScroll;

  @NonNull
  public final TextView messageMainBaseModal;

  @NonNull
  public final TextView nameTextBaseModal;

  @NonNull
  public final ConstraintLayout noneClickZone1;

  @NonNull
  public final ConstraintLayout noneClickZone2;

  @NonNull
  public final TextView textCategoryTitle;

  @NonNull
  public final TextView textMenuTitle;

  @NonNull
  public final TextView textTableNumber;

  @NonNull
  public final SwitchCompat toggleEasyMode;

  /**
   * Stores the given references as they are. It does no checking of its own and relies on bind to
   * supply only non-null views.
   */
  private EasyOrderTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adBannerContainer, @NonNull ConstraintLayout baseModal,
      @NonNull Button btnCategoryCancel, @NonNull Button btnMainMenuChoice,
      @NonNull Button btnMainOrderHistory, @NonNull Button btnMainStaffCall,
      @NonNull Button btnMenuCancel, @NonNull Button buttonNatureBaseModal,
      @NonNull Button buttonNoBaseModal, @NonNull Button buttonYesBaseModal,
      @NonNull ScrollView categoryScroll, @NonNull LinearLayout contentsBaseModal,
      @NonNull TextView detailTextBaseModal, @NonNull LinearLayout easyCategoryList,
      @NonNull LinearLayout easyMenuList, @NonNull ConstraintLayout easyOrderTabletRoot,
      @NonNull ConstraintLayout easyTopBar, @NonNull Guideline guidelineAdPercent,
      @NonNull ConstraintLayout layoutEasyCategory, @NonNull ConstraintLayout layoutEasyMain,
      @NonNull ConstraintLayout layoutEasyMenu, @NonNull ImageView logoImageView,
      @NonNull ScrollView menuScroll, @NonNull TextView messageMainBaseModal,
      @NonNull TextView nameTextBaseModal, @NonNull ConstraintLayout noneClickZone1,
      @NonNull ConstraintLayout noneClickZone2, @NonNull TextView textCategoryTitle,
      @NonNull TextView textMenuTitle, @NonNull TextView textTableNumber,
      @NonNull SwitchCompat toggleEasyMode) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.baseModal = baseModal;
    this.btnCategoryCancel = btnCategoryCancel;
    this.btnMainMenuChoice = btnMainMenuChoice;
    this.btnMainOrderHistory = btnMainOrderHistory;
    this.btnMainStaffCall = btnMainStaffCall;
    this.btnMenuCancel = btnMenuCancel;
    this.buttonNatureBaseModal = buttonNatureBaseModal;
    this.buttonNoBaseModal = buttonNoBaseModal;
    this.buttonYesBaseModal = buttonYesBaseModal;
    this.categoryScroll = categoryScroll;
    this.contentsBaseModal = contentsBaseModal;
    this.detailTextBaseModal = detailTextBaseModal;
    this.easyCategoryList = easyCategoryList;
    this.easyMenuList = easyMenuList;
    this.easyOrderTabletRoot = easyOrderTabletRoot;
    this.easyTopBar = easyTopBar;
    this.guidelineAdPercent = guidelineAdPercent;
    this.layoutEasyCategory = layoutEasyCategory;
    this.layoutEasyMain = layoutEasyMain;
    this.layoutEasyMenu = layoutEasyMenu;
    this.logoImageView = logoImageView;
    this.menuScroll = menuScroll;
    this.messageMainBaseModal = messageMainBaseModal;
    this.nameTextBaseModal = nameTextBaseModal;
    this.noneClickZone1 = noneClickZone1;
    this.noneClickZone2 = noneClickZone2;
    this.textCategoryTitle = textCategoryTitle;
    this.textMenuTitle = textMenuTitle;
    this.textTableNumber = textTableNumber;
    this.toggleEasyMode = toggleEasyMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, which is the view to attach or set as content. The declared return
    // type narrows ViewBinding's View to ConstraintLayout.
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and attachToParent false. The
   * caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static EasyOrderTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true, because parent.addView is then called on
   * it. When attachToParent is false, parent may be null and is used only during inflation.
   */
  @NonNull
  public static EasyOrderTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off here, even when a parent is given. The parent still lets the
    // inflater build layout params that suit it, and attaching is left to the explicit addView
    // below so it happens in one place.
    View root = inflater.inflate(R.layout.easy_order_tablet, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs. If bind then throws for a missing view, the
      // root stays attached to parent.
      parent.addView(root);
    }
    // Both overloads end here, so a layout that lacks a required id fails at inflation time and
    // not at first use of a field.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or a view with the same ids under it, and must
   * itself be a ConstraintLayout. Otherwise the casts in this method throw ClassCastException.
   */
  @NonNull
  public static EasyOrderTabletBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed check breaks out of this labeled block, so the code after it runs only when a
    // view is missing. A successful pass returns from inside the block and never reaches the
    // throw.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. The
      // error message is built from that id.
      id = R.id.ad_banner_container;
      // findChildViewById returns null when no view with this id is found under rootView, and that
      // null is what the check below catches.
      LinearLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.base_modal;
      ConstraintLayout baseModal = ViewBindings.findChildViewById(rootView, id);
      if (baseModal == null) {
        break missingId;
      }

      id = R.id.btn_category_cancel;
      Button btnCategoryCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryCancel == null) {
        break missingId;
      }

      id = R.id.btn_main_menu_choice;
      Button btnMainMenuChoice = ViewBindings.findChildViewById(rootView, id);
      if (btnMainMenuChoice == null) {
        break missingId;
      }

      id = R.id.btn_main_order_history;
      Button btnMainOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnMainOrderHistory == null) {
        break missingId;
      }

      id = R.id.btn_main_staff_call;
      Button btnMainStaffCall = ViewBindings.findChildViewById(rootView, id);
      if (btnMainStaffCall == null) {
        break missingId;
      }

      id = R.id.btn_menu_cancel;
      Button btnMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuCancel == null) {
        break missingId;
      }

      id = R.id.button_nature_base_modal;
      Button buttonNatureBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonNatureBaseModal == null) {
        break missingId;
      }

      id = R.id.button_no_base_modal;
      Button buttonNoBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoBaseModal == null) {
        break missingId;
      }

      id = R.id.button_yes_base_modal;
      Button buttonYesBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonYesBaseModal == null) {
        break missingId;
      }

      id = R.id.category_scroll;
      ScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.contents_base_modal;
      LinearLayout contentsBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (contentsBaseModal == null) {
        break missingId;
      }

      id = R.id.detail_text_base_modal;
      TextView detailTextBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (detailTextBaseModal == null) {
        break missingId;
      }

      id = R.id.easy_category_list;
      LinearLayout easyCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (easyCategoryList == null) {
        break missingId;
      }

      id = R.id.easy_menu_list;
      LinearLayout easyMenuList = ViewBindings.findChildViewById(rootView, id);
      if (easyMenuList == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing. It is only cast, so this step never breaks
      // out of the block.
      ConstraintLayout easyOrderTabletRoot = (ConstraintLayout) rootView;

      id = R.id.easy_top_bar;
      ConstraintLayout easyTopBar = ViewBindings.findChildViewById(rootView, id);
      if (easyTopBar == null) {
        break missingId;
      }

      // A Guideline is also a View with an id, so it is found and checked the same way as the
      // visible widgets.
      id = R.id.guidelineAdPercent;
      Guideline guidelineAdPercent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineAdPercent == null) {
        break missingId;
      }

      id = R.id.layout_easy_category;
      ConstraintLayout layoutEasyCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutEasyCategory == null) {
        break missingId;
      }

      id = R.id.layout_easy_main;
      ConstraintLayout layoutEasyMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutEasyMain == null) {
        break missingId;
      }

      id = R.id.layout_easy_menu;
      ConstraintLayout layoutEasyMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutEasyMenu == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.menu_scroll;
      ScrollView menuScroll = ViewBindings.findChildViewById(rootView, id);
      if (menuScroll == null) {
        break missingId;
      }

      id = R.id.message_main_base_modal;
      TextView messageMainBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (messageMainBaseModal == null) {
        break missingId;
      }

      id = R.id.name_text_base_modal;
      TextView nameTextBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (nameTextBaseModal == null) {
        break missingId;
      }

      id = R.id.none_click_zone1;
      ConstraintLayout noneClickZone1 = ViewBindings.findChildViewById(rootView, id);
      if (noneClickZone1 == null) {
        break missingId;
      }

      id = R.id.none_click_zone2;
      ConstraintLayout noneClickZone2 = ViewBindings.findChildViewById(rootView, id);
      if (noneClickZone2 == null) {
        break missingId;
      }

      id = R.id.text_category_title;
      TextView textCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTitle == null) {
        break missingId;
      }

      id = R.id.text_menu_title;
      TextView textMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMenuTitle == null) {
        break missingId;
      }

      id = R.id.text_table_number;
      TextView textTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTableNumber == null) {
        break missingId;
      }

      // This is the last lookup. Only when this one succeeds are all thirty found views in scope
      // for the constructor call.
      id = R.id.toggle_easy_mode;
      SwitchCompat toggleEasyMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleEasyMode == null) {
        break missingId;
      }

      // The root is cast again here for the private field, so it is passed in twice, as the first
      // and the seventeenth argument.
      return new EasyOrderTabletBinding((ConstraintLayout) rootView, adBannerContainer, baseModal,
          btnCategoryCancel, btnMainMenuChoice, btnMainOrderHistory, btnMainStaffCall,
          btnMenuCancel, buttonNatureBaseModal, buttonNoBaseModal, buttonYesBaseModal,
          categoryScroll, contentsBaseModal, detailTextBaseModal, easyCategoryList, easyMenuList,
          easyOrderTabletRoot, easyTopBar, guidelineAdPercent, layoutEasyCategory, layoutEasyMain,
          layoutEasyMenu, logoImageView, menuScroll, messageMainBaseModal, nameTextBaseModal,
          noneClickZone1, noneClickZone2, textCategoryTitle, textMenuTitle, textTableNumber,
          toggleEasyMode);
    }
    // Turns the numeric id into its full resource name, such as package:id/btn_main_staff_call
    // when that button is absent. Lookups after the failed one are skipped, so only the first
    // missing view appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, with the resource name added to a
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

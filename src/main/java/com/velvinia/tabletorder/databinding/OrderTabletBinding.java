/*
 * Exposes the views of the order_tablet layout as typed, final fields so callers reach each one
 * without searching by ID. Control enters through one of the inflate methods or directly through
 * bind. inflate builds the view tree and passes its root to bind. bind finds every required view
 * under that root, and then hands the whole set to the private constructor. A single missing view
 * stops binding with an exception that names the missing resource ID, so a binding object only
 * exists when every field holds a real view.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The contract to access the views in a {@code order_tablet.xml} file without using the {@code findViewById} method.
 */
public final class OrderTabletBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to ConstraintLayout before storing it here.
   * It is the same object that orderTabletRoot holds, because both come from the one rootView
   * passed into bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adBannerContainer;

  @NonNull
  public final ConstraintLayout baseModal;

  @NonNull
  public final Button btnCallEmployee;

  /**
   * Typed as a TextView rather than a Button, so callers get only the TextView API here even
   * though the name suggests a button.
   */
  @NonNull
  public final TextView btnGoHomepage;

  @NonNull
  public final Button btnOrderCancleAll;

  @NonNull
  public final Button btnOrderCartList;

  @NonNull
  public final Button btnOrderedList;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonNatureBaseModal;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonNoBaseModal;

  @NonNull
  public final Button buttonSubtract;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final Button buttonYesBaseModal;

  @NonNull
  public final LinearLayout cartListRegion;

  @NonNull
  public final LinearLayout contentsBaseModal;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView detailTextBaseModal;

  @NonNull
  public final LinearLayout firstOption;

  /**
   * Guideline is a ConstraintLayout helper view. Holding it here lets code read or change its
   * layout params at runtime, which moves every view constrained to it.
   */
  @NonNull
  public final Guideline guideline20Percent;

  @NonNull
  public final Guideline guideline77Percent;

  @NonNull
  public final Guideline guidelineAdPercent;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final LinearLayout mainCategoryRegion;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final LinearLayout mainMenuList;

  @NonNull
  public final TextView messageMainBaseModal;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameTextBaseModal;

  @NonNull
  public final ConstraintLayout noneClickZone1;

  @NonNull
  public final ConstraintLayout noneClickZone2;

  @NonNull
  public final CheckBox option1;

  @NonNull
  public final CheckBox option2;

  @NonNull
  public final CheckBox option3;

  @NonNull
  public final CheckBox option4;

  @NonNull
  public final LinearLayout optionGroupList;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final ConstraintLayout orderModal;

  /**
   * Not looked up by ID. bind fills it by casting the root view itself, so it refers to the same
   * view as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout orderTabletRoot;

  @NonNull
  public final LinearLayout orderWaitList;

  @NonNull
  public final TextView priceListText;

  /**
   * Declared as a TextView, so calls are limited to that type's methods regardless of how the
   * layout declares the view.
   */
  @NonNull
  public final TextView quantityInput;

  @NonNull
  public final LinearLayout subCategoryRegion;

  @NonNull
  public final LinearLayout subMenuList;

  @NonNull
  public final ScrollView subMenuListScrollView;

  @NonNull
  public final TextView textCartText;

  @NonNull
  public final TextView textTableNumber;

  /**
   * A SwitchCompat from AppCompat, so its checked state and listeners follow that library's API
   * rather than the platform Switch.
   */
  @NonNull
  public final SwitchCompat toggleEasyMode;

  @NonNull
  public final TextView totalCartitemAmount;

  @NonNull
  public final TextView totalPriceLabelTextView;

  @NonNull
  public final TextView totalPriceValueTextView;

  private OrderTabletBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adBannerContainer,
      @NonNull ConstraintLayout baseModal, @NonNull Button btnCallEmployee,
      @NonNull TextView btnGoHomepage, @NonNull Button btnOrderCancleAll,
      @NonNull Button btnOrderCartList, @NonNull Button btnOrderedList,
      @NonNull Button buttonAdd, @NonNull Button buttonNatureBaseModal, @NonNull Button buttonNo,
      @NonNull Button buttonNoBaseModal, @NonNull Button buttonSubtract,
      @NonNull Button buttonYes, @NonNull Button buttonYesBaseModal,
      @NonNull LinearLayout cartListRegion, @NonNull LinearLayout contentsBaseModal,
      @NonNull TextView detailText, @NonNull TextView detailTextBaseModal,
      @NonNull LinearLayout firstOption, @NonNull Guideline guideline20Percent,
      @NonNull Guideline guideline77Percent, @NonNull Guideline guidelineAdPercent,
      @NonNull ImageView logoImageView, @NonNull LinearLayout mainCategoryRegion,
      @NonNull ImageView mainImage, @NonNull LinearLayout mainMenuList,
      @NonNull TextView messageMainBaseModal, @NonNull TextView nameText,
      @NonNull TextView nameTextBaseModal, @NonNull ConstraintLayout noneClickZone1,
      @NonNull ConstraintLayout noneClickZone2, @NonNull CheckBox option1, @NonNull CheckBox option2,
      @NonNull CheckBox option3, @NonNull CheckBox option4, @NonNull LinearLayout optionGroupList,
      @NonNull TextView optionText, @NonNull ConstraintLayout orderModal,
      @NonNull ConstraintLayout orderTabletRoot, @NonNull LinearLayout orderWaitList,
      @NonNull TextView priceListText, @NonNull TextView quantityInput,
      @NonNull LinearLayout subCategoryRegion, @NonNull LinearLayout subMenuList,
      @NonNull ScrollView subMenuListScrollView, @NonNull TextView textCartText,
      @NonNull TextView textTableNumber, @NonNull SwitchCompat toggleEasyMode,
      @NonNull TextView totalCartitemAmount, @NonNull TextView totalPriceLabelTextView,
      @NonNull TextView totalPriceValueTextView) {
    // Each assignment stores a view found during bind into a final field. The binding therefore
    // keeps the same view references for its whole life and never looks them up again.
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.baseModal = baseModal;
    this.btnCallEmployee = btnCallEmployee;
    this.btnGoHomepage = btnGoHomepage;
    this.btnOrderCancleAll = btnOrderCancleAll;
    this.btnOrderCartList = btnOrderCartList;
    this.btnOrderedList = btnOrderedList;
    this.buttonAdd = buttonAdd;
    this.buttonNatureBaseModal = buttonNatureBaseModal;
    this.buttonNo = buttonNo;
    this.buttonNoBaseModal = buttonNoBaseModal;
    this.buttonSubtract = buttonSubtract;
    this.buttonYes = buttonYes;
    this.buttonYesBaseModal = buttonYesBaseModal;
    this.cartListRegion = cartListRegion;
    this.contentsBaseModal = contentsBaseModal;
    this.detailText = detailText;
    this.detailTextBaseModal = detailTextBaseModal;
    this.firstOption = firstOption;
    this.guideline20Percent = guideline20Percent;
    this.guideline77Percent = guideline77Percent;
    this.guidelineAdPercent = guidelineAdPercent;
    this.logoImageView = logoImageView;
    this.mainCategoryRegion = mainCategoryRegion;
    this.mainImage = mainImage;
    this.mainMenuList = mainMenuList;
    this.messageMainBaseModal = messageMainBaseModal;
    this.nameText = nameText;
    this.nameTextBaseModal = nameTextBaseModal;
    this.noneClickZone1 = noneClickZone1;
    this.noneClickZone2 = noneClickZone2;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.optionGroupList = optionGroupList;
    this.optionText = optionText;
    this.orderModal = orderModal;
    this.orderTabletRoot = orderTabletRoot;
    this.orderWaitList = orderWaitList;
    this.priceListText = priceListText;
    this.quantityInput = quantityInput;
    this.subCategoryRegion = subCategoryRegion;
    this.subMenuList = subMenuList;
    this.subMenuListScrollView = subMenuListScrollView;
    this.textCartText = textCartText;
    this.textTableNumber = textTableNumber;
    this.toggleEasyMode = toggleEasyMode;
    this.totalCartitemAmount = totalCartitemAmount;
    this.totalPriceLabelTextView = totalPriceLabelTextView;
    this.totalPriceValueTextView = totalPriceValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the stored root rather than a new search, so repeated calls return the same view.
    return rootView;
  }

  @NonNull
  public static OrderTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The tree is built without a parent,
    // and the returned root is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach.
    // LayoutInflater returns the parent instead of the inflated root when attach is true. Passing
    // false guarantees that root is the layout's own top view, which bind needs to cast and
    // search.
    View root = inflater.inflate(R.layout.order_tablet, parent, false);
    // When attaching, parent must be non-null. A null parent with attachToParent true fails at
    // addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes straight to bind. Inflating and attaching therefore have no effect on which
    // views are found or how missing ones are reported.
    return bind(root);
  }

  /**
   * Searches rootView for each required ID in the fixed order below and stops at the first view
   * that is absent. Each lookup's generic return is assigned to a typed local. If a view with the
   * right ID has the wrong class, the assignment throws a ClassCastException, not the missing-view
   * error. A rootView that is not a ConstraintLayout also fails, at the casts further down.
   */
  @NonNull
  public static OrderTabletBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view breaks out with that ID for the error message.
    int id;
    // Labeled block so that any failed lookup can jump past the constructor call to the error code
    // after the block. The return inside the block is reached only when every check has passed.
    missingId: {
      // The first ID to be checked. If the layout lacked ad_banner_container, id would still hold
      // that value when the break fires. The error message would then name ad_banner_container and
      // not any later view.
      id = R.id.ad_banner_container;
      // ViewBindings.findChildViewById returns null when no view under rootView carries the ID.
      // That null is the signal each if below tests.
      LinearLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.base_modal;
      ConstraintLayout baseModal = ViewBindings.findChildViewById(rootView, id);
      if (baseModal == null) {
        break missingId;
      }

      id = R.id.btn_call_employee;
      Button btnCallEmployee = ViewBindings.findChildViewById(rootView, id);
      if (btnCallEmployee == null) {
        break missingId;
      }

      id = R.id.btn_go_homepage;
      TextView btnGoHomepage = ViewBindings.findChildViewById(rootView, id);
      if (btnGoHomepage == null) {
        break missingId;
      }

      id = R.id.btn_order_cancle_all;
      Button btnOrderCancleAll = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderCancleAll == null) {
        break missingId;
      }

      id = R.id.btn_order_cart_list;
      Button btnOrderCartList = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderCartList == null) {
        break missingId;
      }

      id = R.id.btn_ordered_list;
      Button btnOrderedList = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderedList == null) {
        break missingId;
      }

      id = R.id.button_add;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_nature_base_modal;
      Button buttonNatureBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonNatureBaseModal == null) {
        break missingId;
      }

      id = R.id.button_no;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_no_base_modal;
      Button buttonNoBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoBaseModal == null) {
        break missingId;
      }

      id = R.id.button_subtract;
      Button buttonSubtract = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtract == null) {
        break missingId;
      }

      id = R.id.button_yes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.button_yes_base_modal;
      Button buttonYesBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (buttonYesBaseModal == null) {
        break missingId;
      }

      id = R.id.cart_list_region;
      LinearLayout cartListRegion = ViewBindings.findChildViewById(rootView, id);
      if (cartListRegion == null) {
        break missingId;
      }

      id = R.id.contents_base_modal;
      LinearLayout contentsBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (contentsBaseModal == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detail_text_base_modal;
      TextView detailTextBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (detailTextBaseModal == null) {
        break missingId;
      }

      id = R.id.first_option;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      // Guidelines are checked like ordinary views. A layout without this guideline ID fails
      // binding in the same way as a missing button.
      id = R.id.guideline20Percent;
      Guideline guideline20Percent = ViewBindings.findChildViewById(rootView, id);
      if (guideline20Percent == null) {
        break missingId;
      }

      id = R.id.guideline77Percent;
      Guideline guideline77Percent = ViewBindings.findChildViewById(rootView, id);
      if (guideline77Percent == null) {
        break missingId;
      }

      id = R.id.guidelineAdPercent;
      Guideline guidelineAdPercent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineAdPercent == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.main_category_region;
      LinearLayout mainCategoryRegion = ViewBindings.findChildViewById(rootView, id);
      if (mainCategoryRegion == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.main_menu_list;
      LinearLayout mainMenuList = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuList == null) {
        break missingId;
      }

      id = R.id.message_main_base_modal;
      TextView messageMainBaseModal = ViewBindings.findChildViewById(rootView, id);
      if (messageMainBaseModal == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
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

      // The four option CheckBoxes are separate required views. Each one missing is reported on
      // its own by its own ID.
      id = R.id.option1;
      CheckBox option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      CheckBox option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      CheckBox option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option4;
      CheckBox option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.option_group_list;
      LinearLayout optionGroupList = ViewBindings.findChildViewById(rootView, id);
      if (optionGroupList == null) {
        break missingId;
      }

      id = R.id.option_text;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // orderModal is the last lookup before the root is read, and it follows the same null check
      // as the others.
      id = R.id.order_modal;
      ConstraintLayout orderModal = ViewBindings.findChildViewById(rootView, id);
      if (orderModal == null) {
        break missingId;
      }

      // No lookup or null check is needed here. The root is the view that was passed in, so it
      // cannot be missing, and the cast only needs the root to be a ConstraintLayout.
      ConstraintLayout orderTabletRoot = (ConstraintLayout) rootView;

      // Lookups resume after the root cast. id now holds order_wait_list, so a failure from this
      // point names that view rather than order_modal.
      id = R.id.order_wait_list;
      LinearLayout orderWaitList = ViewBindings.findChildViewById(rootView, id);
      if (orderWaitList == null) {
        break missingId;
      }

      id = R.id.price_list_text;
      TextView priceListText = ViewBindings.findChildViewById(rootView, id);
      if (priceListText == null) {
        break missingId;
      }

      id = R.id.quantity_input;
      TextView quantityInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }

      id = R.id.sub_category_region;
      LinearLayout subCategoryRegion = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryRegion == null) {
        break missingId;
      }

      id = R.id.sub_menu_list;
      LinearLayout subMenuList = ViewBindings.findChildViewById(rootView, id);
      if (subMenuList == null) {
        break missingId;
      }

      id = R.id.sub_menu_list_scroll_view;
      ScrollView subMenuListScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subMenuListScrollView == null) {
        break missingId;
      }

      id = R.id.text_cart_text;
      TextView textCartText = ViewBindings.findChildViewById(rootView, id);
      if (textCartText == null) {
        break missingId;
      }

      id = R.id.text_table_number;
      TextView textTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTableNumber == null) {
        break missingId;
      }

      id = R.id.toggle_easy_mode;
      SwitchCompat toggleEasyMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleEasyMode == null) {
        break missingId;
      }

      id = R.id.total_cartitem_amount;
      TextView totalCartitemAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalCartitemAmount == null) {
        break missingId;
      }

      id = R.id.totalPriceLabelTextView;
      TextView totalPriceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabelTextView == null) {
        break missingId;
      }

      // The final check. Once this passes, every local from adBannerContainer to
      // totalPriceValueTextView is non-null.
      id = R.id.totalPriceValueTextView;
      TextView totalPriceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceValueTextView == null) {
        break missingId;
      }

      // rootView is cast again for the rootView parameter, and orderTabletRoot is passed as well,
      // so both fields receive the same object. The arguments must stay in the constructor's exact
      // parameter order.
      return new OrderTabletBinding((ConstraintLayout) rootView, adBannerContainer, baseModal,
          btnCallEmployee, btnGoHomepage, btnOrderCancleAll, btnOrderCartList, btnOrderedList,
          buttonAdd, buttonNatureBaseModal, buttonNo, buttonNoBaseModal, buttonSubtract, buttonYes,
          buttonYesBaseModal, cartListRegion, contentsBaseModal, detailText, detailTextBaseModal,
          firstOption, guideline20Percent, guideline77Percent, guidelineAdPercent, logoImageView,
          mainCategoryRegion, mainImage, mainMenuList, messageMainBaseModal, nameText,
          nameTextBaseModal, noneClickZone1, noneClickZone2, option1, option2, option3, option4,
          optionGroupList, optionText, orderModal, orderTabletRoot, orderWaitList, priceListText,
          quantityInput, subCategoryRegion, subMenuList, subMenuListScrollView, textCartText,
          textTableNumber, toggleEasyMode, totalCartitemAmount, totalPriceLabelTextView,
          totalPriceValueTextView);
    }
    // Reached only through a break. id holds the first ID whose lookup returned null.
    // getResourceName turns that integer into the resource's full name, in the form
    // package:type/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException that carries the resource name, which points the reader to
    // the layout missing that view instead of a bare number. Nothing is returned on this path, so
    // callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

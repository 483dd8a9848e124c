/*
 * Binds the views of the menu_editor_tablet_order_landscape layout to typed, non-null fields. Both
 * inflate overloads inflate that layout and hand its root to bind. bind looks up seventeen views
 * by id, takes the root as the eighteenth, and builds the instance only when all of them are
 * present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Only bind can create an instance, because the constructor is private, so every field it sets has
 * already been checked for null.
 */
public final class MenuEditorTabletOrderLandscapeBinding implements ViewBinding {
  /**
   * Holds the layout's root, returned by getRoot; it is the same reference as menuEditorRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstOption;

  @NonNull
  public final TextView menuCategory;

  @NonNull
  public final TextView menuDetail;

  /**
   * Holds the root itself, assigned from the cast rootView in bind, and not a child looked up by
   * id.
   */
  @NonNull
  public final ConstraintLayout menuEditorRoot;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final EditText menuPrice;

  @NonNull
  public final TextView menuPriceText;

  @NonNull
  public final TextView menuboardName;

  @NonNull
  public final LinearLayout optionAddLayout;

  @NonNull
  public final Button optionEssential;

  @NonNull
  public final Button optionOptional;

  @NonNull
  public final EditText optionText;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveAndUpdateMenu;

  @NonNull
  public final ImageView selectedImageview;

  @NonNull
  public final TextView selectedImageview2;

  @NonNull
  public final Button tempSave;

  /**
   * Assigns the given references unchanged and trusts bind to have checked every one of them.
   */
  private MenuEditorTabletOrderLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstOption, @NonNull TextView menuCategory,
      @NonNull TextView menuDetail, @NonNull ConstraintLayout menuEditorRoot,
      @NonNull TextView menuName, @NonNull EditText menuPrice, @NonNull TextView menuPriceText,
      @NonNull TextView menuboardName, @NonNull LinearLayout optionAddLayout,
      @NonNull Button optionEssential, @NonNull Button optionOptional, @NonNull EditText optionText,
      @NonNull TextView orderHistoriesNew, @NonNull ProgressBar progressBar,
      @NonNull Button saveAndUpdateMenu, @NonNull ImageView selectedImageview,
      @NonNull TextView selectedImageview2, @NonNull Button tempSave) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.menuCategory = menuCategory;
    this.menuDetail = menuDetail;
    this.menuEditorRoot = menuEditorRoot;
    this.menuName = menuName;
    this.menuPrice = menuPrice;
    this.menuPriceText = menuPriceText;
    this.menuboardName = menuboardName;
    this.optionAddLayout = optionAddLayout;
    this.optionEssential = optionEssential;
    this.optionOptional = optionOptional;
    this.optionText = optionText;
    this.orderHistoriesNew = orderHistoriesNew;
    this.progressBar = progressBar;
    this.saveAndUpdateMenu = saveAndUpdateMenu;
    this.selectedImageview = selectedImageview;
    this.selectedImageview2 = selectedImageview2;
    this.tempSave = tempSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root for attaching to a hierarchy, narrowed from View to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static MenuEditorTabletOrderLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, so the caller must add the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEditorTabletOrderLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the parent is used only to size the root's layout params.
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // below.
    View root = inflater.inflate(R.layout.menu_editor_tablet_order_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout missing a required id fails here and not later
    // when a field is used.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout that contains every required id, or a cast or the
   * missing-view check below will throw.
   */
  @NonNull
  public static MenuEditorTabletOrderLandscapeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break from this labeled block means one lookup failed. A full pass returns from inside the
    // block and never reaches the throw below.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.first_option;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.menu_category;
      TextView menuCategory = ViewBindings.findChildViewById(rootView, id);
      if (menuCategory == null) {
        break missingId;
      }

      id = R.id.menu_detail;
      TextView menuDetail = ViewBindings.findChildViewById(rootView, id);
      if (menuDetail == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this step can throw ClassCastException but
      // never breaks out of the block.
      ConstraintLayout menuEditorRoot = (ConstraintLayout) rootView;

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.menu_price;
      EditText menuPrice = ViewBindings.findChildViewById(rootView, id);
      if (menuPrice == null) {
        break missingId;
      }

      id = R.id.menu_price_text;
      TextView menuPriceText = ViewBindings.findChildViewById(rootView, id);
      if (menuPriceText == null) {
        break missingId;
      }

      id = R.id.menuboard_name;
      TextView menuboardName = ViewBindings.findChildViewById(rootView, id);
      if (menuboardName == null) {
        break missingId;
      }

      id = R.id.option_add_layout;
      LinearLayout optionAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionAddLayout == null) {
        break missingId;
      }

      id = R.id.option_essential;
      Button optionEssential = ViewBindings.findChildViewById(rootView, id);
      if (optionEssential == null) {
        break missingId;
      }

      id = R.id.option_optional;
      Button optionOptional = ViewBindings.findChildViewById(rootView, id);
      if (optionOptional == null) {
        break missingId;
      }

      id = R.id.option_text;
      EditText optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.orderHistories_new;
      TextView orderHistoriesNew = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoriesNew == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_and_update_menu;
      Button saveAndUpdateMenu = ViewBindings.findChildViewById(rootView, id);
      if (saveAndUpdateMenu == null) {
        break missingId;
      }

      id = R.id.selected_imageview;
      ImageView selectedImageview = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageview == null) {
        break missingId;
      }

      id = R.id.selected_imageview2;
      TextView selectedImageview2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageview2 == null) {
        break missingId;
      }

      // This is the final check, and reaching the return below means all seventeen lookups found
      // their views.
      id = R.id.temp_save;
      Button tempSave = ViewBindings.findChildViewById(rootView, id);
      if (tempSave == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so the same object fills both
      // the first and the fifth argument.
      return new MenuEditorTabletOrderLandscapeBinding((ConstraintLayout) rootView, firstOption,
          menuCategory, menuDetail, menuEditorRoot, menuName, menuPrice, menuPriceText, menuboardName,
          optionAddLayout, optionEssential, optionOptional, optionText, orderHistoriesNew,
          progressBar, saveAndUpdateMenu, selectedImageview, selectedImageview2, tempSave);
    }
    // Converts the failed id into its full resource name, for example package:id/temp_save when
    // only that button is missing. Checks after the first failure are skipped, so only one id is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled as a NullPointerException whose message is the fixed prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to the child views of the R.layout.menu_management_editor_drag
 * layout, whose root must be a ConstraintLayout. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated root to bind. Both routes end in bind, which
 * looks up each required child by id and only then calls the private constructor. A binding
 * therefore exists only when all twenty-four looked-up children were found. It holds the very view
 * objects of that hierarchy, so anything set through its fields acts on the displayed views.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class MenuManagementEditorDragBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot returns it, and it is the same object as menuManagementRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addExistMenuitem;

  @NonNull
  public final Button addMenuboard;

  @NonNull
  public final Button createNewMenuitem;

  @NonNull
  public final Button edit;

  @NonNull
  public final Guideline guidelineHorizontal15;

  @NonNull
  public final Guideline guidelineHorizontal85;

  @NonNull
  public final Guideline guidelineVertical40Root;

  @NonNull
  public final RelativeLayout itemsContainer;

  @NonNull
  public final RelativeLayout menuBoardContainer;

  @NonNull
  public final TextView menuCategory;

  @NonNull
  public final LinearLayout menuCategoryLayout;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it always equals
   * rootView.
   */
  @NonNull
  public final ConstraintLayout menuManagementRoot;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final EditText menuPrice;

  @NonNull
  public final TextView menuboardName;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView orderHistoriesComplete;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button save;

  @NonNull
  public final Button saveAndUpdateMenu;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ScrollView scrollViewItems;

  @NonNull
  public final TextView status;

  @NonNull
  public final Button tempSave;

  /**
   * Private so that bind is the only way to build an instance; it stores its arguments without
   * checks because bind has already rejected any null lookup. The parameter order must match the
   * argument list in bind exactly, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private MenuManagementEditorDragBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addExistMenuitem, @NonNull Button addMenuboard,
      @NonNull Button createNewMenuitem, @NonNull Button edit,
      @NonNull Guideline guidelineHorizontal15, @NonNull Guideline guidelineHorizontal85,
      @NonNull Guideline guidelineVertical40Root, @NonNull RelativeLayout itemsContainer,
      @NonNull RelativeLayout menuBoardContainer, @NonNull TextView menuCategory,
      @NonNull LinearLayout menuCategoryLayout, @NonNull ConstraintLayout menuManagementRoot,
      @NonNull TextView menuName, @NonNull EditText menuPrice, @NonNull TextView menuboardName,
      @NonNull TextView number, @NonNull TextView orderHistoriesComplete,
      @NonNull TextView orderHistoriesNew, @NonNull ProgressBar progressBar, @NonNull Button save,
      @NonNull Button saveAndUpdateMenu, @NonNull ScrollView scrollView,
      @NonNull ScrollView scrollViewItems, @NonNull TextView status, @NonNull Button tempSave) {
    this.rootView = rootView;
    this.addExistMenuitem = addExistMenuitem;
    this.addMenuboard = addMenuboard;
    this.createNewMenuitem = createNewMenuitem;
    this.edit = edit;
    this.guidelineHorizontal15 = guidelineHorizontal15;
    this.guidelineHorizontal85 = guidelineHorizontal85;
    this.guidelineVertical40Root = guidelineVertical40Root;
    this.itemsContainer = itemsContainer;
    this.menuBoardContainer = menuBoardContainer;
    this.menuCategory = menuCategory;
    this.menuCategoryLayout = menuCategoryLayout;
    this.menuManagementRoot = menuManagementRoot;
    this.menuName = menuName;
    this.menuPrice = menuPrice;
    this.menuboardName = menuboardName;
    this.number = number;
    this.orderHistoriesComplete = orderHistoriesComplete;
    this.orderHistoriesNew = orderHistoriesNew;
    this.progressBar = progressBar;
    this.save = save;
    this.saveAndUpdateMenu = saveAndUpdateMenu;
    this.scrollView = scrollView;
    this.scrollViewItems = scrollViewItems;
    this.status = status;
    this.tempSave = tempSave;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use
   * constraint-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout attributes are not turned
   * into layout parameters; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static MenuManagementEditorDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuManagementEditorDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: a non-null parent only supplies layout parameters for
    // the root, and attaching is done on the next lines so that the root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.menu_management_editor_drag, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, including one inflated by other code. Lookups
   * search below rootView, one id at a time in a fixed order, and the first null ends the attempt.
   * When several views are missing, only the first in this order is reported; for example, with
   * both edit and save absent the message names edit.
   */
  @NonNull
  public static MenuManagementEditorDragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.add_exist_menuitem;
      Button addExistMenuitem = ViewBindings.findChildViewById(rootView, id);
      if (addExistMenuitem == null) {
        break missingId;
      }

      id = R.id.add_menuboard;
      Button addMenuboard = ViewBindings.findChildViewById(rootView, id);
      if (addMenuboard == null) {
        break missingId;
      }

      id = R.id.create_new_menuitem;
      Button createNewMenuitem = ViewBindings.findChildViewById(rootView, id);
      if (createNewMenuitem == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_15;
      Guideline guidelineHorizontal15 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal15 == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_85;
      Guideline guidelineHorizontal85 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal85 == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_40_root;
      Guideline guidelineVertical40Root = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical40Root == null) {
        break missingId;
      }

      id = R.id.items_container;
      RelativeLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.menu_board_container;
      RelativeLayout menuBoardContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuBoardContainer == null) {
        break missingId;
      }

      id = R.id.menu_category;
      TextView menuCategory = ViewBindings.findChildViewById(rootView, id);
      if (menuCategory == null) {
        break missingId;
      }

      id = R.id.menu_category_layout;
      LinearLayout menuCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuCategoryLayout == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root is not among the children searched; a root of
      // another type throws ClassCastException here, and only if the eleven earlier lookups all
      // succeeded.
      ConstraintLayout menuManagementRoot = (ConstraintLayout) rootView;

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

      id = R.id.menuboard_name;
      TextView menuboardName = ViewBindings.findChildViewById(rootView, id);
      if (menuboardName == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.orderHistories_complete;
      TextView orderHistoriesComplete = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoriesComplete == null) {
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

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_and_update_menu;
      Button saveAndUpdateMenu = ViewBindings.findChildViewById(rootView, id);
      if (saveAndUpdateMenu == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollView_items;
      ScrollView scrollViewItems = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewItems == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.temp_save;
      Button tempSave = ViewBindings.findChildViewById(rootView, id);
      if (tempSave == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what lets each field be
      // declared @NonNull. The root is cast again for the rootView parameter, so rootView and
      // menuManagementRoot are one object.
      return new MenuManagementEditorDragBinding((ConstraintLayout) rootView, addExistMenuitem,
          addMenuboard, createNewMenuitem, edit, guidelineHorizontal15, guidelineHorizontal85,
          guidelineVertical40Root, itemsContainer, menuBoardContainer, menuCategory,
          menuCategoryLayout, menuManagementRoot, menuName, menuPrice, menuboardName, number,
          orderHistoriesComplete, orderHistoriesNew, progressBar, save, saveAndUpdateMenu, scrollView,
          scrollViewItems, status, tempSave);
    }
    // Turns the numeric id into its full name for the message, in the form package:id/entry, for
    // example "com.velvinia.tabletorder:id/save".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException instead of returning null, so a layout that lacks a required
    // view fails at bind time rather than at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the children of R.layout.order_check, whose root must be a
 * ConstraintLayout: two buttons, three guidelines, five text views, three linear layouts and a
 * progress bar. The inflate methods inflate the layout and pass its root to bind. bind looks up
 * each child by id, stops on the first missing one with a NullPointerException, and otherwise
 * calls the private constructor. Every public field of a built binding therefore refers to a view
 * of that hierarchy.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class OrderCheckBinding implements ViewBinding {
  /**
   * Same object as orderCheckRoot; both come from the one view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addExistMenuitem;

  @NonNull
  public final TextView arriveTime;

  @NonNull
  public final Button createNewMenuitem;

  @NonNull
  public final Guideline guidelineHorizontal15;

  @NonNull
  public final Guideline guidelineHorizontal85;

  @NonNull
  public final Guideline guidelineVertical40Root;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  /**
   * Filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout orderCheckRoot;

  @NonNull
  public final TextView orderHistoriesComplete;

  @NonNull
  public final TextView orderHistoriesNew;

  @NonNull
  public final LinearLayout orderMenu1;

  @NonNull
  public final LinearLayout orderMenu2;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this. Its many same-typed neighbours, such as three Guidelines, three
   * LinearLayouts in a row and runs of TextViews, mean a reordered argument list would still
   * compile yet swap views.
   */
  private OrderCheckBinding(@NonNull ConstraintLayout rootView, @NonNull Button addExistMenuitem,
      @NonNull TextView arriveTime, @NonNull Button createNewMenuitem,
      @NonNull Guideline guidelineHorizontal15, @NonNull Guideline guidelineHorizontal85,
      @NonNull Guideline guidelineVertical40Root, @NonNull TextView name, @NonNull TextView number,
      @NonNull ConstraintLayout orderCheckRoot, @NonNull TextView orderHistoriesComplete,
      @NonNull TextView orderHistoriesNew, @NonNull LinearLayout orderMenu1,
      @NonNull LinearLayout orderMenu2, @NonNull LinearLayout parentLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addExistMenuitem = addExistMenuitem;
    this.arriveTime = arriveTime;
    this.createNewMenuitem = createNewMenuitem;
    this.guidelineHorizontal15 = guidelineHorizontal15;
    this.guidelineHorizontal85 = guidelineHorizontal85;
    this.guidelineVertical40Root = guidelineVertical40Root;
    this.name = name;
    this.number = number;
    this.orderCheckRoot = orderCheckRoot;
    this.orderHistoriesComplete = orderHistoriesComplete;
    this.orderHistoriesNew = orderHistoriesNew;
    this.orderMenu1 = orderMenu1;
    this.orderMenu2 = orderMenu2;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout attributes give it no layout parameters until the caller
   * adds it somewhere.
   */
  @NonNull
  public static OrderCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's type build the root's layout
    // parameters while the returned view stays the root itself.
    View root = inflater.inflate(R.layout.order_check, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id always holds the one just attempted, so after a break it
   * names the missing view; with arrive_time and number both missing, the message names
   * arrive_time, which comes first.
   */
  @NonNull
  public static OrderCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.add_exist_menuitem;
      Button addExistMenuitem = ViewBindings.findChildViewById(rootView, id);
      if (addExistMenuitem == null) {
        break missingId;
      }

      id = R.id.arrive_time;
      TextView arriveTime = ViewBindings.findChildViewById(rootView, id);
      if (arriveTime == null) {
        break missingId;
      }

      id = R.id.create_new_menuitem;
      Button createNewMenuitem = ViewBindings.findChildViewById(rootView, id);
      if (createNewMenuitem == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Runs only after the eight lookups above succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view exception.
      ConstraintLayout orderCheckRoot = (ConstraintLayout) rootView;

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

      id = R.id.order_menu1;
      LinearLayout orderMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (orderMenu1 == null) {
        break missingId;
      }

      id = R.id.order_menu2;
      LinearLayout orderMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (orderMenu2 == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Built only once every lookup has returned a view, which is what the @NonNull fields rely
      // on; the root is cast again here, so rootView and orderCheckRoot are one object.
      return new OrderCheckBinding((ConstraintLayout) rootView, addExistMenuitem, arriveTime,
          createNewMenuitem, guidelineHorizontal15, guidelineHorizontal85, guidelineVertical40Root,
          name, number, orderCheckRoot, orderHistoriesComplete, orderHistoriesNew, orderMenu1,
          orderMenu2, parentLayout, progressBar);
    }
    // For example, a missing second order menu gives "Missing required view with ID:
    // com.velvinia.tabletorder:id/order_menu2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

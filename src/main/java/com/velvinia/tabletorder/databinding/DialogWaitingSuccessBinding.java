/*
 * Binds the dialog_waiting_success layout: a CardView root holding a confirm button and two text
 * views for the estimated time and the waiting number. inflate creates the tree and hands it to
 * bind. bind checks btn_dialog_confirm, then tv_dialog_estimated_time, then
 * tv_dialog_waiting_number, and builds the binding only when all three exist. The fields are never
 * reassigned after construction.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class DialogWaitingSuccessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnDialogConfirm;

  @NonNull
  public final TextView tvDialogEstimatedTime;

  @NonNull
  public final TextView tvDialogWaitingNumber;

  /**
   * Argument order must match the call in bind; the two TextView arguments could be swapped and
   * still compile, which would bind each field to the other view.
   */
  private DialogWaitingSuccessBinding(@NonNull CardView rootView, @NonNull Button btnDialogConfirm,
      @NonNull TextView tvDialogEstimatedTime, @NonNull TextView tvDialogWaitingNumber) {
    this.rootView = rootView;
    this.btnDialogConfirm = btnDialogConfirm;
    this.tvDialogEstimatedTime = tvDialogEstimatedTime;
    this.tvDialogWaitingNumber = tvDialogWaitingNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaitingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_waiting_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitingSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_dialog_confirm;
      Button btnDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_estimated_time;
      TextView tvDialogEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogEstimatedTime == null) {
        break missingId;
      }

      id = R.id.tv_dialog_waiting_number;
      TextView tvDialogWaitingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogWaitingNumber == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView.
      return new DialogWaitingSuccessBinding((CardView) rootView, btnDialogConfirm,
          tvDialogEstimatedTime, tvDialogWaitingNumber);
    }
    // For example, a layout lacking only tv_dialog_waiting_number passes the first two checks and
    // reports that id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

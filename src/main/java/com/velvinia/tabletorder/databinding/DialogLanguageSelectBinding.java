/*
 * Gives typed access to the two buttons of the dialog_language_select layout, whose root must be a
 * CardView. inflate builds the tree and forwards it to bind, which finds btn_select_en, then
 * btn_select_ko, and only then constructs the binding. A missing button ends in a
 * NullPointerException naming it.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class DialogLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnSelectEn;

  @NonNull
  public final Button btnSelectKo;

  private DialogLanguageSelectBinding(@NonNull CardView rootView, @NonNull Button btnSelectEn,
      @NonNull Button btnSelectKo) {
    this.rootView = rootView;
    this.btnSelectEn = btnSelectEn;
    this.btnSelectKo = btnSelectKo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.dialog_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_select_en;
      Button btnSelectEn = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectEn == null) {
        break missingId;
      }

      id = R.id.btn_select_ko;
      Button btnSelectKo = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectKo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CardView, even though
      // both buttons were found.
      return new DialogLanguageSelectBinding((CardView) rootView, btnSelectEn, btnSelectKo);
    }
    // For example, "com.velvinia.tabletorder:id/btn_select_ko" when only the second button is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

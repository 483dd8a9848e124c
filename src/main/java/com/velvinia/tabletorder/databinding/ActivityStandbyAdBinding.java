/*
 * Binds the standby-ad layout, whose FrameLayout root holds a hint text, a video view and a web
 * view. bind treats the root itself as the standbyAdRoot field and looks up the other three views
 * by ID. If one is missing, it throws a NullPointerException with the resource name of the first
 * one not found. inflate creates the tree and delegates to bind.
 */
package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

public final class ActivityStandbyAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, reachable both here and through getRoot.
   */
  @NonNull
  public final FrameLayout standbyAdRoot;

  @NonNull
  public final TextView standbyHintText;

  @NonNull
  public final VideoView standbyVideoView;

  @NonNull
  public final WebView standbyWebView;

  private ActivityStandbyAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout standbyAdRoot, @NonNull TextView standbyHintText,
      @NonNull VideoView standbyVideoView, @NonNull WebView standbyWebView) {
    this.rootView = rootView;
    this.standbyAdRoot = standbyAdRoot;
    this.standbyHintText = standbyHintText;
    this.standbyVideoView = standbyVideoView;
    this.standbyWebView = standbyWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStandbyAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStandbyAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, when asked, is done by hand on
    // the next lines.
    View root = inflater.inflate(R.layout.activity_standby_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStandbyAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast rather than by lookup, because findChildViewById searches only below
      // rootView and would not match the root. A root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout standbyAdRoot = (FrameLayout) rootView;

      id = R.id.standby_hint_text;
      TextView standbyHintText = ViewBindings.findChildViewById(rootView, id);
      if (standbyHintText == null) {
        break missingId;
      }

      id = R.id.standby_video_view;
      VideoView standbyVideoView = ViewBindings.findChildViewById(rootView, id);
      if (standbyVideoView == null) {
        break missingId;
      }

      id = R.id.standby_web_view;
      WebView standbyWebView = ViewBindings.findChildViewById(rootView, id);
      if (standbyWebView == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts yield the same object.
      return new ActivityStandbyAdBinding((FrameLayout) rootView, standbyAdRoot, standbyHintText,
          standbyVideoView, standbyWebView);
    }
    // id never holds the root's ID, so a failure here always names one of the three children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

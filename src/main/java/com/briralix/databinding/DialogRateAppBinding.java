/*
 * Gives typed, non-null access to nine named views of the dialog_rate_app layout: a close button,
 * four MaterialButtons (never, not now, support, yes), a feature image and three texts. The
 * inflate methods and direct calls to bind all end in bind. bind resolves every id under the root
 * before the private constructor runs, so a returned binding has no null fields. getRoot exposes
 * the ScrollView root for placing in a dialog.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogRateAppBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonNever;

  @NonNull
  public final MaterialButton buttonNotNow;

  @NonNull
  public final MaterialButton buttonSupport;

  @NonNull
  public final MaterialButton buttonYes;

  @NonNull
  public final ImageView imageFeature;

  @NonNull
  public final TextView textFeature;

  @NonNull
  public final TextView textFeatureName;

  @NonNull
  public final TextView thanks;

  private DialogRateAppBinding(@NonNull ScrollView rootView, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonNever, @NonNull MaterialButton buttonNotNow,
      @NonNull MaterialButton buttonSupport, @NonNull MaterialButton buttonYes,
      @NonNull ImageView imageFeature, @NonNull TextView textFeature,
      @NonNull TextView textFeatureName, @NonNull TextView thanks) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonNever = buttonNever;
    this.buttonNotNow = buttonNotNow;
    this.buttonSupport = buttonSupport;
    this.buttonYes = buttonYes;
    this.imageFeature = imageFeature;
    this.textFeature = textFeature;
    this.textFeatureName = textFeatureName;
    this.thanks = thanks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the shorthand with no parent, so the root gets no layout params from a container and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the returned view as the
    // layout's own root rather than the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateAppBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed, and id is overwritten before each one, so after a break it
    // names the view that failed. If both button_never and thanks are missing, the error reports
    // only button_never.
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_never;
      MaterialButton buttonNever = ViewBindings.findChildViewById(rootView, id);
      if (buttonNever == null) {
        break missingId;
      }

      id = R.id.button_not_now;
      MaterialButton buttonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotNow == null) {
        break missingId;
      }

      id = R.id.button_support;
      MaterialButton buttonSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonSupport == null) {
        break missingId;
      }

      id = R.id.button_yes;
      MaterialButton buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.image_feature;
      ImageView imageFeature = ViewBindings.findChildViewById(rootView, id);
      if (imageFeature == null) {
        break missingId;
      }

      id = R.id.text_feature;
      TextView textFeature = ViewBindings.findChildViewById(rootView, id);
      if (textFeature == null) {
        break missingId;
      }

      id = R.id.text_feature_name;
      TextView textFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureName == null) {
        break missingId;
      }

      id = R.id.thanks;
      TextView thanks = ViewBindings.findChildViewById(rootView, id);
      if (thanks == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded, and the root must be a ScrollView
      // for the cast to work.
      return new DialogRateAppBinding((ScrollView) rootView, buttonClose, buttonNever, buttonNotNow,
          buttonSupport, buttonYes, imageFeature, textFeature, textFeatureName, thanks);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // which becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_location_permission layout, whose root is a ScrollView, to five typed child
 * fields. inflate creates the tree and passes the root to bind. bind checks each child in a fixed
 * order and throws at the first one absent; otherwise it builds the instance with the root cast to
 * ScrollView.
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

public final class DialogLocationPermissionBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as ScrollView, narrowing the View return type of ViewBinding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView allowText;

  @NonNull
  public final ImageView backgroundLocationIcon;

  /**
   * MaterialButton comes from the Material Components library; the view with this id must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton buttonAccessLocation;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final TextView description;

  private DialogLocationPermissionBinding(@NonNull ScrollView rootView, @NonNull TextView allowText,
      @NonNull ImageView backgroundLocationIcon, @NonNull MaterialButton buttonAccessLocation,
      @NonNull ImageButton buttonClose, @NonNull TextView description) {
    this.rootView = rootView;
    this.allowText = allowText;
    this.backgroundLocationIcon = backgroundLocationIcon;
    this.buttonAccessLocation = buttonAccessLocation;
    this.buttonClose = buttonClose;
    this.description = description;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies LayoutParams for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root, which bind expects; attaching is
    // done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Example: if only description is absent, the four earlier lookups succeed, id ends as
    // R.id.description and the exception names it.
    missingId: {
      id = R.id.allow_text;
      TextView allowText = ViewBindings.findChildViewById(rootView, id);
      if (allowText == null) {
        break missingId;
      }

      id = R.id.background_location_icon;
      ImageView backgroundLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLocationIcon == null) {
        break missingId;
      }

      id = R.id.button_accessLocation;
      MaterialButton buttonAccessLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccessLocation == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; any other type throws ClassCastException, after all
      // five children were found.
      return new DialogLocationPermissionBinding((ScrollView) rootView, allowText,
          backgroundLocationIcon, buttonAccessLocation, buttonClose, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

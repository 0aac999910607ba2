/*
 * Gives typed, non-null access to the camera, gallery and close buttons of the
 * dialog_select_image_source layout, whose root is a LinearLayout. inflate builds the views and
 * calls bind. bind returns a binding only when all three buttons are found under the root, and
 * otherwise throws naming the first one that is absent.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSelectImageSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCamera;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonGallery;

  private DialogSelectImageSourceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCamera, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonGallery) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonGallery = buttonGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectImageSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectImageSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. addView does so when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_select_image_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectImageSourceBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is camera, close, gallery, and id tracks the current one so the throw below can
    // name it. A missing gallery button, for example, leaves id at R.id.button_Gallery.
    missingId: {
      id = R.id.button_Camera;
      MaterialButton buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_Gallery;
      MaterialButton buttonGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonGallery == null) {
        break missingId;
      }

      return new DialogSelectImageSourceBinding((LinearLayout) rootView, buttonCamera, buttonClose,
          buttonGallery);
    }
    // This runs only after a break; the resource name of the failed id is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

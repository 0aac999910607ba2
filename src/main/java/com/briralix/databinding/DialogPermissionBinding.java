/*
 * Gives typed, non-null access to four named views of the dialog_permission layout: a
 * camera-access button, a close button, an image and a text. Both inflate methods build the view
 * tree and pass its root to bind, which can also be called directly on a root inflated elsewhere.
 * bind looks each child up by id and either returns a complete binding or throws. getRoot returns
 * the top ScrollView, for use as the dialog's content view.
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

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonAccessCamera;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView permissionImage;

  @NonNull
  public final TextView textPermission;

  private DialogPermissionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonAccessCamera, @NonNull ImageButton buttonClose,
      @NonNull ImageView permissionImage, @NonNull TextView textPermission) {
    this.rootView = rootView;
    this.buttonAccessCamera = buttonAccessCamera;
    this.buttonClose = buttonClose;
    this.permissionImage = permissionImage;
    this.textPermission = textPermission;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. Attaching happens
    // through addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call. Because
    // id still holds the id that failed, only the first missing view is reported.
    missingId: {
      id = R.id.button_accessCamera;
      MaterialButton buttonAccessCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccessCamera == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.permission_image;
      ImageView permissionImage = ViewBindings.findChildViewById(rootView, id);
      if (permissionImage == null) {
        break missingId;
      }

      id = R.id.text_permission;
      TextView textPermission = ViewBindings.findChildViewById(rootView, id);
      if (textPermission == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ScrollView; any other root class fails here
      // with a ClassCastException.
      return new DialogPermissionBinding((ScrollView) rootView, buttonAccessCamera, buttonClose,
          permissionImage, textPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

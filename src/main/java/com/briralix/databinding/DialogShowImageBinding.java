/*
 * Gives typed, non-null access to the dialog_show_image layout's zoomable PhotoView and its close
 * button under a ConstraintLayout root. inflate builds the tree and calls bind. bind returns a
 * binding only when both views are found, and otherwise throws naming the first missing id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class DialogShowImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bigImage is typed as the PhotoView library class, so callers can use its own API without
   * casting.
   */
  @NonNull
  public final PhotoView bigImage;

  @NonNull
  public final ImageButton buttonClose;

  private DialogShowImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView bigImage, @NonNull ImageButton buttonClose) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.buttonClose = buttonClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached with addView only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowImageBinding bind(@NonNull View rootView) {
    int id;
    // bigImage is checked first, so a layout missing both views reports bigImage.
    missingId: {
      id = R.id.bigImage;
      PhotoView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      return new DialogShowImageBinding((ConstraintLayout) rootView, bigImage, buttonClose);
    }
    // This is reached only through a break, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

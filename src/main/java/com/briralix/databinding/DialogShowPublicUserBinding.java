/*
 * Holds the view tree inflated from R.layout.dialog_show_public_user: its ConstraintLayout root
 * plus a PhotoView, an ImageButton, a MaterialButton and a TextView found by id. Both inflate
 * overloads end in bind, and bind builds a holder only when all four children are found; otherwise
 * it throws. The private constructor sets the fields once, so each holder refers to the views of
 * the single tree it was bound to.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;

public final class DialogShowPublicUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView bigImage;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonDetails;

  @NonNull
  public final TextView textUsername;

  private DialogShowPublicUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView bigImage, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonDetails, @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.buttonClose = buttonClose;
    this.buttonDetails = buttonDetails;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowPublicUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no parent layout params, and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowPublicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards, so a non-null parent only
    // supplies layout params. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_show_public_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowPublicUserBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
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

      id = R.id.button_details;
      MaterialButton buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.text_username;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      return new DialogShowPublicUserBinding((ConstraintLayout) rootView, bigImage, buttonClose,
          buttonDetails, textUsername);
    }
    // Example: if bigImage is found but button_Close is not, id still holds R.id.button_Close
    // here. The message then names that resource, and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_item_attached_image layout, a ConstraintLayout root holding an image and a remove
 * button, so callers can reach those views through fields. inflate builds the layout and hands its
 * root to bind, which returns the binding or throws naming the first id it did not find.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ListItemAttachedImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton remove;

  /**
   * The root view itself, assigned in bind without any lookup.
   */
  @NonNull
  public final ConstraintLayout wholeItem;

  private ListItemAttachedImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ImageButton remove, @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.image = image;
    this.remove = remove;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the new row detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_attached_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachedImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This id is taken from com.anychart.R rather than the app's R class, so the lookup matches
      // whichever view carries that id's value.
      id = com.anychart.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      return new ListItemAttachedImageBinding((ConstraintLayout) rootView, image, remove,
          wholeItem);
    }
    // id still holds the lookup that returned null; for example, with the image present and the
    // button absent it is R.id.remove, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

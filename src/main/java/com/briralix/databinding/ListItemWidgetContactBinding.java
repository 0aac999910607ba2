/*
 * Wraps the widget contact list item layout, exposing the contact image and its container, the
 * contact name, a selection container and the root as typed fields. Callers inflate the layout or
 * pass an existing root to bind. bind checks four children in order, casts the root, and only then
 * creates the instance.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ListItemWidgetContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final LinearLayout contactImageContainer;

  @NonNull
  public final TextView contactName;

  /**
   * Nested ConstraintLayout found by ID, distinct from wholeItem, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout selectionContainer;

  @NonNull
  public final ConstraintLayout wholeItem;

  private ListItemWidgetContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImage, @NonNull LinearLayout contactImageContainer,
      @NonNull TextView contactName, @NonNull ConstraintLayout selectionContainer,
      @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactImageContainer = contactImageContainer;
    this.contactName = contactName;
    this.selectionContainer = selectionContainer;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the returned root has no parent.
   */
  @NonNull
  public static ListItemWidgetContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWidgetContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the view is added at most once, through the explicit addView
    // when the flag is set; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_widget_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWidgetContactBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
    // Looks up contact_image, contact_image_container, contact_name and selection_container in
    // that order; the first null ends the block.
    missingId: {
      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_image_container;
      LinearLayout contactImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactImageContainer == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.selection_container;
      ConstraintLayout selectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionContainer == null) {
        break missingId;
      }

      // wholeItem and rootView are the same view; a root of another type fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      return new ListItemWidgetContactBinding((ConstraintLayout) rootView, contactImage,
          contactImageContainer, contactName, selectionContainer, wholeItem);
    }
    // Reached only by a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

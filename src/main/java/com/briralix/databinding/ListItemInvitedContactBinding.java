/*
 * Gives typed access to the image and name views of a row built from list_item_invited_contact.
 * inflate creates the layout and passes its root to bind, which finds both children and returns
 * the binding or throws naming the missing id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ListItemInvitedContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactName;

  /**
   * The root view itself, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout wholeItem;

  private ListItemInvitedContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImage, @NonNull TextView contactName,
      @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInvitedContactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached, with no parent to produce its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInvitedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by inflate, and true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_invited_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInvitedContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so after a break it names the view that returned null.
    missingId: {
      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      // No search here: the root is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      return new ListItemInvitedContactBinding((ConstraintLayout) rootView, contactImage,
          contactName, wholeItem);
    }
    // Example: if contact_image is missing, the first break fires with id equal to
    // R.id.contact_image, and contact_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a contact row in an invite list built from
 * list_item_invite_contact: image, image container, name and a text about already sharing. inflate
 * creates the layout and passes its root to bind. bind looks up the four children in order and
 * returns the binding, or throws naming the first id it did not find.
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

public final class ListItemInviteContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final LinearLayout contactImageContainer;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView textAlreadySharing;

  /**
   * The root view itself, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout wholeItem;

  /**
   * Private, so instances come only from bind after all four children were found.
   */
  private ListItemInviteContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImage, @NonNull LinearLayout contactImageContainer,
      @NonNull TextView contactName, @NonNull TextView textAlreadySharing,
      @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactImageContainer = contactImageContainer;
    this.contactName = contactName;
    this.textAlreadySharing = textAlreadySharing;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInviteContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInviteContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens next and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_invite_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInviteContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that the code after the block knows which lookup failed.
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

      id = R.id.text_already_sharing;
      TextView textAlreadySharing = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadySharing == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      return new ListItemInviteContactBinding((ConstraintLayout) rootView, contactImage,
          contactImageContainer, contactName, textAlreadySharing, wholeItem);
    }
    // Example: with contact_image and contact_image_container found but contact_name missing, id
    // is R.id.contact_name, so the message names that entry and text_already_sharing is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

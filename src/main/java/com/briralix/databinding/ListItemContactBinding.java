/*
 * Gives typed access to the views of one contact row built from list_item_contact. The inflate
 * overloads create the row and pass its root to bind. bind checks every required child in a fixed
 * order and builds the binding only when all eight are present. A row missing any of them makes
 * bind throw, so a binding with null view fields never reaches a caller.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ListItemContactBinding implements ViewBinding {
  /**
   * Returned by getRoot; the row's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chatBtn;

  /**
   * Found by id like the other children rather than taken from the root, so it is a separate view
   * inside the row.
   */
  @NonNull
  public final ConstraintLayout contactContainer;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final LinearLayout contactImageContainer;

  @NonNull
  public final TextView contactLastInfo;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageView notificationOffIndicator;

  @NonNull
  public final TextView zoneName;

  /**
   * Private, so every instance comes from bind with all nine references set.
   */
  private ListItemContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton chatBtn, @NonNull ConstraintLayout contactContainer,
      @NonNull ImageView contactImage, @NonNull LinearLayout contactImageContainer,
      @NonNull TextView contactLastInfo, @NonNull TextView contactName,
      @NonNull ImageView notificationOffIndicator, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.chatBtn = chatBtn;
    this.contactContainer = contactContainer;
    this.contactImage = contactImage;
    this.contactImageContainer = contactImageContainer;
    this.contactLastInfo = contactLastInfo;
    this.contactName = contactName;
    this.notificationOffIndicator = notificationOffIndicator;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is detached and its root layout_ attributes have no parent to
    // produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate only borrows the parent for layout params; the
    // addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so when a break leaves the block it still holds the id
    // that came back null.
    missingId: {
      id = R.id.chat_btn;
      ImageButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.contact_container;
      ConstraintLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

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

      id = R.id.contact_last_info;
      TextView contactLastInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactLastInfo == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.notification_off_indicator;
      ImageView notificationOffIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationOffIndicator == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed, so a wrong root type raises
      // ClassCastException only for otherwise complete rows.
      return new ListItemContactBinding((ConstraintLayout) rootView, chatBtn, contactContainer,
          contactImage, contactImageContainer, contactLastInfo, contactName,
          notificationOffIndicator, zoneName);
    }
    // Example: if contact_name is absent, the searches for chat_btn through contact_last_info
    // succeed, the break leaves id equal to R.id.contact_name, and the message ends with that
    // resource name; zone_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

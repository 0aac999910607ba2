/*
 * Wraps the views of the notification list item layout, so callers reach its seven children
 * through typed fields. Callers either inflate the layout, which runs bind on the new root, or
 * call bind on a root they already hold. bind finds every child before it calls the private
 * constructor, so no instance ever holds a null field.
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

public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateNotification;

  @NonNull
  public final TextView descriptionNotification;

  @NonNull
  public final ImageView entryStateImg;

  @NonNull
  public final LinearLayout entryStateLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView newNotificationCircle;

  @NonNull
  public final TextView titleNotification;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private ListItemNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateNotification, @NonNull TextView descriptionNotification,
      @NonNull ImageView entryStateImg, @NonNull LinearLayout entryStateLayout,
      @NonNull ImageView image, @NonNull ImageView newNotificationCircle,
      @NonNull TextView titleNotification) {
    this.rootView = rootView;
    this.dateNotification = dateNotification;
    this.descriptionNotification = descriptionNotification;
    this.entryStateImg = entryStateImg;
    this.entryStateLayout = entryStateLayout;
    this.image = image;
    this.newNotificationCircle = newNotificationCircle;
    this.titleNotification = titleNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater give the root layout params for that
    // parent, while attaching is left to the check below.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
    // Lookups run in field order, so when several views are missing only the first one is named.
    missingId: {
      id = R.id.dateNotification;
      TextView dateNotification = ViewBindings.findChildViewById(rootView, id);
      if (dateNotification == null) {
        break missingId;
      }

      id = R.id.descriptionNotification;
      TextView descriptionNotification = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNotification == null) {
        break missingId;
      }

      id = R.id.entry_state_img;
      ImageView entryStateImg = ViewBindings.findChildViewById(rootView, id);
      if (entryStateImg == null) {
        break missingId;
      }

      id = R.id.entry_state_layout;
      LinearLayout entryStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryStateLayout == null) {
        break missingId;
      }

      // This ID comes from the com.anychart resource class, not the app's own, so the image view
      // in the layout must carry that ID for the lookup to succeed.
      id = com.anychart.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.new_notification_circle;
      ImageView newNotificationCircle = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationCircle == null) {
        break missingId;
      }

      id = R.id.titleNotification;
      TextView titleNotification = ViewBindings.findChildViewById(rootView, id);
      if (titleNotification == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ListItemNotificationBinding((ConstraintLayout) rootView, dateNotification,
          descriptionNotification, entryStateImg, entryStateLayout, image, newNotificationCircle,
          titleNotification);
    }
    // id still holds the last ID tried, so if only titleNotification is absent the message ends
    // with com.briralix:id/titleNotification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

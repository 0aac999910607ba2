/*
 * Binds the activity_physical_info layout, exposing two images, a button and two text views under
 * a ConstraintLayout root. inflate produces the view tree and passes it to bind, and bind can also
 * wrap an existing tree. bind searches the root's descendants for the five ids in order, and
 * either returns an instance with all fields set or throws naming the first missing id.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityPhysicalInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton openNotificationSettings;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private ActivityPhysicalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView infoImage, @NonNull ImageView logo,
      @NonNull MaterialButton openNotificationSettings, @NonNull TextView textDescription,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.logo = logo;
    this.openNotificationSettings = openNotificationSettings;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhysicalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhysicalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding to it happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_physical_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhysicalInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Because each id is set before its lookup, a break leaves id on the first view not found. For
    // example, with info_image and logo present but open_notification_settings absent, the message
    // names open_notification_settings.
    missingId: {
      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.open_notification_settings;
      MaterialButton openNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (openNotificationSettings == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityPhysicalInfoBinding((ConstraintLayout) rootView, infoImage, logo,
          openNotificationSettings, textDescription, textTitle);
    }
    // Reached only through a break. It turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

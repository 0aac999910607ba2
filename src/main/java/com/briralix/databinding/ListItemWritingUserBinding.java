/*
 * Wraps the writing user list item layout: a contact image, a contact name and a LinearLayout
 * named dotProgressBar, plus the root. inflate passes the new root to bind, which looks up the
 * three children in order, casts the root to ConstraintLayout and then constructs the binding.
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

public final class ListItemWritingUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactName;

  /**
   * Typed as LinearLayout, so only LinearLayout and View members are available through this field.
   */
  @NonNull
  public final LinearLayout dotProgressBar;

  @NonNull
  public final ConstraintLayout wholeItem;

  private ListItemWritingUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImage, @NonNull TextView contactName,
      @NonNull LinearLayout dotProgressBar, @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.dotProgressBar = dotProgressBar;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attach false.
   */
  @NonNull
  public static ListItemWritingUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWritingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root parent-specific layout params
    // while leaving attach to the explicit check; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_writing_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWritingUserBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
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

      id = R.id.dotProgressBar;
      LinearLayout dotProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dotProgressBar == null) {
        break missingId;
      }

      // The root serves as wholeItem with no lookup; a root of another type fails here with
      // ClassCastException after all three lookups pass.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      return new ListItemWritingUserBinding((ConstraintLayout) rootView, contactImage, contactName,
          dotProgressBar, wholeItem);
    }
    // For example, if dotProgressBar is absent, id holds R.id.dotProgressBar and the message ends
    // with com.briralix:id/dotProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

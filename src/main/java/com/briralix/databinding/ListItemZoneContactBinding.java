/*
 * Wraps the zone contact list item layout, which has twelve required children: several indicator
 * images, an admin checkbox, the contact image, its container and name, and an in-zone info block
 * with its text. inflate builds the layout and passes the root to bind. bind checks each child in
 * field order, casts the root to ConstraintLayout and only then constructs the binding, so a
 * caller never holds a partly filled instance.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ListItemZoneContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adminIndicator;

  /**
   * The lookup's return type is inferred from this declaration, so a view of a different class
   * under this ID fails with ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox checkBoxAdmin;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final LinearLayout contactImageContainer;

  @NonNull
  public final ImageView contactIndicator;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageView inZoneIndicator;

  /**
   * Container LinearLayout; inZoneInfoText is found by its own ID from the root, independent of
   * this container.
   */
  @NonNull
  public final LinearLayout inZoneInfo;

  @NonNull
  public final TextView inZoneInfoText;

  @NonNull
  public final ImageView invisibleZoneIndicator;

  @NonNull
  public final ImageView locationOff;

  @NonNull
  public final ImageView outZoneIndicator;

  @NonNull
  public final ConstraintLayout wholeItem;

  /**
   * Private; the fourteen arguments must stay in this order to match the call in bind.
   */
  private ListItemZoneContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adminIndicator, @NonNull MaterialCheckBox checkBoxAdmin,
      @NonNull ImageView contactImage, @NonNull LinearLayout contactImageContainer,
      @NonNull ImageView contactIndicator, @NonNull TextView contactName,
      @NonNull ImageView inZoneIndicator, @NonNull LinearLayout inZoneInfo,
      @NonNull TextView inZoneInfoText, @NonNull ImageView invisibleZoneIndicator,
      @NonNull ImageView locationOff, @NonNull ImageView outZoneIndicator,
      @NonNull ConstraintLayout wholeItem) {
    this.rootView = rootView;
    this.adminIndicator = adminIndicator;
    this.checkBoxAdmin = checkBoxAdmin;
    this.contactImage = contactImage;
    this.contactImageContainer = contactImageContainer;
    this.contactIndicator = contactIndicator;
    this.contactName = contactName;
    this.inZoneIndicator = inZoneIndicator;
    this.inZoneInfo = inZoneInfo;
    this.inZoneInfoText = inZoneInfoText;
    this.invisibleZoneIndicator = invisibleZoneIndicator;
    this.locationOff = locationOff;
    this.outZoneIndicator = outZoneIndicator;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach.
   */
  @NonNull
  public static ListItemZoneContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemZoneContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; with a parent, the root gets that
    // parent's layout params before it is added.
    View root = inflater.inflate(R.layout.list_item_zone_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemZoneContactBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
    // Twelve lookups from admin_indicator to out_zone_indicator; if both checkBox_admin and
    // location_off are missing, only checkBox_admin is reported because it comes first.
    missingId: {
      id = R.id.admin_indicator;
      ImageView adminIndicator = ViewBindings.findChildViewById(rootView, id);
      if (adminIndicator == null) {
        break missingId;
      }

      id = R.id.checkBox_admin;
      // If the view with this ID is not a MaterialCheckBox, the assignment throws
      // ClassCastException, not the missing-view error.
      MaterialCheckBox checkBoxAdmin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAdmin == null) {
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

      id = R.id.contact_indicator;
      ImageView contactIndicator = ViewBindings.findChildViewById(rootView, id);
      if (contactIndicator == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.in_zone_indicator;
      ImageView inZoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inZoneIndicator == null) {
        break missingId;
      }

      id = R.id.in_zone_info;
      LinearLayout inZoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (inZoneInfo == null) {
        break missingId;
      }

      id = R.id.in_zone_info_text;
      TextView inZoneInfoText = ViewBindings.findChildViewById(rootView, id);
      if (inZoneInfoText == null) {
        break missingId;
      }

      id = R.id.invisible_zone_indicator;
      ImageView invisibleZoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (invisibleZoneIndicator == null) {
        break missingId;
      }

      id = R.id.location_off;
      ImageView locationOff = ViewBindings.findChildViewById(rootView, id);
      if (locationOff == null) {
        break missingId;
      }

      id = R.id.out_zone_indicator;
      ImageView outZoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (outZoneIndicator == null) {
        break missingId;
      }

      // No lookup for wholeItem: it is the root itself, and the cast fails with ClassCastException
      // for any other root type.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      // wholeItem and rootView are passed as the same object in the first and last positions.
      return new ListItemZoneContactBinding((ConstraintLayout) rootView, adminIndicator,
          checkBoxAdmin, contactImage, contactImageContainer, contactIndicator, contactName,
          inZoneIndicator, inZoneInfo, inZoneInfoText, invisibleZoneIndicator, locationOff,
          outZoneIndicator, wholeItem);
    }
    // Runs only after a break, when id holds the ID of the first null lookup; getResourceName
    // gives a name such as com.briralix:id/location_off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

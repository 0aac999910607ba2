/*
 * Holds the view tree inflated from R.layout.dialog_zone_description: a LinearLayout root with an
 * ImageButton, two TextViews and an ImageView found by id. Both inflate overloads feed the
 * inflated root to bind. bind resolves the four children in order and either builds the holder or
 * throws for the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class DialogZoneDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final TextView zoneDescription;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  private DialogZoneDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull TextView zoneDescription,
      @NonNull ImageView zoneImage, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.zoneDescription = zoneDescription;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZoneDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZoneDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. attachToParent only triggers the manual addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_zone_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZoneDescriptionBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Order matters only for reporting: the first absent id in this sequence is the one named in
      // the exception.
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.zoneDescription;
      TextView zoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (zoneDescription == null) {
        break missingId;
      }

      id = R.id.zoneImage;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      return new DialogZoneDescriptionBinding((LinearLayout) rootView, buttonClose,
          zoneDescription, zoneImage, zoneName);
    }
    // Example: with button_Close, zoneDescription and zoneImage present but zone_name absent, id
    // is R.id.zone_name here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the you-are-in-zone list item layout with a category image, an in-zone-since text, a zone
 * image and a zone name, plus the root. inflate hands the new root to bind, which interleaves the
 * four lookups with the root cast and then builds the binding.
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

public final class ListItemYouAreInZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final TextView inZoneSince;

  /**
   * Same object as rootView; exposed publicly while rootView stays behind getRoot.
   */
  @NonNull
  public final ConstraintLayout wholeItem;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  private ListItemYouAreInZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCategory, @NonNull TextView inZoneSince,
      @NonNull ConstraintLayout wholeItem, @NonNull ImageView zoneImage,
      @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.imageCategory = imageCategory;
    this.inZoneSince = inZoneSince;
    this.wholeItem = wholeItem;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the root comes back detached.
   */
  @NonNull
  public static ListItemYouAreInZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemYouAreInZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens through addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.list_item_you_are_in_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemYouAreInZoneBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
    // Order is imageCategory, in_zone_since, then the root cast, then zoneImage and zoneName; the
    // first missing view is the one reported.
    missingId: {
      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.in_zone_since;
      TextView inZoneSince = ViewBindings.findChildViewById(rootView, id);
      if (inZoneSince == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout but has the first
      // two children fails here with ClassCastException before zoneImage is checked.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      id = R.id.zoneImage;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      return new ListItemYouAreInZoneBinding((ConstraintLayout) rootView, imageCategory,
          inZoneSince, wholeItem, zoneImage, zoneName);
    }
    // id keeps the value set before the failed lookup; the cast between lookups never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a zone row built from list_item_contact_zone, including its
 * indicator images, info text, creator section and zone image. inflate creates the layout and
 * hands its root to bind. bind resolves each required child in a fixed order and returns a binding
 * holding all eleven views. If any lookup returns null it stops at once and throws an exception
 * naming that id, so later children are not searched.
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

public final class ListItemContactZoneBinding implements ViewBinding {
  /**
   * Returned by getRoot; wholeItem refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView inZoneIndicator;

  @NonNull
  public final LinearLayout inZoneInfo;

  @NonNull
  public final TextView inZoneInfoText;

  @NonNull
  public final ImageView invisibleZoneIndicator;

  @NonNull
  public final ImageView outZoneIndicator;

  @NonNull
  public final ImageView warnZoneIndicator;

  /**
   * Not looked up: bind assigns the root view here, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout wholeItem;

  @NonNull
  public final LinearLayout zoneCreator;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final LinearLayout zoneImageContainer;

  @NonNull
  public final TextView zoneName;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ListItemContactZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView inZoneIndicator, @NonNull LinearLayout inZoneInfo,
      @NonNull TextView inZoneInfoText, @NonNull ImageView invisibleZoneIndicator,
      @NonNull ImageView outZoneIndicator, @NonNull ImageView warnZoneIndicator,
      @NonNull ConstraintLayout wholeItem, @NonNull LinearLayout zoneCreator,
      @NonNull ImageView zoneImage, @NonNull LinearLayout zoneImageContainer,
      @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.inZoneIndicator = inZoneIndicator;
    this.inZoneInfo = inZoneInfo;
    this.inZoneInfoText = inZoneInfoText;
    this.invisibleZoneIndicator = invisibleZoneIndicator;
    this.outZoneIndicator = outZoneIndicator;
    this.warnZoneIndicator = warnZoneIndicator;
    this.wholeItem = wholeItem;
    this.zoneCreator = zoneCreator;
    this.zoneImage = zoneImage;
    this.zoneImageContainer = zoneImageContainer;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemContactZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row is created detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemContactZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attachment under this method's control;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_contact_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemContactZoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id first, so a break exits with id naming the child that was not found.
    missingId: {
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

      id = R.id.out_zone_indicator;
      ImageView outZoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (outZoneIndicator == null) {
        break missingId;
      }

      id = R.id.warn_zone_indicator;
      ImageView warnZoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (warnZoneIndicator == null) {
        break missingId;
      }

      // Taken from the root without a search; if the root is not a ConstraintLayout this throws
      // ClassCastException before the remaining four lookups, and id still holds
      // R.id.warn_zone_indicator.
      ConstraintLayout wholeItem = (ConstraintLayout) rootView;

      id = R.id.zone_creator;
      LinearLayout zoneCreator = ViewBindings.findChildViewById(rootView, id);
      if (zoneCreator == null) {
        break missingId;
      }

      id = R.id.zone_image;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zone_image_container;
      LinearLayout zoneImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneImageContainer == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // Only reached when all ten searches have returned non-null views.
      return new ListItemContactZoneBinding((ConstraintLayout) rootView, inZoneIndicator, inZoneInfo,
          inZoneInfoText, invisibleZoneIndicator, outZoneIndicator, warnZoneIndicator, wholeItem,
          zoneCreator, zoneImage, zoneImageContainer, zoneName);
    }
    // Only the first missing id is reported: if both warn_zone_indicator and zone_name are absent,
    // id is R.id.warn_zone_indicator when the break happens, because that child is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the list_item_zone_history layout into an object with one typed reference per required
 * view. Either inflate overload builds the view tree from the layout resource, can attach it to a
 * parent, and then hands the root to bind. bind looks up seven children by id in a fixed order and
 * passes them, along with the root, to the private constructor. Callers then reach the views
 * through the public final fields and getRoot.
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

/**
 * Instances come only from bind, which fails with an exception rather than return one with a
 * missing view, so every field is non-null.
 */
public final class ListItemZoneHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView inIndicator;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ImageView outIndicator;

  @NonNull
  public final TextView userName;

  /**
   * Private so that bind's lookups are the only way to fill the fields.
   */
  private ListItemZoneHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView description, @NonNull ImageView image, @NonNull ImageView inIndicator,
      @NonNull LinearLayout indicatorContainer, @NonNull ImageView outIndicator,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.image = image;
    this.inIndicator = inIndicator;
    this.indicatorContainer = indicatorContainer;
    this.outIndicator = outIndicator;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemZoneHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemZoneHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but
    // attachment is always false here and done by addView instead, so bind receives the inflated
    // root rather than the parent; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_zone_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemZoneHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break reports the right view: if date and
    // description are found but image is not, id holds R.id.image when the block is left.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.inIndicator;
      ImageView inIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inIndicator == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.outIndicator;
      ImageView outIndicator = ViewBindings.findChildViewById(rootView, id);
      if (outIndicator == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even after all seven children were found.
      return new ListItemZoneHistoryBinding((ConstraintLayout) rootView, date, description, image,
          inIndicator, indicatorContainer, outIndicator, userName);
    }
    // Reached only through a break; the integer id is turned into its resource name so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

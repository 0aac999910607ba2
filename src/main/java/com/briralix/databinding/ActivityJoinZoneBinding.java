/*
 * Wraps the activity_join_zone layout so callers get its root and five child views as typed fields
 * instead of repeated lookups. Callers either call inflate, which builds the view tree from the
 * layout and hands it to bind, or call bind directly on a tree that already exists. bind looks up
 * each required child in a fixed order. It either returns an instance with every field filled or
 * throws, so an instance never holds a null view.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ActivityJoinZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  private ActivityJoinZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageButton imageButtonBack,
      @NonNull ImageView imageCategory, @NonNull TextView textViewTitleZoneDetails,
      @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root the parent's layout parameters,
    // and attachment happens separately just below. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_join_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinZoneBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view.
    // For example, if fragment_container is found but image_button_back is not, the exception
    // names image_button_back and the later views are never searched.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.image_category;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.text_view_title_zone_details;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityJoinZoneBinding((ConstraintLayout) rootView, fragmentContainer,
          imageButtonBack, imageCategory, textViewTitleZoneDetails, titleLL);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed handles to the seven looked-up views of the widget_contact_s_s_n layout, whose root
 * is a LinearLayout rather than a RelativeLayout. inflate builds the tree and hands it to bind.
 * bind checks each id in a fixed order, throws NullPointerException naming the first view it
 * cannot find, and otherwise fills the private constructor, so every field holds a view from one
 * tree.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class WidgetContactSSNBinding implements ViewBinding {
  /**
   * The same object as wholeScreen, both cast from the root view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final ImageView imagePreviewUser;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView sinceShort;

  /**
   * The root itself, cast as a LinearLayout, so no id lookup checks it.
   */
  @NonNull
  public final LinearLayout wholeScreen;

  @NonNull
  public final LinearLayout zoneBackIndicator;

  @NonNull
  public final LinearLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  /**
   * Private, so an instance exists only once bind has found every view.
   */
  private WidgetContactSSNBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull ImageView imagePreviewUser,
      @NonNull ProgressBar loadingProgressbar, @NonNull TextView sinceShort,
      @NonNull LinearLayout wholeScreen, @NonNull LinearLayout zoneBackIndicator,
      @NonNull LinearLayout zoneDetailsContainer, @NonNull ImageView zoneImage) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.imagePreviewUser = imagePreviewUser;
    this.loadingProgressbar = loadingProgressbar;
    this.sinceShort = sinceShort;
    this.wholeScreen = wholeScreen;
    this.zoneBackIndicator = zoneBackIndicator;
    this.zoneDetailsContainer = zoneDetailsContainer;
    this.zoneImage = zoneImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContactSSNBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContactSSNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step so bind sees the layout
    // root. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_contact_s_s_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContactSSNBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id changes before every lookup, so a break leaves it on the missing view. Checks go in
    // order: with image_preview_user and zone_details_container both absent, image_preview_user is
    // named.
    missingId: {
      id = R.id.contact_container;
      // Gives null, not an exception, when no view beneath rootView has the id.
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.image_preview_user;
      ImageView imagePreviewUser = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewUser == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.since_short;
      TextView sinceShort = ViewBindings.findChildViewById(rootView, id);
      if (sinceShort == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after four ids have
      // passed.
      LinearLayout wholeScreen = (LinearLayout) rootView;

      id = R.id.zone_back_indicator;
      LinearLayout zoneBackIndicator = ViewBindings.findChildViewById(rootView, id);
      if (zoneBackIndicator == null) {
        break missingId;
      }

      id = R.id.zone_details_container;
      LinearLayout zoneDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailsContainer == null) {
        break missingId;
      }

      id = R.id.zone_image;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point.
      return new WidgetContactSSNBinding((LinearLayout) rootView, contactContainer,
          imagePreviewUser, loadingProgressbar, sinceShort, wholeScreen, zoneBackIndicator,
          zoneDetailsContainer, zoneImage);
    }
    // Only a break arrives here; getResourceName gives the full name of the saved id for the
    // message and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

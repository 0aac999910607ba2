/*
 * Gives typed handles to the seven looked-up views of the widget_contact_s_m layout plus its
 * RelativeLayout root. inflate builds the tree and calls bind. bind checks each id in turn, throws
 * NullPointerException naming the first view it cannot find, and otherwise fills the private
 * constructor, so every public field is non-null.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class WidgetContactSMBinding implements ViewBinding {
  /**
   * The same reference as wholeScreen, since bind derives both from one root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final ImageView imagePreviewUser;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView sinceShort;

  /**
   * The root view itself, cast rather than searched for, so its presence is never tested.
   */
  @NonNull
  public final RelativeLayout wholeScreen;

  @NonNull
  public final LinearLayout zoneBackIndicator;

  @NonNull
  public final LinearLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  /**
   * Private, so construction happens only after bind has found every view.
   */
  private WidgetContactSMBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull ImageView imagePreviewUser,
      @NonNull ProgressBar loadingProgressbar, @NonNull TextView sinceShort,
      @NonNull RelativeLayout wholeScreen, @NonNull LinearLayout zoneBackIndicator,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContactSMBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContactSMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching is done separately so bind sees the
    // layout's root. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.widget_contact_s_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContactSMBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Setting id just before each lookup means a break carries the id of the view found missing.
    // Example: if since_short and zone_image are both absent, since_short is reported, because it
    // is checked first.
    missingId: {
      id = R.id.contact_container;
      // Yields null rather than throwing when nothing beneath rootView has the id.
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

      // A root of another type throws ClassCastException here, after four ids have passed.
      RelativeLayout wholeScreen = (RelativeLayout) rootView;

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

      // Every one of the seven lookups succeeded to get here.
      return new WidgetContactSMBinding((RelativeLayout) rootView, contactContainer,
          imagePreviewUser, loadingProgressbar, sinceShort, wholeScreen, zoneBackIndicator,
          zoneDetailsContainer, zoneImage);
    }
    // Reached only by break; the message uses the full resource name of the saved id, and
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null handles to the views of the widget_contact_m_m layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and pass the result to bind. bind
 * looks up each required child by id, stops at the first one that is absent and throws
 * NullPointerException naming it, and otherwise hands every view to the private constructor.
 * Instances therefore come only from bind, and each public field is set once to a view in one
 * tree.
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

public final class WidgetContactMMBinding implements ViewBinding {
  /**
   * Holds the same object as wholeScreen, because bind casts the one root view into both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final ImageView imagePreviewUser;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView stateType;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView userName;

  /**
   * Not found by id: it is the root view itself, so bind checks only its type, never its presence.
   */
  @NonNull
  public final RelativeLayout wholeScreen;

  @NonNull
  public final ImageView widgetSampleLogo;

  @NonNull
  public final LinearLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final ImageView zoneState;

  /**
   * Private, so callers must go through bind, which has already rejected any missing view.
   */
  private WidgetContactMMBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull ImageView imagePreviewUser,
      @NonNull LinearLayout indicator, @NonNull ProgressBar loadingProgressbar,
      @NonNull TextView stateType, @NonNull TextView timeElapsed, @NonNull TextView userName,
      @NonNull RelativeLayout wholeScreen, @NonNull ImageView widgetSampleLogo,
      @NonNull LinearLayout zoneDetailsContainer, @NonNull ImageView zoneImage,
      @NonNull TextView zoneName, @NonNull ImageView zoneState) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.imagePreviewUser = imagePreviewUser;
    this.indicator = indicator;
    this.loadingProgressbar = loadingProgressbar;
    this.stateType = stateType;
    this.timeElapsed = timeElapsed;
    this.userName = userName;
    this.wholeScreen = wholeScreen;
    this.widgetSampleLogo = widgetSampleLogo;
    this.zoneDetailsContainer = zoneDetailsContainer;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
    this.zoneState = zoneState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContactMMBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContactMMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent shape the root's layout params while
    // the attach happens on its own below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_contact_m_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContactMMBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view just found
    // missing. Lookups run in this fixed order and the first absence wins: if both indicator and
    // zone_name are absent, the error names indicator.
    missingId: {
      id = R.id.contact_container;
      // ViewBindings.findChildViewById searches beneath rootView and yields null when no view
      // there carries the id.
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.image_preview_user;
      ImageView imagePreviewUser = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewUser == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.state_type;
      TextView stateType = ViewBindings.findChildViewById(rootView, id);
      if (stateType == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      TextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a RelativeLayout throws ClassCastException here,
      // after the seven earlier ids have passed.
      RelativeLayout wholeScreen = (RelativeLayout) rootView;

      id = R.id.widget_sample_logo;
      ImageView widgetSampleLogo = ViewBindings.findChildViewById(rootView, id);
      if (widgetSampleLogo == null) {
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

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      id = R.id.zone_state;
      ImageView zoneState = ViewBindings.findChildViewById(rootView, id);
      if (zoneState == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their view.
      return new WidgetContactMMBinding((RelativeLayout) rootView, contactContainer,
          imagePreviewUser, indicator, loadingProgressbar, stateType, timeElapsed, userName,
          wholeScreen, widgetSampleLogo, zoneDetailsContainer, zoneImage, zoneName, zoneState);
    }
    // Reached only through a break. getResourceName turns the saved int into the full resource
    // name for the message, and throws Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

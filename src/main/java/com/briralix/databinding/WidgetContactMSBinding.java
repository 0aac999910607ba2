/*
 * Gives typed, non-null handles to the views of the widget_contact_m_s layout under a
 * RelativeLayout root. It has the same fields as the m_m binding except widgetSampleLogo. Either
 * inflate overload builds the view tree and delegates to bind. bind resolves eleven children by id
 * in a fixed order and throws NullPointerException naming the first absent one; when all are
 * present, it passes them to the private constructor.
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

public final class WidgetContactMSBinding implements ViewBinding {
  /**
   * The same object as wholeScreen; both come from the root view that was passed to bind.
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
   * Taken from the root view by cast rather than by id, so it can never be the view reported as
   * missing.
   */
  @NonNull
  public final RelativeLayout wholeScreen;

  @NonNull
  public final LinearLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final ImageView zoneState;

  /**
   * Private so that each instance carries views bind has already found non-null.
   */
  private WidgetContactMSBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull ImageView imagePreviewUser,
      @NonNull LinearLayout indicator, @NonNull ProgressBar loadingProgressbar,
      @NonNull TextView stateType, @NonNull TextView timeElapsed, @NonNull TextView userName,
      @NonNull RelativeLayout wholeScreen, @NonNull LinearLayout zoneDetailsContainer,
      @NonNull ImageView zoneImage, @NonNull TextView zoneName, @NonNull ImageView zoneState) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.imagePreviewUser = imagePreviewUser;
    this.indicator = indicator;
    this.loadingProgressbar = loadingProgressbar;
    this.stateType = stateType;
    this.timeElapsed = timeElapsed;
    this.userName = userName;
    this.wholeScreen = wholeScreen;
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
  public static WidgetContactMSBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContactMSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so that bind always receives the layout's own root; parent
    // still supplies layout params. When attachToParent is true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_contact_m_s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContactMSBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before every lookup, so on break it names the failing view. Because checks
    // run top to bottom, a tree missing both zone_image and contact_container reports
    // contact_container.
    missingId: {
      id = R.id.contact_container;
      // Returns null when no view beneath rootView has this id; no exception comes from the lookup
      // itself.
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

      // Cast only: a non-RelativeLayout root fails with ClassCastException here instead of the
      // missing-view error.
      RelativeLayout wholeScreen = (RelativeLayout) rootView;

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

      // All eleven looked-up views are non-null here.
      return new WidgetContactMSBinding((RelativeLayout) rootView, contactContainer,
          imagePreviewUser, indicator, loadingProgressbar, stateType, timeElapsed, userName,
          wholeScreen, zoneDetailsContainer, zoneImage, zoneName, zoneState);
    }
    // Only a break reaches this line. The numeric id becomes its full resource name for the
    // message; an id unknown to the resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

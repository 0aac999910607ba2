/*
 * Gives typed access to the views of the list_item_ad layout, whose root is a NativeAdView. The
 * inflate overloads build that layout and pass its root to bind. bind looks up each required child
 * by id and returns a binding holding all of them, or throws naming the first id it could not
 * find. Callers then fill the public fields directly instead of searching the view tree again.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ListItemAdBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; adContainer refers to this same object.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final ImageView adAppNoIcon;

  @NonNull
  public final TextView adBody;

  /**
   * bind does not look this up by id; it assigns the root view itself, so it is identical to
   * getRoot().
   */
  @NonNull
  public final NativeAdView adContainer;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final ImageView adbadge;

  @NonNull
  public final LinearLayout appIconContainer;

  /**
   * Private, so instances come only from bind, after all eight id lookups have succeeded.
   */
  private ListItemAdBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull ImageView adAppIcon, @NonNull ImageView adAppNoIcon, @NonNull TextView adBody,
      @NonNull NativeAdView adContainer, @NonNull TextView adHeadline,
      @NonNull RatingBar adStars, @NonNull ImageView adbadge,
      @NonNull LinearLayout appIconContainer) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAppIcon = adAppIcon;
    this.adAppNoIcon = adAppNoIcon;
    this.adBody = adBody;
    this.adContainer = adContainer;
    this.adHeadline = adHeadline;
    this.adStars = adStars;
    this.adbadge = adbadge;
    this.appIconContainer = appIconContainer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to produce layout params, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params only; attaching
    // happens below, and a true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.list_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the view that was
    // missing and the code after the block can report it.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_app_no_icon;
      ImageView adAppNoIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppNoIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      // This cast throws ClassCastException, not the missing-view exception, if the root is not a
      // NativeAdView; id is not updated for it.
      NativeAdView adContainer = (NativeAdView) rootView;

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.adbadge;
      ImageView adbadge = ViewBindings.findChildViewById(rootView, id);
      if (adbadge == null) {
        break missingId;
      }

      id = R.id.app_icon_container;
      LinearLayout appIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (appIconContainer == null) {
        break missingId;
      }

      return new ListItemAdBinding((NativeAdView) rootView, adAdvertiser, adAppIcon, adAppNoIcon,
          adBody, adContainer, adHeadline, adStars, adbadge, appIconContainer);
    }
    // Turns the failing id into its full resource name, for example one ending in id/ad_body when
    // the body text is absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

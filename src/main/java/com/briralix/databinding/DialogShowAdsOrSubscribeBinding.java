/*
 * Gives typed, non-null access to ten named views of the dialog_show_ads_or_subscribe layout, all
 * under a ScrollView root. These are the ad, continue, premium and close buttons, a feature image,
 * a progress bar and four texts. Inflation goes through inflate, which passes the root on to bind;
 * bind may also be called on a root inflated elsewhere. bind resolves every id before calling the
 * private constructor, so a returned binding is complete, and it throws on the first id it cannot
 * find.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogShowAdsOrSubscribeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonAd;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final MaterialButton buttonPremium;

  @NonNull
  public final ImageView imageFeature;

  @NonNull
  public final TextView orText;

  /**
   * The progress bar is held like any other view; the binding sets no visibility or progress on
   * it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textFeature;

  @NonNull
  public final TextView textFeatureName;

  @NonNull
  public final TextView thanks;

  private DialogShowAdsOrSubscribeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonAd, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonContinue, @NonNull MaterialButton buttonPremium,
      @NonNull ImageView imageFeature, @NonNull TextView orText, @NonNull ProgressBar progressBar,
      @NonNull TextView textFeature, @NonNull TextView textFeatureName, @NonNull TextView thanks) {
    this.rootView = rootView;
    this.buttonAd = buttonAd;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonPremium = buttonPremium;
    this.imageFeature = imageFeature;
    this.orText = orText;
    this.progressBar = progressBar;
    this.textFeature = textFeature;
    this.textFeatureName = textFeatureName;
    this.thanks = thanks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowAdsOrSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with a null parent and no attachment, so the caller decides
    // where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowAdsOrSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own top view, which bind needs.
    // addView then attaches it if requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_show_ads_or_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowAdsOrSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in the order below and stop at the first null, and id always holds the id just
    // tried. A layout lacking or_text, for example, reaches the throw with id equal to
    // R.id.or_text even if later views are also absent.
    missingId: {
      id = R.id.button_ad;
      MaterialButton buttonAd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAd == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_continue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_premium;
      MaterialButton buttonPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.image_feature;
      ImageView imageFeature = ViewBindings.findChildViewById(rootView, id);
      if (imageFeature == null) {
        break missingId;
      }

      id = R.id.or_text;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_feature;
      TextView textFeature = ViewBindings.findChildViewById(rootView, id);
      if (textFeature == null) {
        break missingId;
      }

      id = R.id.text_feature_name;
      TextView textFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureName == null) {
        break missingId;
      }

      id = R.id.thanks;
      TextView thanks = ViewBindings.findChildViewById(rootView, id);
      if (thanks == null) {
        break missingId;
      }

      // The root is cast to ScrollView here, so a different top element fails with a
      // ClassCastException.
      return new DialogShowAdsOrSubscribeBinding((ScrollView) rootView, buttonAd, buttonClose,
          buttonContinue, buttonPremium, imageFeature, orText, progressBar, textFeature,
          textFeatureName, thanks);
    }
    // getResourceName gives the id's package:id/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

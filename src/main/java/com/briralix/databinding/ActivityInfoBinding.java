/*
 * Holds references to the eight required child views of the activity_info layout. Most are
 * ImageViews and TextViews, plus one MaterialButton. inflate builds the tree from the resource and
 * passes its root to bind. bind looks up each view by id, stops at the first one it cannot find,
 * and throws with that id's resource name. Only when all eight are present does it call the
 * private constructor, whose fields are final and never reassigned.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView linkPrivacy;

  @NonNull
  public final TextView linkTerms;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final MaterialButton openInPlayStoreBtn;

  @NonNull
  public final TextView releaseNotes;

  @NonNull
  public final ImageView subLogo;

  @NonNull
  public final TextView versionName;

  /**
   * Three parameters are ImageViews and four are TextViews. Argument order in bind must follow
   * this list exactly, because swapping two of the same type would compile and silently mismatch
   * fields and views.
   */
  private ActivityInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView linkPrivacy, @NonNull TextView linkTerms, @NonNull ImageView logoText,
      @NonNull MaterialButton openInPlayStoreBtn, @NonNull TextView releaseNotes,
      @NonNull ImageView subLogo, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linkPrivacy = linkPrivacy;
    this.linkTerms = linkTerms;
    this.logoText = logoText;
    this.openInPlayStoreBtn = openInPlayStoreBtn;
    this.releaseNotes = releaseNotes;
    this.subLogo = subLogo;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching gives the root layout parameters from the parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    // A null parent combined with a true attachToParent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      // Lookups search only below rootView, so the root element can never satisfy one of these
      // ids.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linkPrivacy;
      TextView linkPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linkPrivacy == null) {
        break missingId;
      }

      id = R.id.linkTerms;
      TextView linkTerms = ViewBindings.findChildViewById(rootView, id);
      if (linkTerms == null) {
        break missingId;
      }

      // The id is logo_text while the field is logoText; sub_logo below maps to subLogo the same
      // way.
      id = R.id.logo_text;
      ImageView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.openInPlayStoreBtn;
      MaterialButton openInPlayStoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (openInPlayStoreBtn == null) {
        break missingId;
      }

      id = R.id.releaseNotes;
      TextView releaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (releaseNotes == null) {
        break missingId;
      }

      id = R.id.sub_logo;
      ImageView subLogo = ViewBindings.findChildViewById(rootView, id);
      if (subLogo == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires that type for the layout's root. Any other root
      // class throws ClassCastException only after all eight lookups have passed.
      return new ActivityInfoBinding((ConstraintLayout) rootView, imageView, linkPrivacy, linkTerms,
          logoText, openInPlayStoreBtn, releaseNotes, subLogo, versionName);
    }
    // Example: if imageView and linkPrivacy are found but linkTerms is missing, id holds
    // R.id.linkTerms. The message then ends in :id/linkTerms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the splash layout, R.layout.activity_splash, to five typed view fields under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which looks up each child by id
 * in a fixed order and passes the views to the private constructor; getRoot hands back the root. A
 * missing child stops binding with a NullPointerException that names its id.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView loaderImage;

  @NonNull
  public final ImageView subTextLogo;

  @NonNull
  public final ImageView textLogo;

  @NonNull
  public final TextView versionNumber;

  /**
   * Private, so instances only come from bind after every lookup has returned a non-null view.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull ImageView loaderImage, @NonNull ImageView subTextLogo, @NonNull ImageView textLogo,
      @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.loaderImage = loaderImage;
    this.subTextLogo = subTextLogo;
    this.textLogo = textLogo;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root by hand below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView2;
      // Four of the five lookups expect an ImageView. A view of another class under one of those
      // ids fails the implicit cast with a ClassCastException.
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.loader_image;
      ImageView loaderImage = ViewBindings.findChildViewById(rootView, id);
      if (loaderImage == null) {
        break missingId;
      }

      id = R.id.sub_text_logo;
      ImageView subTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (subTextLogo == null) {
        break missingId;
      }

      id = R.id.text_logo;
      ImageView textLogo = ViewBindings.findChildViewById(rootView, id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.version_number;
      TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, imageView2, loaderImage,
          subTextLogo, textLogo, versionNumber);
    }
    // id holds the first lookup that returned null, such as R.id.loader_image when imageView2
    // exists but loader_image does not. It is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

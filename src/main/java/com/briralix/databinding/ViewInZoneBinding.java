/*
 * Wraps the view_in_zone root, a LinearLayout that also serves as the image container. inflate
 * builds the tree and passes the root to bind, which checks it for null and stores it twice
 * without looking up any child.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briralix.R;

public final class ViewInZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout imageContainer;

  private ViewInZoneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imageContainer) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView performs any attachment, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_in_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInZoneBinding bind(@NonNull View rootView) {
    // No child lookup would touch rootView, and casting null succeeds, so this check is what stops
    // a null from being stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    LinearLayout imageContainer = (LinearLayout) rootView;

    return new ViewInZoneBinding((LinearLayout) rootView, imageContainer);
  }
}

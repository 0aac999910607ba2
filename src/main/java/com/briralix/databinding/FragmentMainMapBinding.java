/*
 * Gives typed, non-null references to the three views of the fragment_main_map layout under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds each view by id and fails
 * with a NullPointerException that names the first missing one.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMainMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loadingOverlayMap;

  @NonNull
  public final MaterialButton myLocation;

  @NonNull
  public final MaterialButton toggleFullscreen;

  private FragmentMainMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingOverlayMap, @NonNull MaterialButton myLocation,
      @NonNull MaterialButton toggleFullscreen) {
    this.rootView = rootView;
    this.loadingOverlayMap = loadingOverlayMap;
    this.myLocation = myLocation;
    this.toggleFullscreen = toggleFullscreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_map, parent, false);
    // attachToParent true requires a non-null parent, because the root is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in the order loadingOverlayMap, myLocation, toggle_fullscreen; if both later
    // views are absent, only myLocation is reported, because the block breaks at its check.
    missingId: {
      id = R.id.loadingOverlayMap;
      ConstraintLayout loadingOverlayMap = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayMap == null) {
        break missingId;
      }

      id = R.id.myLocation;
      MaterialButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.toggle_fullscreen;
      MaterialButton toggleFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (toggleFullscreen == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentMainMapBinding((ConstraintLayout) rootView, loadingOverlayMap, myLocation,
          toggleFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

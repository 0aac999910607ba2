/*
 * Gives typed, non-null references to five views of the fragment_list layout, whose root is a
 * FrameLayout rather than the ConstraintLayout used by the other bindings here. Both inflate
 * overloads end in bind, which looks up each view by id. It builds the instance only if all five
 * are found, and otherwise throws with the name of the first missing id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView nobodyInZone;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull ConstraintLayout loadingOverlay, @NonNull LinearLayout loadingView,
      @NonNull TextView nobodyInZone, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.list = list;
    this.loadingOverlay = loadingOverlay;
    this.loadingView = loadingView;
    this.nobodyInZone = nobodyInZone;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it here
    // rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block stops at the first lookup that returns null, and id still holds that id; for a
    // missing swipeContainer, the message names swipeContainer after the four earlier views were
    // found.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nobody_in_zone;
      TextView nobodyInZone = ViewBindings.findChildViewById(rootView, id);
      if (nobodyInZone == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentListBinding((FrameLayout) rootView, list, loadingOverlay, loadingView,
          nobodyInZone, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the missing view, in the form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

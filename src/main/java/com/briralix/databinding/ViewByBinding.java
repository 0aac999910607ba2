/*
 * Turns the view_by layout into an object holding its LinearLayout root, an image container, a
 * shield ImageView and a TextView. inflate builds the tree, attaches it to a parent only on
 * request, and passes the root to bind. bind looks up the three children in order, throws naming
 * the first one missing, and otherwise builds the instance.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ViewByBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the root, this is a child found by id, so it is a separate view.
   */
  @NonNull
  public final LinearLayout byImageContainer;

  @NonNull
  public final ImageView shield;

  @NonNull
  public final TextView textViewBy;

  private ViewByBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout byImageContainer,
      @NonNull ImageView shield, @NonNull TextView textViewBy) {
    this.rootView = rootView;
    this.byImageContainer = byImageContainer;
    this.shield = shield;
    this.textViewBy = textViewBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attachment is done by addView below, so bind
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewByBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides what is reported: with both by_image_container and shield
      // absent, the exception names by_image_container.
      id = R.id.by_image_container;
      LinearLayout byImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (byImageContainer == null) {
        break missingId;
      }

      id = R.id.shield;
      ImageView shield = ViewBindings.findChildViewById(rootView, id);
      if (shield == null) {
        break missingId;
      }

      id = R.id.textView_by;
      TextView textViewBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewBy == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a non-LinearLayout root fails
      // here with ClassCastException.
      return new ViewByBinding((LinearLayout) rootView, byImageContainer, shield, textViewBy);
    }
    // The integer id is turned into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

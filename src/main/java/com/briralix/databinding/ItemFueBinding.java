/*
 * Gives typed access to the four child views of the item_fue layout: a top LinearLayout, a bottom
 * ScrollView, an image and a text. The inflate methods inflate that layout and call bind, which
 * can also take a root inflated elsewhere. bind requires every child and throws on the first one
 * absent; only then does it build the binding through the private constructor.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

/**
 * @noinspection ALL
 */
public final class ItemFueBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout after the child checks.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView bottomPart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout topPart;

  /**
   * Private, so bind is the only caller. The stored views are already known to be non-null.
   */
  private ItemFueBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView bottomPart,
      @NonNull ImageView image, @NonNull TextView text, @NonNull LinearLayout topPart) {
    this.rootView = rootView;
    this.bottomPart = bottomPart;
    this.image = image;
    this.text = text;
    this.topPart = topPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither sized for nor added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is fixed at false; a non-null parent only supplies layout params unless the add below
    // runs.
    View root = inflater.inflate(R.layout.item_fue, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFueBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // id names the current lookup, so a break carries the absent view's id to the error code after
    // the block.
    missingId: {
      id = R.id.bottom_part;
      ScrollView bottomPart = ViewBindings.findChildViewById(rootView, id);
      if (bottomPart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_part;
      // Here top_part must be a LinearLayout. The same id as a ConstraintLayout in
      // fragment_zone_item would throw ClassCastException at this assignment.
      LinearLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      return new ItemFueBinding((ConstraintLayout) rootView, bottomPart, image, text, topPart);
    }
    // For example, a layout missing bottom_part yields a message ending in id/bottom_part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the view_loading_more layout into an object holding its ConstraintLayout root, a
 * ProgressBar and a TextView. inflate builds the tree, attaches it only on request, and passes the
 * root to bind. bind looks up the two children by id and then stores the root a second time as
 * viewLoadingMore.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ViewLoadingMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView textView;

  /**
   * The same object as rootView; bind casts the root for both.
   */
  @NonNull
  public final ConstraintLayout viewLoadingMore;

  private ViewLoadingMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar2, @NonNull TextView textView,
      @NonNull ConstraintLayout viewLoadingMore) {
    this.rootView = rootView;
    this.progressBar2 = progressBar2;
    this.textView = textView;
    this.viewLoadingMore = viewLoadingMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView handles attachment and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_loading_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If progressBar2 is missing, it is reported even when textView is missing too, because it
      // is checked first.
      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      ConstraintLayout viewLoadingMore = (ConstraintLayout) rootView;

      return new ViewLoadingMoreBinding((ConstraintLayout) rootView, progressBar2, textView,
          viewLoadingMore);
    }
    // Reached only through a break, with id naming the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

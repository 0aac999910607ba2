/*
 * Turns the table_view_column_header_layout layout into an object holding its LinearLayout root, a
 * sort ImageButton and two TextViews. inflate builds the tree, attaches it only on request, and
 * passes the root to bind. bind treats the root as the header container and looks up the three
 * children in the order sort button, text view, top text view, and the first missing one is
 * reported.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class TableViewColumnHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final LinearLayout columnHeaderContainer;

  @NonNull
  public final ImageButton columnHeaderSortButton;

  @NonNull
  public final TextView columnHeaderTextView;

  @NonNull
  public final TextView columnHeaderTopTextView;

  private TableViewColumnHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout columnHeaderContainer,
      @NonNull ImageButton columnHeaderSortButton, @NonNull TextView columnHeaderTextView,
      @NonNull TextView columnHeaderTopTextView) {
    this.rootView = rootView;
    this.columnHeaderContainer = columnHeaderContainer;
    this.columnHeaderSortButton = columnHeaderSortButton;
    this.columnHeaderTextView = columnHeaderTextView;
    this.columnHeaderTopTextView = columnHeaderTopTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.table_view_column_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableViewColumnHeaderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root serves as the container, so this cast happens before any lookup and throws
      // ClassCastException for a non-LinearLayout root.
      LinearLayout columnHeaderContainer = (LinearLayout) rootView;

      // Because id is set before each lookup, a layout that has the sort button but lacks both
      // text views is reported as missing column_header_textView, the first one checked.
      id = R.id.column_header_sortButton;
      ImageButton columnHeaderSortButton = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderSortButton == null) {
        break missingId;
      }

      id = R.id.column_header_textView;
      TextView columnHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextView == null) {
        break missingId;
      }

      id = R.id.column_header_top_textView;
      TextView columnHeaderTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTopTextView == null) {
        break missingId;
      }

      // The remaining cast repeats the one above and cannot fail once that one passed.
      return new TableViewColumnHeaderLayoutBinding((LinearLayout) rootView, columnHeaderContainer,
          columnHeaderSortButton, columnHeaderTextView, columnHeaderTopTextView);
    }
    // Reached only when a break left id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

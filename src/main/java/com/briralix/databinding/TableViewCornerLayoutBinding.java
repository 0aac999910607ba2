/*
 * Wraps the table_view_corner_layout root, a LinearLayout with no child references. inflate builds
 * the tree and passes its root to bind, which only checks it for null and casts it.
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

public final class TableViewCornerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TableViewCornerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableViewCornerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableViewCornerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView performs any attachment, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.table_view_corner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableViewCornerLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail on a null root, and casting null succeeds, so without
    // this check a null would end up stored in rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-LinearLayout root throws ClassCastException here.
    return new TableViewCornerLayoutBinding((LinearLayout) rootView);
  }
}

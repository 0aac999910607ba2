/*
 * Holds references to the seven required child views of the activity_history layout, including a
 * TabLayout and a NonSwipeableViewPager. inflate creates the tree from the resource and passes its
 * root to bind. bind looks each view up by id in a fixed order and builds the object only if every
 * lookup succeeds. Otherwise it throws, naming the first id that was not found.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.briralix.ui.common.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Only bind calls this. imageButtonBack and menuBtn are both ImageButtons, so swapping them in
   * the bind call would compile but wire each field to the other view.
   */
  private ActivityHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageCategory,
      @NonNull ImageButton menuBtn, @NonNull TabLayout tabs,
      @NonNull TextView textViewTitleZoneDetails, @NonNull ConstraintLayout titleLL,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.menuBtn = menuBtn;
    this.tabs = tabs;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching happens separately
    // below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textViewTitleZoneDetails;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The result is cast to NonSwipeableViewPager. If the layout declares a view with this id
      // but of another class, the assignment throws ClassCastException instead of reaching the
      // null check.
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout's root element
      // to be a ConstraintLayout.
      return new ActivityHistoryBinding((ConstraintLayout) rootView, imageButtonBack, imageCategory,
          menuBtn, tabs, textViewTitleZoneDetails, titleLL, viewPager);
    }
    // id still holds the value from the failed step. For example, a missing tabs view yields a
    // message ending in :id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the support layout, R.layout.activity_support, whose ConstraintLayout root
 * holds a tab strip, a ViewPager, a title bar and two buttons. inflate produces the view tree and
 * passes it to bind. bind finds each of the six children by id, stops at the first missing one
 * with a NullPointerException, and otherwise builds an instance that never changes. The binding
 * only stores the views; it does not connect the TabLayout to the ViewPager or attach any adapter
 * or listener.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton createTicket;

  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * Typed as the androidx.viewpager ViewPager, so any pairing with this TabLayout must use methods
   * that accept that class.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final ViewPager viewPager;

  private ActivitySupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton createTicket, @NonNull ImageButton imageButtonBack,
      @NonNull TabLayout tabs, @NonNull TextView textViewTitleZoneDetails,
      @NonNull ConstraintLayout titleLL, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.createTicket = createTicket;
    this.imageButtonBack = imageButtonBack;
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
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it. The addView below does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.create_ticket;
      // Lookups run in field order. Setting id before each search is what lets the failure path
      // name the right resource.
      MaterialButton createTicket = ViewBindings.findChildViewById(rootView, id);
      if (createTicket == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textView_title_zone_details;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root cast requires a ConstraintLayout
      // root.
      return new ActivitySupportBinding((ConstraintLayout) rootView, createTicket, imageButtonBack,
          tabs, textViewTitleZoneDetails, titleLL, viewPager);
    }
    // Turns the numeric id of the failing lookup into its package-qualified resource name, such as
    // one ending in id/view_pager, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_zone_list layout, including a RecyclerView, a
 * card slider with its indicator and a swipe-to-refresh container. Both inflate methods inflate
 * that layout and pass the root to bind. bind checks seven required children in order and throws
 * on the first absent one. Otherwise it builds the binding through the private constructor, so no
 * field of a returned object is null. All references are final and are set once.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * @noinspection ALL
 */
public final class FragmentZoneListBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. bind casts the passed root to ConstraintLayout after every
   * child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createFirstZoneText;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Card slider widgets from an external library. Their lookups follow the same generic cast as
   * the platform views, so a wrongly typed view throws ClassCastException.
   */
  @NonNull
  public final CardSliderIndicator indicatorNewZones;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final CardSliderViewPager viewPagerNewZones;

  @NonNull
  public final SwipeRefreshLayout zonesSwipeContainer;

  /**
   * Private, so bind is the sole creator. It copies the arguments into the final fields without
   * further checks.
   */
  private FragmentZoneListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createFirstZoneText, @NonNull FloatingActionButton fab,
      @NonNull CardSliderIndicator indicatorNewZones, @NonNull RecyclerView list,
      @NonNull LinearLayout loadingView, @NonNull CardSliderViewPager viewPagerNewZones,
      @NonNull SwipeRefreshLayout zonesSwipeContainer) {
    this.rootView = rootView;
    this.createFirstZoneText = createFirstZoneText;
    this.fab = fab;
    this.indicatorNewZones = indicatorNewZones;
    this.list = list;
    this.loadingView = loadingView;
    this.viewPagerNewZones = viewPagerNewZones;
    this.zonesSwipeContainer = zonesSwipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no container, so no parent layout params and no attachment.
   */
  @NonNull
  public static FragmentZoneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach is always false here, and the add below
    // is what actually attaches the root.
    View root = inflater.inflate(R.layout.fragment_zone_list, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZoneListBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // id is updated before each search, so a break leaves it naming the child that was not found.
    missingId: {
      id = R.id.createFirstZoneText;
      TextView createFirstZoneText = ViewBindings.findChildViewById(rootView, id);
      if (createFirstZoneText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.indicatorNewZones;
      CardSliderIndicator indicatorNewZones = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNewZones == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Field loadingView is bound to the id loading_view, and zonesSwipeContainer to
      // zones_swipe_container.
      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.viewPagerNewZones;
      CardSliderViewPager viewPagerNewZones = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNewZones == null) {
        break missingId;
      }

      id = R.id.zones_swipe_container;
      SwipeRefreshLayout zonesSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (zonesSwipeContainer == null) {
        break missingId;
      }

      // Reached only if all seven children were found. The root cast to ConstraintLayout comes
      // after them.
      return new FragmentZoneListBinding((ConstraintLayout) rootView, createFirstZoneText, fab,
          indicatorNewZones, list, loadingView, viewPagerNewZones, zonesSwipeContainer);
    }
    // Builds the message from the stored id's resource name. For example, a layout without fab
    // gives a message ending in id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

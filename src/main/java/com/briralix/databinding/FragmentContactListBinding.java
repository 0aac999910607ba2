/*
 * Holds the view tree inflated from R.layout.fragment_contact_list: a ConstraintLayout root and
 * six children found by id, namely a CardSliderIndicator, a RecyclerView, a LinearLayout, a
 * TextView, a SwipeRefreshLayout and a CardSliderViewPager. Both inflate overloads pass the
 * inflated root to bind. bind searches for the six children in a fixed order. It builds the holder
 * only if every lookup succeeds, and otherwise throws for the first missing id. The private
 * constructor sets each field once.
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

public final class FragmentContactListBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout by the cast in bind, which is also the type getRoot reports.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardSliderIndicator indicator;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView noContactsYet;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final CardSliderViewPager viewPagerNewContacts;

  private FragmentContactListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardSliderIndicator indicator, @NonNull RecyclerView list,
      @NonNull LinearLayout loadingView, @NonNull TextView noContactsYet,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull CardSliderViewPager viewPagerNewContacts) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.list = list;
    this.loadingView = loadingView;
    this.noContactsYet = noContactsYet;
    this.swipeContainer = swipeContainer;
    this.viewPagerNewContacts = viewPagerNewContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only provides layout params, and
    // attachToParent true calls addView on parent, so parent must not be null then.
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, which keeps id equal to the view being looked
      // for when a break happens.
      id = R.id.indicator;
      CardSliderIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_contacts_yet;
      TextView noContactsYet = ViewBindings.findChildViewById(rootView, id);
      if (noContactsYet == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.viewPagerNewContacts;
      CardSliderViewPager viewPagerNewContacts = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNewContacts == null) {
        break missingId;
      }

      // Reached only after all six views are found. A root of another class throws
      // ClassCastException at this cast.
      return new FragmentContactListBinding((ConstraintLayout) rootView, indicator, list,
          loadingView, noContactsYet, swipeContainer, viewPagerNewContacts);
    }
    // Example: with indicator, list and loadingView present but no_contacts_yet absent, id is
    // R.id.no_contacts_yet. That resource name goes into the message, and swipeContainer and
    // viewPagerNewContacts are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

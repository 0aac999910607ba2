/*
 * Holds typed references to the support-tickets layout: a list, an empty-state text and the
 * swipe-refresh container around them. inflate creates the tree and hands it to bind, which finds
 * the three views by ID and throws if any is missing. Fields are final and set once by the private
 * constructor.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

/**
 * getRoot returns a FrameLayout, so the layout root must be one, or bind fails at its final cast.
 */
public final class FragmentSupportCloseTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listOpenTickets;

  @NonNull
  public final TextView noOpenTicketsTxt;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentSupportCloseTicketsBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listOpenTickets, @NonNull TextView noOpenTicketsTxt,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.listOpenTickets = listOpenTickets;
    this.noOpenTicketsTxt = noOpenTicketsTxt;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportCloseTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentSupportCloseTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the layout root and not parent;
    // attaching, if requested, happens through addView.
    View root = inflater.inflate(R.layout.fragment_support_close_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the three views in order and stops at the first one missing, whose ID is then named in
   * the exception.
   */
  @NonNull
  public static FragmentSupportCloseTicketsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, which reports its ID.
    int id;
    missingId: {
      id = R.id.list_open_tickets;
      ListView listOpenTickets = ViewBindings.findChildViewById(rootView, id);
      if (listOpenTickets == null) {
        break missingId;
      }

      id = R.id.no_open_tickets_txt;
      TextView noOpenTicketsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noOpenTicketsTxt == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups succeed, so a wrong root type shows
      // up as ClassCastException rather than as the missing-view message.
      return new FragmentSupportCloseTicketsBinding((FrameLayout) rootView, listOpenTickets,
          noOpenTicketsTxt, swipeContainer);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

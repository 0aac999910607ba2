/*
 * Holds typed references to the open-tickets layout: a list, an empty-state text and a
 * swipe-refresh container. Either inflate creates the tree and passes it to bind, or a caller
 * passes an existing root to bind directly. bind finds each view by ID and throws on the first one
 * missing, so no partial binding is ever returned.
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
 * The root must be a FrameLayout, because bind casts it to one before building the binding.
 */
public final class FragmentSupportOpenTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listOpenTickets;

  @NonNull
  public final TextView noOpenTicketsTxt;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentSupportOpenTicketsBinding(@NonNull FrameLayout rootView,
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
  public static FragmentSupportOpenTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; it is dereferenced to add the root.
   */
  @NonNull
  public static FragmentSupportOpenTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the layout root comes back instead of parent, and parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.fragment_support_open_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order and stop at the first null result; later views are not checked.
   */
  @NonNull
  public static FragmentSupportOpenTicketsBinding bind(@NonNull View rootView) {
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

      // The cast to FrameLayout happens only after every lookup passes, so a root of another type
      // throws ClassCastException here.
      return new FragmentSupportOpenTicketsBinding((FrameLayout) rootView, listOpenTickets,
          noOpenTicketsTxt, swipeContainer);
    }
    // Only reached by a break; the stored int ID is turned back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the view_zone_billing_problems layout into an object holding its LinearLayout root, a
 * Material Components button and a TextView. inflate builds the tree, attaches it only on request,
 * and passes the root to bind. bind looks up the button and then the text by id, and throws naming
 * the first one missing. Otherwise it builds the instance, whose fields are all non-null.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ViewZoneBillingProblemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so the view with this id must be a MaterialButton or a subclass of
   * it.
   */
  @NonNull
  public final MaterialButton buttonChangeSubscription;

  @NonNull
  public final TextView zoneBillingProblemsText;

  private ViewZoneBillingProblemsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonChangeSubscription, @NonNull TextView zoneBillingProblemsText) {
    this.rootView = rootView;
    this.buttonChangeSubscription = buttonChangeSubscription;
    this.zoneBillingProblemsText = zoneBillingProblemsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZoneBillingProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZoneBillingProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, so bind always gets the inflated root; attachToParent
    // true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.view_zone_billing_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZoneBillingProblemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report the right view: a
      // layout lacking only the text view is reported as zone_billing_problems_text.
      id = R.id.button_change_subscription;
      MaterialButton buttonChangeSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeSubscription == null) {
        break missingId;
      }

      id = R.id.zone_billing_problems_text;
      TextView zoneBillingProblemsText = ViewBindings.findChildViewById(rootView, id);
      if (zoneBillingProblemsText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-LinearLayout root throws
      // ClassCastException here.
      return new ViewZoneBillingProblemsBinding((LinearLayout) rootView,
          buttonChangeSubscription, zoneBillingProblemsText);
    }
    // The integer id is turned into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

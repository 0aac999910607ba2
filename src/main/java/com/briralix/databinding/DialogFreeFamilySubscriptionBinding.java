/*
 * Binds the dialog_free_family_subscription layout to typed fields for an active-until text, an
 * activate MaterialButton, a close button, a description, a progress bar and a success section.
 * inflate creates the layout and passes its root to bind. bind resolves those six children in
 * order and either builds the binding or throws, naming the first one absent. The root is kept as
 * a ConstraintLayout.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFreeFamilySubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeUntil;

  /**
   * Declared as MaterialButton, so the view under button_activate must be that class for the
   * lookup's implicit cast to succeed.
   */
  @NonNull
  public final MaterialButton buttonActivate;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final TextView description;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout successSection;

  private DialogFreeFamilySubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeUntil, @NonNull MaterialButton buttonActivate,
      @NonNull ImageButton buttonClose, @NonNull TextView description,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout successSection) {
    this.rootView = rootView;
    this.activeUntil = activeUntil;
    this.buttonActivate = buttonActivate;
    this.buttonClose = buttonClose;
    this.description = description;
    this.progressBar = progressBar;
    this.successSection = successSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeFamilySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeFamilySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than parent, so bind gets the dialog's own tree. A
    // later manual attach dereferences parent, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_free_family_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeFamilySubscriptionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. On a break, it names the first required view that was
    // not found.
    int id;
    missingId: {
      id = R.id.active_until;
      TextView activeUntil = ViewBindings.findChildViewById(rootView, id);
      if (activeUntil == null) {
        break missingId;
      }

      id = R.id.button_activate;
      MaterialButton buttonActivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonActivate == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // If active_until through description are all found but progress_bar is missing, the block
      // exits here and the message names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.successSection;
      LinearLayout successSection = ViewBindings.findChildViewById(rootView, id);
      if (successSection == null) {
        break missingId;
      }

      // activeUntil and description are both TextView, so their positions must match the
      // constructor's parameters to avoid a silent swap.
      return new DialogFreeFamilySubscriptionBinding((ConstraintLayout) rootView, activeUntil,
          buttonActivate, buttonClose, description, progressBar, successSection);
    }
    // The exception type is NullPointerException, with the resource name of the missing view
    // appended to the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

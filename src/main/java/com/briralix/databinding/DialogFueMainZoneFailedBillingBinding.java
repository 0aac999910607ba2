/*
 * Binds the dialog_fue_main_zone_failed_billing layout to typed fields, with six required
 * children. Both inflate methods end in bind, which finds each child in a fixed order and throws
 * at the first absent one. Otherwise it builds an immutable instance whose root is cast to
 * ConstraintLayout.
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

public final class DialogFueMainZoneFailedBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView fueZoneIcon;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final TextView labelOverview;

  @NonNull
  public final TextView labelZoneDescription;

  @NonNull
  public final TextView title;

  /**
   * Private so every instance comes from bind, whose null checks make all fields non-null.
   */
  private DialogFueMainZoneFailedBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageView fueZoneIcon,
      @NonNull ImageView hintIcon, @NonNull TextView labelOverview,
      @NonNull TextView labelZoneDescription, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.fueZoneIcon = fueZoneIcon;
    this.hintIcon = hintIcon;
    this.labelOverview = labelOverview;
    this.labelZoneDescription = labelZoneDescription;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFueMainZoneFailedBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFueMainZoneFailedBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than the parent;
    // attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fue_main_zone_failed_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFueMainZoneFailedBillingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break carries in id the first lookup that failed and jumps past the return to the
    // exception code.
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // Example: with button_Close present and fue_zone_icon absent, id ends as R.id.fue_zone_icon
      // and the message names that view, whatever the state of the four after it.
      id = R.id.fue_zone_icon;
      ImageView fueZoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (fueZoneIcon == null) {
        break missingId;
      }

      id = R.id.hint_icon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.label_overview;
      TextView labelOverview = ViewBindings.findChildViewById(rootView, id);
      if (labelOverview == null) {
        break missingId;
      }

      id = R.id.label_zone_description;
      TextView labelZoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelZoneDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, checked only after all
      // six children were found.
      return new DialogFueMainZoneFailedBillingBinding((ConstraintLayout) rootView, buttonClose,
          fueZoneIcon, hintIcon, labelOverview, labelZoneDescription, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

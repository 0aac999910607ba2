/*
 * Holds typed references to the views of the dialog_fue_main layout so callers need no
 * findViewById calls of their own. Both inflate methods end in bind, which can also take a root
 * inflated elsewhere. bind looks up twelve required children in a fixed order and throws at the
 * first absent one. Otherwise it passes them all to the private constructor, with the root cast to
 * ConstraintLayout. Every field is final and set once.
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

public final class DialogFueMainBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot, which narrows the return type
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView fueUserInIcon;

  @NonNull
  public final TextView fueUserInLabel;

  @NonNull
  public final TextView fueUserOffLabel;

  @NonNull
  public final ImageView fueUserOffZone;

  @NonNull
  public final TextView fueUserOutLabel;

  @NonNull
  public final ImageView fueUserOutZone;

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
   * Reached only from bind, after every argument has been checked for null.
   */
  private DialogFueMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull ImageView fueUserInIcon, @NonNull TextView fueUserInLabel,
      @NonNull TextView fueUserOffLabel, @NonNull ImageView fueUserOffZone,
      @NonNull TextView fueUserOutLabel, @NonNull ImageView fueUserOutZone,
      @NonNull ImageView fueZoneIcon, @NonNull ImageView hintIcon,
      @NonNull TextView labelOverview, @NonNull TextView labelZoneDescription,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.fueUserInIcon = fueUserInIcon;
    this.fueUserInLabel = fueUserInLabel;
    this.fueUserOffLabel = fueUserOffLabel;
    this.fueUserOffZone = fueUserOffZone;
    this.fueUserOutLabel = fueUserOutLabel;
    this.fueUserOutZone = fueUserOutZone;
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

  /**
   * With no parent, the inflater has no container to build the root's LayoutParams from, so its
   * layout_ attributes are not applied.
   */
  @NonNull
  public static DialogFueMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFueMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the inflated root, which bind needs, rather
    // than the parent; a given parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_fue_main, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, so true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFueMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break skips the constructor call and lands at the exception below; the return at the end
    // of the block is the only normal exit.
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // Example: if button_Close is found but fue_user_in_icon is not, id is left as
      // R.id.fue_user_in_icon and the exception names that view, even if later views are missing
      // too.
      id = R.id.fue_user_in_icon;
      ImageView fueUserInIcon = ViewBindings.findChildViewById(rootView, id);
      if (fueUserInIcon == null) {
        break missingId;
      }

      id = R.id.fue_user_in_label;
      TextView fueUserInLabel = ViewBindings.findChildViewById(rootView, id);
      if (fueUserInLabel == null) {
        break missingId;
      }

      id = R.id.fue_user_off_label;
      TextView fueUserOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (fueUserOffLabel == null) {
        break missingId;
      }

      id = R.id.fue_user_off_zone;
      ImageView fueUserOffZone = ViewBindings.findChildViewById(rootView, id);
      if (fueUserOffZone == null) {
        break missingId;
      }

      id = R.id.fue_user_out_label;
      TextView fueUserOutLabel = ViewBindings.findChildViewById(rootView, id);
      if (fueUserOutLabel == null) {
        break missingId;
      }

      id = R.id.fue_user_out_zone;
      ImageView fueUserOutZone = ViewBindings.findChildViewById(rootView, id);
      if (fueUserOutZone == null) {
        break missingId;
      }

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

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException, and only after all twelve children were found.
      return new DialogFueMainBinding((ConstraintLayout) rootView, buttonClose, fueUserInIcon,
          fueUserInLabel, fueUserOffLabel, fueUserOffZone, fueUserOutLabel, fueUserOutZone,
          fueZoneIcon, hintIcon, labelOverview, labelZoneDescription, title);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

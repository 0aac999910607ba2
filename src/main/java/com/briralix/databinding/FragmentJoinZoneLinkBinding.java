/*
 * Gives typed, non-null references to the six views of the fragment_join_zone_link layout under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up each view by id in a
 * fixed order. It then passes the views with the root to the private constructor, or throws naming
 * the first id it could not find.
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

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentJoinZoneLinkBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root to ConstraintLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonProcessLink;

  @NonNull
  public final TextInputEditText fieldLink;

  @NonNull
  public final TextInputLayout fieldLinkLayout;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView orLabel;

  @NonNull
  public final MaterialButton scanQrBtn;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentJoinZoneLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonProcessLink, @NonNull TextInputEditText fieldLink,
      @NonNull TextInputLayout fieldLinkLayout, @NonNull ConstraintLayout loadingOverlay,
      @NonNull TextView orLabel, @NonNull MaterialButton scanQrBtn) {
    this.rootView = rootView;
    this.buttonProcessLink = buttonProcessLink;
    this.fieldLink = fieldLink;
    this.fieldLinkLayout = fieldLinkLayout;
    this.loadingOverlay = loadingOverlay;
    this.orLabel = orLabel;
    this.scanQrBtn = scanQrBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinZoneLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinZoneLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; that happens in the next step only when requested, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_join_zone_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinZoneLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable records the last id searched, so on a break it names the missing view; if
    // fieldLink is absent, bind stops there and never looks up fieldLinkLayout, loadingOverlay,
    // or_label or scanQrBtn.
    missingId: {
      id = R.id.button_process_link;
      // The declared type drives the generic lookup, so a view with this id that is not an
      // ImageButton raises ClassCastException rather than a break.
      ImageButton buttonProcessLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonProcessLink == null) {
        break missingId;
      }

      id = R.id.fieldLink;
      TextInputEditText fieldLink = ViewBindings.findChildViewById(rootView, id);
      if (fieldLink == null) {
        break missingId;
      }

      id = R.id.fieldLinkLayout;
      TextInputLayout fieldLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldLinkLayout == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.or_label;
      TextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      id = R.id.scanQrBtn;
      MaterialButton scanQrBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanQrBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed.
      return new FragmentJoinZoneLinkBinding((ConstraintLayout) rootView, buttonProcessLink,
          fieldLink, fieldLinkLayout, loadingOverlay, orLabel, scanQrBtn);
    }
    // The message carries the resource name, e.g. com.briralix:id/scanQrBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

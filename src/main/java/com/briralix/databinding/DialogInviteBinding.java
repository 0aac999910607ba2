/*
 * Gives typed access to the four required children of the dialog_invite layout. inflate builds the
 * view tree and hands its root to bind, which can also be called on a root inflated elsewhere.
 * bind throws at the first absent child, so a returned binding has every field set.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class DialogInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final LinearLayout linearLayoutInviteContact;

  @NonNull
  public final LinearLayout linearLayoutShareLink;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  private DialogInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull LinearLayout linearLayoutInviteContact,
      @NonNull LinearLayout linearLayoutShareLink, @NonNull ConstraintLayout loadingOverlay) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.linearLayoutInviteContact = linearLayoutInviteContact;
    this.linearLayoutShareLink = linearLayoutShareLink;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no LayoutParams from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and bound; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // Lookups run in field order; for example, if both LinearLayouts are missing, id stops at
      // R.id.linearLayout_inviteContact and only that one is named.
      id = R.id.linearLayout_inviteContact;
      LinearLayout linearLayoutInviteContact = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInviteContact == null) {
        break missingId;
      }

      id = R.id.linearLayout_shareLink;
      LinearLayout linearLayoutShareLink = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShareLink == null) {
        break missingId;
      }

      // The view with this id must be a ConstraintLayout; the assignment casts the generic result,
      // so another view type throws ClassCastException here.
      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      return new DialogInviteBinding((ConstraintLayout) rootView, buttonClose,
          linearLayoutInviteContact, linearLayoutShareLink, loadingOverlay);
    }
    // id still holds the failed lookup's value, here turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

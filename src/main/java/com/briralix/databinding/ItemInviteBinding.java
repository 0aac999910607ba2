/*
 * Gives typed access to the views of the item_invite layout, including a details button, a contact
 * image, name texts and a loading overlay. Both inflate methods inflate that layout and call bind,
 * which can also bind a root inflated elsewhere. bind checks six required children in a fixed
 * order and throws, naming the first one absent. Only a complete set reaches the private
 * constructor, so a returned binding has no null fields.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

/**
 * @noinspection ALL
 */
public final class ItemInviteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given root to ConstraintLayout once all children
   * are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDetails;

  @NonNull
  public final ImageView contactImage;

  /**
   * Bound to the id loadingOverlay, which fragment_table also uses. Each binding searches only
   * beneath its own root, so the two never collide.
   */
  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView textViewNameInvite;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView zoneName;

  /**
   * Private, so bind is the sole creator. It stores the views as given and relies on bind's null
   * checks.
   */
  private ItemInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDetails, @NonNull ImageView contactImage,
      @NonNull ConstraintLayout loadingOverlay, @NonNull TextView textViewNameInvite,
      @NonNull LinearLayout userInfo, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.contactImage = contactImage;
    this.loadingOverlay = loadingOverlay;
    this.textViewNameInvite = textViewNameInvite;
    this.userInfo = userInfo;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Form without a container: no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params; attaching is left to the
    // explicit add below.
    View root = inflater.inflate(R.layout.item_invite, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // id always holds the id being searched, so a break passes the absent view's id to the error
    // code after the block.
    missingId: {
      id = R.id.buttonDetails;
      MaterialButton buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      // Field contactImage maps to the id contact_image, and userInfo to user_info.
      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.textViewNameInvite;
      TextView textViewNameInvite = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameInvite == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast to ConstraintLayout comes last.
      return new ItemInviteBinding((ConstraintLayout) rootView, buttonDetails, contactImage,
          loadingOverlay, textViewNameInvite, userInfo, zoneName);
    }
    // For example, a layout without buttonDetails gives a message ending in id/buttonDetails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

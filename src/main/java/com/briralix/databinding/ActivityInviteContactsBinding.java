/*
 * Holds references to the thirteen required child views of the activity_invite_contacts layout.
 * These include a search field with its container, two ListViews and a MaterialButton. inflate
 * builds the tree from the layout resource and hands its root to bind. bind resolves each view by
 * id in a fixed order and constructs the object only when all of them are present. The first
 * missing id ends the lookups and is reported through a NullPointerException carrying its resource
 * name.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public final class ActivityInviteContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * fieldSearch sits under the id fieldSearch and fieldSearchContainer under its own id. Each is
   * looked up separately in bind, not reached through the other.
   */
  @NonNull
  public final TextInputEditText fieldSearch;

  @NonNull
  public final TextInputLayout fieldSearchContainer;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final MaterialButton inviteButton;

  @NonNull
  public final ListView listContacts;

  @NonNull
  public final ListView listShared;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView textSelectContact;

  @NonNull
  public final TextView textShareWith;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  /**
   * Only bind calls this. listContacts and listShared are both ListViews, and loadingOverlay and
   * titleLL are both ConstraintLayouts. Swapping either pair in the bind call would compile but
   * bind each field to the other view, so keep the argument order aligned with this list.
   */
  private ActivityInviteContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText fieldSearch, @NonNull TextInputLayout fieldSearchContainer,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageCategory,
      @NonNull MaterialButton inviteButton, @NonNull ListView listContacts,
      @NonNull ListView listShared, @NonNull LinearLayout llBottom,
      @NonNull ConstraintLayout loadingOverlay, @NonNull TextView textSelectContact,
      @NonNull TextView textShareWith, @NonNull TextView textViewTitleZoneDetails,
      @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.fieldSearch = fieldSearch;
    this.fieldSearchContainer = fieldSearchContainer;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.inviteButton = inviteButton;
    this.listContacts = listContacts;
    this.listShared = listShared;
    this.llBottom = llBottom;
    this.loadingOverlay = loadingOverlay;
    this.textSelectContact = textSelectContact;
    this.textShareWith = textShareWith;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root's own layout parameters from the XML are
   * dropped. The caller must place the returned root itself.
   */
  @NonNull
  public static ActivityInviteContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. A true value would make inflate return
    // the parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_invite_contacts, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment and searches only below root, so attaching does not change
    // which views it finds.
    return bind(root);
  }

  /**
   * Needs a root whose tree already contains every id below. Lookups stop at the first null, so a
   * layout missing several views reports only the earliest one in this order.
   */
  @NonNull
  public static ActivityInviteContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.fieldSearch;
      // The result is cast to TextInputEditText. A view with this id but another class throws
      // ClassCastException here rather than being treated as missing.
      TextInputEditText fieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSearch == null) {
        break missingId;
      }

      id = R.id.fieldSearchContainer;
      TextInputLayout fieldSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldSearchContainer == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.inviteButton;
      MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.listContacts;
      ListView listContacts = ViewBindings.findChildViewById(rootView, id);
      if (listContacts == null) {
        break missingId;
      }

      id = R.id.listShared;
      // listShared and listContacts are distinct ids. If both ids pointed at the same list, both
      // fields would refer to one view and no error would be raised.
      ListView listShared = ViewBindings.findChildViewById(rootView, id);
      if (listShared == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.textSelectContact;
      TextView textSelectContact = ViewBindings.findChildViewById(rootView, id);
      if (textSelectContact == null) {
        break missingId;
      }

      id = R.id.textShareWith;
      TextView textShareWith = ViewBindings.findChildViewById(rootView, id);
      if (textShareWith == null) {
        break missingId;
      }

      id = R.id.textViewTitleZoneDetails;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the layout's root
      // element to be a ConstraintLayout and throws ClassCastException for any other type.
      return new ActivityInviteContactsBinding((ConstraintLayout) rootView, fieldSearch,
          fieldSearchContainer, imageButtonBack, imageCategory, inviteButton, listContacts,
          listShared, llBottom, loadingOverlay, textSelectContact, textShareWith,
          textViewTitleZoneDetails, titleLL);
    }
    // id holds the value set just before the failed check. For example, if llBottom is missing, id
    // is R.id.llBottom and the message ends in :id/llBottom.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled object. Removing or renaming any of these ids in the
    // layout fails here at binding time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

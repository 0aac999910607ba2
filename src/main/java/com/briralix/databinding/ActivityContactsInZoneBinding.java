/*
 * Gives direct references to the views of the activity_contacts_in_zone layout so callers can
 * reach them without repeated id lookups. Instances come only from the static factories. inflate
 * builds the view tree from the layout resource and hands its root to bind, while bind alone wraps
 * a tree that already exists. bind resolves 29 required child views by id, one after another. It
 * then either passes them all to the private constructor or throws, naming the first id it could
 * not find. Every field is final and set once, so the references never change after construction.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Each public field points at one view inside the root and is non-null once an instance exists,
 * because bind refuses to construct when any lookup returns null.
 */
public final class ActivityContactsInZoneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed ConstraintLayout because bind casts the
   * root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final MaterialButton assignAdminsBtn;

  @NonNull
  public final MaterialButton cancelAdminsBtn;

  @NonNull
  public final MaterialButton cancelMembersBtn;

  @NonNull
  public final ImageButton chatBtn;

  @NonNull
  public final TextView contactsNumber;

  @NonNull
  public final ListView contactsZone;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageView imageViewZonePicture;

  @NonNull
  public final FloatingActionButton inviteButton;

  /**
   * Bound from the snake_case id label_remove_members rather than a camelCase id, as are
   * labelSelectAdmins and mainDescriptionLayout.
   */
  @NonNull
  public final TextView labelRemoveMembers;

  @NonNull
  public final TextView labelSelectAdmins;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ConstraintLayout mainDescriptionLayout;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final Button messageOkBtn;

  @NonNull
  public final MaterialButton removeMembersBtn;

  @NonNull
  public final ConstraintLayout removeMembersPanel;

  @NonNull
  public final ConstraintLayout selectAdminsPanel;

  @NonNull
  public final ImageButton showOnMapBtn;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final LinearLayout zoneBillingProblemsLayout;

  @NonNull
  public final LinearLayout zoneCreator;

  @NonNull
  public final ImageButton zoneHistoryBtn;

  /**
   * Only bind calls this, after every lookup has succeeded. Several parameters share a type, such
   * as the four MaterialButtons or the six ConstraintLayouts after the root. Swapping two of those
   * in the bind call would still compile but wire the wrong view into a field, so keep the
   * argument order in bind matching this list.
   */
  private ActivityContactsInZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull MaterialButton assignAdminsBtn,
      @NonNull MaterialButton cancelAdminsBtn, @NonNull MaterialButton cancelMembersBtn,
      @NonNull ImageButton chatBtn, @NonNull TextView contactsNumber,
      @NonNull ListView contactsZone, @NonNull ImageButton imageButtonBack,
      @NonNull ImageView imageCategory, @NonNull ImageView imageViewZonePicture,
      @NonNull FloatingActionButton inviteButton, @NonNull TextView labelRemoveMembers,
      @NonNull TextView labelSelectAdmins, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ConstraintLayout mainDescriptionLayout, @NonNull ImageButton menuBtn,
      @NonNull TextView message, @NonNull ConstraintLayout messageContainer,
      @NonNull Button messageOkBtn, @NonNull MaterialButton removeMembersBtn,
      @NonNull ConstraintLayout removeMembersPanel, @NonNull ConstraintLayout selectAdminsPanel,
      @NonNull ImageButton showOnMapBtn, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView textViewTitleZoneDetails, @NonNull ConstraintLayout titleLL,
      @NonNull LinearLayout zoneBillingProblemsLayout, @NonNull LinearLayout zoneCreator,
      @NonNull ImageButton zoneHistoryBtn) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.assignAdminsBtn = assignAdminsBtn;
    this.cancelAdminsBtn = cancelAdminsBtn;
    this.cancelMembersBtn = cancelMembersBtn;
    this.chatBtn = chatBtn;
    this.contactsNumber = contactsNumber;
    this.contactsZone = contactsZone;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.imageViewZonePicture = imageViewZonePicture;
    this.inviteButton = inviteButton;
    this.labelRemoveMembers = labelRemoveMembers;
    this.labelSelectAdmins = labelSelectAdmins;
    this.loadingOverlay = loadingOverlay;
    this.mainDescriptionLayout = mainDescriptionLayout;
    this.menuBtn = menuBtn;
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageOkBtn = messageOkBtn;
    this.removeMembersBtn = removeMembersBtn;
    this.removeMembersPanel = removeMembersPanel;
    this.selectAdminsPanel = selectAdminsPanel;
    this.showOnMapBtn = showOnMapBtn;
    this.swipeContainer = swipeContainer;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
    this.zoneBillingProblemsLayout = zoneBillingProblemsLayout;
    this.zoneCreator = zoneCreator;
    this.zoneHistoryBtn = zoneHistoryBtn;
  }

  /**
   * Satisfies ViewBinding and narrows its View return type to ConstraintLayout. It returns exactly
   * the root that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root's own layout parameters from the
   * XML are not applied. The caller decides where the detached root goes.
   */
  @NonNull
  public static ActivityContactsInZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsInZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from the parent without attaching it. With true, inflate would return the parent
    // instead of the layout's root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_contacts_in_zone, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent here makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so it sees the same tree whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Wraps a tree that was already inflated from this layout and inflates nothing itself. Lookups
   * run in the order below and stop at the first null, so only one missing id is reported even
   * when several views are absent.
   */
  @NonNull
  public static ActivityContactsInZoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself. Its
      // generic result is cast to the declared variable type, so a view with this id but a
      // different class fails with ClassCastException.
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.assignAdminsBtn;
      MaterialButton assignAdminsBtn = ViewBindings.findChildViewById(rootView, id);
      if (assignAdminsBtn == null) {
        break missingId;
      }

      id = R.id.cancelAdminsBtn;
      MaterialButton cancelAdminsBtn = ViewBindings.findChildViewById(rootView, id);
      // Example: if adViewContainer and assignAdminsBtn are found but cancelAdminsBtn is not, id
      // still holds R.id.cancelAdminsBtn when control leaves the block. The exception below then
      // names that id.
      if (cancelAdminsBtn == null) {
        break missingId;
      }

      id = R.id.cancelMembersBtn;
      MaterialButton cancelMembersBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelMembersBtn == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.contactsNumber;
      TextView contactsNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactsNumber == null) {
        break missingId;
      }

      id = R.id.contactsZone;
      ListView contactsZone = ViewBindings.findChildViewById(rootView, id);
      if (contactsZone == null) {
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

      id = R.id.imageViewZonePicture;
      ImageView imageViewZonePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZonePicture == null) {
        break missingId;
      }

      id = R.id.inviteButton;
      FloatingActionButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      // The variable is camelCase while the id is label_remove_members; search by the id when
      // tracing a layout change to its field.
      id = R.id.label_remove_members;
      TextView labelRemoveMembers = ViewBindings.findChildViewById(rootView, id);
      if (labelRemoveMembers == null) {
        break missingId;
      }

      id = R.id.label_select_admins;
      TextView labelSelectAdmins = ViewBindings.findChildViewById(rootView, id);
      if (labelSelectAdmins == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.main_description_layout;
      ConstraintLayout mainDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      ConstraintLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageOkBtn;
      Button messageOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageOkBtn == null) {
        break missingId;
      }

      id = R.id.removeMembersBtn;
      MaterialButton removeMembersBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeMembersBtn == null) {
        break missingId;
      }

      id = R.id.removeMembersPanel;
      ConstraintLayout removeMembersPanel = ViewBindings.findChildViewById(rootView, id);
      if (removeMembersPanel == null) {
        break missingId;
      }

      id = R.id.selectAdminsPanel;
      ConstraintLayout selectAdminsPanel = ViewBindings.findChildViewById(rootView, id);
      if (selectAdminsPanel == null) {
        break missingId;
      }

      id = R.id.showOnMapBtn;
      ImageButton showOnMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapBtn == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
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

      id = R.id.zoneBillingProblemsLayout;
      LinearLayout zoneBillingProblemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneBillingProblemsLayout == null) {
        break missingId;
      }

      id = R.id.zoneCreator;
      LinearLayout zoneCreator = ViewBindings.findChildViewById(rootView, id);
      if (zoneCreator == null) {
        break missingId;
      }

      id = R.id.zoneHistoryBtn;
      ImageButton zoneHistoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoneHistoryBtn == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast requires the layout's root element to
      // be a ConstraintLayout; any other root type throws ClassCastException here, after the
      // lookups have already passed.
      return new ActivityContactsInZoneBinding((ConstraintLayout) rootView, adViewContainer,
          assignAdminsBtn, cancelAdminsBtn, cancelMembersBtn, chatBtn, contactsNumber, contactsZone,
          imageButtonBack, imageCategory, imageViewZonePicture, inviteButton, labelRemoveMembers,
          labelSelectAdmins, loadingOverlay, mainDescriptionLayout, menuBtn, message,
          messageContainer, messageOkBtn, removeMembersBtn, removeMembersPanel, selectAdminsPanel,
          showOnMapBtn, swipeContainer, textViewTitleZoneDetails, titleLL,
          zoneBillingProblemsLayout, zoneCreator, zoneHistoryBtn);
    }
    // id is the last value assigned before the break, which is the one that failed.
    // getResourceName returns the full package:type/entry form, so a missing chat button would
    // read as the package name followed by :id/chatBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly wired object. A layout edit that removes or
    // renames one of these ids fails at binding time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the contact details layout to typed, final view fields, following the same path as the
 * other bindings. inflate builds the tree from R.layout.activity_contact_info and hands the root
 * to bind. bind resolves eighteen child views by id, one after another, and passes them to the
 * private constructor. The first view that cannot be found stops the process with an exception
 * naming that id, so a returned binding always has every field non-null. The binding keeps no
 * state beyond these references and performs no work after construction.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityContactInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * View fields are public and final, so callers read them directly but cannot reassign them. Each
   * one refers to a descendant of rootView.
   */
  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final LinearLayout addRemoveContactContainer;

  @NonNull
  public final MaterialButton buttonAddContact;

  @NonNull
  public final ListView contactZonesList;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageViewContactPicture;

  @NonNull
  public final TextView lastKnownLocation;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final LinearLayout locationSwitchedOffLayout;

  @NonNull
  public final ConstraintLayout mainDescriptionLayout;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final ImageButton notificationsBtn;

  @NonNull
  public final LinearLayout subscriptionExpiredLayout;

  /**
   * Typed as SwipeRefreshLayout, so bind accepts only a view of that class, or a subclass, under
   * this id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textSharedZones;

  @NonNull
  public final TextView textViewTitleContactDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final LinearLayout yourContactIndicator;

  /**
   * Private, so the only route to an instance is bind. bind has already confirmed that each of the
   * eighteen views exists and has cast the root.
   */
  private ActivityContactInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull LinearLayout addRemoveContactContainer,
      @NonNull MaterialButton buttonAddContact, @NonNull ListView contactZonesList,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageViewContactPicture,
      @NonNull TextView lastKnownLocation, @NonNull ConstraintLayout loadingOverlay,
      @NonNull LinearLayout locationSwitchedOffLayout,
      @NonNull ConstraintLayout mainDescriptionLayout, @NonNull ImageButton menuBtn,
      @NonNull ImageButton notificationsBtn, @NonNull LinearLayout subscriptionExpiredLayout,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView textSharedZones,
      @NonNull TextView textViewTitleContactDetails, @NonNull ConstraintLayout titleLL,
      @NonNull LinearLayout yourContactIndicator) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.addRemoveContactContainer = addRemoveContactContainer;
    this.buttonAddContact = buttonAddContact;
    this.contactZonesList = contactZonesList;
    this.imageButtonBack = imageButtonBack;
    this.imageViewContactPicture = imageViewContactPicture;
    this.lastKnownLocation = lastKnownLocation;
    this.loadingOverlay = loadingOverlay;
    this.locationSwitchedOffLayout = locationSwitchedOffLayout;
    this.mainDescriptionLayout = mainDescriptionLayout;
    this.menuBtn = menuBtn;
    this.notificationsBtn = notificationsBtn;
    this.subscriptionExpiredLayout = subscriptionExpiredLayout;
    this.swipeContainer = swipeContainer;
    this.textSharedZones = textSharedZones;
    this.textViewTitleContactDetails = textViewTitleContactDetails;
    this.titleLL = titleLL;
    this.yourContactIndicator = yourContactIndicator;
  }

  /**
   * Always returns the ConstraintLayout that bind was given. Its type is narrowed from View so no
   * cast is needed.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The returned root has no container-supplied layout
   * params until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives false for attach, and the root is added by hand afterwards. This
   * way bind is handed the layout's root rather than parent, while parent still supplies layout
   * params. attachToParent true with a null parent makes addView throw.
   */
  @NonNull
  public static ActivityContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding every view listed below. The lookup order is
   * fixed, so when several views are missing, only the first in this order is reported.
   */
  @NonNull
  public static ActivityContactInfoBinding bind(@NonNull View rootView) {
    // Stops at the first view that is missing; id then holds its resource id.
    int id;
    // Each step stores the id before searching, so a break leaves id naming the view that was not
    // found. The error code below reads only id, never the local view variables.
    missingId: {
      id = R.id.ad_view_container;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.addRemoveContactContainer;
      LinearLayout addRemoveContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveContactContainer == null) {
        break missingId;
      }

      id = R.id.buttonAddContact;
      MaterialButton buttonAddContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddContact == null) {
        break missingId;
      }

      id = R.id.contact_zones_list;
      ListView contactZonesList = ViewBindings.findChildViewById(rootView, id);
      if (contactZonesList == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageViewContactPicture;
      ImageView imageViewContactPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContactPicture == null) {
        break missingId;
      }

      id = R.id.lastKnownLocation;
      TextView lastKnownLocation = ViewBindings.findChildViewById(rootView, id);
      if (lastKnownLocation == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.locationSwitchedOffLayout;
      LinearLayout locationSwitchedOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitchedOffLayout == null) {
        break missingId;
      }

      id = R.id.main_description_layout;
      ConstraintLayout mainDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.notifications_btn;
      ImageButton notificationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBtn == null) {
        break missingId;
      }

      id = R.id.subscriptionExpiredLayout;
      LinearLayout subscriptionExpiredLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionExpiredLayout == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The id here is a numeric literal rather than an R.id constant. If it is missing, it is
      // still resolved to a name by getResourceName below.
      id = 2131297285;
      TextView textSharedZones = ViewBindings.findChildViewById(rootView, id);
      if (textSharedZones == null) {
        break missingId;
      }

      id = R.id.textViewTitleContactDetails;
      TextView textViewTitleContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleContactDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.your_contact_indicator;
      LinearLayout yourContactIndicator = ViewBindings.findChildViewById(rootView, id);
      if (yourContactIndicator == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root cast happens only
      // after all eighteen lookups succeed, so a wrong root type surfaces as ClassCastException,
      // not as the missing-view error.
      return new ActivityContactInfoBinding((ConstraintLayout) rootView, adViewContainer,
          addRemoveContactContainer, buttonAddContact, contactZonesList, imageButtonBack,
          imageViewContactPicture, lastKnownLocation, loadingOverlay, locationSwitchedOffLayout,
          mainDescriptionLayout, menuBtn, notificationsBtn, subscriptionExpiredLayout, swipeContainer,
          textSharedZones, textViewTitleContactDetails, titleLL, yourContactIndicator);
    }
    // Only reached by breaking out of the block. For example, if everything through
    // locationSwitchedOffLayout is found but main_description_layout is not, id equals
    // R.id.main_description_layout, and its full resource name is looked up here for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so inflate and bind declare nothing. The
    // failure appears at bind time instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

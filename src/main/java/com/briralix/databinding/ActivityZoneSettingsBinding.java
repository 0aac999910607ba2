/*
 * Holds direct references to the views of the activity_zone_settings layout, so callers can reach
 * them without repeated lookups. The static inflate methods build the view tree from that layout
 * and hand its root to bind. bind resolves twenty-five child IDs in a fixed order, then passes
 * them and the root, cast to ConstraintLayout, to the private constructor. Every reference is
 * final and set once, so a binding describes exactly one inflated tree. If any ID cannot be found,
 * bind throws rather than returning a partly filled object.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityZoneSettingsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; this is the view passed to bind itself, not a child
   * found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonEnd;

  @NonNull
  public final LinearLayout byPlaceholder;

  @NonNull
  public final LinearLayout controlButtons;

  /**
   * Bound from R.id.descr_hint. Field names follow the IDs with underscores dropped and the next
   * letter capitalised, so description_value becomes descriptionValue.
   */
  @NonNull
  public final TextView descrHint;

  @NonNull
  public final TextView descriptionValue;

  /**
   * Bound from R.id.image_button_back.
   */
  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageView imageViewZonePicture;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  /**
   * Bound from R.id.main_description_layout.
   */
  @NonNull
  public final ConstraintLayout mainDescriptionLayout;

  @NonNull
  public final TextView message;

  /**
   * Bound from R.id.message_container; the button below comes from R.id.message_ok_btn.
   */
  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final Button messageOkBtn;

  /**
   * Bound from R.id.notifications_layout. This is a different view from notifyLayout, which is
   * bound from R.id.notifyLayout.
   */
  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final LinearLayout notifyLayout;

  /**
   * The three radio buttons are bound from R.id.radio_button_all, R.id.radio_button_creator and
   * R.id.radio_button_nobody.
   */
  @NonNull
  public final RadioButton radioButtonAll;

  @NonNull
  public final RadioButton radioButtonCreator;

  @NonNull
  public final RadioButton radioButtonNobody;

  @NonNull
  public final ImageButton showOnMapBtn;

  @NonNull
  public final SwitchMaterial switchZoneNotifications;

  @NonNull
  public final SwitchMaterial switchZoneNotificationsMyself;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final LinearLayout zoneBillingProblemsLayout;

  private ActivityZoneSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonEdit, @NonNull MaterialButton buttonEnd,
      @NonNull LinearLayout byPlaceholder, @NonNull LinearLayout controlButtons,
      @NonNull TextView descrHint, @NonNull TextView descriptionValue,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageCategory,
      @NonNull ImageView imageViewZonePicture, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ConstraintLayout mainDescriptionLayout, @NonNull TextView message,
      @NonNull ConstraintLayout messageContainer, @NonNull Button messageOkBtn,
      @NonNull LinearLayout notificationsLayout, @NonNull LinearLayout notifyLayout,
      @NonNull RadioButton radioButtonAll, @NonNull RadioButton radioButtonCreator,
      @NonNull RadioButton radioButtonNobody, @NonNull ImageButton showOnMapBtn,
      @NonNull SwitchMaterial switchZoneNotifications,
      @NonNull SwitchMaterial switchZoneNotificationsMyself,
      @NonNull TextView textViewTitleZoneDetails, @NonNull ConstraintLayout titleLL,
      @NonNull LinearLayout zoneBillingProblemsLayout) {
    // Stores the references as given and creates no views. Changes made through these fields act
    // on the live inflated views.
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.buttonEnd = buttonEnd;
    this.byPlaceholder = byPlaceholder;
    this.controlButtons = controlButtons;
    this.descrHint = descrHint;
    this.descriptionValue = descriptionValue;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.imageViewZonePicture = imageViewZonePicture;
    this.loadingOverlay = loadingOverlay;
    this.mainDescriptionLayout = mainDescriptionLayout;
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageOkBtn = messageOkBtn;
    this.notificationsLayout = notificationsLayout;
    this.notifyLayout = notifyLayout;
    this.radioButtonAll = radioButtonAll;
    this.radioButtonCreator = radioButtonCreator;
    this.radioButtonNobody = radioButtonNobody;
    this.showOnMapBtn = showOnMapBtn;
    this.switchZoneNotifications = switchZoneNotifications;
    this.switchZoneNotificationsMyself = switchZoneNotificationsMyself;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
    this.zoneBillingProblemsLayout = zoneBillingProblemsLayout;
  }

  /**
   * Returns the same root view that bind received. The ConstraintLayout return type spares callers
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so layout params on the layout's root element
   * are not resolved against any container.
   */
  @NonNull
  public static ActivityZoneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityZoneSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps root as the returned view. With
    // true, LayoutInflater.inflate would return parent instead, and bind would search and cast the
    // wrong view. The parent argument is still used to build root's layout params.
    View root = inflater.inflate(R.layout.activity_zone_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. A missing ID therefore throws only after root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Checks each required child in turn and stops at the first one that is missing. The labelled
   * block lets a single break skip the constructor call and fall through to the error path, with
   * id still holding the missing ID.
   */
  @NonNull
  public static ActivityZoneSettingsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names exactly the view that failed.
    int id;
    missingId: {
      id = R.id.buttonEdit;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // ID, and each check below relies on that. For example, if buttonEdit is present but
      // buttonEnd is not, control breaks at the buttonEnd check with id equal to R.id.buttonEnd.
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.buttonEnd;
      MaterialButton buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.byPlaceholder;
      LinearLayout byPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (byPlaceholder == null) {
        break missingId;
      }

      id = R.id.controlButtons;
      LinearLayout controlButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlButtons == null) {
        break missingId;
      }

      id = R.id.descr_hint;
      TextView descrHint = ViewBindings.findChildViewById(rootView, id);
      if (descrHint == null) {
        break missingId;
      }

      id = R.id.description_value;
      TextView descriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (descriptionValue == null) {
        break missingId;
      }

      id = R.id.image_button_back;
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_container;
      ConstraintLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_ok_btn;
      Button messageOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageOkBtn == null) {
        break missingId;
      }

      id = R.id.notifications_layout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.notifyLayout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_all;
      RadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAll == null) {
        break missingId;
      }

      id = R.id.radio_button_creator;
      RadioButton radioButtonCreator = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCreator == null) {
        break missingId;
      }

      id = R.id.radio_button_nobody;
      RadioButton radioButtonNobody = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNobody == null) {
        break missingId;
      }

      id = R.id.showOnMapBtn;
      ImageButton showOnMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapBtn == null) {
        break missingId;
      }

      id = R.id.switchZoneNotifications;
      SwitchMaterial switchZoneNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchZoneNotifications == null) {
        break missingId;
      }

      id = R.id.switchZoneNotificationsMyself;
      SwitchMaterial switchZoneNotificationsMyself = ViewBindings.findChildViewById(rootView, id);
      if (switchZoneNotificationsMyself == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException, even after every ID was found.
      return new ActivityZoneSettingsBinding((ConstraintLayout) rootView, buttonEdit, buttonEnd,
          byPlaceholder, controlButtons, descrHint, descriptionValue, imageButtonBack, imageCategory,
          imageViewZonePicture, loadingOverlay, mainDescriptionLayout, message, messageContainer,
          messageOkBtn, notificationsLayout, notifyLayout, radioButtonAll, radioButtonCreator,
          radioButtonNobody, showOnMapBtn, switchZoneNotifications, switchZoneNotificationsMyself,
          textViewTitleZoneDetails, titleLL, zoneBillingProblemsLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. The message
    // therefore ends in id/buttonEnd for the example above rather than in a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of bind and inflate get either a
    // fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

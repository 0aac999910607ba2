/*
 * Gives typed, non-null references to the views of the fragment_join_zone_details layout. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * root to bind. Both paths end in bind, which looks up nineteen child views by id and passes them
 * with the root to the private constructor. If any of those views is absent, bind throws instead
 * of returning a partial object, so every field of a returned instance refers to a found view.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentJoinZoneDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * ConstraintLayout to match the cast done in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor from a lookup in bind, so it refers
   * to the same view for the life of the binding.
   */
  @NonNull
  public final LinearLayout byPlaceholder;

  @NonNull
  public final TextView contactsHint;

  @NonNull
  public final LinearLayout contactsList;

  @NonNull
  public final TextView descrHint;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final ImageView imageViewZonePicture;

  @NonNull
  public final MaterialButton joinButton;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ConstraintLayout mainDescriptionLayout;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final MaterialButton onMapsBtn;

  @NonNull
  public final RadioButton radioButtonAll;

  @NonNull
  public final RadioButton radioButtonCreator;

  @NonNull
  public final RadioButton radioButtonNobody;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final ShimmerFrameLayout shimmerViewZonePicture;

  @NonNull
  public final SwitchMaterial switchZoneNotifications;

  @NonNull
  public final SwitchMaterial switchZoneNotificationsMyself;

  /**
   * Private, so instances come only from bind, called directly or through inflate, which checks
   * every argument for null before calling it.
   */
  private FragmentJoinZoneDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout byPlaceholder, @NonNull TextView contactsHint,
      @NonNull LinearLayout contactsList, @NonNull TextView descrHint,
      @NonNull TextView descriptionValue, @NonNull ImageView imageViewZonePicture,
      @NonNull MaterialButton joinButton, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ConstraintLayout mainDescriptionLayout, @NonNull LinearLayout notificationsLayout,
      @NonNull LinearLayout notifyLayout, @NonNull MaterialButton onMapsBtn,
      @NonNull RadioButton radioButtonAll, @NonNull RadioButton radioButtonCreator,
      @NonNull RadioButton radioButtonNobody, @NonNull MaterialButton rejectButton,
      @NonNull ShimmerFrameLayout shimmerViewZonePicture,
      @NonNull SwitchMaterial switchZoneNotifications,
      @NonNull SwitchMaterial switchZoneNotificationsMyself) {
    // Several parameters share a type, such as the four LinearLayout ones, so a swapped argument
    // in bind's call would still compile and bind the wrong view.
    this.rootView = rootView;
    this.byPlaceholder = byPlaceholder;
    this.contactsHint = contactsHint;
    this.contactsList = contactsList;
    this.descrHint = descrHint;
    this.descriptionValue = descriptionValue;
    this.imageViewZonePicture = imageViewZonePicture;
    this.joinButton = joinButton;
    this.loadingOverlay = loadingOverlay;
    this.mainDescriptionLayout = mainDescriptionLayout;
    this.notificationsLayout = notificationsLayout;
    this.notifyLayout = notifyLayout;
    this.onMapsBtn = onMapsBtn;
    this.radioButtonAll = radioButtonAll;
    this.radioButtonCreator = radioButtonCreator;
    this.radioButtonNobody = radioButtonNobody;
    this.rejectButton = rejectButton;
    this.shimmerViewZonePicture = shimmerViewZonePicture;
    this.switchZoneNotifications = switchZoneNotifications;
    this.switchZoneNotificationsMyself = switchZoneNotificationsMyself;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinZoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinZoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params for the root can be made from it; attaching is
    // left to the next step, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_join_zone_details, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout that lacks a required view fails in the same
    // way as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentJoinZoneDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id just
    // searched, which is why id is assigned before every lookup instead of being passed inline.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if by_placeholder is found but
      // contacts_hint is not, the break comes at the second check with id equal to
      // R.id.contacts_hint, and the seventeen later views are never searched.
      id = R.id.by_placeholder;
      // findChildViewById is generic, so the target type comes from this declaration; a view with
      // this id but another class raises ClassCastException here rather than a break.
      LinearLayout byPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (byPlaceholder == null) {
        break missingId;
      }

      id = R.id.contacts_hint;
      TextView contactsHint = ViewBindings.findChildViewById(rootView, id);
      if (contactsHint == null) {
        break missingId;
      }

      id = R.id.contacts_list;
      LinearLayout contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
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

      id = R.id.imageView_zonePicture;
      ImageView imageViewZonePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZonePicture == null) {
        break missingId;
      }

      id = R.id.join_button;
      MaterialButton joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The loadingOverlay id is also used by the other layouts bound in this package, but the
      // search covers only this root's subtree, so only this layout's view can match.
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

      id = R.id.notifications_layout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.notify_layout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.onMapsBtn;
      MaterialButton onMapsBtn = ViewBindings.findChildViewById(rootView, id);
      if (onMapsBtn == null) {
        break missingId;
      }

      id = R.id.radioButton_all;
      RadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAll == null) {
        break missingId;
      }

      id = R.id.radioButton_creator;
      RadioButton radioButtonCreator = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCreator == null) {
        break missingId;
      }

      id = R.id.radioButton_nobody;
      RadioButton radioButtonNobody = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNobody == null) {
        break missingId;
      }

      id = R.id.reject_button;
      MaterialButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.shimmer_view_zonePicture;
      ShimmerFrameLayout shimmerViewZonePicture = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewZonePicture == null) {
        break missingId;
      }

      id = R.id.switch_zoneNotifications;
      SwitchMaterial switchZoneNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchZoneNotifications == null) {
        break missingId;
      }

      id = R.id.switch_zoneNotificationsMyself;
      SwitchMaterial switchZoneNotificationsMyself = ViewBindings.findChildViewById(rootView, id);
      if (switchZoneNotificationsMyself == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentJoinZoneDetailsBinding((ConstraintLayout) rootView, byPlaceholder,
          contactsHint, contactsList, descrHint, descriptionValue, imageViewZonePicture, joinButton,
          loadingOverlay, mainDescriptionLayout, notificationsLayout, notifyLayout, onMapsBtn,
          radioButtonAll, radioButtonCreator, radioButtonNobody, rejectButton, shimmerViewZonePicture,
          switchZoneNotifications, switchZoneNotificationsMyself);
    }
    // Reached only through a break. The name has the form package:id/entry, e.g.
    // com.briralix:id/join_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing leaves bind without a binding, so no caller holds an instance with a missing view;
    // a typical message is Missing required view with ID: com.briralix:id/contacts_hint.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

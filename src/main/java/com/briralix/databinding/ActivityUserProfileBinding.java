/*
 * Wraps the inflated user-profile layout, whose root is a ScrollView, and holds direct references
 * to its child views so callers need not look them up by id. Either inflate overload loads the
 * layout and hands the root to bind, which finds each required child in a fixed order and only
 * then calls the private constructor. Because the constructor is reached only after every lookup
 * has succeeded, each public field is non-null for the life of the binding. A missing child stops
 * binding with a NullPointerException that names the first absent id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed only through getRoot with its
   * concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonLogout;

  @NonNull
  public final ImageButton buttonSaveName;

  @NonNull
  public final MaterialButton buttonSubscribe;

  @NonNull
  public final CheckBox checkBoxNewsletter;

  @NonNull
  public final TextInputEditText fieldEmail;

  @NonNull
  public final TextInputLayout fieldEmailLayout;

  @NonNull
  public final TextInputEditText fieldName;

  @NonNull
  public final TextInputLayout fieldNameLayout;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageViewChangeUserProfile;

  @NonNull
  public final ImageView imageViewUserProfileImage;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final LinearLayout rightOfSubscriptionImage;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainerProfile;

  @NonNull
  public final ConstraintLayout subscriptionInfoSection;

  @NonNull
  public final LinearLayout subscriptionSectionContainer;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView9;

  /**
   * Private so that bind is the only way to build an instance; it stores the views it is given and
   * checks nothing itself, relying on bind to have rejected any null.
   */
  private ActivityUserProfileBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonLogout, @NonNull ImageButton buttonSaveName,
      @NonNull MaterialButton buttonSubscribe, @NonNull CheckBox checkBoxNewsletter,
      @NonNull TextInputEditText fieldEmail, @NonNull TextInputLayout fieldEmailLayout,
      @NonNull TextInputEditText fieldName, @NonNull TextInputLayout fieldNameLayout,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageView4,
      @NonNull ImageView imageViewChangeUserProfile, @NonNull ImageView imageViewUserProfileImage,
      @NonNull ConstraintLayout loadingOverlay, @NonNull LinearLayout rightOfSubscriptionImage,
      @NonNull ShimmerFrameLayout shimmerViewContainerProfile,
      @NonNull ConstraintLayout subscriptionInfoSection,
      @NonNull LinearLayout subscriptionSectionContainer, @NonNull TextView textView4,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.buttonSaveName = buttonSaveName;
    this.buttonSubscribe = buttonSubscribe;
    this.checkBoxNewsletter = checkBoxNewsletter;
    this.fieldEmail = fieldEmail;
    this.fieldEmailLayout = fieldEmailLayout;
    this.fieldName = fieldName;
    this.fieldNameLayout = fieldNameLayout;
    this.imageButtonBack = imageButtonBack;
    this.imageView4 = imageView4;
    this.imageViewChangeUserProfile = imageViewChangeUserProfile;
    this.imageViewUserProfileImage = imageViewUserProfileImage;
    this.loadingOverlay = loadingOverlay;
    this.rightOfSubscriptionImage = rightOfSubscriptionImage;
    this.shimmerViewContainerProfile = shimmerViewContainerProfile;
    this.subscriptionInfoSection = subscriptionInfoSection;
    this.subscriptionSectionContainer = subscriptionSectionContainer;
    this.textView4 = textView4;
    this.textView9 = textView9;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers get the scrolling container
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent, LayoutInflater does not apply
   * the layout root's layout parameters, so the caller must attach the root to a container or
   * window itself.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, using parent only to build the root's layout
   * parameters, then adds the root by hand when attachToParent is true, so parent must be non-null
   * whenever attachToParent is true. Attaching through addView keeps the layout root as the view
   * passed to bind, whereas inflating with attachToRoot true would return parent instead.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child in declaration order and, only when all are found, casts rootView
   * to ScrollView and builds the binding; a root of another type passes every lookup and then
   * fails the cast with a ClassCastException.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block used as a jump target: each break skips the constructor call and lands at the
    // error path with id still set to the view that was not found.
    missingId: {
      // id is assigned before each lookup so that it names the view being searched for when a
      // break happens; if the assignment came after the lookup, the error would name the previous
      // view.
      id = R.id.buttonLogout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.buttonSaveName;
      ImageButton buttonSaveName = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveName == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      MaterialButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.checkBoxNewsletter;
      CheckBox checkBoxNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNewsletter == null) {
        break missingId;
      }

      id = R.id.fieldEmail;
      TextInputEditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmail == null) {
        break missingId;
      }

      id = R.id.fieldEmailLayout;
      TextInputLayout fieldEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmailLayout == null) {
        break missingId;
      }

      id = R.id.fieldName;
      TextInputEditText fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.fieldNameLayout;
      TextInputLayout fieldNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameLayout == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageViewChangeUserProfile;
      ImageView imageViewChangeUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeUserProfile == null) {
        break missingId;
      }

      id = R.id.imageViewUserProfileImage;
      ImageView imageViewUserProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserProfileImage == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The resource id uses underscores, while the local and field use the camel-case form of the
      // same name.
      id = R.id.right_of_subscription_image;
      LinearLayout rightOfSubscriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (rightOfSubscriptionImage == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainerProfile;
      ShimmerFrameLayout shimmerViewContainerProfile = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainerProfile == null) {
        break missingId;
      }

      id = R.id.subscriptionInfoSection;
      ConstraintLayout subscriptionInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfoSection == null) {
        break missingId;
      }

      id = R.id.subscription_section_container;
      LinearLayout subscriptionSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSectionContainer == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets all public fields be
      // marked NonNull.
      return new ActivityUserProfileBinding((ScrollView) rootView, buttonLogout, buttonSaveName,
          buttonSubscribe, checkBoxNewsletter, fieldEmail, fieldEmailLayout, fieldName,
          fieldNameLayout, imageButtonBack, imageView4, imageViewChangeUserProfile,
          imageViewUserProfileImage, loadingOverlay, rightOfSubscriptionImage,
          shimmerViewContainerProfile, subscriptionInfoSection, subscriptionSectionContainer,
          textView4, textView9);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so with
    // fieldName absent the message ends in ":id/fieldName". When several views are missing, only
    // the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

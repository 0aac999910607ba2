/*
 * Gives typed, fixed references to the child views of the user complete sign-up layout: buttons, a
 * check box, text input fields with their layouts, image views, a shimmer container, a loading
 * overlay and text views. inflate builds the view tree and passes its root to bind. bind finds
 * each required child by id in a set order and either returns a binding with all fields set or
 * throws, naming the first absent id. getRoot returns that root ConstraintLayout.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public final class ActivityUserCompleteSignUpBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to ConstraintLayout, so a root of any other class
   * throws ClassCastException once all child lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancelCompleteSignIn;

  @NonNull
  public final MaterialButton buttonCompleteRegistration;

  @NonNull
  public final CheckBox checkBoxNewsletter;

  /**
   * The edit field and its TextInputLayout are bound as two separate fields; since lookups search
   * the whole subtree, the edit field may sit nested inside its layout and is still found.
   */
  @NonNull
  public final TextInputEditText fieldBirthday;

  @NonNull
  public final TextInputLayout fieldBirthdayLayout;

  @NonNull
  public final TextInputEditText fieldName;

  @NonNull
  public final TextInputLayout fieldNameLayout;

  @NonNull
  public final ImageView imageViewBirthday;

  @NonNull
  public final ImageView imageViewChangeUserProfile;

  @NonNull
  public final ImageView imageViewName;

  @NonNull
  public final ImageView imageViewUserProfileImage;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainerProfile;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textViewHelloUser;

  /**
   * Private so the only way to build a binding is bind, which has checked every argument for null
   * first.
   */
  private ActivityUserCompleteSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCancelCompleteSignIn,
      @NonNull MaterialButton buttonCompleteRegistration, @NonNull CheckBox checkBoxNewsletter,
      @NonNull TextInputEditText fieldBirthday, @NonNull TextInputLayout fieldBirthdayLayout,
      @NonNull TextInputEditText fieldName, @NonNull TextInputLayout fieldNameLayout,
      @NonNull ImageView imageViewBirthday, @NonNull ImageView imageViewChangeUserProfile,
      @NonNull ImageView imageViewName, @NonNull ImageView imageViewUserProfileImage,
      @NonNull ConstraintLayout loadingOverlay,
      @NonNull ShimmerFrameLayout shimmerViewContainerProfile, @NonNull TextView textView11,
      @NonNull TextView textViewHelloUser) {
    this.rootView = rootView;
    this.buttonCancelCompleteSignIn = buttonCancelCompleteSignIn;
    this.buttonCompleteRegistration = buttonCompleteRegistration;
    this.checkBoxNewsletter = checkBoxNewsletter;
    this.fieldBirthday = fieldBirthday;
    this.fieldBirthdayLayout = fieldBirthdayLayout;
    this.fieldName = fieldName;
    this.fieldNameLayout = fieldNameLayout;
    this.imageViewBirthday = imageViewBirthday;
    this.imageViewChangeUserProfile = imageViewChangeUserProfile;
    this.imageViewName = imageViewName;
    this.imageViewUserProfileImage = imageViewUserProfileImage;
    this.loadingOverlay = loadingOverlay;
    this.shimmerViewContainerProfile = shimmerViewContainerProfile;
    this.textView11 = textView11;
    this.textViewHelloUser = textViewHelloUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same instance on every call, typed as ConstraintLayout rather than the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static ActivityUserCompleteSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means the root is left unattached and its layout attributes get no container to
    // form LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCompleteSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, never the parent; the parent, when
    // given, only shapes the root's LayoutParams until the manual add below.
    View root = inflater.inflate(R.layout.activity_user_complete_sign_up, parent, false);
    // When the flag is true, parent must be non-null; the root is appended as the parent's last
    // child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCompleteSignUpBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Lookups follow this fixed order and stop at the first failure; for example, if both
    // fieldName and textView11 are missing, only fieldName is reported.
    missingId: {
      id = R.id.buttonCancelCompleteSignIn;
      // findChildViewById searches all descendants of rootView and returns null when none has the
      // id; the result is cast to MaterialButton, so a view of another class under this id throws
      // ClassCastException here.
      MaterialButton buttonCancelCompleteSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelCompleteSignIn == null) {
        break missingId;
      }

      id = R.id.buttonCompleteRegistration;
      MaterialButton buttonCompleteRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompleteRegistration == null) {
        break missingId;
      }

      id = R.id.checkBoxNewsletter;
      CheckBox checkBoxNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNewsletter == null) {
        break missingId;
      }

      id = R.id.fieldBirthday;
      TextInputEditText fieldBirthday = ViewBindings.findChildViewById(rootView, id);
      if (fieldBirthday == null) {
        break missingId;
      }

      id = R.id.fieldBirthdayLayout;
      TextInputLayout fieldBirthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldBirthdayLayout == null) {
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

      // The id is imageView_birthday, with an underscore, while the field is imageViewBirthday;
      // imageView_name below follows the same pattern, so renames in the layout must match these
      // ids.
      id = R.id.imageView_birthday;
      ImageView imageViewBirthday = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBirthday == null) {
        break missingId;
      }

      id = R.id.imageViewChangeUserProfile;
      ImageView imageViewChangeUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeUserProfile == null) {
        break missingId;
      }

      id = R.id.imageView_name;
      ImageView imageViewName = ViewBindings.findChildViewById(rootView, id);
      if (imageViewName == null) {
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

      // ShimmerFrameLayout is a library view class; a plain FrameLayout under this id fails the
      // cast at this line.
      id = R.id.shimmerViewContainerProfile;
      ShimmerFrameLayout shimmerViewContainerProfile = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainerProfile == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textViewHelloUser;
      TextView textViewHelloUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewHelloUser == null) {
        break missingId;
      }

      // Runs only after all fifteen child lookups succeed; the root cast happens here, after them.
      return new ActivityUserCompleteSignUpBinding((ConstraintLayout) rootView,
          buttonCancelCompleteSignIn, buttonCompleteRegistration, checkBoxNewsletter, fieldBirthday,
          fieldBirthdayLayout, fieldName, fieldNameLayout, imageViewBirthday,
          imageViewChangeUserProfile, imageViewName, imageViewUserProfileImage, loadingOverlay,
          shimmerViewContainerProfile, textView11, textViewHelloUser);
    }
    // getResourceName gives the package:type/entry text of the failing id for the message, and
    // throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so no catch is forced on callers; a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

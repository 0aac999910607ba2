/*
 * Binds the reset-password layout, rooted in a ScrollView, to typed fields for its email input,
 * reset button, loading overlay, and the success and error alert views with their icons and texts.
 * Callers either inflate through one of the inflate overloads or pass an existing root to bind,
 * and both paths end in bind, which resolves every child in a fixed order before the private
 * constructor runs. Every field is therefore non-null once an instance exists, and a missing child
 * aborts binding with a NullPointerException naming the first absent id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityUserResetPasswordBinding implements ViewBinding {
  /**
   * Private root, typed as ScrollView, returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout emailSignUpButtonLayout;

  @NonNull
  public final ConstraintLayout errorAlert;

  @NonNull
  public final ImageView errorAlertIcon;

  @NonNull
  public final TextView errorAlertText;

  @NonNull
  public final TextInputEditText fieldEmail;

  @NonNull
  public final TextInputLayout fieldEmailLayout;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final ConstraintLayout successAlert;

  @NonNull
  public final ImageView successAlertIcon;

  @NonNull
  public final TextView successAlertText;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  /**
   * Only bind calls this, after confirming each argument is non-null; the constructor just stores
   * them.
   */
  private ActivityUserResetPasswordBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout emailSignUpButtonLayout, @NonNull ConstraintLayout errorAlert,
      @NonNull ImageView errorAlertIcon, @NonNull TextView errorAlertText,
      @NonNull TextInputEditText fieldEmail, @NonNull TextInputLayout fieldEmailLayout,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout loadingOverlay,
      @NonNull Button resetPasswordButton, @NonNull ConstraintLayout successAlert,
      @NonNull ImageView successAlertIcon, @NonNull TextView successAlertText,
      @NonNull TextView textView4, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.emailSignUpButtonLayout = emailSignUpButtonLayout;
    this.errorAlert = errorAlert;
    this.errorAlertIcon = errorAlertIcon;
    this.errorAlertText = errorAlertText;
    this.fieldEmail = fieldEmail;
    this.fieldEmailLayout = fieldEmailLayout;
    this.imageView3 = imageView3;
    this.loadingOverlay = loadingOverlay;
    this.resetPasswordButton = resetPasswordButton;
    this.successAlert = successAlert;
    this.successAlertIcon = successAlertIcon;
    this.successAlertText = successAlertText;
    this.textView4 = textView4;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back unattached and without parent-derived
   * layout parameters.
   */
  @NonNull
  public static ActivityUserResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand so the object given to bind is always the layout root,
   * not parent; when attachToParent is true, parent must be supplied because addView is called on
   * it.
   */
  @NonNull
  public static ActivityUserResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks to the error path below with id holding the id that was being
    // searched for.
    missingId: {
      // Lookups run in this order, which decides which id the error names; if both errorAlert and
      // successAlertText are missing, only errorAlert is reported.
      id = R.id.emailSignUpButtonLayout;
      LinearLayout emailSignUpButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailSignUpButtonLayout == null) {
        break missingId;
      }

      id = R.id.errorAlert;
      ConstraintLayout errorAlert = ViewBindings.findChildViewById(rootView, id);
      if (errorAlert == null) {
        break missingId;
      }

      id = R.id.errorAlertIcon;
      ImageView errorAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorAlertIcon == null) {
        break missingId;
      }

      id = R.id.errorAlertText;
      TextView errorAlertText = ViewBindings.findChildViewById(rootView, id);
      if (errorAlertText == null) {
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

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.successAlert;
      ConstraintLayout successAlert = ViewBindings.findChildViewById(rootView, id);
      if (successAlert == null) {
        break missingId;
      }

      id = R.id.successAlertIcon;
      ImageView successAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (successAlertIcon == null) {
        break missingId;
      }

      id = R.id.successAlertText;
      TextView successAlertText = ViewBindings.findChildViewById(rootView, id);
      if (successAlertText == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all lookups succeed, so a root of another type
      // surfaces as a ClassCastException rather than a missing-view error.
      return new ActivityUserResetPasswordBinding((ScrollView) rootView, emailSignUpButtonLayout,
          errorAlert, errorAlertIcon, errorAlertText, fieldEmail, fieldEmailLayout, imageView3,
          loadingOverlay, resetPasswordButton, successAlert, successAlertIcon, successAlertText,
          textView4, textView6);
    }
    // getResourceName yields the package:id/entry form, so when the reset button is absent the
    // message ends in ":id/resetPasswordButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

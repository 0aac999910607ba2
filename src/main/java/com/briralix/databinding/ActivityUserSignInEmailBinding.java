/*
 * Binds the email sign-in layout, whose root is a ConstraintLayout, to typed fields for its email
 * and password inputs with their layouts, the sign-in button, a MaterialButton stored as
 * textViewLinkToResetPw, a sign-up text, a title and a loading overlay. Inflation and binding
 * follow one sequence: load the layout detached, optionally add it to a parent, then resolve each
 * child in order and construct only when all exist. A missing child raises a NullPointerException
 * naming the first absent id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityUserSignInEmailBinding implements ViewBinding {
  /**
   * Root typed as ConstraintLayout rather than ScrollView, matching the cast in bind and the
   * return type of getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button emailSignInButton;

  @NonNull
  public final TextInputEditText fieldEmail;

  @NonNull
  public final TextInputLayout fieldEmailLayout;

  @NonNull
  public final TextInputEditText fieldPassword;

  @NonNull
  public final TextInputLayout fieldPasswordLayout;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView textOnSignUp;

  @NonNull
  public final MaterialButton textViewLinkToResetPw;

  @NonNull
  public final TextView title;

  private ActivityUserSignInEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button emailSignInButton, @NonNull TextInputEditText fieldEmail,
      @NonNull TextInputLayout fieldEmailLayout, @NonNull TextInputEditText fieldPassword,
      @NonNull TextInputLayout fieldPasswordLayout, @NonNull ConstraintLayout loadingOverlay,
      @NonNull TextView textOnSignUp, @NonNull MaterialButton textViewLinkToResetPw,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emailSignInButton = emailSignInButton;
    this.fieldEmail = fieldEmail;
    this.fieldEmailLayout = fieldEmailLayout;
    this.fieldPassword = fieldPassword;
    this.fieldPasswordLayout = fieldPasswordLayout;
    this.loadingOverlay = loadingOverlay;
    this.textOnSignUp = textOnSignUp;
    this.textViewLinkToResetPw = textViewLinkToResetPw;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, leaving attachment and the root's layout parameters to the
   * caller.
   */
  @NonNull
  public static ActivityUserSignInEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent supplies layout parameters only; attaching is done through addView so the view passed
   * to bind stays the layout root, and parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityUserSignInEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_sign_in_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; the first null breaks out of the labeled block with id still set,
   * so only that one view is named even if others are missing too.
   */
  @NonNull
  public static ActivityUserSignInEmailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Assigning id before the lookup is what makes the error path name this view when it is
      // absent.
      id = R.id.emailSignInButton;
      Button emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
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

      id = R.id.fieldPassword;
      TextInputEditText fieldPassword = ViewBindings.findChildViewById(rootView, id);
      if (fieldPassword == null) {
        break missingId;
      }

      id = R.id.fieldPasswordLayout;
      TextInputLayout fieldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.textOnSignUp;
      TextView textOnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (textOnSignUp == null) {
        break missingId;
      }

      id = R.id.textViewLinkToResetPw;
      MaterialButton textViewLinkToResetPw = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkToResetPw == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout here means a root of any other type fails with a
      // ClassCastException only after every child was found.
      return new ActivityUserSignInEmailBinding((ConstraintLayout) rootView, emailSignInButton,
          fieldEmail, fieldEmailLayout, fieldPassword, fieldPasswordLayout, loadingOverlay,
          textOnSignUp, textViewLinkToResetPw, title);
    }
    // With fieldPassword missing, the resource name ends in ":id/fieldPassword" and is appended to
    // the fixed message before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

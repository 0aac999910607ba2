/*
 * Holds typed references to the 13 child views of the activity_user_verify_email layout, whose
 * root is a ScrollView. The inflate overloads build the tree from that layout and pass its root to
 * bind. bind looks up each required ID in turn and either returns an instance with all fields set
 * or throws a NullPointerException naming the first missing ID. Instances come only from bind
 * through the private constructor.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityUserVerifyEmailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming view to ScrollView, so any other root
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * buttonRefreshState and buttonResendVerification are declared as plain Button, while
   * textViewLinkToSignUpOther is a MaterialButton. Each lookup in bind is assigned to its declared
   * type, so the layout's views must be assignable to these types or binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final Button buttonRefreshState;

  @NonNull
  public final Button buttonResendVerification;

  @NonNull
  public final ConstraintLayout errorAlert;

  @NonNull
  public final ImageView errorAlertIcon;

  @NonNull
  public final TextView errorAlertText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ConstraintLayout successAlert;

  @NonNull
  public final ImageView successAlertIcon;

  @NonNull
  public final TextView successAlertText;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MaterialButton textViewLinkToSignUpOther;

  @NonNull
  public final TextView textViewLoginData;

  /**
   * Parameters follow the same order as the lookups in bind; the constructor stores them unchecked
   * and relies on bind to pass only non-null views.
   */
  private ActivityUserVerifyEmailBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRefreshState, @NonNull Button buttonResendVerification,
      @NonNull ConstraintLayout errorAlert, @NonNull ImageView errorAlertIcon,
      @NonNull TextView errorAlertText, @NonNull ImageView imageView3,
      @NonNull ConstraintLayout loadingOverlay, @NonNull ConstraintLayout successAlert,
      @NonNull ImageView successAlertIcon, @NonNull TextView successAlertText,
      @NonNull TextView textView4, @NonNull MaterialButton textViewLinkToSignUpOther,
      @NonNull TextView textViewLoginData) {
    this.rootView = rootView;
    this.buttonRefreshState = buttonRefreshState;
    this.buttonResendVerification = buttonResendVerification;
    this.errorAlert = errorAlert;
    this.errorAlertIcon = errorAlertIcon;
    this.errorAlertText = errorAlertText;
    this.imageView3 = imageView3;
    this.loadingOverlay = loadingOverlay;
    this.successAlert = successAlert;
    this.successAlertIcon = successAlertIcon;
    this.successAlertText = successAlertText;
    this.textView4 = textView4;
    this.textViewLinkToSignUpOther = textViewLinkToSignUpOther;
    this.textViewLoginData = textViewLoginData;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater apply the parent's layout params while
    // returning the layout's own root, which bind requires; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_user_verify_email, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any view is missing, bind throws after the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Checks each ID in the order written. For instance, if errorAlert is absent, the two button
   * lookups succeed, id is left at R.id.errorAlert, and the thrown message names that ID, not any
   * later one that may also be missing.
   */
  @NonNull
  public static ActivityUserVerifyEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside the labelled block so that, after a break, it still holds the ID whose
    // lookup returned null.
    missingId: {
      id = R.id.button_refreshState;
      Button buttonRefreshState = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshState == null) {
        break missingId;
      }

      id = R.id.button_resendVerification;
      Button buttonResendVerification = ViewBindings.findChildViewById(rootView, id);
      if (buttonResendVerification == null) {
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

      id = R.id.textView_linkToSignUpOther;
      MaterialButton textViewLinkToSignUpOther = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkToSignUpOther == null) {
        break missingId;
      }

      id = R.id.textView_loginData;
      TextView textViewLoginData = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginData == null) {
        break missingId;
      }

      // All 13 lookups succeeded by this point; the root is cast to ScrollView, which throws
      // ClassCastException if the layout's root has another type.
      return new ActivityUserVerifyEmailBinding((ScrollView) rootView, buttonRefreshState,
          buttonResendVerification, errorAlert, errorAlertIcon, errorAlertText, imageView3,
          loadingOverlay, successAlert, successAlertIcon, successAlertText, textView4,
          textViewLinkToSignUpOther, textViewLoginData);
    }
    // The numeric ID is resolved to its resource name through the root's resources so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

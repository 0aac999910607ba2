/*
 * Holds the view tree inflated from R.layout.dialog_survey: a ConstraintLayout root and seven
 * children, namely two TextViews, an ImageButton, a MaterialButton, a ProgressBar, a LinearLayout
 * and an ImageView. Both inflate overloads pass the new tree to bind. bind looks up each child by
 * id and returns a holder only when all seven are found. Otherwise it throws, naming the first id
 * it could not find. Fields are set once in the private constructor and are never reassigned.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activated;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  private DialogSurveyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activated,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton continueBtn,
      @NonNull ProgressBar progress, @NonNull LinearLayout questionContainer,
      @NonNull TextView title, @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.activated = activated;
    this.buttonClose = buttonClose;
    this.continueBtn = continueBtn;
    this.progress = progress;
    this.questionContainer = questionContainer;
    this.title = title;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree unattached with no parent layout params, so the caller adds getRoot()
    // wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view. A non-null parent only shapes
    // the layout params, and the attachToParent flag alone decides whether addView runs. That flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSurveyBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent, only the first one
      // missing in this sequence is reported.
      id = R.id.activated;
      TextView activated = ViewBindings.findChildViewById(rootView, id);
      if (activated == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogSurveyBinding((ConstraintLayout) rootView, activated, buttonClose,
          continueBtn, progress, questionContainer, title, titleIcon);
    }
    // Example: if activated, button_Close and continue_btn are found but progress is missing, id
    // equals R.id.progress here. The message carries that full resource name, and
    // question_container, title and title_icon are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, fixed references to the child views of the animated terms layout: image buttons,
 * text views, a card slider pager with its indicator, a loading overlay, a logo image and a video
 * view. inflate builds the view tree and passes its root to bind. bind finds each required child
 * by id in a set order and either returns a fully filled binding or throws, naming the first id it
 * could not find. getRoot returns that root ConstraintLayout.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;

public final class ActivityTermsAnimatedBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the view it receives to ConstraintLayout, so any other root
   * class makes bind throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonEmailSignIn;

  @NonNull
  public final ImageButton buttonFacebookSignIn;

  @NonNull
  public final ImageButton buttonGoogleSignIn;

  @NonNull
  public final TextView continueWithText;

  @NonNull
  public final CardSliderViewPager fuePager;

  @NonNull
  public final CardSliderIndicator indicatorFueIntro;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textOnSignUp;

  @NonNull
  public final VideoView videoBackground;

  /**
   * Private so instances come only through bind, after every lookup has returned a view.
   */
  private ActivityTermsAnimatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonEmailSignIn, @NonNull ImageButton buttonFacebookSignIn,
      @NonNull ImageButton buttonGoogleSignIn, @NonNull TextView continueWithText,
      @NonNull CardSliderViewPager fuePager, @NonNull CardSliderIndicator indicatorFueIntro,
      @NonNull ConstraintLayout loadingOverlay, @NonNull ImageView logo,
      @NonNull TextView textOnSignUp, @NonNull VideoView videoBackground) {
    this.rootView = rootView;
    this.buttonEmailSignIn = buttonEmailSignIn;
    this.buttonFacebookSignIn = buttonFacebookSignIn;
    this.buttonGoogleSignIn = buttonGoogleSignIn;
    this.continueWithText = continueWithText;
    this.fuePager = fuePager;
    this.indicatorFueIntro = indicatorFueIntro;
    this.loadingOverlay = loadingOverlay;
    this.logo = logo;
    this.textOnSignUp = textOnSignUp;
    this.videoBackground = videoBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAnimatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout attributes have no
    // container to form LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAnimatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the layout root rather than the parent; when attachToParent
    // is true, parent must be non-null because the root is then added to it as its last child.
    View root = inflater.inflate(R.layout.activity_terms_animated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAnimatedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Views are checked in this order and the first absent one ends the search; for example, with
    // both fuePager and logo missing, only fuePager is reported.
    missingId: {
      id = R.id.buttonEmailSignIn;
      // Searches every descendant of rootView, not just direct children, and returns null when no
      // view has this id; a view of another class under the id throws ClassCastException at this
      // assignment.
      ImageButton buttonEmailSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailSignIn == null) {
        break missingId;
      }

      id = R.id.buttonFacebookSignIn;
      ImageButton buttonFacebookSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebookSignIn == null) {
        break missingId;
      }

      id = R.id.buttonGoogleSignIn;
      ImageButton buttonGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.continue_with_text;
      TextView continueWithText = ViewBindings.findChildViewById(rootView, id);
      if (continueWithText == null) {
        break missingId;
      }

      id = R.id.fuePager;
      // A plain ViewPager or other view under this id fails the cast here rather than later, when
      // the pager field is first used.
      CardSliderViewPager fuePager = ViewBindings.findChildViewById(rootView, id);
      if (fuePager == null) {
        break missingId;
      }

      id = R.id.indicatorFueIntro;
      CardSliderIndicator indicatorFueIntro = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFueIntro == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textOnSignUp;
      TextView textOnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (textOnSignUp == null) {
        break missingId;
      }

      id = R.id.videoBackground;
      VideoView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the root cast happens here, after the
      // lookups.
      return new ActivityTermsAnimatedBinding((ConstraintLayout) rootView, buttonEmailSignIn,
          buttonFacebookSignIn, buttonGoogleSignIn, continueWithText, fuePager, indicatorFueIntro,
          loadingOverlay, logo, textOnSignUp, videoBackground);
    }
    // getResourceName turns the numeric id into readable package:type/entry text, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch block; a layout lacking any required view never yields a
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

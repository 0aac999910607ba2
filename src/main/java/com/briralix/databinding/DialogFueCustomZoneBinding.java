/*
 * Binds the dialog_fue_custom_zone layout to typed fields for a close button, a hint icon, a
 * title, and a CardSliderViewPager with its CardSliderIndicator. inflate builds the tree and
 * passes its root to bind. bind resolves the five children in order and either constructs the
 * binding or throws, naming the first absent id. The root is held as a ConstraintLayout.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;

public final class DialogFueCustomZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView hintIcon;

  /**
   * Typed as the card slider library's indicator class, so the view under indicatorFue must be
   * that class or a subclass for the lookup to succeed.
   */
  @NonNull
  public final CardSliderIndicator indicatorFue;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardSliderViewPager viewPagerFue;

  private DialogFueCustomZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageView hintIcon,
      @NonNull CardSliderIndicator indicatorFue, @NonNull TextView title,
      @NonNull CardSliderViewPager viewPagerFue) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.hintIcon = hintIcon;
    this.indicatorFue = indicatorFue;
    this.title = title;
    this.viewPagerFue = viewPagerFue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFueCustomZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFueCustomZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind while still using parent for
    // layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fue_custom_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFueCustomZoneBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure path can report which id was missing.
    int id;
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.hint_icon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.indicatorFue;
      CardSliderIndicator indicatorFue = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPagerFue;
      // This is the last required view. Reaching the return below means all five lookups
      // succeeded.
      CardSliderViewPager viewPagerFue = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFue == null) {
        break missingId;
      }

      // The argument order follows the constructor. Each argument here has a distinct type except
      // the root, so a misordering would not compile.
      return new DialogFueCustomZoneBinding((ConstraintLayout) rootView, buttonClose, hintIcon,
          indicatorFue, title, viewPagerFue);
    }
    // Resolves the missing id to its resource name and throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to eleven named views of the dialog_setup_permissions layout under
 * a ConstraintLayout root. These are four MaterialButtons, three LinearLayout sections
 * (permissions, skip and done), a hint icon, a title, and a card-slider pager with its page
 * indicator. inflate builds the tree and hands the root to bind, which can also be called on an
 * existing root. bind resolves each id in turn and constructs the binding only when all eleven are
 * present, so no public field is null. The first missing id ends the lookup and is reported in a
 * NullPointerException.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.material.button.MaterialButton;

public final class DialogSetupPermissionsBinding implements ViewBinding {
  /**
   * This field is held privately and returned by getRoot. bind casts the given root to
   * ConstraintLayout, so a layout with a different top element fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backToPermissionsBtn;

  @NonNull
  public final MaterialButton closeBtn;

  @NonNull
  public final MaterialButton confirmSkipActionBtn;

  /**
   * The three section fields are plain references. The binding keeps no record of which section is
   * shown, so switching between them is left to the code that holds the binding.
   */
  @NonNull
  public final LinearLayout doneSection;

  @NonNull
  public final ImageView hintIcon;

  /**
   * The indicator and the pager are separate views found independently. The binding requires both
   * to exist but does not connect them to each other.
   */
  @NonNull
  public final CardSliderIndicator indicatorPermissions;

  @NonNull
  public final LinearLayout permissionsSection;

  @NonNull
  public final MaterialButton skipActionBtn;

  @NonNull
  public final LinearLayout skipSection;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardSliderViewPager viewPagerPermissions;

  private DialogSetupPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backToPermissionsBtn, @NonNull MaterialButton closeBtn,
      @NonNull MaterialButton confirmSkipActionBtn, @NonNull LinearLayout doneSection,
      @NonNull ImageView hintIcon, @NonNull CardSliderIndicator indicatorPermissions,
      @NonNull LinearLayout permissionsSection, @NonNull MaterialButton skipActionBtn,
      @NonNull LinearLayout skipSection, @NonNull TextView title,
      @NonNull CardSliderViewPager viewPagerPermissions) {
    this.rootView = rootView;
    this.backToPermissionsBtn = backToPermissionsBtn;
    this.closeBtn = closeBtn;
    this.confirmSkipActionBtn = confirmSkipActionBtn;
    this.doneSection = doneSection;
    this.hintIcon = hintIcon;
    this.indicatorPermissions = indicatorPermissions;
    this.permissionsSection = permissionsSection;
    this.skipActionBtn = skipActionBtn;
    this.skipSection = skipSection;
    this.title = title;
    this.viewPagerPermissions = viewPagerPermissions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetupPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent, which leaves the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetupPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent. addView
    // below attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_setup_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetupPermissionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed check skip the constructor. id is reassigned before every
    // lookup, so if hint_icon and title are both missing, id is R.id.hint_icon at the throw and
    // only that one is reported.
    missingId: {
      id = R.id.back_to_permissions_btn;
      MaterialButton backToPermissionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToPermissionsBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirm_skip_action_btn;
      MaterialButton confirmSkipActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmSkipActionBtn == null) {
        break missingId;
      }

      id = R.id.done_section;
      LinearLayout doneSection = ViewBindings.findChildViewById(rootView, id);
      if (doneSection == null) {
        break missingId;
      }

      id = R.id.hint_icon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.indicatorPermissions;
      CardSliderIndicator indicatorPermissions = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPermissions == null) {
        break missingId;
      }

      id = R.id.permissions_section;
      LinearLayout permissionsSection = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSection == null) {
        break missingId;
      }

      id = R.id.skip_action_btn;
      MaterialButton skipActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipActionBtn == null) {
        break missingId;
      }

      id = R.id.skip_section;
      LinearLayout skipSection = ViewBindings.findChildViewById(rootView, id);
      if (skipSection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPagerPermissions;
      CardSliderViewPager viewPagerPermissions = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPermissions == null) {
        break missingId;
      }

      return new DialogSetupPermissionsBinding((ConstraintLayout) rootView, backToPermissionsBtn,
          closeBtn, confirmSkipActionBtn, doneSection, hintIcon, indicatorPermissions,
          permissionsSection, skipActionBtn, skipSection, title, viewPagerPermissions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

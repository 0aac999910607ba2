/*
 * Wraps the inflated settings layout, R.layout.activity_settings, in an object whose final fields
 * point straight at its child views, so calling code does not have to repeat findViewById. Control
 * runs from inflate to bind to the private constructor. inflate builds the view tree and bind
 * looks up each required child by id, in a fixed order. Once every lookup has succeeded, bind
 * passes all the views to the constructor, and getRoot returns the top ConstraintLayout. An
 * instance never changes once built, and bind fails with a NullPointerException naming the first
 * id it cannot find.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds one reference per required view of the layout. Every field is final and non-null because
 * bind only builds an instance after all 23 lookups have returned a view.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface asks. It is typed
   * ConstraintLayout because bind casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLabel;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView languageLabel;

  /**
   * The three MaterialRadioButton fields are stored separately. This binding attaches no listeners
   * to them and does not link their checked states.
   */
  @NonNull
  public final MaterialRadioButton radioButtonDark;

  @NonNull
  public final MaterialRadioButton radioButtonDefault;

  @NonNull
  public final MaterialRadioButton radioButtonWhite;

  @NonNull
  public final TextView sharingTitle;

  /**
   * Stored as a plain Spinner reference; the binding sets no adapter, selection or listener on it.
   */
  @NonNull
  public final Spinner spinnerLanguage;

  @NonNull
  public final LinearLayout switchBatteryLayout;

  /**
   * The binding neither reads nor sets the checked state of this switch or of switchGlobalSharing.
   * Each keeps whatever state it has until other code changes it.
   */
  @NonNull
  public final SwitchMaterial switchBatteryOptimization;

  @NonNull
  public final SwitchMaterial switchGlobalSharing;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final TextView textDark;

  @NonNull
  public final TextView textDefault;

  @NonNull
  public final TextView textViewBatteryOptimization;

  @NonNull
  public final TextView textViewGlobalSharing;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final TextView textWhite;

  @NonNull
  public final ImageView themeDarkImg;

  @NonNull
  public final ImageView themeDefaultImg;

  @NonNull
  public final TextView themeTitle;

  @NonNull
  public final ImageView themeWhiteImg;

  /**
   * A ConstraintLayout nested somewhere under the root. It is a different object from rootView
   * even though both share the type.
   */
  @NonNull
  public final ConstraintLayout titleLL;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null. The parameters follow the order of the lookups in bind and of the field
   * declarations.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLabel, @NonNull ImageButton imageButtonBack,
      @NonNull TextView languageLabel, @NonNull MaterialRadioButton radioButtonDark,
      @NonNull MaterialRadioButton radioButtonDefault,
      @NonNull MaterialRadioButton radioButtonWhite, @NonNull TextView sharingTitle,
      @NonNull Spinner spinnerLanguage, @NonNull LinearLayout switchBatteryLayout,
      @NonNull SwitchMaterial switchBatteryOptimization,
      @NonNull SwitchMaterial switchGlobalSharing, @NonNull LinearLayout switchLayout,
      @NonNull TextView textDark, @NonNull TextView textDefault,
      @NonNull TextView textViewBatteryOptimization, @NonNull TextView textViewGlobalSharing,
      @NonNull TextView textViewTitleZoneDetails, @NonNull TextView textWhite,
      @NonNull ImageView themeDarkImg, @NonNull ImageView themeDefaultImg,
      @NonNull TextView themeTitle, @NonNull ImageView themeWhiteImg,
      @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.batteryLabel = batteryLabel;
    this.imageButtonBack = imageButtonBack;
    this.languageLabel = languageLabel;
    this.radioButtonDark = radioButtonDark;
    this.radioButtonDefault = radioButtonDefault;
    this.radioButtonWhite = radioButtonWhite;
    this.sharingTitle = sharingTitle;
    this.spinnerLanguage = spinnerLanguage;
    this.switchBatteryLayout = switchBatteryLayout;
    this.switchBatteryOptimization = switchBatteryOptimization;
    this.switchGlobalSharing = switchGlobalSharing;
    this.switchLayout = switchLayout;
    this.textDark = textDark;
    this.textDefault = textDefault;
    this.textViewBatteryOptimization = textViewBatteryOptimization;
    this.textViewGlobalSharing = textViewGlobalSharing;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.textWhite = textWhite;
    this.themeDarkImg = themeDarkImg;
    this.themeDefaultImg = themeDefaultImg;
    this.themeTitle = themeTitle;
    this.themeWhiteImg = themeWhiteImg;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; nothing is inflated again.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false. The root's layout_ attributes are
    // therefore not resolved against any parent, and the returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so attaching happens only at the step below. The parent
    // is still passed so the inflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    // The root is added before bind runs, so binding works the same way whether or not it is
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches below the new root, so it only sees this layout's views and not the parent's
    // other children.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as the tree comes from this layout. All 23
   * child ids must be present under rootView, and rootView itself must be a ConstraintLayout.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block stands in for 23 separate throw sites. A null lookup breaks out with id
    // already set, and only full success reaches the return inside the block.
    missingId: {
      id = R.id.battery_label;
      // findChildViewById is generic and takes its return type from the variable it is assigned
      // to. A view of a class other than TextView under this id therefore fails here with a
      // ClassCastException, not with a null.
      TextView batteryLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabel == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.language_label;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.radioButton_dark;
      MaterialRadioButton radioButtonDark = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDark == null) {
        break missingId;
      }

      id = R.id.radioButton_default;
      MaterialRadioButton radioButtonDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDefault == null) {
        break missingId;
      }

      id = R.id.radioButton_white;
      MaterialRadioButton radioButtonWhite = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWhite == null) {
        break missingId;
      }

      id = R.id.sharing_title;
      TextView sharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharingTitle == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      Spinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.switch_battery_layout;
      LinearLayout switchBatteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchBatteryLayout == null) {
        break missingId;
      }

      id = R.id.switch_battery_optimization;
      SwitchMaterial switchBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (switchBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.switch_global_sharing;
      SwitchMaterial switchGlobalSharing = ViewBindings.findChildViewById(rootView, id);
      if (switchGlobalSharing == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      LinearLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.text_dark;
      TextView textDark = ViewBindings.findChildViewById(rootView, id);
      if (textDark == null) {
        break missingId;
      }

      id = R.id.text_default;
      TextView textDefault = ViewBindings.findChildViewById(rootView, id);
      if (textDefault == null) {
        break missingId;
      }

      id = R.id.textView_battery_optimization;
      TextView textViewBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (textViewBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.textView_global_sharing;
      TextView textViewGlobalSharing = ViewBindings.findChildViewById(rootView, id);
      if (textViewGlobalSharing == null) {
        break missingId;
      }

      id = R.id.textView_title_zone_details;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.text_white;
      TextView textWhite = ViewBindings.findChildViewById(rootView, id);
      if (textWhite == null) {
        break missingId;
      }

      id = R.id.theme_dark_img;
      ImageView themeDarkImg = ViewBindings.findChildViewById(rootView, id);
      if (themeDarkImg == null) {
        break missingId;
      }

      id = R.id.theme_default_img;
      ImageView themeDefaultImg = ViewBindings.findChildViewById(rootView, id);
      if (themeDefaultImg == null) {
        break missingId;
      }

      id = R.id.theme_title;
      TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      id = R.id.theme_white_img;
      ImageView themeWhiteImg = ViewBindings.findChildViewById(rootView, id);
      if (themeWhiteImg == null) {
        break missingId;
      }

      // titleLL is checked last. If battery_label and titleLL were both missing, the block would
      // exit with id still equal to R.id.battery_label, so the message names only the earlier
      // view.
      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root class throws a
      // ClassCastException, even after all 23 lookups have passed.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, batteryLabel,
          imageButtonBack, languageLabel, radioButtonDark, radioButtonDefault, radioButtonWhite,
          sharingTitle, spinnerLanguage, switchBatteryLayout, switchBatteryOptimization,
          switchGlobalSharing, switchLayout, textDark, textDefault, textViewBatteryOptimization,
          textViewGlobalSharing, textViewTitleZoneDetails, textWhite, themeDarkImg, themeDefaultImg,
          themeTitle, themeWhiteImg, titleLL);
    }
    // id still holds the failing lookup, so the message carries its full resource name, for
    // example "com.briralix:id/theme_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller either receives a binding with every field
    // set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_change_category layout to typed fields: a close button, a label, the
 * linearLayout_createZone container and seven LinearLayout entries named after zones. inflate
 * builds the tree and passes its root to bind. bind resolves the eleven children in a fixed order
 * and either constructs the binding or throws, naming the first absent id. The fields are final,
 * so a binding stays tied to the one root it was built from.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class DialogChangeCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barZoneNew;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final LinearLayout homeZoneNew;

  @NonNull
  public final TextView labelNewZone;

  @NonNull
  public final LinearLayout leisureZoneNew;

  /**
   * Despite its name, this field is typed as ConstraintLayout, so the view under
   * linearLayout_createZone must be a ConstraintLayout or its lookup fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayoutCreateZone;

  @NonNull
  public final LinearLayout otherZoneNew;

  @NonNull
  public final LinearLayout sportZoneNew;

  @NonNull
  public final LinearLayout storeZoneNew;

  @NonNull
  public final LinearLayout studyZoneNew;

  @NonNull
  public final LinearLayout workZoneNew;

  /**
   * Seven of the parameters are LinearLayout, so the compiler cannot catch a misordered argument
   * among them.
   */
  private DialogChangeCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barZoneNew, @NonNull ImageButton buttonClose,
      @NonNull LinearLayout homeZoneNew, @NonNull TextView labelNewZone,
      @NonNull LinearLayout leisureZoneNew, @NonNull ConstraintLayout linearLayoutCreateZone,
      @NonNull LinearLayout otherZoneNew, @NonNull LinearLayout sportZoneNew,
      @NonNull LinearLayout storeZoneNew, @NonNull LinearLayout studyZoneNew,
      @NonNull LinearLayout workZoneNew) {
    this.rootView = rootView;
    this.barZoneNew = barZoneNew;
    this.buttonClose = buttonClose;
    this.homeZoneNew = homeZoneNew;
    this.labelNewZone = labelNewZone;
    this.leisureZoneNew = leisureZoneNew;
    this.linearLayoutCreateZone = linearLayoutCreateZone;
    this.otherZoneNew = otherZoneNew;
    this.sportZoneNew = sportZoneNew;
    this.storeZoneNew = storeZoneNew;
    this.studyZoneNew = studyZoneNew;
    this.workZoneNew = workZoneNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the dialog's own root for bind. Passing parent still
    // supplies layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCategoryBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that missed.
    int id;
    missingId: {
      // The lookups run in the field order. If bar_zone_new and home_zone_new were both absent,
      // only bar_zone_new would be reported.
      id = R.id.bar_zone_new;
      LinearLayout barZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (barZoneNew == null) {
        break missingId;
      }

      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.home_zone_new;
      LinearLayout homeZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (homeZoneNew == null) {
        break missingId;
      }

      id = R.id.label_new_zone;
      TextView labelNewZone = ViewBindings.findChildViewById(rootView, id);
      if (labelNewZone == null) {
        break missingId;
      }

      id = R.id.leisure_zone_new;
      LinearLayout leisureZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (leisureZoneNew == null) {
        break missingId;
      }

      id = R.id.linearLayout_createZone;
      // The generic lookup casts to the declared type at this assignment, so a view with this id
      // of another class throws here instead of taking the missing-id path.
      ConstraintLayout linearLayoutCreateZone = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCreateZone == null) {
        break missingId;
      }

      id = R.id.other_zone_new;
      LinearLayout otherZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (otherZoneNew == null) {
        break missingId;
      }

      id = R.id.sport_zone_new;
      LinearLayout sportZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (sportZoneNew == null) {
        break missingId;
      }

      id = R.id.store_zone_new;
      LinearLayout storeZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (storeZoneNew == null) {
        break missingId;
      }

      id = R.id.study_zone_new;
      LinearLayout studyZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (studyZoneNew == null) {
        break missingId;
      }

      id = R.id.work_zone_new;
      LinearLayout workZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (workZoneNew == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Swapping any two of
      // the LinearLayout zone views would compile but bind each field to the wrong view.
      return new DialogChangeCategoryBinding((ConstraintLayout) rootView, barZoneNew, buttonClose,
          homeZoneNew, labelNewZone, leisureZoneNew, linearLayoutCreateZone, otherZoneNew,
          sportZoneNew, storeZoneNew, studyZoneNew, workZoneNew);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

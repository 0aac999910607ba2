/*
 * Binds the dialog_new_zone layout to twelve typed child fields: one ImageButton, one TextView,
 * one nested ConstraintLayout and nine LinearLayouts. Both inflate methods end in bind, which can
 * also take a root inflated elsewhere. bind checks the children in a fixed order and throws at the
 * first absent one. Only when all twelve exist does it build the instance, casting the root to
 * ConstraintLayout, and the resulting fields are final and never null.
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

public final class DialogNewZoneBinding implements ViewBinding {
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
   * Typed as ConstraintLayout, not LinearLayout like the neighbouring fields, so the view with
   * this id must be a ConstraintLayout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout linearLayoutCreateZone;

  @NonNull
  public final LinearLayout linearLayoutJoinZone;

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
   * Private so instances come only from bind, after every argument was checked for null.
   */
  private DialogNewZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barZoneNew, @NonNull ImageButton buttonClose,
      @NonNull LinearLayout homeZoneNew, @NonNull TextView labelNewZone,
      @NonNull LinearLayout leisureZoneNew, @NonNull ConstraintLayout linearLayoutCreateZone,
      @NonNull LinearLayout linearLayoutJoinZone, @NonNull LinearLayout otherZoneNew,
      @NonNull LinearLayout sportZoneNew, @NonNull LinearLayout storeZoneNew,
      @NonNull LinearLayout studyZoneNew, @NonNull LinearLayout workZoneNew) {
    this.rootView = rootView;
    this.barZoneNew = barZoneNew;
    this.buttonClose = buttonClose;
    this.homeZoneNew = homeZoneNew;
    this.labelNewZone = labelNewZone;
    this.leisureZoneNew = leisureZoneNew;
    this.linearLayoutCreateZone = linearLayoutCreateZone;
    this.linearLayoutJoinZone = linearLayoutJoinZone;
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
  public static DialogNewZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent, which
    // is what bind must receive; a given parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_new_zone, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewZoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves the block with id holding the first failed lookup and falls to the exception
    // code; the return at the end is the only other exit.
    missingId: {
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

      // The generic result is cast to ConstraintLayout on assignment, so a view of another type
      // with this id throws ClassCastException here rather than failing the null check.
      id = R.id.linearLayout_createZone;
      ConstraintLayout linearLayoutCreateZone = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCreateZone == null) {
        break missingId;
      }

      id = R.id.linearLayout_joinZone;
      LinearLayout linearLayoutJoinZone = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutJoinZone == null) {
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

      // Example: if only work_zone_new is absent, eleven lookups succeed, id ends as
      // R.id.work_zone_new and the exception names it; no binding is built.
      id = R.id.work_zone_new;
      LinearLayout workZoneNew = ViewBindings.findChildViewById(rootView, id);
      if (workZoneNew == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type throws ClassCastException,
      // checked only after all twelve lookups passed.
      return new DialogNewZoneBinding((ConstraintLayout) rootView, barZoneNew, buttonClose,
          homeZoneNew, labelNewZone, leisureZoneNew, linearLayoutCreateZone, linearLayoutJoinZone,
          otherZoneNew, sportZoneNew, storeZoneNew, studyZoneNew, workZoneNew);
    }
    // id is turned into its resource name of the form package:type/entry so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

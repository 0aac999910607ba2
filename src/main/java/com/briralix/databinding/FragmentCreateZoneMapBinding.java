/*
 * Holds the view tree inflated from R.layout.fragment_create_zone_map: a ConstraintLayout root
 * with eight children found by id. These are a FrameLayout, three LinearLayouts, two ImageViews
 * and two TextViews. Both inflate overloads hand the tree to bind. bind resolves all eight in a
 * fixed order, builds the holder only when none is missing, and otherwise throws with the resource
 * name of the first absent id. Fields are assigned once in the private constructor, so a holder
 * stays tied to the single tree it bound.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class FragmentCreateZoneMapBinding implements ViewBinding {
  /**
   * Typed to match the cast in bind, so getRoot can return a ConstraintLayout directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as FrameLayout, so the view found under map_fragment_container must be a FrameLayout
   * or one of its subclasses.
   */
  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final LinearLayout typeCircleBtn;

  @NonNull
  public final ImageView typeCircleImg;

  @NonNull
  public final TextView typeCircleText;

  @NonNull
  public final LinearLayout typeCustomBtn;

  @NonNull
  public final ImageView typeCustomImg;

  @NonNull
  public final TextView typeCustomText;

  @NonNull
  public final LinearLayout typeSwitcher;

  private FragmentCreateZoneMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mapFragmentContainer, @NonNull LinearLayout typeCircleBtn,
      @NonNull ImageView typeCircleImg, @NonNull TextView typeCircleText,
      @NonNull LinearLayout typeCustomBtn, @NonNull ImageView typeCustomImg,
      @NonNull TextView typeCustomText, @NonNull LinearLayout typeSwitcher) {
    this.rootView = rootView;
    this.mapFragmentContainer = mapFragmentContainer;
    this.typeCircleBtn = typeCircleBtn;
    this.typeCircleImg = typeCircleImg;
    this.typeCircleText = typeCircleText;
    this.typeCustomBtn = typeCustomBtn;
    this.typeCustomImg = typeCustomImg;
    this.typeCustomText = typeCustomText;
    this.typeSwitcher = typeSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateZoneMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so no parent layout params are applied and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateZoneMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only shapes layout params, and the
    // later addView runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_zone_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateZoneMapBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The eight lookups below share one id variable. Their order decides which missing id gets
      // reported, starting with map_fragment_container and ending with type_switcher.
      id = R.id.map_fragment_container;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.type_circle_btn;
      LinearLayout typeCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeCircleBtn == null) {
        break missingId;
      }

      id = R.id.type_circle_img;
      ImageView typeCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (typeCircleImg == null) {
        break missingId;
      }

      id = R.id.type_circle_text;
      TextView typeCircleText = ViewBindings.findChildViewById(rootView, id);
      if (typeCircleText == null) {
        break missingId;
      }

      id = R.id.type_custom_btn;
      LinearLayout typeCustomBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeCustomBtn == null) {
        break missingId;
      }

      id = R.id.type_custom_img;
      ImageView typeCustomImg = ViewBindings.findChildViewById(rootView, id);
      if (typeCustomImg == null) {
        break missingId;
      }

      id = R.id.type_custom_text;
      TextView typeCustomText = ViewBindings.findChildViewById(rootView, id);
      if (typeCustomText == null) {
        break missingId;
      }

      id = R.id.type_switcher;
      LinearLayout typeSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (typeSwitcher == null) {
        break missingId;
      }

      // Reached only once all eight views were found. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new FragmentCreateZoneMapBinding((ConstraintLayout) rootView, mapFragmentContainer,
          typeCircleBtn, typeCircleImg, typeCircleText, typeCustomBtn, typeCustomImg,
          typeCustomText, typeSwitcher);
    }
    // Example: if the first five lookups succeed but type_custom_img is absent, id equals
    // R.id.type_custom_img when the block exits. The message names that resource, and
    // type_custom_text and type_switcher are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the radius zone-map layout, including the radius seek bar
 * and its value label. Callers either inflate the layout through one of the inflate methods or
 * pass an existing root to bind, and both paths end in bind. There, every required view is fetched
 * by ID in a fixed order before the private constructor runs. Fields are final, so a binding
 * always points at the tree it was built from, and a missing view makes bind throw instead of
 * returning.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

public final class FragmentNewZoneRadiusMapBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable through getRoot; fragmentNewZoneRadiusMapContainer holds the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonFinishCreateZone;

  @NonNull
  public final EditText editTextSearchLocation;

  /**
   * Assigned from the root itself in bind rather than found by ID, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout fragmentNewZoneRadiusMapContainer;

  @NonNull
  public final ConstraintLayout leftSide;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ImageView locationIcon;

  /**
   * Only held here; the MapView lifecycle calls must come from the code that owns this binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ImageButton mapTypeBtn;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final ConstraintLayout rightSide;

  @NonNull
  public final ConstraintLayout searchLocationTextContainer;

  @NonNull
  public final LinearLayout searchingProgress1;

  @NonNull
  public final LinearLayout searchingProgress2;

  /**
   * The seek bar is only bound here; its range and listener come from the layout or from callers.
   */
  @NonNull
  public final SeekBar seekBarRadius;

  @NonNull
  public final TextView textViewRadiusValue;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private FragmentNewZoneRadiusMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonFinishCreateZone, @NonNull EditText editTextSearchLocation,
      @NonNull ConstraintLayout fragmentNewZoneRadiusMapContainer,
      @NonNull ConstraintLayout leftSide, @NonNull LinearLayout linearLayout2,
      @NonNull ConstraintLayout loadingOverlay, @NonNull ImageView locationIcon,
      @NonNull MapView map, @NonNull ImageButton mapTypeBtn, @NonNull ImageButton myLocation,
      @NonNull ConstraintLayout rightSide,
      @NonNull ConstraintLayout searchLocationTextContainer,
      @NonNull LinearLayout searchingProgress1, @NonNull LinearLayout searchingProgress2,
      @NonNull SeekBar seekBarRadius, @NonNull TextView textViewRadiusValue) {
    this.rootView = rootView;
    this.buttonFinishCreateZone = buttonFinishCreateZone;
    this.editTextSearchLocation = editTextSearchLocation;
    this.fragmentNewZoneRadiusMapContainer = fragmentNewZoneRadiusMapContainer;
    this.leftSide = leftSide;
    this.linearLayout2 = linearLayout2;
    this.loadingOverlay = loadingOverlay;
    this.locationIcon = locationIcon;
    this.map = map;
    this.mapTypeBtn = mapTypeBtn;
    this.myLocation = myLocation;
    this.rightSide = rightSide;
    this.searchLocationTextContainer = searchLocationTextContainer;
    this.searchingProgress1 = searchingProgress1;
    this.searchingProgress2 = searchingProgress2;
    this.seekBarRadius = seekBarRadius;
    this.textViewRadiusValue = textViewRadiusValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the returned root is detached and has no parent layout params until the
   * caller adds it.
   */
  @NonNull
  public static FragmentNewZoneRadiusMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since it is dereferenced to add the root.
   */
  @NonNull
  public static FragmentNewZoneRadiusMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout root rather than
    // parent, and parent only supplies layout params; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_new_zone_radius_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first missing view. If seekBar_radius were missing,
   * for example, the exception would name that ID even when textView_radiusValue is also absent.
   */
  @NonNull
  public static FragmentNewZoneRadiusMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, which reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.button_finishCreateZone;
      MaterialButton buttonFinishCreateZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinishCreateZone == null) {
        break missingId;
      }

      id = R.id.editText_searchLocation;
      EditText editTextSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearchLocation == null) {
        break missingId;
      }

      // The root stands in for this container without a lookup. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, but only once the two lookups above have passed.
      ConstraintLayout fragmentNewZoneRadiusMapContainer = (ConstraintLayout) rootView;

      id = R.id.left_side;
      ConstraintLayout leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_type_btn;
      ImageButton mapTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeBtn == null) {
        break missingId;
      }

      id = R.id.myLocation;
      ImageButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.right_side;
      ConstraintLayout rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = R.id.search_location_text_container;
      ConstraintLayout searchLocationTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationTextContainer == null) {
        break missingId;
      }

      id = R.id.searching_progress_1;
      LinearLayout searchingProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (searchingProgress1 == null) {
        break missingId;
      }

      id = R.id.searching_progress_2;
      LinearLayout searchingProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (searchingProgress2 == null) {
        break missingId;
      }

      id = R.id.seekBar_radius;
      SeekBar seekBarRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRadius == null) {
        break missingId;
      }

      id = R.id.textView_radiusValue;
      TextView textViewRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewRadiusValue == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the second cast of the root gives rootView, the
      // same view as the container field.
      return new FragmentNewZoneRadiusMapBinding((ConstraintLayout) rootView, buttonFinishCreateZone,
          editTextSearchLocation, fragmentNewZoneRadiusMapContainer, leftSide, linearLayout2,
          loadingOverlay, locationIcon, map, mapTypeBtn, myLocation, rightSide,
          searchLocationTextContainer, searchingProgress1, searchingProgress2, seekBarRadius,
          textViewRadiusValue);
    }
    // Reached only by a break; the failing int ID is converted back to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

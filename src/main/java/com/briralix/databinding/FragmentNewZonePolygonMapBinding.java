/*
 * Holds typed references to the views of the polygon zone-map layout, so callers reach each view
 * without their own lookups. Callers either inflate the layout through one of the inflate methods
 * or pass an already inflated root to bind. Both paths end in bind, which fetches every required
 * view by ID in a fixed order and only then calls the private constructor. All fields are final
 * and set once, so a binding stays tied to the one view tree it was built from. A missing view
 * makes bind throw rather than return a partial binding.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

public final class FragmentNewZonePolygonMapBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; it is the same object as
   * fragmentNewZoneRadiusMapContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addMarkerBtn;

  @NonNull
  public final MaterialButton buttonFinishCreateZone;

  @NonNull
  public final LinearLayout containerControls;

  @NonNull
  public final EditText editTextSearchLocation;

  /**
   * Not found by ID: bind assigns the root itself here, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout fragmentNewZoneRadiusMapContainer;

  @NonNull
  public final TextView hintMoveMarkers;

  @NonNull
  public final ConstraintLayout leftSide;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ImageView locationIcon;

  /**
   * Only the reference is held; this class makes none of the lifecycle calls a MapView expects, so
   * whoever owns the binding must forward them.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ImageButton mapTypeBtn;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final MaterialButton removeMarkerBtn;

  @NonNull
  public final MaterialButton resetPolygonBtn;

  @NonNull
  public final ConstraintLayout rightSide;

  @NonNull
  public final ConstraintLayout searchLocationTextContainer;

  @NonNull
  public final LinearLayout searchingProgress1;

  @NonNull
  public final LinearLayout searchingProgress2;

  /**
   * Private, so every instance comes from bind, which has already rejected each null view before
   * calling this.
   */
  private FragmentNewZonePolygonMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addMarkerBtn, @NonNull MaterialButton buttonFinishCreateZone,
      @NonNull LinearLayout containerControls, @NonNull EditText editTextSearchLocation,
      @NonNull ConstraintLayout fragmentNewZoneRadiusMapContainer,
      @NonNull TextView hintMoveMarkers, @NonNull ConstraintLayout leftSide,
      @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ImageView locationIcon, @NonNull MapView map, @NonNull ImageButton mapTypeBtn,
      @NonNull ImageButton myLocation, @NonNull MaterialButton removeMarkerBtn,
      @NonNull MaterialButton resetPolygonBtn, @NonNull ConstraintLayout rightSide,
      @NonNull ConstraintLayout searchLocationTextContainer,
      @NonNull LinearLayout searchingProgress1, @NonNull LinearLayout searchingProgress2) {
    this.rootView = rootView;
    this.addMarkerBtn = addMarkerBtn;
    this.buttonFinishCreateZone = buttonFinishCreateZone;
    this.containerControls = containerControls;
    this.editTextSearchLocation = editTextSearchLocation;
    this.fragmentNewZoneRadiusMapContainer = fragmentNewZoneRadiusMapContainer;
    this.hintMoveMarkers = hintMoveMarkers;
    this.leftSide = leftSide;
    this.linearLayout2 = linearLayout2;
    this.loadingOverlay = loadingOverlay;
    this.locationIcon = locationIcon;
    this.map = map;
    this.mapTypeBtn = mapTypeBtn;
    this.myLocation = myLocation;
    this.removeMarkerBtn = removeMarkerBtn;
    this.resetPolygonBtn = resetPolygonBtn;
    this.rightSide = rightSide;
    this.searchLocationTextContainer = searchLocationTextContainer;
    this.searchingProgress1 = searchingProgress1;
    this.searchingProgress2 = searchingProgress2;
  }

  /**
   * Returns the root that bind received, narrowed to ConstraintLayout, which the ViewBinding
   * return type allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent;
   * the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentNewZonePolygonMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentNewZonePolygonMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies layout params. If
    // asked to attach, the inflater would return the parent instead of the layout root, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_new_zone_polygon_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree whose root is this layout's root. Lookups run in the
   * order below and stop at the first missing view, so the exception names only that one. For
   * example, if the map view is absent, the message ends with its resource name in
   * package:type/entry form.
   */
  @NonNull
  public static FragmentNewZonePolygonMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, which reports its ID.
    int id;
    missingId: {
      // Each step stores the ID before its lookup, so after a break, id still holds the ID that
      // failed.
      id = R.id.add_marker_btn;
      MaterialButton addMarkerBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMarkerBtn == null) {
        break missingId;
      }

      id = R.id.button_finishCreateZone;
      MaterialButton buttonFinishCreateZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinishCreateZone == null) {
        break missingId;
      }

      id = R.id.container_controls;
      LinearLayout containerControls = ViewBindings.findChildViewById(rootView, id);
      if (containerControls == null) {
        break missingId;
      }

      id = R.id.editText_searchLocation;
      EditText editTextSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearchLocation == null) {
        break missingId;
      }

      // The root itself fills this slot with no lookup. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, but only after the four lookups above have succeeded.
      ConstraintLayout fragmentNewZoneRadiusMapContainer = (ConstraintLayout) rootView;

      id = R.id.hint_move_markers;
      TextView hintMoveMarkers = ViewBindings.findChildViewById(rootView, id);
      if (hintMoveMarkers == null) {
        break missingId;
      }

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

      id = R.id.remove_marker_btn;
      MaterialButton removeMarkerBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeMarkerBtn == null) {
        break missingId;
      }

      id = R.id.reset_polygon_btn;
      MaterialButton resetPolygonBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetPolygonBtn == null) {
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

      // Reached only when every lookup succeeded; the root is cast again for rootView, so rootView
      // and fragmentNewZoneRadiusMapContainer refer to one view.
      return new FragmentNewZonePolygonMapBinding((ConstraintLayout) rootView, addMarkerBtn,
          buttonFinishCreateZone, containerControls, editTextSearchLocation,
          fragmentNewZoneRadiusMapContainer, hintMoveMarkers, leftSide, linearLayout2,
          loadingOverlay, locationIcon, map, mapTypeBtn, myLocation, removeMarkerBtn,
          resetPolygonBtn, rightSide, searchLocationTextContainer, searchingProgress1,
          searchingProgress2);
    }
    // Reached only through a break; getResourceName turns the int ID held in id back into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind declares nothing; the message carries the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

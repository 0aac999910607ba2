/*
 * Gives typed access to the ten child views of the activity_zone_on_map layout, whose root is a
 * ConstraintLayout and which includes a Google Maps MapView. inflate builds the tree from the
 * layout and passes its root to bind. bind resolves each required ID in order and either
 * constructs a fully populated instance or throws a NullPointerException naming the first missing
 * ID.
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
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

public final class ActivityZoneOnMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  /**
   * Only the reference is held; nothing in this binding forwards lifecycle calls to the MapView,
   * so that stays with the code that uses it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ImageButton mapTypeBtn;

  @NonNull
  public final ImageButton navigateBtn;

  @NonNull
  public final ImageView navigateBtnBG;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  /**
   * Parameters match the lookup order in bind and are stored unchecked, which is why only bind
   * calls this.
   */
  private ActivityZoneOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageCategory,
      @NonNull ConstraintLayout loadingOverlay, @NonNull MapView map, @NonNull ImageButton mapTypeBtn,
      @NonNull ImageButton navigateBtn, @NonNull ImageView navigateBtnBG,
      @NonNull MaterialButton okButton, @NonNull TextView textViewTitleZoneDetails,
      @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.loadingOverlay = loadingOverlay;
    this.map = map;
    this.mapTypeBtn = mapTypeBtn;
    this.navigateBtn = navigateBtn;
    this.navigateBtnBG = navigateBtnBG;
    this.okButton = okButton;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoneOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoneOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false keeps the layout's own root as
    // the return value, and any attaching is done below.
    View root = inflater.inflate(R.layout.activity_zone_on_map, parent, false);
    // A true flag with a null parent throws at addView, since the parent is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Looks up each ID in the order written and stops at the first null. For example, if
   * imageButton_back and image_category are found but loadingOverlay is not, the message names
   * loadingOverlay even if map is also missing.
   */
  @NonNull
  public static ActivityZoneOnMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside this labelled block so it still holds the failing ID after a break.
    missingId: {
      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.image_category;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapTypeBtn;
      ImageButton mapTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeBtn == null) {
        break missingId;
      }

      id = R.id.navigateBtn;
      ImageButton navigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigateBtn == null) {
        break missingId;
      }

      id = R.id.navigateBtnBG;
      ImageView navigateBtnBG = ViewBindings.findChildViewById(rootView, id);
      if (navigateBtnBG == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textView_title_zone_details;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // All ten lookups succeeded by this point; the only remaining check is the cast of the root
      // to ConstraintLayout.
      return new ActivityZoneOnMapBinding((ConstraintLayout) rootView, imageButtonBack,
          imageCategory, loadingOverlay, map, mapTypeBtn, navigateBtn, navigateBtnBG, okButton,
          textViewTitleZoneDetails, titleLL);
    }
    // The ID is turned into its resource name through the root's resources for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of one location prediction row built from
 * list_item_location_prediction: a distance text, an image, a left-side container, and the place
 * address and name. inflate builds the layout and passes its root to bind. bind looks up all five
 * children in order and returns the binding, or throws naming the first id it did not find.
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

public final class ListItemLocationPredictionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final TextView placeAddress;

  @NonNull
  public final TextView placeName;

  /**
   * Private, so every instance comes from bind with all five children found.
   */
  private ListItemLocationPredictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distance, @NonNull ImageView image, @NonNull LinearLayout llLeft,
      @NonNull TextView placeAddress, @NonNull TextView placeName) {
    this.rootView = rootView;
    this.distance = distance;
    this.image = image;
    this.llLeft = llLeft;
    this.placeAddress = placeAddress;
    this.placeName = placeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationPredictionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is detached and its root layout_ attributes have no parent to
    // produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationPredictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the row and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_location_prediction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationPredictionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that was not found.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      // This id comes from com.anychart.R rather than the app's R class, so the search matches
      // whichever view carries that id's value.
      id = com.anychart.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.placeAddress;
      TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five lookups succeed, and a different root
      // type throws ClassCastException.
      return new ListItemLocationPredictionBinding((ConstraintLayout) rootView, distance, image,
          llLeft, placeAddress, placeName);
    }
    // Example: if distance is found but the image is not, id is the com.anychart image id, so the
    // message shows that resource's name and the later three views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

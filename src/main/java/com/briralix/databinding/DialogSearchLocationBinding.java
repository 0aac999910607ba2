/*
 * Gives typed, non-null access to the dialog_search_location layout's close button, search text
 * field, location icon and prediction list, all under a LinearLayout root. The inflate methods
 * produce the view tree and pass it to bind. bind finds each child by id and builds the binding
 * only once all four are found; otherwise it throws with the missing id's name.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class DialogSearchLocationBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout because bind casts the supplied root to it. Passing bind a
   * root of another class throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final EditText editTextSearchLocation;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ListView predictionList;

  private DialogSearchLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull EditText editTextSearchLocation,
      @NonNull ImageView locationIcon, @NonNull ListView predictionList) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.editTextSearchLocation = editTextSearchLocation;
    this.locationIcon = locationIcon;
    this.predictionList = predictionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params. Attachment, if requested, happens through
    // addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried. For
    // example, a layout without predictionList reaches the throw with id equal to
    // R.id.predictionList.
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.editText_searchLocation;
      EditText editTextSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearchLocation == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.predictionList;
      ListView predictionList = ViewBindings.findChildViewById(rootView, id);
      if (predictionList == null) {
        break missingId;
      }

      return new DialogSearchLocationBinding((LinearLayout) rootView, buttonClose,
          editTextSearchLocation, locationIcon, predictionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

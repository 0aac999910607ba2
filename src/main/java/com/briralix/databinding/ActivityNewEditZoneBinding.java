/*
 * Wraps the activity_new_edit_zone layout, exposing its ConstraintLayout root plus a fragment
 * container, a back button, a category image, a title text and a title layout as typed fields.
 * inflate builds the view tree and delegates to bind; bind can also be called on a tree that
 * already exists. bind checks the five child ids in order and returns a fully populated instance,
 * or throws naming the first view it cannot find.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ActivityNewEditZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final TextView textViewTitleNewZone;

  @NonNull
  public final ConstraintLayout titleLL;

  private ActivityNewEditZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageButton imageButtonBack,
      @NonNull ImageView imageCategory, @NonNull TextView textViewTitleNewZone,
      @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.textViewTitleNewZone = textViewTitleNewZone;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewEditZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewEditZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from it while attachment
    // stays under the flag below. attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_edit_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewEditZoneBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id is assigned before each search, so breaking out leaves it on the view that failed. For
    // example, if only text_view_title_new_zone is absent, the three earlier lookups succeed,
    // titleLL is never searched, and the message names text_view_title_new_zone.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.image_category;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.text_view_title_new_zone;
      TextView textViewTitleNewZone = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleNewZone == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ActivityNewEditZoneBinding((ConstraintLayout) rootView, fragmentContainer,
          imageButtonBack, imageCategory, textViewTitleNewZone, titleLL);
    }
    // Reached only via a break. The resource name of id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

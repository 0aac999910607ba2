/*
 * Gives typed, non-null references to twelve views of the fragment_new_zone_data layout. Callers
 * get an instance from one of the two inflate overloads, or from bind with an already inflated
 * root. Every path ends in bind, which finds each view by id in a fixed order and hands them with
 * the root to the private constructor. A missing view stops bind with a NullPointerException
 * naming that view's id, so a returned instance never has an absent view.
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentNewZoneDataBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout; bind's cast enforces that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonContinueCreateZone;

  @NonNull
  public final LinearLayout changeCategory;

  /**
   * fieldDescription and fieldDescriptionLayout, like fieldName and fieldNameLayout, come from
   * separate ids, so each of the four must be present on its own for bind to succeed.
   */
  @NonNull
  public final TextInputEditText fieldDescription;

  @NonNull
  public final TextInputLayout fieldDescriptionLayout;

  @NonNull
  public final TextInputEditText fieldName;

  @NonNull
  public final TextInputLayout fieldNameLayout;

  @NonNull
  public final ImageView imageViewChangeUserProfile;

  @NonNull
  public final ImageView imageViewNewZoneImage;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainerNewZone;

  @NonNull
  public final ImageView zoneCategoryImg;

  @NonNull
  public final TextView zoneCategoryText;

  /**
   * Private, so every instance has passed bind's null checks. The argument list in bind must
   * follow this order, since several parameters share a type, such as the three ImageView ones.
   */
  private FragmentNewZoneDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonContinueCreateZone, @NonNull LinearLayout changeCategory,
      @NonNull TextInputEditText fieldDescription,
      @NonNull TextInputLayout fieldDescriptionLayout, @NonNull TextInputEditText fieldName,
      @NonNull TextInputLayout fieldNameLayout, @NonNull ImageView imageViewChangeUserProfile,
      @NonNull ImageView imageViewNewZoneImage, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ShimmerFrameLayout shimmerViewContainerNewZone, @NonNull ImageView zoneCategoryImg,
      @NonNull TextView zoneCategoryText) {
    this.rootView = rootView;
    this.buttonContinueCreateZone = buttonContinueCreateZone;
    this.changeCategory = changeCategory;
    this.fieldDescription = fieldDescription;
    this.fieldDescriptionLayout = fieldDescriptionLayout;
    this.fieldName = fieldName;
    this.fieldNameLayout = fieldNameLayout;
    this.imageViewChangeUserProfile = imageViewChangeUserProfile;
    this.imageViewNewZoneImage = imageViewNewZoneImage;
    this.loadingOverlay = loadingOverlay;
    this.shimmerViewContainerNewZone = shimmerViewContainerNewZone;
    this.zoneCategoryImg = zoneCategoryImg;
    this.zoneCategoryText = zoneCategoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewZoneDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewZoneDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attaching is always left to the
    // following addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_zone_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewZoneDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that, on a break, it still holds the id that failed.
    missingId: {
      // Order matters only for the error: if both fieldName and zone_category_text are absent, the
      // message names fieldName, as the fifth check breaks before the twelfth is reached.
      id = R.id.button_continueCreateZone;
      // The lookup's generic type comes from this declaration, so a view found under this id that
      // is not a MaterialButton raises ClassCastException instead of breaking.
      MaterialButton buttonContinueCreateZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueCreateZone == null) {
        break missingId;
      }

      id = R.id.change_category;
      LinearLayout changeCategory = ViewBindings.findChildViewById(rootView, id);
      if (changeCategory == null) {
        break missingId;
      }

      id = R.id.fieldDescription;
      TextInputEditText fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldDescriptionLayout;
      TextInputLayout fieldDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.fieldName;
      TextInputEditText fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.fieldNameLayout;
      TextInputLayout fieldNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameLayout == null) {
        break missingId;
      }

      id = R.id.imageView_ChangeUserProfile;
      ImageView imageViewChangeUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeUserProfile == null) {
        break missingId;
      }

      id = R.id.imageView_NewZoneImage;
      ImageView imageViewNewZoneImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNewZoneImage == null) {
        break missingId;
      }

      // loadingOverlay is the same id used in the other bindings here, but the search is limited
      // to this root's subtree.
      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.shimmer_view_containerNewZone;
      ShimmerFrameLayout shimmerViewContainerNewZone = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainerNewZone == null) {
        break missingId;
      }

      id = R.id.zone_category_img;
      ImageView zoneCategoryImg = ViewBindings.findChildViewById(rootView, id);
      if (zoneCategoryImg == null) {
        break missingId;
      }

      id = R.id.zone_category_text;
      TextView zoneCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (zoneCategoryText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new FragmentNewZoneDataBinding((ConstraintLayout) rootView, buttonContinueCreateZone,
          changeCategory, fieldDescription, fieldDescriptionLayout, fieldName, fieldNameLayout,
          imageViewChangeUserProfile, imageViewNewZoneImage, loadingOverlay,
          shimmerViewContainerNewZone, zoneCategoryImg, zoneCategoryText);
    }
    // The resource name for the message has the form package:id/entry, e.g.
    // com.briralix:id/fieldName.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns, so no caller can hold a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_contact_widget_configuration layout, so
 * callers can reach them without doing their own lookups. A caller gets an instance either from
 * inflate, which builds the layout from the resource and then binds it, or from bind, which works
 * on a view hierarchy that already exists. Both paths end in bind, the only caller of the private
 * constructor. bind looks up each required child by resource id and either returns a binding whose
 * fields are all non-null or throws an exception naming the first id it could not find. Every
 * field is final, so a binding stays tied to the one hierarchy it was built from.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so that code working with any binding can reach the layout's top view
 * through getRoot; every other view is exposed as a public final field.
 */
public final class ActivityContactWidgetConfigurationBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the view it receives to ConstraintLayout, so the
   * layout's root element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * color1 through color8 come one for one from R.id.color1 through R.id.color8, and bind checks
   * them in that order.
   */
  @NonNull
  public final ImageView color1;

  @NonNull
  public final ImageView color2;

  @NonNull
  public final ImageView color3;

  @NonNull
  public final ImageView color4;

  @NonNull
  public final ImageView color5;

  @NonNull
  public final ImageView color6;

  @NonNull
  public final ImageView color7;

  @NonNull
  public final ImageView color8;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageButton imageButtonOk;

  @NonNull
  public final ImageView imagePreviewUser;

  @NonNull
  public final TextView labelColor;

  @NonNull
  public final TextView labelContact;

  @NonNull
  public final ListView listContacts;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final MaterialButton myZonesBtn;

  @NonNull
  public final LinearLayout noContactsView;

  /**
   * radioColor1 through radioColor8 come one for one from R.id.radio_color1 through
   * R.id.radio_color8, checked in bind right after noContactsView.
   */
  @NonNull
  public final RadioButton radioColor1;

  @NonNull
  public final RadioButton radioColor2;

  @NonNull
  public final RadioButton radioColor3;

  @NonNull
  public final RadioButton radioColor4;

  @NonNull
  public final RadioButton radioColor5;

  @NonNull
  public final RadioButton radioColor6;

  @NonNull
  public final RadioButton radioColor7;

  @NonNull
  public final RadioButton radioColor8;

  @NonNull
  public final TextView stateType;

  @NonNull
  public final TextView textViewTitleContactDetails;

  @NonNull
  public final TextView timeElapsed;

  /**
   * A ConstraintLayout found among the children, distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout widgetSample;

  @NonNull
  public final ImageView widgetSampleLogo;

  @NonNull
  public final LinearLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final ImageView zoneState;

  /**
   * Private and called only from bind, after every lookup has succeeded, so it does no checks of
   * its own. Many neighbouring parameters share a type, so swapping two arguments in the call
   * would still compile and silently bind the wrong view to a field.
   */
  private ActivityContactWidgetConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView color1, @NonNull ImageView color2, @NonNull ImageView color3,
      @NonNull ImageView color4, @NonNull ImageView color5, @NonNull ImageView color6,
      @NonNull ImageView color7, @NonNull ImageView color8, @NonNull ImageButton imageButtonBack,
      @NonNull ImageButton imageButtonOk, @NonNull ImageView imagePreviewUser,
      @NonNull TextView labelColor, @NonNull TextView labelContact, @NonNull ListView listContacts,
      @NonNull LinearLayout loadingView, @NonNull MaterialButton myZonesBtn,
      @NonNull LinearLayout noContactsView, @NonNull RadioButton radioColor1,
      @NonNull RadioButton radioColor2, @NonNull RadioButton radioColor3,
      @NonNull RadioButton radioColor4, @NonNull RadioButton radioColor5,
      @NonNull RadioButton radioColor6, @NonNull RadioButton radioColor7,
      @NonNull RadioButton radioColor8, @NonNull TextView stateType,
      @NonNull TextView textViewTitleContactDetails, @NonNull TextView timeElapsed,
      @NonNull ConstraintLayout titleLL, @NonNull TextView userName,
      @NonNull LinearLayout widgetSample, @NonNull ImageView widgetSampleLogo,
      @NonNull LinearLayout zoneDetailsContainer, @NonNull ImageView zoneImage,
      @NonNull TextView zoneName, @NonNull ImageView zoneState) {
    this.rootView = rootView;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.color7 = color7;
    this.color8 = color8;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonOk = imageButtonOk;
    this.imagePreviewUser = imagePreviewUser;
    this.labelColor = labelColor;
    this.labelContact = labelContact;
    this.listContacts = listContacts;
    this.loadingView = loadingView;
    this.myZonesBtn = myZonesBtn;
    this.noContactsView = noContactsView;
    this.radioColor1 = radioColor1;
    this.radioColor2 = radioColor2;
    this.radioColor3 = radioColor3;
    this.radioColor4 = radioColor4;
    this.radioColor5 = radioColor5;
    this.radioColor6 = radioColor6;
    this.radioColor7 = radioColor7;
    this.radioColor8 = radioColor8;
    this.stateType = stateType;
    this.textViewTitleContactDetails = textViewTitleContactDetails;
    this.timeElapsed = timeElapsed;
    this.titleLL = titleLL;
    this.userName = userName;
    this.widgetSample = widgetSample;
    this.widgetSampleLogo = widgetSampleLogo;
    this.zoneDetailsContainer = zoneDetailsContainer;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
    this.zoneState = zoneState;
  }

  /**
   * Returns the view bind received, already cast to ConstraintLayout, so callers need no cast of
   * their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater has
   * no container to build the root's layout params from.
   */
  @NonNull
  public static ActivityContactWidgetConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attachment is then done by hand with addView.
   * The parent is still passed so that the root gets layout params suited to that parent. When
   * attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityContactWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_widget_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the manual attach, so if a lookup fails, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on an existing hierarchy, such as one inflated elsewhere. Lookups run in a fixed order
   * and the first null result ends them, so with both color3 and zone_state missing, only color3
   * is reported. The cast of rootView to ConstraintLayout comes last, so a root of another type
   * throws ClassCastException only after all lookups pass.
   */
  @NonNull
  public static ActivityContactWidgetConfigurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Labelled block: each break jumps past the return to the code after the block. Reaching that
    // code therefore always means a lookup failed, with id holding the resource id of the failed
    // lookup.
    missingId: {
      id = R.id.color1;
      // The result type is inferred from the local variable, so a view that has this id but a
      // different class makes the assignment throw ClassCastException instead of yielding null.
      ImageView color1 = ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      id = R.id.color2;
      ImageView color2 = ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.color3;
      ImageView color3 = ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.color4;
      ImageView color4 = ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.color5;
      ImageView color5 = ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      id = R.id.color6;
      ImageView color6 = ViewBindings.findChildViewById(rootView, id);
      if (color6 == null) {
        break missingId;
      }

      id = R.id.color7;
      ImageView color7 = ViewBindings.findChildViewById(rootView, id);
      if (color7 == null) {
        break missingId;
      }

      id = R.id.color8;
      ImageView color8 = ViewBindings.findChildViewById(rootView, id);
      if (color8 == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.image_button_ok;
      ImageButton imageButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonOk == null) {
        break missingId;
      }

      // The field imagePreviewUser takes the view whose id is image_preview_contact, so the field
      // name and the id do not match and must be changed together.
      id = R.id.image_preview_contact;
      ImageView imagePreviewUser = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewUser == null) {
        break missingId;
      }

      id = R.id.label_color;
      TextView labelColor = ViewBindings.findChildViewById(rootView, id);
      if (labelColor == null) {
        break missingId;
      }

      id = R.id.label_contact;
      TextView labelContact = ViewBindings.findChildViewById(rootView, id);
      if (labelContact == null) {
        break missingId;
      }

      id = R.id.list_contacts;
      ListView listContacts = ViewBindings.findChildViewById(rootView, id);
      if (listContacts == null) {
        break missingId;
      }

      // The field loadingView is filled from the id loading_view_contacts.
      id = R.id.loading_view_contacts;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.my_zones_btn;
      MaterialButton myZonesBtn = ViewBindings.findChildViewById(rootView, id);
      if (myZonesBtn == null) {
        break missingId;
      }

      id = R.id.no_contacts_view;
      LinearLayout noContactsView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsView == null) {
        break missingId;
      }

      id = R.id.radio_color1;
      RadioButton radioColor1 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor1 == null) {
        break missingId;
      }

      id = R.id.radio_color2;
      RadioButton radioColor2 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor2 == null) {
        break missingId;
      }

      id = R.id.radio_color3;
      RadioButton radioColor3 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor3 == null) {
        break missingId;
      }

      id = R.id.radio_color4;
      RadioButton radioColor4 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor4 == null) {
        break missingId;
      }

      id = R.id.radio_color5;
      RadioButton radioColor5 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor5 == null) {
        break missingId;
      }

      id = R.id.radio_color6;
      RadioButton radioColor6 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor6 == null) {
        break missingId;
      }

      id = R.id.radio_color7;
      RadioButton radioColor7 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor7 == null) {
        break missingId;
      }

      id = R.id.radio_color8;
      RadioButton radioColor8 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor8 == null) {
        break missingId;
      }

      id = R.id.state_type;
      TextView stateType = ViewBindings.findChildViewById(rootView, id);
      if (stateType == null) {
        break missingId;
      }

      // The id is spelled texViewTitleContactDetails while the field is
      // textViewTitleContactDetails, so a text search for one spelling will not find the other.
      id = R.id.texViewTitleContactDetails;
      TextView textViewTitleContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleContactDetails == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      TextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      // Looked up as a child like every other field; the root itself is never searched for here,
      // and it reaches the constructor only through the cast below.
      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.widget_sample;
      LinearLayout widgetSample = ViewBindings.findChildViewById(rootView, id);
      if (widgetSample == null) {
        break missingId;
      }

      id = R.id.widget_sample_logo;
      ImageView widgetSampleLogo = ViewBindings.findChildViewById(rootView, id);
      if (widgetSampleLogo == null) {
        break missingId;
      }

      id = R.id.zoneDetailsContainer;
      LinearLayout zoneDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailsContainer == null) {
        break missingId;
      }

      id = R.id.zone_image;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      id = R.id.zone_state;
      ImageView zoneState = ViewBindings.findChildViewById(rootView, id);
      if (zoneState == null) {
        break missingId;
      }

      // Reached only when all 36 lookups returned non-null; arguments follow the constructor's
      // parameter order exactly.
      return new ActivityContactWidgetConfigurationBinding((ConstraintLayout) rootView, color1,
          color2, color3, color4, color5, color6, color7, color8, imageButtonBack, imageButtonOk,
          imagePreviewUser, labelColor, labelContact, listContacts, loadingView, myZonesBtn,
          noContactsView, radioColor1, radioColor2, radioColor3, radioColor4, radioColor5,
          radioColor6, radioColor7, radioColor8, stateType, textViewTitleContactDetails,
          timeElapsed, titleLL, userName, widgetSample, widgetSampleLogo, zoneDetailsContainer,
          zoneImage, zoneName, zoneState);
    }
    // Turns the numeric id of the failed lookup into its full resource name, of the form
    // package:type/entry, so the message names the view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a missing view is caught at bind time, before any caller could read a
    // null from a field marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

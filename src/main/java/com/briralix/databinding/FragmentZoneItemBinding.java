/*
 * Gives typed access to the fourteen child views of the fragment_zone_item layout plus its
 * ConstraintLayout root. Both inflate methods inflate that layout and hand the root to bind. bind
 * can also be called directly on a root inflated elsewhere. bind searches for every child in a
 * fixed order and throws on the first one absent, naming its resource. Only when all are present
 * does it call the private constructor, so a returned binding never holds a null view. Nothing is
 * shared between instances; each binding only keeps the references it was built with.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @noinspection ALL
 */
public final class FragmentZoneItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout. bind casts the given root to that type after
   * all child lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chartBtn;

  @NonNull
  public final ImageButton chatBtn;

  @NonNull
  public final ImageView imageCategory;

  /**
   * Bound to the id in_zone_info. Several fields here carry camel-case names for ids written with
   * underscores, so search by the id, not the field name, when editing the layout.
   */
  @NonNull
  public final TextView inZoneInfo;

  @NonNull
  public final TextView newMessagesIndicator;

  /**
   * Bound to top_part as a ConstraintLayout. item_fue uses the same id for a LinearLayout, so the
   * expected type depends on which layout is bound.
   */
  @NonNull
  public final ConstraintLayout topPart;

  @NonNull
  public final LinearLayout zoneClients;

  @NonNull
  public final ConstraintLayout zoneContainer;

  @NonNull
  public final LinearLayout zoneCreator;

  @NonNull
  public final ConstraintLayout zoneDetailsContainer;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final LinearLayout zoneImageContainer;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final LinearLayout zoneNameAndUsers;

  /**
   * Private, so instances come only from bind. Each argument is stored unchanged, and bind has
   * already checked every one for null.
   */
  private FragmentZoneItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton chartBtn, @NonNull ImageButton chatBtn,
      @NonNull ImageView imageCategory, @NonNull TextView inZoneInfo,
      @NonNull TextView newMessagesIndicator, @NonNull ConstraintLayout topPart,
      @NonNull LinearLayout zoneClients, @NonNull ConstraintLayout zoneContainer,
      @NonNull LinearLayout zoneCreator, @NonNull ConstraintLayout zoneDetailsContainer,
      @NonNull ImageView zoneImage, @NonNull LinearLayout zoneImageContainer,
      @NonNull TextView zoneName, @NonNull LinearLayout zoneNameAndUsers) {
    this.rootView = rootView;
    this.chartBtn = chartBtn;
    this.chatBtn = chatBtn;
    this.imageCategory = imageCategory;
    this.inZoneInfo = inZoneInfo;
    this.newMessagesIndicator = newMessagesIndicator;
    this.topPart = topPart;
    this.zoneClients = zoneClients;
    this.zoneContainer = zoneContainer;
    this.zoneCreator = zoneCreator;
    this.zoneDetailsContainer = zoneDetailsContainer;
    this.zoneImage = zoneImage;
    this.zoneImageContainer = zoneImageContainer;
    this.zoneName = zoneName;
    this.zoneNameAndUsers = zoneNameAndUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container: the root gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static FragmentZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that container.
    // Adding it stays a separate, optional step.
    View root = inflater.inflate(R.layout.fragment_zone_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZoneItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // id always holds the id of the lookup in progress. Breaking out of this block therefore
    // leaves it pointing at the absent view for the error below.
    missingId: {
      id = R.id.chartBtn;
      ImageButton chartBtn = ViewBindings.findChildViewById(rootView, id);
      if (chartBtn == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.in_zone_info;
      TextView inZoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (inZoneInfo == null) {
        break missingId;
      }

      id = R.id.newMessagesIndicator;
      TextView newMessagesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesIndicator == null) {
        break missingId;
      }

      id = R.id.top_part;
      // The generic result is cast to ConstraintLayout on assignment. A top_part of another class
      // throws ClassCastException rather than being reported as missing.
      ConstraintLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.zoneClients;
      LinearLayout zoneClients = ViewBindings.findChildViewById(rootView, id);
      if (zoneClients == null) {
        break missingId;
      }

      id = R.id.zoneContainer;
      ConstraintLayout zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }

      id = R.id.zone_creator;
      LinearLayout zoneCreator = ViewBindings.findChildViewById(rootView, id);
      if (zoneCreator == null) {
        break missingId;
      }

      id = R.id.zoneDetailsContainer;
      ConstraintLayout zoneDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailsContainer == null) {
        break missingId;
      }

      id = R.id.zoneImage;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zoneImageContainer;
      LinearLayout zoneImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneImageContainer == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      id = R.id.zone_name_and_users;
      LinearLayout zoneNameAndUsers = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameAndUsers == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups return views. A root that is not a ConstraintLayout
      // fails with ClassCastException at this cast.
      return new FragmentZoneItemBinding((ConstraintLayout) rootView, chartBtn, chatBtn,
          imageCategory, inZoneInfo, newMessagesIndicator, topPart, zoneClients, zoneContainer,
          zoneCreator, zoneDetailsContainer, zoneImage, zoneImageContainer, zoneName,
          zoneNameAndUsers);
    }
    // Converts the stored id into its resource name for the message. For example, a layout lacking
    // chatBtn produces a message ending in id/chatBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

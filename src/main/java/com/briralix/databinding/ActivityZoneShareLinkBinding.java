/*
 * Holds direct references to the views of the activity_zone_share_link layout, whose root is a
 * ScrollView. inflate builds the tree from that layout and delegates to bind. bind looks up
 * twenty-one child IDs in order and then calls the private constructor with them and the cast
 * root. A missing ID ends bind with an exception that names it, so no partly bound instance
 * exists.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityZoneShareLinkBinding implements ViewBinding {
  /**
   * The ScrollView given to bind; reachable only via getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.approve_label; the image below comes from R.id.approve_label_img.
   */
  @NonNull
  public final TextView approveLabel;

  @NonNull
  public final ImageView approveLabelImg;

  @NonNull
  public final LinearLayout controls;

  /**
   * Bound from R.id.copy_link_btn; copySendBtn comes from R.id.copy_send_btn.
   */
  @NonNull
  public final ImageButton copyLinkBtn;

  @NonNull
  public final MaterialButton copySendBtn;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final TextView linkLabel;

  @NonNull
  public final TextView linkToShare;

  /**
   * Bound from R.id.ll_switch_approve.
   */
  @NonNull
  public final LinearLayout llSwitchApprove;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  /**
   * Typed ConstraintLayout here, while the zone settings binding types the view found under the
   * same R.id.notifyLayout as a LinearLayout. Each binding's field type follows its own layout.
   */
  @NonNull
  public final ConstraintLayout notifyLayout;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrCodeLabel;

  @NonNull
  public final MaterialButton revokeBtn;

  /**
   * The two switches are bound from R.id.switch_as_admin and R.id.switch_manual_approve.
   */
  @NonNull
  public final SwitchMaterial switchAsAdmin;

  @NonNull
  public final SwitchMaterial switchManualApprove;

  /**
   * Bound from R.id.textView_as_admin. Only underscores are removed and the following letter
   * capitalised, so the existing capital V stays.
   */
  @NonNull
  public final TextView textViewAsAdmin;

  @NonNull
  public final TextView textViewGlobalSharing;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  /**
   * Private; only bind calls it, after confirming every argument is non-null.
   */
  private ActivityZoneShareLinkBinding(@NonNull ScrollView rootView,
      @NonNull TextView approveLabel, @NonNull ImageView approveLabelImg,
      @NonNull LinearLayout controls, @NonNull ImageButton copyLinkBtn,
      @NonNull MaterialButton copySendBtn, @NonNull ImageButton imageButtonBack,
      @NonNull ImageView imageCategory, @NonNull TextView linkLabel, @NonNull TextView linkToShare,
      @NonNull LinearLayout llSwitchApprove, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ConstraintLayout notifyLayout, @NonNull ImageView qrCode,
      @NonNull TextView qrCodeLabel, @NonNull MaterialButton revokeBtn,
      @NonNull SwitchMaterial switchAsAdmin, @NonNull SwitchMaterial switchManualApprove,
      @NonNull TextView textViewAsAdmin, @NonNull TextView textViewGlobalSharing,
      @NonNull TextView textViewTitleZoneDetails, @NonNull ConstraintLayout titleLL) {
    this.rootView = rootView;
    this.approveLabel = approveLabel;
    this.approveLabelImg = approveLabelImg;
    this.controls = controls;
    this.copyLinkBtn = copyLinkBtn;
    this.copySendBtn = copySendBtn;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.linkLabel = linkLabel;
    this.linkToShare = linkToShare;
    this.llSwitchApprove = llSwitchApprove;
    this.loadingOverlay = loadingOverlay;
    this.notifyLayout = notifyLayout;
    this.qrCode = qrCode;
    this.qrCodeLabel = qrCodeLabel;
    this.revokeBtn = revokeBtn;
    this.switchAsAdmin = switchAsAdmin;
    this.switchManualApprove = switchManualApprove;
    this.textViewAsAdmin = textViewAsAdmin;
    this.textViewGlobalSharing = textViewGlobalSharing;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
  }

  /**
   * The covariant ScrollView return type lets callers use scroll methods without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityZoneShareLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityZoneShareLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs.
    // Attachment is then done by hand below.
    View root = inflater.inflate(R.layout.activity_zone_share_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves IDs in the listed order. The first missing one breaks out of the labelled block, and
   * the exception reports that ID even if later ones are also absent.
   */
  @NonNull
  public static ActivityZoneShareLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so the value left in id after a break is the
      // failed one.
      id = R.id.approve_label;
      TextView approveLabel = ViewBindings.findChildViewById(rootView, id);
      if (approveLabel == null) {
        break missingId;
      }

      id = R.id.approve_label_img;
      ImageView approveLabelImg = ViewBindings.findChildViewById(rootView, id);
      if (approveLabelImg == null) {
        break missingId;
      }

      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.copy_link_btn;
      ImageButton copyLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkBtn == null) {
        break missingId;
      }

      id = R.id.copy_send_btn;
      MaterialButton copySendBtn = ViewBindings.findChildViewById(rootView, id);
      if (copySendBtn == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.link_label;
      TextView linkLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkLabel == null) {
        break missingId;
      }

      id = R.id.link_to_share;
      TextView linkToShare = ViewBindings.findChildViewById(rootView, id);
      if (linkToShare == null) {
        break missingId;
      }

      id = R.id.ll_switch_approve;
      LinearLayout llSwitchApprove = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchApprove == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.notifyLayout;
      ConstraintLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_label;
      TextView qrCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLabel == null) {
        break missingId;
      }

      id = R.id.revoke_btn;
      MaterialButton revokeBtn = ViewBindings.findChildViewById(rootView, id);
      if (revokeBtn == null) {
        break missingId;
      }

      id = R.id.switch_as_admin;
      SwitchMaterial switchAsAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchAsAdmin == null) {
        break missingId;
      }

      id = R.id.switch_manual_approve;
      SwitchMaterial switchManualApprove = ViewBindings.findChildViewById(rootView, id);
      if (switchManualApprove == null) {
        break missingId;
      }

      id = R.id.textView_as_admin;
      TextView textViewAsAdmin = ViewBindings.findChildViewById(rootView, id);
      if (textViewAsAdmin == null) {
        break missingId;
      }

      id = R.id.textView_global_sharing;
      TextView textViewGlobalSharing = ViewBindings.findChildViewById(rootView, id);
      if (textViewGlobalSharing == null) {
        break missingId;
      }

      id = R.id.textViewTitleZoneDetails;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView; a different root type raises
      // ClassCastException here.
      return new ActivityZoneShareLinkBinding((ScrollView) rootView, approveLabel, approveLabelImg,
          controls, copyLinkBtn, copySendBtn, imageButtonBack, imageCategory, linkLabel, linkToShare,
          llSwitchApprove, loadingOverlay, notifyLayout, qrCode, qrCodeLabel, revokeBtn,
          switchAsAdmin, switchManualApprove, textViewAsAdmin, textViewGlobalSharing,
          textViewTitleZoneDetails, titleLL);
    }
    // Converts the failed numeric ID to its resource name for a readable message, for example one
    // ending in id/qr_code when the QR image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

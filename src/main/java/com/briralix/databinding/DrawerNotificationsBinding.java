/*
 * Holds the view tree inflated from R.layout.drawer_notifications: a ConstraintLayout root with a
 * MaterialButton, a TextView and a ListView found by id. inflate creates the tree and hands it to
 * bind. bind looks up the three children in sequence and builds the holder only when none is
 * missing; otherwise it throws with the missing resource name.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class DrawerNotificationsBinding implements ViewBinding {
  /**
   * Matches the cast in bind, so getRoot can return a ConstraintLayout without another cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton allReadBtn;

  @NonNull
  public final TextView noNotificationsText;

  @NonNull
  public final ListView notificationsList;

  private DrawerNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton allReadBtn, @NonNull TextView noNotificationsText,
      @NonNull ListView notificationsList) {
    this.rootView = rootView;
    this.allReadBtn = allReadBtn;
    this.noNotificationsText = noNotificationsText;
    this.notificationsList = notificationsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so no parent layout params are applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerNotificationsBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.allRead_btn;
      MaterialButton allReadBtn = ViewBindings.findChildViewById(rootView, id);
      if (allReadBtn == null) {
        break missingId;
      }

      id = R.id.no_notifications_text;
      TextView noNotificationsText = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsText == null) {
        break missingId;
      }

      id = R.id.notifications_list;
      ListView notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      return new DrawerNotificationsBinding((ConstraintLayout) rootView, allReadBtn,
          noNotificationsText, notificationsList);
    }
    // Example: if allRead_btn is found but no_notifications_text is not, id holds
    // R.id.no_notifications_text here, and notifications_list is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

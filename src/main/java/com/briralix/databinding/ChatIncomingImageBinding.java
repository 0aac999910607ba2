/*
 * Binds the views of the chat_incoming_image layout to typed fields, so callers reach the image,
 * overlay, time, avatar, removed marker, unread dot and name without repeated lookups. Both
 * inflate overloads build the layout from its resource and then pass the root to bind. bind
 * resolves each required child by id and either calls the private constructor or throws. The
 * fields are final and all point at views inside the one root the binding holds.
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
import com.rishabhharit.roundedimageview.RoundedImageView;
import com.stfalcon.chatkit.utils.ShapeImageView;

public final class ChatIncomingImageBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a layout whose root is of another type
   * fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final View imageOverlay;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ShapeImageView messageUserAvatar;

  @NonNull
  public final LinearLayout removedIcon;

  @NonNull
  public final ImageView unreadCircle;

  @NonNull
  public final TextView userName;

  private ChatIncomingImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView image, @NonNull View imageOverlay, @NonNull TextView messageTime,
      @NonNull ShapeImageView messageUserAvatar, @NonNull LinearLayout removedIcon,
      @NonNull ImageView unreadCircle, @NonNull TextView userName) {
    this.rootView = rootView;
    this.image = image;
    this.imageOverlay = imageOverlay;
    this.messageTime = messageTime;
    this.messageUserAvatar = messageUserAvatar;
    this.removedIcon = removedIcon;
    this.unreadCircle = unreadCircle;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatIncomingImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatIncomingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it. Passing false makes
    // inflate return the layout's own root rather than parent, which is the view bind needs.
    // Attaching is then done by hand. When attachToParent is true, parent is dereferenced below,
    // so it must be non-null in that case.
    View root = inflater.inflate(R.layout.chat_incoming_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatIncomingImageBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup misses it still holds the id of the first
    // missing view. For example, if image and imageOverlay are found but messageTime is not, the
    // exception names messageTime.
    int id;
    missingId: {
      // The id comes from com.anychart.R, not com.briralix.R; bind fails unless the layout's image
      // view carries that same resource id.
      id = com.anychart.R.id.image;
      // The lookup searches the views below rootView. A null result for any required id leaves the
      // block at once, skipping the remaining lookups.
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageOverlay;
      View imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.messageUserAvatar;
      ShapeImageView messageUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (messageUserAvatar == null) {
        break missingId;
      }

      id = R.id.removed_icon;
      LinearLayout removedIcon = ViewBindings.findChildViewById(rootView, id);
      if (removedIcon == null) {
        break missingId;
      }

      id = R.id.unreadCircle;
      ImageView unreadCircle = ViewBindings.findChildViewById(rootView, id);
      if (unreadCircle == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ChatIncomingImageBinding((ConstraintLayout) rootView, image, imageOverlay,
          messageTime, messageUserAvatar, removedIcon, unreadCircle, userName);
    }
    // Converts the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

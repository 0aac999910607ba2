/*
 * Binds the chat_outcoming_image layout to typed fields for the image, its overlay, the time and
 * the removed marker, with no avatar, unread dot or name. inflate creates the view tree and passes
 * its root to bind. bind either returns a binding with all four children resolved or throws,
 * naming the first absent id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.rishabhharit.roundedimageview.RoundedImageView;

public final class ChatOutcomingImageBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout because bind casts to that type.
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
  public final LinearLayout removedIcon;

  private ChatOutcomingImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView image, @NonNull View imageOverlay, @NonNull TextView messageTime,
      @NonNull LinearLayout removedIcon) {
    this.rootView = rootView;
    this.image = image;
    this.imageOverlay = imageOverlay;
    this.messageTime = messageTime;
    this.removedIcon = removedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOutcomingImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOutcomingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Passing parent still lets the
    // inflater build matching layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_outcoming_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOutcomingImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so the exception after the block reports the first id
    // not found.
    int id;
    missingId: {
      // The image id is taken from com.anychart.R, not this app's R, so the lookup matches only
      // when the layout's image view has that same id value.
      id = com.anychart.R.id.image;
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

      id = R.id.removed_icon;
      LinearLayout removedIcon = ViewBindings.findChildViewById(rootView, id);
      if (removedIcon == null) {
        break missingId;
      }

      return new ChatOutcomingImageBinding((ConstraintLayout) rootView, image, imageOverlay,
          messageTime, removedIcon);
    }
    // getResourceName turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

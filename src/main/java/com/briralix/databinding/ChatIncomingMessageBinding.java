/*
 * Binds the views of the chat_incoming_message layout, which has a RelativeLayout root, to typed
 * fields for the bubble, text, time, avatar, removed marker, unread dot and name. inflate builds
 * the layout and passes its root to bind. bind checks every required child in a fixed order and
 * throws, naming the first one absent. Only bind calls the constructor, so every field of a built
 * binding is non-null.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.flexbox.FlexboxLayout;
import com.stfalcon.chatkit.utils.ShapeImageView;

public final class ChatIncomingMessageBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a layout whose root is another view type cannot be
   * bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout bubble;

  @NonNull
  public final TextView messageText;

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

  private ChatIncomingMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout bubble, @NonNull TextView messageText, @NonNull TextView messageTime,
      @NonNull ShapeImageView messageUserAvatar, @NonNull LinearLayout removedIcon,
      @NonNull ImageView unreadCircle, @NonNull TextView userName) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.messageUserAvatar = messageUserAvatar;
    this.removedIcon = removedIcon;
    this.unreadCircle = unreadCircle;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatIncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the view unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root so bind receives the right view.
    // Attachment is done manually afterwards, and that step requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_incoming_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatIncomingMessageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path can report exactly which view
    // was missing.
    int id;
    missingId: {
      id = R.id.bubble;
      // findChildViewById returns a result of the declared field type. A view with this id but of
      // another class fails with ClassCastException here rather than reaching the missing-id path.
      FlexboxLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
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

      // The argument order must match the constructor's parameter order. messageText and
      // messageTime are both TextView, so swapping them would compile yet bind the wrong views.
      return new ChatIncomingMessageBinding((RelativeLayout) rootView, bubble, messageText,
          messageTime, messageUserAvatar, removedIcon, unreadCircle, userName);
    }
    // Resolves the id to a resource name for the message. The thrown exception is a
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

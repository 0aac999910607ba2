/*
 * Binds the chat_event_message layout, rooted at a RelativeLayout, to typed references for five
 * child views, one of them a FlexboxLayout. inflate creates the tree and passes its root to bind.
 * bind looks each child up by ID and constructs the binding only once all are found, throwing
 * otherwise.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ChatEventMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.bubble; textContainer and eventText come from R.id.text_container and
   * R.id.event_text.
   */
  @NonNull
  public final FlexboxLayout bubble;

  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView userName;

  private ChatEventMessageBinding(@NonNull RelativeLayout rootView, @NonNull FlexboxLayout bubble,
      @NonNull TextView eventText, @NonNull TextView messageTime,
      @NonNull LinearLayout textContainer, @NonNull TextView userName) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.eventText = eventText;
    this.messageTime = messageTime;
    this.textContainer = textContainer;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatEventMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatEventMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the RelativeLayout itself. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.chat_event_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for bubble, event_text, messageTime, text_container and userName in that order. The
   * first absent one breaks out of the labelled block, with id set to it.
   */
  @NonNull
  public static ChatEventMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble;
      FlexboxLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.event_text;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or this cast throws ClassCastException.
      return new ChatEventMessageBinding((RelativeLayout) rootView, bubble, eventText, messageTime,
          textContainer, userName);
    }
    // Resolves the failed ID to its resource name, so a layout lacking userName yields a message
    // ending in id/userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

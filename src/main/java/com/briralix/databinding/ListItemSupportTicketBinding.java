/*
 * Wraps the support ticket list item layout, whose root is a LinearLayout, and exposes nine child
 * views plus the root as typed fields. inflate builds the layout and hands the root to bind. bind
 * looks up created text, topic image, last message, the state container with its image and
 * message, topic name, user image and user name in that order, and builds the instance only when
 * all nine are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ListItemSupportTicketBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; wholeItem points at this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createdText;

  @NonNull
  public final ImageView imageTopic;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateMessage;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout wholeItem;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ListItemSupportTicketBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createdText, @NonNull ImageView imageTopic, @NonNull TextView lastMessage,
      @NonNull LinearLayout stateContainer, @NonNull ImageView stateImage,
      @NonNull TextView stateMessage, @NonNull TextView topicName, @NonNull ImageView userImage,
      @NonNull TextView userName, @NonNull LinearLayout wholeItem) {
    this.rootView = rootView;
    this.createdText = createdText;
    this.imageTopic = imageTopic;
    this.lastMessage = lastMessage;
    this.stateContainer = stateContainer;
    this.stateImage = stateImage;
    this.stateMessage = stateMessage;
    this.topicName = topicName;
    this.userImage = userImage;
    this.userName = userName;
    this.wholeItem = wholeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller must add the root to a container itself.
   */
  @NonNull
  public static ListItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.list_item_support_ticket, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSupportTicketBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its ID.
    int id;
    // With nine required views, a layout edit that drops or renames any of them makes bind fail on
    // the first absent one in this order.
    missingId: {
      id = R.id.created_text;
      TextView createdText = ViewBindings.findChildViewById(rootView, id);
      if (createdText == null) {
        break missingId;
      }

      id = R.id.image_topic;
      ImageView imageTopic = ViewBindings.findChildViewById(rootView, id);
      if (imageTopic == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.state_container;
      LinearLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.state_message;
      TextView stateMessage = ViewBindings.findChildViewById(rootView, id);
      if (stateMessage == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LinearLayout fails here with
      // ClassCastException after the nine lookups succeed.
      LinearLayout wholeItem = (LinearLayout) rootView;

      return new ListItemSupportTicketBinding((LinearLayout) rootView, createdText, imageTopic,
          lastMessage, stateContainer, stateImage, stateMessage, topicName, userImage, userName,
          wholeItem);
    }
    // getResourceName turns the int ID back into a readable name such as com.briralix:id/user_name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

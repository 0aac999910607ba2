/*
 * Gives typed, fixed references to the child views of the support ticket screen's layout, so
 * callers use fields instead of repeated id lookups. Both inflate overloads build the view tree
 * from that layout and pass its root to bind. bind looks up each required child by id in a set
 * order and either returns a binding with every field set or throws, naming the first id it could
 * not find. getRoot hands back the top ConstraintLayout for the caller to show or attach. A
 * binding is immutable once built, and no instance can exist with any field unset.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

public final class ActivitySupportTicketBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, taken from the view given to bind; bind casts it to
   * ConstraintLayout, so a root of another class makes bind throw ClassCastException after all
   * child lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToTicketBtn;

  @NonNull
  public final MaterialButton addToTicketFixBtn;

  @NonNull
  public final MaterialButton addToTicketMoreBtn;

  @NonNull
  public final MaterialButton closeTicketBtn;

  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * Filled from the view whose id is input; the field name does not follow the id, so search for
   * input, not inputView, when editing the layout.
   */
  @NonNull
  public final MessageInput inputView;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ProgressBar mainProgressbar;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final MessagesList messagesList;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  /**
   * Each of the four state description containers is required like every other field; removing any
   * of them from the layout makes every bind call throw.
   */
  @NonNull
  public final LinearLayout stateDescriptionContainerClosed;

  @NonNull
  public final LinearLayout stateDescriptionContainerWaitingFix;

  @NonNull
  public final LinearLayout stateDescriptionContainerWaitingSupport;

  @NonNull
  public final LinearLayout stateDescriptionContainerWaitingUser;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final ImageView topicImage;

  /**
   * Private so instances come only through bind, which has already checked that every argument is
   * non-null.
   */
  private ActivitySupportTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToTicketBtn, @NonNull MaterialButton addToTicketFixBtn,
      @NonNull MaterialButton addToTicketMoreBtn, @NonNull MaterialButton closeTicketBtn,
      @NonNull ImageButton imageButtonBack, @NonNull MessageInput inputView,
      @NonNull ConstraintLayout loadingOverlay, @NonNull ProgressBar mainProgressbar,
      @NonNull ImageButton menuBtn, @NonNull MessagesList messagesList,
      @NonNull ProgressBar progressBarHorizontal,
      @NonNull LinearLayout stateDescriptionContainerClosed,
      @NonNull LinearLayout stateDescriptionContainerWaitingFix,
      @NonNull LinearLayout stateDescriptionContainerWaitingSupport,
      @NonNull LinearLayout stateDescriptionContainerWaitingUser, @NonNull TextView textViewTitle,
      @NonNull ConstraintLayout titleLL, @NonNull ImageView topicImage) {
    this.rootView = rootView;
    this.addToTicketBtn = addToTicketBtn;
    this.addToTicketFixBtn = addToTicketFixBtn;
    this.addToTicketMoreBtn = addToTicketMoreBtn;
    this.closeTicketBtn = closeTicketBtn;
    this.imageButtonBack = imageButtonBack;
    this.inputView = inputView;
    this.loadingOverlay = loadingOverlay;
    this.mainProgressbar = mainProgressbar;
    this.menuBtn = menuBtn;
    this.messagesList = messagesList;
    this.progressBarHorizontal = progressBarHorizontal;
    this.stateDescriptionContainerClosed = stateDescriptionContainerClosed;
    this.stateDescriptionContainerWaitingFix = stateDescriptionContainerWaitingFix;
    this.stateDescriptionContainerWaitingSupport = stateDescriptionContainerWaitingSupport;
    this.stateDescriptionContainerWaitingUser = stateDescriptionContainerWaitingUser;
    this.textViewTitle = textViewTitle;
    this.titleLL = titleLL;
    this.topicImage = topicImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; it narrows the View return type of ViewBinding to
    // ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivitySupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and the inflater has no container to build
    // LayoutParams from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout's own root rather than the parent;
    // a non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_support_ticket, parent, false);
    // Attaching is done by hand so that bind always receives the layout root; a true flag needs a
    // non-null parent, and the root becomes its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportTicketBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Lookups run in this fixed order, so only the earliest missing view is reported; for example,
    // if both close_ticket_btn and menu_btn are absent, the message names close_ticket_btn.
    missingId: {
      id = R.id.add_to_ticket_btn;
      // findChildViewById searches the descendants of rootView for this id and returns null if
      // none match; the result is cast to the variable's type, so a view of another class under
      // this id throws ClassCastException instead of null.
      MaterialButton addToTicketBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToTicketBtn == null) {
        break missingId;
      }

      id = R.id.add_to_ticket_fix_btn;
      MaterialButton addToTicketFixBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToTicketFixBtn == null) {
        break missingId;
      }

      id = R.id.add_to_ticket_more_btn;
      MaterialButton addToTicketMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToTicketMoreBtn == null) {
        break missingId;
      }

      id = R.id.close_ticket_btn;
      MaterialButton closeTicketBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeTicketBtn == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.input;
      MessageInput inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.main_progressbar;
      ProgressBar mainProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (mainProgressbar == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.messagesList;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.progressBarHorizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.stateDescriptionContainerClosed;
      LinearLayout stateDescriptionContainerClosed = ViewBindings.findChildViewById(rootView, id);
      if (stateDescriptionContainerClosed == null) {
        break missingId;
      }

      id = R.id.stateDescriptionContainerWaitingFix;
      LinearLayout stateDescriptionContainerWaitingFix = ViewBindings.findChildViewById(rootView, id);
      if (stateDescriptionContainerWaitingFix == null) {
        break missingId;
      }

      id = R.id.stateDescriptionContainerWaitingSupport;
      LinearLayout stateDescriptionContainerWaitingSupport = ViewBindings.findChildViewById(rootView, id);
      if (stateDescriptionContainerWaitingSupport == null) {
        break missingId;
      }

      id = R.id.stateDescriptionContainerWaitingUser;
      LinearLayout stateDescriptionContainerWaitingUser = ViewBindings.findChildViewById(rootView, id);
      if (stateDescriptionContainerWaitingUser == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.topic_image;
      ImageView topicImage = ViewBindings.findChildViewById(rootView, id);
      if (topicImage == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so the constructor never receives null.
      return new ActivitySupportTicketBinding((ConstraintLayout) rootView, addToTicketBtn,
          addToTicketFixBtn, addToTicketMoreBtn, closeTicketBtn, imageButtonBack, inputView,
          loadingOverlay, mainProgressbar, menuBtn, messagesList, progressBarHorizontal,
          stateDescriptionContainerClosed, stateDescriptionContainerWaitingFix,
          stateDescriptionContainerWaitingSupport, stateDescriptionContainerWaitingUser,
          textViewTitle, titleLL, topicImage);
    }
    // getResourceName turns the numeric id into its package:type/entry text for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch block; no binding is built for a layout with any
    // required view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

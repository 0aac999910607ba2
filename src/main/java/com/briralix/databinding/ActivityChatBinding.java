/*
 * Binds the chat screen layout to typed, final view fields. inflate builds the tree from
 * R.layout.activity_chat and hands its root to bind. bind looks up fifteen child views by id in a
 * fixed order and passes them to the private constructor. A tree lacking any of those views never
 * yields a binding: bind throws instead, naming the first missing id. Every field is set once, so
 * a binding stays tied to the one view tree it was built from.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which is what
   * the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeSelectionBtn;

  @NonNull
  public final ImageButton deleteSelectionBtn;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageButton infoSelectionBtn;

  @NonNull
  public final MessageInput inputView;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final MessagesList messagesList;

  @NonNull
  public final ConstraintLayout selectedSection;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final ImageButton shareSelectionBtn;

  @NonNull
  public final TextView textNoPreviousMessages;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final ListView writingList;

  /**
   * Private, so instances come only from bind, directly or through inflate. By that point every
   * argument has already been checked for null.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeSelectionBtn, @NonNull ImageButton deleteSelectionBtn,
      @NonNull ImageButton imageButtonBack, @NonNull ImageView imageCategory,
      @NonNull ImageButton infoSelectionBtn, @NonNull MessageInput inputView,
      @NonNull ConstraintLayout loadingOverlay, @NonNull MessagesList messagesList,
      @NonNull ConstraintLayout selectedSection, @NonNull TextView selectedText,
      @NonNull ImageButton shareSelectionBtn, @NonNull TextView textNoPreviousMessages,
      @NonNull TextView textViewTitleZoneDetails, @NonNull ConstraintLayout titleLL,
      @NonNull ListView writingList) {
    this.rootView = rootView;
    this.closeSelectionBtn = closeSelectionBtn;
    this.deleteSelectionBtn = deleteSelectionBtn;
    this.imageButtonBack = imageButtonBack;
    this.imageCategory = imageCategory;
    this.infoSelectionBtn = infoSelectionBtn;
    this.inputView = inputView;
    this.loadingOverlay = loadingOverlay;
    this.messagesList = messagesList;
    this.selectedSection = selectedSection;
    this.selectedText = selectedText;
    this.shareSelectionBtn = shareSelectionBtn;
    this.textNoPreviousMessages = textNoPreviousMessages;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
    this.writingList = writingList;
  }

  /**
   * Returns the same ConstraintLayout that bind received. It is typed narrower than View, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must place getRoot itself.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and then added by hand. This lets the
   * inflater still use parent to build the root's layout params, while bind always receives the
   * layout's own root rather than the parent. When attachToParent is true, parent must not be
   * null, or addView throws.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root. Child lookups search beneath it by id,
   * and the cast at the end fails for any other view type.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Stops at the first view that is missing; id then holds its resource id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a plain break.
    // Falling off the end of the block is impossible, because its last statement returns the
    // binding.
    missingId: {
      id = R.id.close_selection_btn;
      ImageButton closeSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeSelectionBtn == null) {
        break missingId;
      }

      id = R.id.delete_selection_btn;
      ImageButton deleteSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelectionBtn == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      // This lookup uses a literal numeric id instead of an R.id constant. It is checked and
      // reported the same way as the others.
      id = 2131296764;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.info_selection_btn;
      ImageButton infoSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectionBtn == null) {
        break missingId;
      }

      id = R.id.inputView;
      MessageInput inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.messagesList;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.selected_section;
      ConstraintLayout selectedSection = ViewBindings.findChildViewById(rootView, id);
      if (selectedSection == null) {
        break missingId;
      }

      id = R.id.selected_text;
      TextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.share_selection_btn;
      ImageButton shareSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareSelectionBtn == null) {
        break missingId;
      }

      id = 2131297278;
      TextView textNoPreviousMessages = ViewBindings.findChildViewById(rootView, id);
      if (textNoPreviousMessages == null) {
        break missingId;
      }

      id = 2131297265;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.writing_list;
      ListView writingList = ViewBindings.findChildViewById(rootView, id);
      if (writingList == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed, so a root of the wrong type fails
      // here with ClassCastException rather than with the missing-view message.
      return new ActivityChatBinding((ConstraintLayout) rootView, closeSelectionBtn,
          deleteSelectionBtn, imageButtonBack, imageCategory, infoSelectionBtn, inputView,
          loadingOverlay, messagesList, selectedSection, selectedText, shareSelectionBtn,
          textNoPreviousMessages, textViewTitleZoneDetails, titleLL, writingList);
    }
    // Reached only through a break. For example, if the close button is found but
    // delete_selection_btn is not, id holds R.id.delete_selection_btn, and getResourceName turns
    // it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it. A layout
    // lacking a view fails as soon as it is bound, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

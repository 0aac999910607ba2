/*
 * Binds the ticket-creation layout, R.layout.activity_support_create_ticket, to sixteen typed
 * child views under a ScrollView root. These include a message input, a topic selector, an
 * attached-images list and a loading overlay. Calls flow from inflate into bind, which searches
 * the tree for each id in a fixed order. Once every view is found, bind calls the private
 * constructor, and getRoot returns the ScrollView. The first missing id aborts binding with a
 * NullPointerException that names it.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySupportCreateTicketBinding implements ViewBinding {
  /**
   * Declared as a ScrollView rather than a ConstraintLayout, so getRoot returns a ScrollView and
   * bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton attachImageBtn;

  /**
   * A ListView placed inside the ScrollView root; the binding attaches no adapter to it.
   */
  @NonNull
  public final ListView attachedImagesList;

  @NonNull
  public final MaterialButton createBtn;

  /**
   * fieldMessage and fieldMessageLabel are looked up separately. The binding does not check that
   * the edit text sits inside that TextInputLayout, only that both ids exist under the root.
   */
  @NonNull
  public final TextInputEditText fieldMessage;

  @NonNull
  public final TextInputLayout fieldMessageLabel;

  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * loadingOverlay, stepMessage and titleLL are ConstraintLayouts nested inside the ScrollView
   * root. The binding never changes their visibility.
   */
  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView messageHint;

  @NonNull
  public final TextView screenshotsHint;

  @NonNull
  public final TextView selectedTopic;

  @NonNull
  public final ConstraintLayout stepMessage;

  @NonNull
  public final TextView textViewTitleZoneDetails;

  @NonNull
  public final ConstraintLayout titleLL;

  @NonNull
  public final TextView topicHint;

  @NonNull
  public final ImageView topicImage;

  @NonNull
  public final LinearLayout topicSelector;

  /**
   * Private, so only bind creates instances, and only after all sixteen lookups have succeeded.
   * The parameter order matches both the lookups and the field declarations.
   */
  private ActivitySupportCreateTicketBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton attachImageBtn, @NonNull ListView attachedImagesList,
      @NonNull MaterialButton createBtn, @NonNull TextInputEditText fieldMessage,
      @NonNull TextInputLayout fieldMessageLabel, @NonNull ImageButton imageButtonBack,
      @NonNull ConstraintLayout loadingOverlay, @NonNull TextView messageHint,
      @NonNull TextView screenshotsHint, @NonNull TextView selectedTopic,
      @NonNull ConstraintLayout stepMessage, @NonNull TextView textViewTitleZoneDetails,
      @NonNull ConstraintLayout titleLL, @NonNull TextView topicHint, @NonNull ImageView topicImage,
      @NonNull LinearLayout topicSelector) {
    this.rootView = rootView;
    this.attachImageBtn = attachImageBtn;
    this.attachedImagesList = attachedImagesList;
    this.createBtn = createBtn;
    this.fieldMessage = fieldMessage;
    this.fieldMessageLabel = fieldMessageLabel;
    this.imageButtonBack = imageButtonBack;
    this.loadingOverlay = loadingOverlay;
    this.messageHint = messageHint;
    this.screenshotsHint = screenshotsHint;
    this.selectedTopic = selectedTopic;
    this.stepMessage = stepMessage;
    this.textViewTitleZoneDetails = textViewTitleZoneDetails;
    this.titleLL = titleLL;
    this.topicHint = topicHint;
    this.topicImage = topicImage;
    this.topicSelector = topicSelector;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportCreateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the ScrollView root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportCreateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the attach step below calls addView on parent. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_support_create_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree inflated from this layout. It requires all sixteen ids under rootView and a
   * ScrollView as the root.
   */
  @NonNull
  public static ActivitySupportCreateTicketBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each of the sixteen checks breaks out with id already pointing at the view that was not
    // found, so a single throw below the block covers every failure.
    missingId: {
      id = R.id.attach_image_btn;
      MaterialButton attachImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachImageBtn == null) {
        break missingId;
      }

      id = R.id.attached_images_list;
      ListView attachedImagesList = ViewBindings.findChildViewById(rootView, id);
      if (attachedImagesList == null) {
        break missingId;
      }

      id = R.id.create_btn;
      MaterialButton createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.field_message;
      // The variable's type drives the generic cast. A plain EditText under field_message would
      // therefore throw a ClassCastException rather than be accepted.
      TextInputEditText fieldMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldMessage == null) {
        break missingId;
      }

      id = R.id.field_message_label;
      TextInputLayout fieldMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldMessageLabel == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.message_hint;
      TextView messageHint = ViewBindings.findChildViewById(rootView, id);
      if (messageHint == null) {
        break missingId;
      }

      id = R.id.screenshots_hint;
      TextView screenshotsHint = ViewBindings.findChildViewById(rootView, id);
      if (screenshotsHint == null) {
        break missingId;
      }

      id = R.id.selected_topic;
      TextView selectedTopic = ViewBindings.findChildViewById(rootView, id);
      if (selectedTopic == null) {
        break missingId;
      }

      id = R.id.step_message;
      ConstraintLayout stepMessage = ViewBindings.findChildViewById(rootView, id);
      if (stepMessage == null) {
        break missingId;
      }

      id = R.id.textView_title_zone_details;
      TextView textViewTitleZoneDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleZoneDetails == null) {
        break missingId;
      }

      id = R.id.titleLL;
      ConstraintLayout titleLL = ViewBindings.findChildViewById(rootView, id);
      if (titleLL == null) {
        break missingId;
      }

      id = R.id.topic_hint;
      TextView topicHint = ViewBindings.findChildViewById(rootView, id);
      if (topicHint == null) {
        break missingId;
      }

      id = R.id.topic_image;
      ImageView topicImage = ViewBindings.findChildViewById(rootView, id);
      if (topicImage == null) {
        break missingId;
      }

      // topic_selector is checked last. If topic_image and topic_selector were both missing, the
      // message would name topic_image.
      id = R.id.topic_selector;
      LinearLayout topicSelector = ViewBindings.findChildViewById(rootView, id);
      if (topicSelector == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups returned non-null. The ScrollView cast fails with a
      // ClassCastException if the root is any other class.
      return new ActivitySupportCreateTicketBinding((ScrollView) rootView, attachImageBtn,
          attachedImagesList, createBtn, fieldMessage, fieldMessageLabel, imageButtonBack,
          loadingOverlay, messageHint, screenshotsHint, selectedTopic, stepMessage,
          textViewTitleZoneDetails, titleLL, topicHint, topicImage, topicSelector);
    }
    // Resolves the failing id to its full package:id/name string for the message. For example, id
    // is R.id.create_btn when attach_image_btn and attached_images_list exist but create_btn does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller either gets every field set or no binding at
    // all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_message_info layout to four typed children: an ImageButton, a ListView and two
 * TextViews. Both inflate methods end in bind, which throws a NullPointerException naming the
 * first absent child. Otherwise it returns an instance whose root is cast to ConstraintLayout.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class DialogMessageInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ListView listViewUsers;

  @NonNull
  public final TextView textNobody;

  @NonNull
  public final TextView textReadBy;

  /**
   * Reached only from bind, so every argument is already known to be non-null.
   */
  private DialogMessageInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ListView listViewUsers,
      @NonNull TextView textNobody, @NonNull TextView textReadBy) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.listViewUsers = listViewUsers;
    this.textNobody = textNobody;
    this.textReadBy = textReadBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is returned detached and without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root, not the parent; passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break exits here with id set to the failed lookup, skipping the return and reaching the
    // exception code.
    missingId: {
      id = R.id.button_Close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // The view with this id must be a ListView; the generic result is cast on assignment, so
      // another type throws ClassCastException.
      id = R.id.listView_users;
      ListView listViewUsers = ViewBindings.findChildViewById(rootView, id);
      if (listViewUsers == null) {
        break missingId;
      }

      id = R.id.text_nobody;
      TextView textNobody = ViewBindings.findChildViewById(rootView, id);
      if (textNobody == null) {
        break missingId;
      }

      id = R.id.text_read_by;
      TextView textReadBy = ViewBindings.findChildViewById(rootView, id);
      if (textReadBy == null) {
        break missingId;
      }

      return new DialogMessageInfoBinding((ConstraintLayout) rootView, buttonClose, listViewUsers,
          textNobody, textReadBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

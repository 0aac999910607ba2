/*
 * Gives typed access to the views of the fragment_table layout, so callers need no lookups of
 * their own. Callers either inflate the layout through one of the inflate methods, which both end
 * in bind, or pass an already inflated root straight to bind. bind finds each required child by id
 * and fails with a named error on the first one absent. Only then does it build the instance
 * through the private constructor, so every field of a returned object is non-null. The object
 * holds no other state, and all references are fixed once it is built.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.evrencoskun.tableview.TableView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * @noinspection ALL
 */
public final class FragmentTableBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. bind casts it to
   * FrameLayout, so a layout whose root has another type fails at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout availableDataSection;

  @NonNull
  public final LinearLayout dateSection;

  @NonNull
  public final TextView details;

  @NonNull
  public final MaterialButton generateBtn;

  @NonNull
  public final ConstraintLayout generatingReportSection;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final FloatingActionButton menuBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final TableView tableview;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance. It stores each argument without checks
   * and relies on bind having found every view first.
   */
  private FragmentTableBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout availableDataSection, @NonNull LinearLayout dateSection,
      @NonNull TextView details, @NonNull MaterialButton generateBtn,
      @NonNull ConstraintLayout generatingReportSection, @NonNull ConstraintLayout loadingOverlay,
      @NonNull FloatingActionButton menuBtn, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerMonth, @NonNull TableView tableview, @NonNull TextView title) {
    this.rootView = rootView;
    this.availableDataSection = availableDataSection;
    this.dateSection = dateSection;
    this.details = details;
    this.generateBtn = generateBtn;
    this.generatingReportSection = generatingReportSection;
    this.loadingOverlay = loadingOverlay;
    this.menuBtn = menuBtn;
    this.progressBar = progressBar;
    this.spinnerMonth = spinnerMonth;
    this.tableview = tableview;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a container: no parent layout params are applied, and the root
   * is not added anywhere.
   */
  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false while still passing parent. The root therefore gets
    // layout params from the parent but is added only by the explicit step below.
    View root = inflater.inflate(R.layout.fragment_table, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the optional add, so the child lookups search the same tree either way.
    return bind(root);
  }

  @NonNull
  public static FragmentTableBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // Each step stores its id in id before searching. A break leaves the block with id still
    // naming the view that was not found, and the code after the block turns it into the message.
    missingId: {
      id = R.id.availableDataSection;
      ConstraintLayout availableDataSection = ViewBindings.findChildViewById(rootView, id);
      if (availableDataSection == null) {
        break missingId;
      }

      id = R.id.date_section;
      LinearLayout dateSection = ViewBindings.findChildViewById(rootView, id);
      if (dateSection == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.generateBtn;
      MaterialButton generateBtn = ViewBindings.findChildViewById(rootView, id);
      if (generateBtn == null) {
        break missingId;
      }

      id = R.id.generatingReportSection;
      ConstraintLayout generatingReportSection = ViewBindings.findChildViewById(rootView, id);
      if (generatingReportSection == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      FloatingActionButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerMonth;
      Spinner spinnerMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonth == null) {
        break missingId;
      }

      id = R.id.tableview;
      // The search result is generic, so assigning it here casts it to TableView. A view with this
      // id but another class throws ClassCastException instead of taking the missing-view path.
      TableView tableview = ViewBindings.findChildViewById(rootView, id);
      if (tableview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root cast comes last, so a missing
      // child is reported before a wrongly typed root could fail.
      return new FragmentTableBinding((FrameLayout) rootView, availableDataSection, dateSection,
          details, generateBtn, generatingReportSection, loadingOverlay, menuBtn, progressBar,
          spinnerMonth, tableview, title);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // date_section is absent, the message ends with id/date_section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

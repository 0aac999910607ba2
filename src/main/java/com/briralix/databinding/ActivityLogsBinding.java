/*
 * Binds the activity_logs layout, whose root is a ScrollView, to a chart view, a refresh button
 * and a log text view. inflate builds the tree and passes it to bind. bind looks up the three
 * children in order and returns them together, or throws naming the first one that is absent.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.anychart.AnyChartView;
import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityLogsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AnyChartView anyChartView;

  @NonNull
  public final MaterialButton refreshBtn;

  @NonNull
  public final TextView textViewLogs;

  private ActivityLogsBinding(@NonNull ScrollView rootView, @NonNull AnyChartView anyChartView,
      @NonNull MaterialButton refreshBtn, @NonNull TextView textViewLogs) {
    this.rootView = rootView;
    this.anyChartView = anyChartView;
    this.refreshBtn = refreshBtn;
    this.textViewLogs = textViewLogs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout parameters. With true, the root
    // is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // findChildViewById searches below rootView, so these ids must belong to descendants and not
    // to the root itself.
    missingId: {
      id = R.id.anyChartView;
      AnyChartView anyChartView = ViewBindings.findChildViewById(rootView, id);
      if (anyChartView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      MaterialButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.textViewLogs;
      TextView textViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogs == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a ScrollView.
      return new ActivityLogsBinding((ScrollView) rootView, anyChartView, refreshBtn, textViewLogs);
    }
    // id still holds the lookup that broke out of the block, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the view tree inflated from R.layout.fragment_chart: a FrameLayout root and six children
 * found by id, namely a PieChart, a HorizontalBarChart, two layouts, a TextView and an ImageView.
 * Both inflate overloads end in bind. bind checks each child in a fixed order and constructs the
 * holder only when all six exist. A missing child raises an exception naming the first absent id.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

public final class FragmentChartBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, while loadingOverlay is a separate ConstraintLayout child. bind
   * casts only the root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PieChart chartPie;

  @NonNull
  public final LinearLayout dateSection;

  @NonNull
  public final HorizontalBarChart horizontalChart;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final ImageView picker;

  private FragmentChartBinding(@NonNull FrameLayout rootView, @NonNull PieChart chartPie,
      @NonNull LinearLayout dateSection, @NonNull HorizontalBarChart horizontalChart,
      @NonNull TextView label, @NonNull ConstraintLayout loadingOverlay,
      @NonNull ImageView picker) {
    this.rootView = rootView;
    this.chartPie = chartPie;
    this.dateSection = dateSection;
    this.horizontalChart = horizontalChart;
    this.label = label;
    this.loadingOverlay = loadingOverlay;
    this.picker = picker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree without parent layout params. The caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always attaching false lets the parent supply layout params without the
    // inflater adding the view. addView then runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The search order fixes which id is reported when more than one is absent: chart_pie first,
      // picker last.
      id = R.id.chart_pie;
      PieChart chartPie = ViewBindings.findChildViewById(rootView, id);
      if (chartPie == null) {
        break missingId;
      }

      id = R.id.date_section;
      LinearLayout dateSection = ViewBindings.findChildViewById(rootView, id);
      if (dateSection == null) {
        break missingId;
      }

      id = R.id.horizontal_chart;
      HorizontalBarChart horizontalChart = ViewBindings.findChildViewById(rootView, id);
      if (horizontalChart == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.picker;
      ImageView picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      // Runs only when all six lookups returned a view. A root that is not a FrameLayout fails
      // here with ClassCastException.
      return new FragmentChartBinding((FrameLayout) rootView, chartPie, dateSection,
          horizontalChart, label, loadingOverlay, picker);
    }
    // Example: if chart_pie, date_section and horizontal_chart are found but label is missing, id
    // equals R.id.label. The exception names it, and loadingOverlay and picker are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

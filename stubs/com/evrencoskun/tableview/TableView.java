// Stand-in for evrencoskun TableView (not served here): the table view, built in plain rows.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

/**
 * Keeps its adapter and lays the table out as rows (no recycling): the corner and the column
 * headers first, then per row its header and cells; rows and columns scroll as a whole.
 */
public class TableView extends FrameLayout {

    private AbstractTableAdapter<?, ?, ?> mTableAdapter;
    private final TableLayout mTable;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        mTable = new TableLayout(context);
        horizontal.addView(mTable);
        vertical.addView(horizontal);
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> tableAdapter) {
        mTableAdapter = tableAdapter;
        if (tableAdapter != null) {
            tableAdapter.setTableView(this);
        }
        refresh();
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return mTableAdapter;
    }

    /** The laid-out rows: row 0 holds the corner and column headers. */
    public TableLayout getTableLayout() {
        return mTable;
    }

    /** Builds the rows again from the adapter's items (called by notifyDataSetChanged). */
    public void refresh() {
        // Every refresh drops all rows and makes new holders for every header and cell, so nothing
        // from an earlier build is reused, unlike the library, whose RecyclerViews recycle their
        // holders.
        mTable.removeAllViews();
        if (mTableAdapter != null) {
            build(mTableAdapter);
        }
    }

    private <CH, RH, C> void build(AbstractTableAdapter<CH, RH, C> adapter) {
        List<CH> columnHeaders = adapter.getColumnHeaderItems();
        List<RH> rowHeaders = adapter.getRowHeaderItems();
        List<List<C>> cells = adapter.getCellItems();
        if (columnHeaders.isEmpty() && rowHeaders.isEmpty()) {
            return;
        }
        int headerHeight = adapter.getColumnHeaderHeight();
        int headerWidth = adapter.getRowHeaderWidth();

        TableRow headerRow = new TableRow(getContext());
        View corner = adapter.onCreateCornerView(headerRow);
        if (corner != null) {
            addSized(headerRow, corner, headerWidth, headerHeight);
        }
        for (int column = 0; column < columnHeaders.size(); column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(
                    headerRow, adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, columnHeaders.get(column), column);
            addSized(headerRow, holder.itemView, 0, headerHeight);
        }
        mTable.addView(headerRow);

        for (int row = 0; row < rowHeaders.size(); row++) {
            TableRow tableRow = new TableRow(getContext());
            AbstractViewHolder rowHolder = adapter.onCreateRowHeaderViewHolder(
                    tableRow, adapter.getRowHeaderItemViewType(row));
            adapter.onBindRowHeaderViewHolder(rowHolder, rowHeaders.get(row), row);
            addSized(tableRow, rowHolder.itemView, headerWidth, 0);
            List<C> rowCells = row < cells.size() ? cells.get(row) : null;
            if (rowCells != null) {
                for (int column = 0; column < rowCells.size(); column++) {
                    AbstractViewHolder cellHolder = adapter.onCreateCellViewHolder(
                            tableRow, adapter.getCellItemViewType(column));
                    adapter.onBindCellViewHolder(cellHolder, rowCells.get(column), column, row);
                    addSized(tableRow, cellHolder.itemView, 0, 0);
                }
            }
            mTable.addView(tableRow);
        }
    }

    /** Adds view to row; a width or height other than 0 replaces the view's own. */
    private static void addSized(TableRow row, View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        TableRow.LayoutParams params;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = new TableRow.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            params = new TableRow.LayoutParams(lp);
        } else {
            params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
        }
        // Layout params from the holder's own view are kept, margins included, and only a non-zero
        // header size replaces them: with a row header width of 120, a row header gets width 120
        // and keeps its own height.
        if (width != 0) {
            params.width = width;
        }
        if (height != 0) {
            params.height = height;
        }
        row.addView(view, params);
    }
}

// Stand-in for evrencoskun TableView (not served here): the table adapter the app's adapter extends.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the column headers (CH), row headers (RH) and the cells (C, one list per row). The
 * TableView it is set on builds its views through the onCreate / onBind methods below.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {

    protected List<CH> mColumnHeaderItems = new ArrayList<>();
    protected List<RH> mRowHeaderItems = new ArrayList<>();
    protected List<List<C>> mCellItems = new ArrayList<>();
    // 0: not set, the views keep the size of their own layout.
    private int mRowHeaderWidth = 0;
    private int mColumnHeaderHeight = 0;
    private TableView mTableView;

    /*
     * What the app's adapter provides.
     */

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, C cellItemModel,
                                              int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder,
                                                      CH columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder,
                                                   RH rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView(ViewGroup parent);

    public int getColumnHeaderItemViewType(int position) {
        return 0;
    }

    public int getRowHeaderItemViewType(int position) {
        return 0;
    }

    /** The view type of a cell; position is its column. */
    public int getCellItemViewType(int position) {
        return 0;
    }

    /*
     * Items.
     */

    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems,
                            List<List<C>> cellItems) {
        // The given lists are kept rather than copied, so later changes to them show up at the
        // next refresh; a null list becomes an empty one.
        mColumnHeaderItems = columnHeaderItems == null ? new ArrayList<>() : columnHeaderItems;
        mRowHeaderItems = rowHeaderItems == null ? new ArrayList<>() : rowHeaderItems;
        mCellItems = cellItems == null ? new ArrayList<>() : cellItems;
        // Before setAdapter there is no table view, so this does nothing; items set then appear
        // only when setAdapter calls refresh.
        notifyDataSetChanged();
    }

    public List<CH> getColumnHeaderItems() {
        return mColumnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return mCellItems;
    }

    public CH getColumnHeaderItem(int position) {
        return position >= 0 && position < mColumnHeaderItems.size()
                ? mColumnHeaderItems.get(position) : null;
    }

    public RH getRowHeaderItem(int position) {
        return position >= 0 && position < mRowHeaderItems.size()
                ? mRowHeaderItems.get(position) : null;
    }

    public C getCellItem(int columnPosition, int rowPosition) {
        if (rowPosition < 0 || rowPosition >= mCellItems.size()) {
            return null;
        }
        List<C> row = mCellItems.get(rowPosition);
        return row != null && columnPosition >= 0 && columnPosition < row.size()
                ? row.get(columnPosition) : null;
    }

    /*
     * Sizes and the table.
     */

    public void setRowHeaderWidth(int rowHeaderWidth) {
        // Nothing is rebuilt here, so a new width or height takes effect only at the next
        // notifyDataSetChanged or setAdapter.
        mRowHeaderWidth = rowHeaderWidth;
    }

    public int getRowHeaderWidth() {
        return mRowHeaderWidth;
    }

    public void setColumnHeaderHeight(int columnHeaderHeight) {
        mColumnHeaderHeight = columnHeaderHeight;
    }

    public int getColumnHeaderHeight() {
        return mColumnHeaderHeight;
    }

    public void setTableView(TableView tableView) {
        mTableView = tableView;
    }

    public TableView getTableView() {
        return mTableView;
    }

    /** Rebuilds the table's views from the items. */
    public void notifyDataSetChanged() {
        if (mTableView != null) {
            mTableView.refresh();
        }
    }
}

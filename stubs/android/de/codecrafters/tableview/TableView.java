/*
 * Stand-in for TableView (de.codecrafters.tableview), a library that no registry here serves.
 * Only the members the app calls: it lays out a header row from its header adapter and a row per
 * record from its data adapter, the columns sized by the column model's weights.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.codecrafters.tableview.model.TableColumnWeightModel;

public class TableView extends LinearLayout {
    private int headerColor;
    private TableColumnWeightModel columnModel;
    private SimpleTableHeaderAdapter headerAdapter;
    private SimpleTableDataAdapter dataAdapter;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeaderBackgroundColor(int color) {
        headerColor = color;
        render();
    }

    public void setColumnModel(TableColumnWeightModel columnModel) {
        this.columnModel = columnModel;
        render();
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        render();
    }

    public void setDataAdapter(SimpleTableDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        render();
    }

    private void render() {
        removeAllViews();
        if (headerAdapter != null) {
            LinearLayout row = addRow();
            row.setBackgroundColor(headerColor);
            for (int column = 0; column < headerAdapter.getColumnCount(); column++) {
                row.addView(headerAdapter.getHeaderView(column, row), cell(column));
            }
        }
        if (dataAdapter != null) {
            for (int r = 0; r < dataAdapter.getRowCount(); r++) {
                LinearLayout row = addRow();
                for (int column = 0; column < dataAdapter.getColumnCount(r); column++) {
                    row.addView(dataAdapter.getCellView(r, column, row), cell(column));
                }
            }
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private LayoutParams cell(int column) {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, columnModel == null ? 1 : columnModel.getColumnWeight(column));
    }
}

/*
 * Part of the TableView stand-in (see TableView): rows of plain texts, one String[] a row.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleTableDataAdapter {
    private final Context context;
    private final String[][] data;

    public SimpleTableDataAdapter(Context context, String[][] data) {
        this.context = context;
        this.data = data;
    }

    int getRowCount() {
        return data.length;
    }

    int getColumnCount(int row) {
        return data[row].length;
    }

    View getCellView(int row, int column, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setText(data[row][column]);
        textView.setPadding(8, 16, 8, 16);
        return textView;
    }
}

/*
 * Part of the TableView stand-in (see TableView): a header row of plain texts.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleTableHeaderAdapter {
    private final Context context;
    private final String[] headers;
    private int textColor = 0xFF000000;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.context = context;
        this.headers = headers;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    int getColumnCount() {
        return headers.length;
    }

    View getHeaderView(int column, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setText(headers[column]);
        textView.setTextColor(textColor);
        textView.setPadding(8, 16, 8, 16);
        return textView;
    }
}

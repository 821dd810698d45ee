package com.elvatix.users;

import android.content.Context;
import android.graphics.Color;

import de.codecrafters.tableview.SimpleTableHeaderAdapter;

/**
 * Header row of the yield preview table: white texts on the table's green header.
 */
public class SimpleTableCustomeHeaderAdopter extends SimpleTableHeaderAdapter {

    public SimpleTableCustomeHeaderAdopter(Context context, String[] headers) {
        super(context, headers);
        // Set after super, so it applies to every header text passed in.
        setTextColor(Color.WHITE);
    }
}

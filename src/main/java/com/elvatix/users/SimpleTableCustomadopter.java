package com.elvatix.users;

import android.content.Context;

import de.codecrafters.tableview.SimpleTableDataAdapter;

/**
 * Data rows of the yield preview table, one String[] a row.
 */
public class SimpleTableCustomadopter extends SimpleTableDataAdapter {

    public SimpleTableCustomadopter(Context context, String[][] data) {
        // Each inner array is one row, its entries the cells in column order.
        super(context, data);
    }
}

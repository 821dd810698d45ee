/*
 * Shows a read-only list of entries, each with a date, a quantity and a lot number. Rows are
 * inflated once and their views are cached in a ViewHolder tag for reuse.
 */
package com.elvatix.users.Adopter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatix.users.R;
import com.elvatix.users.other.CB_Model_data_detail;

import java.util.ArrayList;

public class listviewCBAdapterdetailview extends BaseAdapter {
    private int mDay, mMonth, mYear;
    private ArrayList<CB_Model_data_detail> productList;
    Activity activity;
    Context context;


  public listviewCBAdapterdetailview(Activity activity, ArrayList<CB_Model_data_detail> productList) {
        this.activity = activity;
        this.productList = productList;

    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        // The item is fetched before the row is resolved, so a recycled row is always refilled
        // with this position's data.
        CB_Model_data_detail currentproduct = productList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_cb_row_detail, null);
            holder = new ViewHolder();
            holder.dateavailabletext = convertView.findViewById(R.id.dateavailable);
            holder.cbquantity = convertView.findViewById(R.id.cbquantity);
            holder.cblotnumber = convertView.findViewById(R.id.cblotnumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each getter's result has toString called on it, so a null date, quantity or lot number
        // throws here.
        holder.dateavailabletext.setText(currentproduct.getDateavaible().toString());
        holder.cbquantity.setText(currentproduct.getOrderquantity().toString());
        holder.cblotnumber.setText(currentproduct.getLotnumber().toString());


        return convertView;
    }

    private class ViewHolder {

        TextView dateavailabletext;
        TextView cbquantity;
        TextView cblotnumber;
    }

}

/*
 * Shows a read-only list in which each BV_Model_data_detail row displays its available date,
 * quantity and lot number. Rows are recycled through a ViewHolder kept in the view's tag, and each
 * call only rebinds the three texts.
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
import com.elvatix.users.other.BV_Model_data_detail;

import java.util.ArrayList;

public class listviewBVAdapterdetailview extends BaseAdapter {

    Activity activity;
    Context context;

    private int mYear, mMonth, mDay;

    private ArrayList<BV_Model_data_detail> productList;

    public listviewBVAdapterdetailview(Activity activity, ArrayList<BV_Model_data_detail> productList) {
        this.activity = activity;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int location) {
        return productList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;
        // Inflation and the view lookups happen only when no recycled view is passed in.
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

        final BV_Model_data_detail item = productList.get(position);

        // toString is called on each getter's value, so a null date, quantity or lot number throws
        // here while the row is being bound.
        holder.dateavailabletext.setText(item.getDateavaible().toString());
        holder.cbquantity.setText(item.getOrderquantity().toString());
        holder.cblotnumber.setText(item.getLotnumber().toString());


        return convertView;

    }

    private class ViewHolder {
        TextView dateavailabletext, cbquantity, cblotnumber;
    }
}

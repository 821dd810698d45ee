/*
 * Feeds a ListView with order history rows of delivery date and quantity, taken from a list of
 * CB_order_history_datamodel. getView reuses the recycled row when there is one, keeping its text
 * views in a ViewHolder stored as the view's tag. It styles each row by position before setting
 * its text. Item ids are the positions, so they change whenever the list changes.
 */
package com.elvatix.users.Adopter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatix.users.R;
import com.elvatix.users.other.CB_order_history_datamodel;

import java.util.ArrayList;

public class CB_OrderID_History_Adapter extends BaseAdapter {

    private ArrayList<CB_order_history_datamodel> productList;

    /**
     * Its LayoutInflater builds the new rows.
     */
    Activity activity;

    public CB_OrderID_History_Adapter(ArrayList<CB_order_history_datamodel> productList, Activity activity) {
        this.productList = productList;
        this.activity = activity;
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
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        if (view == null) {
            // Inflated with no parent, so the row root's layout_ attributes are not applied. The
            // holder goes into the tag so a reused view skips the lookups.
            view = layoutInflater.inflate(R.layout.order_history_listview_row, null);

            holder = new ViewHolder();

            holder.delierydate = view.findViewById(R.id.udeliverydate);
            holder.orderqty = view.findViewById(R.id.uquantity);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows after the first are shown red and struck through; the first row is shown bold
        // green. The style is set on every bind, so a recycled view drops the one it had.
        if(position != 0){

            holder.delierydate.setTypeface(null, Typeface.NORMAL);
            holder.orderqty.setTypeface(null, Typeface.NORMAL);
            holder.delierydate.setTextColor(Color.parseColor("#FF0000"));
            holder.orderqty.setTextColor(Color.parseColor("#FF0000"));

            // OR adds strike-through and keeps the other paint flags. The AND NOT below clears
            // only that flag, which a recycled row may still carry from a later position.
            holder.delierydate.setPaintFlags(holder.delierydate.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            holder.orderqty.setPaintFlags(holder.orderqty.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {

            holder.delierydate.setTypeface(null, Typeface.BOLD);
            holder.orderqty.setTypeface(null, Typeface.BOLD);
            holder.delierydate.setTextColor(Color.parseColor("#FF00870e"));
            holder.orderqty.setTextColor(Color.parseColor("#FF00870e"));
            holder.delierydate.setPaintFlags(holder.delierydate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.orderqty.setPaintFlags(holder.orderqty.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        CB_order_history_datamodel product = productList.get(position);


        holder.delierydate.setText(product.getUdeliverydate());
        holder.orderqty.setText(product.getUorderquantity());

        return view;


    }

    /**
     * Caches the two text views of one row so reuse skips findViewById.
     */
    private class ViewHolder {
        TextView delierydate;
        TextView orderqty;


    }
}

/*
 * Binds notification entries to title-and-message cards in a RecyclerView. onCreateViewHolder
 * inflates each card with Fragment_Notification's shared static click listener, MyViewHolder
 * caches the two text views, and onBindViewHolder copies in the title and body and colours the
 * title by the entry's latest flag.
 */
package com.elvatix.users.Adopter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Fragment.Fragment_Notification;
import com.elvatix.users.R;
import com.elvatix.users.other.Notification_data_model;

import java.util.ArrayList;

public class Notification_custom_adopter extends RecyclerView.Adapter<Notification_custom_adopter.MyViewHolder> {


    private ArrayList<Notification_data_model> dataSet;

    /**
     * Keeps the caller's ArrayList rather than a copy, so getItemCount follows its current size.
     */
    public Notification_custom_adopter(ArrayList<Notification_data_model> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_cardview, parent, false);
        view.setOnClickListener(Fragment_Notification.MyOnClickListener);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView txtcaption = holder.notititle;
        txtcaption.setText(dataSet.get(position).getTitle());
        holder.notimessage.setText(dataSet.get(position).getBody());

        // Only the exact string "YES" gives the green title; anything else, including "yes", gets
        // the dark colour. Because both branches set a colour, a recycled card never keeps the
        // previous row's colour.
        if (dataSet.get(position).getLatest().equals("YES")) {
            txtcaption.setTextColor(Color.parseColor("#009245"));
        } else {
            txtcaption.setTextColor(Color.parseColor("#001133"));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }



    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView notititle;
        TextView notimessage;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.notititle = itemView.findViewById(R.id.notititle);
            this.notimessage = itemView.findViewById(R.id.notimsg);
        }
    }
}

/*
 * Lists a user's CB orders as cards, with labels chosen by the language LocaleHelper reports for
 * the parent view's context. onCreateViewHolder inflates the card, attaches Fragment_MyCBOrders'
 * shared static listener and records that context in viewContext. onBindViewHolder then fills the
 * order number, status, button text and moult label from Order_data_model and picks the status
 * colour. Only "en" and "kn" get a moult label, and "kn" also replaces the status text for
 * confirmed and unconfirmed orders.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Fragment.Fragment_MyCBOrders;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Order_data_model;
import com.elvatix.users.R;

import java.util.ArrayList;

public class Order_custom_adopter extends RecyclerView.Adapter<Order_custom_adopter.MyViewHolder> {
    private ArrayList<Order_data_model> dataSet;
    /**
     * viewContext holds the parent's context from the latest onCreateViewHolder; context holds the
     * result of LocaleHelper.setLocale during binds.
     */
    Context viewContext, context;
    Resources resources;

    /**
     * Only the list is passed in, with no context, which is why the parent's context is captured
     * when views are created.
     */
    public Order_custom_adopter(ArrayList<Order_data_model> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cardview, parent, false);
        view.setOnClickListener(Fragment_MyCBOrders.MyOnClickListener);
        // viewContext is first set here, so onBindViewHolder relies on onCreateViewHolder having run
        // at least once before it, which RecyclerView ensures.
        viewContext = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView card_order_id = holder.card_order_id;
        TextView order_confirm_not = holder.order_confirm_not;
        TextView order_mountno = holder.order_mountno;
        TextView order_view_button = holder.order_view_button;
        CardView cardView = holder.cardView;
        String order_id = dataSet.get(position).getOrderid();
        String order_confirm = dataSet.get(position).getOrderconfirm();
        String button_text = dataSet.get(position).getButtontext();

        // replaceAll removes every "KCRC" in the id, so "KCRC77" becomes "77". A null id or status
        // from the model would throw a NullPointerException here or at the equals check below.
        card_order_id.setText(order_id.replaceAll("KCRC", ""));
        order_confirm_not.setText(order_confirm);
        order_view_button.setText(button_text);

        // Moult "0" is shown as an egg order. In English a nonzero moult is appended as it is, so
        // moult "2" reads "Moult CB 2", while the kn text puts a "0" before the number.
        if(dataSet.get(position).getMoultno().equals("0")){
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("en")) {
                order_mountno.setText("CB - Eggs");
            }else if(LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")){
                order_mountno.setText("\u0cb8\u0cbf\u0cac\u0cbf \u0cae\u0cca\u0c9f\u0ccd\u0c9f\u0cc6\u0c97\u0cb3\u0cc1");
            }
        }else {
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("en")) {
                order_mountno.setText("Moult CB " + dataSet.get(position).getMoultno());
            }else if(LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")){
                order_mountno.setText("ಮೌಲ್ಟ್ ಸಿಬಿ 0" + dataSet.get(position).getMoultno());
            }
        }

        // Each status branch sets both the text colour and the same background, so a recycled card
        // never keeps the previous row's colour: green for "Confirmed", red for "Canceled" and
        // blue for any other value.
        if (order_confirm.equals("Confirmed")) {
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                // In kn the server status text set above is replaced with fixed Kannada text;
                // "Canceled" keeps its server text.
                context = LocaleHelper.setLocale(viewContext, "kn");
                resources = context.getResources();
                order_confirm_not.setText("ದೃಡ ಪಟ್ಟಿದೆ");
            }
            order_confirm_not.setTextColor(Color.parseColor("#FF00870e"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        } else if (order_confirm.equals("Canceled")) {

            order_confirm_not.setTextColor(Color.parseColor("#FFff000d"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        } else {
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                context = LocaleHelper.setLocale(viewContext, "kn");
                resources = context.getResources();
                order_confirm_not.setText("ದೃಡ ಪಟ್ಟಿಲ್ಲ");
            }
            order_confirm_not.setTextColor(Color.parseColor("#FF0400ff"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        }

    }

    @Override
    public int getItemCount() {
        // Count comes from the live list on each call.
        return dataSet.size();
    }


    /**
     * Static holder, so it keeps no adapter reference; the moult text is found under
     * cardview_moultno and the button text under view_order_details.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView card_order_id;
        TextView order_confirm_not, order_mountno, order_view_button;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.card_order_id = itemView.findViewById(R.id.cardview_order_id);
            this.order_confirm_not = itemView.findViewById(R.id.order_confirm_not);
            this.order_mountno = itemView.findViewById(R.id.cardview_moultno);
            this.order_view_button = itemView.findViewById(R.id.view_order_details);
            this.cardView = itemView.findViewById(R.id.cardView);
        }
    }
}

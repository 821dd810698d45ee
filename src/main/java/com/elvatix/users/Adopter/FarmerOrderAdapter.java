/*
 * Shows a farmer's orders as cards in a RecyclerView. Each OrderData row supplies an order number
 * with every "KCRC" removed, a moult or egg label built from the indent moult and type, and a
 * status coloured by whether it equals "Confirmed", "Canceled" or something else.
 * onCreateViewHolder inflates a card and attaches FarmerFragment's shared click listener,
 * OrderHolder caches the card's views once, and onBindViewHolder fills them for each position.
 * While binding, the adapter also reassigns its context field whenever the stored language is
 * "kn".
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Fragment.FarmerFragment;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;
import com.elvatix.users.other.OrderData;

import java.util.List;

public class FarmerOrderAdapter extends RecyclerView.Adapter<FarmerOrderAdapter.OrderHolder> {

    private Context mCtx;
    Resources resources;
    private List<OrderData> list;

    /**
     * Stores the caller's list itself rather than a copy, so rows and count follow later changes
     * to it; the FragmentActivity becomes the context used for language lookups.
     */
    public FarmerOrderAdapter(FragmentActivity mCtx, List<OrderData> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    @Override
    public FarmerOrderAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cardview, parent, false);
        // Every card gets the same static listener from FarmerFragment, attached once per holder
        // rather than on each bind.
        view.setOnClickListener(FarmerFragment.MyOnClickListener2);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(FarmerOrderAdapter.OrderHolder holder, int position) {

        OrderData list_order = list.get(position);

        // replaceAll treats "KCRC" as a pattern and drops every occurrence, so "KCRC1042" is shown
        // as "1042".
        String order_id = list_order.getOrder_id().replaceAll("KCRC","");
        holder.cardview_order_id.setText(""+order_id);
        // This raw moult value is always overwritten by the branches below, which between them
        // cover every case.
        holder.cardview_moultno.setText(""+list_order.getIndent_moult());
        holder.order_confirm_not.setText(""+list_order.getOrder_confirm());
        holder.cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        // Moult "0" means an egg order: type "CB" gives "CB - Eggs" and any other type gives "BV -
        // Eggs". A nonzero moult gets a "0" prefix, so moult "3" with type "CB" reads "Moult CB
        // 03".
        if (list_order.getIndent_moult().equals("0")) {
            if (list_order.getIndent_type().equals("CB")){
                holder.cardview_moultno.setText("CB - Eggs");
            }else {
                holder.cardview_moultno.setText("BV - Eggs");
            }

        } else {

            if (list_order.getIndent_type().equals("CB")) {
                holder.cardview_moultno.setText("Moult CB 0" + list_order.getIndent_moult());
            }else {
                holder.cardview_moultno.setText("Moult BV 0" + list_order.getIndent_moult());
            }
        }
        // Status is compared exactly and case-sensitively. For "kn" the confirmed and unconfirmed
        // labels are replaced with fixed Kannada text, otherwise the server text set above stays;
        // "Canceled" keeps its server text in every language.
        if (list_order.getOrder_confirm().equals("Confirmed")) {
            if (LocaleHelper.getLanguage(mCtx).equalsIgnoreCase("kn")) {
                // Replaces mCtx with the context LocaleHelper returns, so later binds read the
                // language through that context.
                mCtx = LocaleHelper.setLocale(mCtx, "kn");
                resources = mCtx.getResources();
                holder.order_confirm_not.setText("ದೃಡ ಪಟ್ಟಿದೆ");
            }
            holder.order_confirm_not.setTextColor(Color.parseColor("#009245"));
        } else if (list_order.getOrder_confirm().equals("Canceled")) {
            holder.order_confirm_not.setTextColor(Color.parseColor("#FFff000d"));
        }else {
            if (LocaleHelper.getLanguage(mCtx).equalsIgnoreCase("kn")) {
                mCtx = LocaleHelper.setLocale(mCtx, "kn");
                resources = mCtx.getResources();
                holder.order_confirm_not.setText("ದೃಡ ಪಟ್ಟಿಲ್ಲ");
            }
            // The plain text colour of the card (the moult line's), so a recycled card drops the
            // previous row's green or red.
            holder.order_confirm_not.setTextColor(holder.cardview_moultno.getTextColors());
        }
    }

    @Override
    public int getItemCount() {
        // Row count is read from the live list on each call.
        return list.size();
    }

    /**
     * Non-static inner holder, so it keeps a reference to the adapter instance; its view lookups
     * run once per inflated card.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView cardview_order_id, cardview_moultno, order_confirm_not;
        private CardView cardView;

        public OrderHolder(View itemView) {
            super(itemView);

            cardview_order_id = itemView.findViewById(R.id.cardview_order_id);
            cardview_moultno = itemView.findViewById(R.id.cardview_moultno);
            order_confirm_not = itemView.findViewById(R.id.order_confirm_not);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}

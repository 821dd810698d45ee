/*
 * Renders a list of BVOrder_data_model items as order cards for a RecyclerView. onCreateViewHolder
 * inflates order_cardviewbv, attaches the static listener from Fragment_MyBVOrders and records the
 * parent's context in viewContext. onBindViewHolder reads that field for every language check,
 * which works because RecyclerView creates a holder before binding it. Binding sets the order id,
 * status and button text, picks the moult label by language and colors the status by its value.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.BVOrder_data_model;
import com.elvatix.users.Fragment.Fragment_MyBVOrders;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

import java.util.ArrayList;

public class BVOrder_custom_adopter extends RecyclerView.Adapter<BVOrder_custom_adopter.MyViewHolder> {
    /**
     * Parent context from the latest onCreateViewHolder, and the source of every language lookup
     * during binding.
     */
    Context viewContext;
    /**
     * Holds the context returned by LocaleHelper.setLocale in the "kn" status branches; resources
     * is taken from it.
     */
    Context context;//for changing language
    Resources resources;


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView card_order_id,order_confirm_not,order_view_button,cardview_moultno;
        CardView cardView;

        public MyViewHolder(View itemView){
            super(itemView);

            card_order_id=itemView.findViewById(R.id.cardview_order_id);
            order_confirm_not=itemView.findViewById(R.id.order_confirm_not);
            order_view_button=itemView.findViewById(R.id.view_order_details);
            cardview_moultno=itemView.findViewById(R.id.cardview_moultno);
            cardView=itemView.findViewById(R.id.cardView);
        }
    }

    private ArrayList<BVOrder_data_model> dataSet;



    public BVOrder_custom_adopter(ArrayList<BVOrder_data_model> dataSet) {
        this.dataSet=dataSet;
    }

    @NonNull
    @Override
    public BVOrder_custom_adopter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_cardviewbv,parent,false);

        view.setOnClickListener(Fragment_MyBVOrders.MyOnClickListener);

        // Because this is the parent's context, every row follows the same language setting.
        viewContext = parent.getContext();  //for changing language..//

        return new BVOrder_custom_adopter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BVOrder_custom_adopter.MyViewHolder holder, final int listPosition) {


        TextView textViewcard_order_id=holder.card_order_id;
        TextView textViewdeliverytype=holder.order_confirm_not;
        TextView getTextViewdeliverytype_button=holder.order_view_button;
        TextView getCardviewmoultno=holder.cardview_moultno;
        CardView cardView=holder.cardView;

        // Every "KCRC" is removed from the id, so "KCRC1042" shows as "1042".
        textViewcard_order_id.setText(dataSet.get(listPosition).getOrderid().replaceAll("KCRC", ""));
        // Raw status; only the "kn" branches below replace it.
        textViewdeliverytype.setText(dataSet.get(listPosition).getOrderconfirm());
        getTextViewdeliverytype_button.setText(dataSet.get(listPosition).getButtontext());

        // Only "en" and "kn" set the moult text. Moult "2" in "en" shows "Moult BV 02", and "0"
        // gets the eggs label. For any other language neither branch runs, and a recycled holder
        // keeps its earlier text.
        if(dataSet.get(listPosition).getMoultno().equals("0")) {
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("en")) {
                getCardviewmoultno.setText("BV - Eggs");
            }else if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                getCardviewmoultno.setText("ಜ್ವರ ಮೊಟ್ಟೆಗಳು");
            }

        }else{

            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("en")) {
                getCardviewmoultno.setText("Moult BV 0" + dataSet.get(listPosition).getMoultno());
            }else if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                getCardviewmoultno.setText("ಮೌಲ್ಟ್ ಜ್ವರ 0" + dataSet.get(listPosition).getMoultno());
            }
        }

        // Exact, case-sensitive match: "Confirmed" and "Canceled" each get their own color, and
        // any other status gets a third. All three branches set the same card background.
        String delivery_type_txt= dataSet.get(listPosition).getOrderconfirm();

        if(delivery_type_txt.equals("Confirmed")){

            // Replaces the raw status with fixed text only under "kn"; viewContext itself is left
            // unchanged, unlike the context field.
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                context = LocaleHelper.setLocale(viewContext, "kn");
                resources = context.getResources();
                textViewdeliverytype.setText("\u0ca6\u0cc3\u0ca1 \u0caa\u0c9f\u0ccd\u0c9f\u0cbf\u0ca6\u0cc6");
            }

            textViewdeliverytype.setTextColor(Color.parseColor("#FF00870e"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);

        }else if(delivery_type_txt.equals("Canceled")){

            textViewdeliverytype.setTextColor(Color.parseColor("#FFff000d"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);

        }else{
            if (LocaleHelper.getLanguage(viewContext).equalsIgnoreCase("kn")) {
                context = LocaleHelper.setLocale(viewContext, "kn");
                resources = context.getResources();
                textViewdeliverytype.setText("\u0ca6\u0cc3\u0ca1 \u0caa\u0c9f\u0ccd\u0c9f\u0cbf\u0cb2\u0ccd\u0cb2");
            }


            textViewdeliverytype.setTextColor(Color.parseColor("#FF0400ff"));
            cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        }


    }

    @Override
    public int getItemCount() {

        return dataSet.size();
    }
}

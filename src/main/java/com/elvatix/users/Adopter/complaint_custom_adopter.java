/*
 * Shows complaint records as cards whose click handling depends on who is viewing: the userType
 * string given to the constructor selects one of three fragments' static listeners as each card is
 * inflated. onBindViewHolder then fills the purchase date, larvae stage and lot number from
 * Complaint_data_model. It also sets the action label by the stored language, read through the
 * context passed to the constructor.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Fragment.AgentComplaintFragment;
import com.elvatix.users.Fragment.FarmerComplaintFargment;
import com.elvatix.users.Fragment.Fragment_Complaint_History;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;
import com.elvatix.users.other.Complaint_data_model;

import java.util.List;

public class complaint_custom_adopter extends RecyclerView.Adapter<complaint_custom_adopter.MyViewHolder> {

    private List<Complaint_data_model> dataSet;
    private Context context;
    private String userType;

    /**
     * userType must be non-null, since onCreateViewHolder calls equals on it for every new card.
     */
    public complaint_custom_adopter(List<Complaint_data_model> data, String userType, Context context) {
        this.dataSet = data;
        this.userType = userType;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_cardview, parent, false);

        // "farmer" sends clicks to Fragment_Complaint_History and "agent_farmer" to
        // FarmerComplaintFargment. Any other value, including a misspelling, goes to
        // AgentComplaintFragment. The choice is fixed for each holder when it is created.
        if (userType.equals("farmer")) {
            view.setOnClickListener(Fragment_Complaint_History.MyOnClickListener2);
        } else if (userType.equals("agent_farmer")) {
            view.setOnClickListener(FarmerComplaintFargment.MyOnClickListener2);
        } else {
            view.setOnClickListener(AgentComplaintFragment.MyOnClickListener2);
        }


        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView purchase_date = holder.purchasedate;
        TextView stage_of_larvae = holder.stageoflarvae;
        TextView lotnumber = holder.lotnumbercomplaint;
        CardView viewButton = holder.view_replay;
        TextView tvContinue = holder.tvContinue;

        // The label is "View" for "en" and the escaped string for "kn"; any other language leaves
        // the label unchanged.
        if(LocaleHelper.getLanguage(context).equalsIgnoreCase("en")){
            tvContinue.setText("View");
        }else if(LocaleHelper.getLanguage(context).equalsIgnoreCase("kn")){
            tvContinue.setText("\u0ca8\u0cc6\u0cc2\u0cd5\u0c9f");
        }

        purchase_date.setText(dataSet.get(position).getPurchase_date());
        stage_of_larvae.setText(dataSet.get(position).getStage());
        // The lot number gets a fixed English prefix in every language, so lot "12" shows as "Lot
        // No: 12".
        lotnumber.setText("Lot No: " + dataSet.get(position).getLotnumber());

        viewButton.setBackgroundResource(R.drawable.textview_stoke_blue);
    }

    @Override
    public int getItemCount() {
        // Size is read from the list held since construction.
        return dataSet.size();
    }


    /**
     * Card views are found once per inflation; the reply button is a CardView whose background is
     * reset on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView purchasedate;
        TextView stageoflarvae, lotnumbercomplaint, tvContinue;
        CardView view_replay;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.purchasedate = itemView.findViewById(R.id.complaint_purchase_date);
            this.stageoflarvae = itemView.findViewById(R.id.complaintstageoflarvae);
            this.lotnumbercomplaint = itemView.findViewById(R.id.lotnumbercompliants);
            this.tvContinue = itemView.findViewById(R.id.tvContinue);
            this.view_replay = itemView.findViewById(R.id.viewreply);
        }
    }
}

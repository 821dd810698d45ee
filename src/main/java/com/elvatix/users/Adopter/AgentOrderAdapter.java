/*
 * Turns a list of OrderData into order cards for a RecyclerView. onCreateViewHolder inflates
 * order_cardview, gives each row the static click listener from AgentFragment and wraps it in an
 * OrderHolder that caches its views. onBindViewHolder then fills the holder from the item at its
 * position, building the moult label from the moult number and indent type and coloring the status
 * by its confirmation text. The Context passed to the constructor drives the language check, and
 * binding can replace it with the locale-updated context.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Fragment.AgentFragment;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;
import com.elvatix.users.other.OrderData;

import java.util.List;

public class AgentOrderAdapter extends RecyclerView.Adapter<AgentOrderAdapter.OrderHolder> {

    /**
     * Stored as given and read by position on each bind; after changing it, the caller has to
     * notify the adapter before the rows update.
     */
    private List<OrderData> list;
    /**
     * Used for the language check and the dialog. Binding a row whose status is not "Canceled"
     * while the language is "kn" replaces it with the context LocaleHelper.setLocale returns, so
     * later binds and the dialog use that context.
     */
    private Context mCtx;
    Resources resources;

    public AgentOrderAdapter(Context mCtx, List<OrderData> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cardview, parent, false);

        // Every row created here shares the same static listener, read from AgentFragment when the
        // row is created; this adapter does no click handling of its own.
        view.setOnClickListener(AgentFragment.MyOnClickListener2);

        return new AgentOrderAdapter.OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHolder holder, final int position) {

        final OrderData model = list.get(position);

        // Removes every "KCRC" from the id, so "KCRC1042" shows as "1042"; a null id throws here.
        String data = model.getOrder_id().replaceAll("KCRC", "");


        holder.cardview_order_id.setText("" + data);
        holder.cardview_moultno.setText("" + model.getIndent_moult());

        // Raw status text. It stays for "Canceled" and for any language other than "kn"; in the
        // other cases the branches below replace it with fixed text.
        holder.order_confirm_not.setText("" + model.getOrder_confirm());

        // Set on every bind, so a recycled card never keeps another background.
        holder.cardView.setBackgroundResource(R.drawable.textview_stoke_blue);

        // A moult of "0" gets an eggs label. Any other value follows a fixed "0", so type "CB"
        // with moult "3" shows "Moult CB 03". Any type other than "CB" is labeled BV.
        if (model.getIndent_moult().equals("0")) {

            if (model.getIndent_type().equals("CB")) {

                holder.cardview_moultno.setText("CB - Eggs");
            } else {

                holder.cardview_moultno.setText("BV - Eggs");

            }


        } else {

            if (model.getIndent_type().equals("CB")) {

                holder.cardview_moultno.setText("Moult CB 0" + model.getIndent_moult());

            } else {

                holder.cardview_moultno.setText("Moult BV 0" + model.getIndent_moult());
            }
        }
        // Status is matched exactly and case-sensitively: "Confirmed" is green, "Canceled" red,
        // and any other value plain.
        if (model.getOrder_confirm().equals("Confirmed")) {

            if (LocaleHelper.getLanguage(mCtx).equalsIgnoreCase("kn")) {
                mCtx = LocaleHelper.setLocale(mCtx, "kn");
                resources = mCtx.getResources();
                holder.order_confirm_not.setText("\u0ca6\u0cc3\u0ca1 \u0caa\u0c9f\u0ccd\u0c9f\u0cbf\u0ca6\u0cc6");
            }

            holder.order_confirm_not.setTextColor(Color.parseColor("#009245"));
        } else if (model.getOrder_confirm().equals("Canceled")) {

            holder.order_confirm_not.setTextColor(Color.parseColor("#FFff000d"));

        } else {
            if (LocaleHelper.getLanguage(mCtx).equalsIgnoreCase("kn")) {
                mCtx = LocaleHelper.setLocale(mCtx, "kn");
                resources = mCtx.getResources();
                holder.order_confirm_not.setText("\u0ca6\u0cc3\u0ca1 \u0caa\u0c9f\u0ccd\u0c9f\u0cbf\u0cb2\u0ccd\u0cb2");
            }
            // The plain text color of the card (the moult line's), so a recycled holder drops the
            // previous row's green or red.
            holder.order_confirm_not.setTextColor(holder.cardview_moultno.getTextColors());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView cardview_order_id, cardview_moultno,order_confirm_not;
        private CardView cardView;


        public OrderHolder(@NonNull View itemView) {
            super(itemView);

            cardview_order_id = itemView.findViewById(R.id.cardview_order_id);
            cardview_moultno = itemView.findViewById(R.id.cardview_moultno);
            order_confirm_not = itemView.findViewById(R.id.order_confirm_not);
            cardView = itemView.findViewById(R.id.cardView);


        }


    }

    /**
     * Builds a dialog from order_dialog1 with the order's date and quantity. The transparent
     * window background leaves only the layout's own shape visible, and the close icon dismisses
     * the dialog.
     */
    private void showAlert(final OrderData model) {

        View customView = LayoutInflater.from(mCtx).inflate(R.layout.order_dialog1, null);

        TextView tvDelDate = customView.findViewById(R.id.tvDelDate);
        TextView tvQuantity = customView.findViewById(R.id.tvQuantity);

        ImageView imgCancel = customView.findViewById(R.id.imgCancel);


        tvDelDate.setText("" + model.getOrder_date());
        tvQuantity.setText("" + model.getOrder_quantity());


        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mCtx, R.style.CustomDialogTheme);
        builderSingle.setView(customView);

        final AlertDialog dialog = builderSingle.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

    }

}

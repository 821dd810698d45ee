/*
 * Lists Model entries as yield cards in a RecyclerView and opens a details dialog when a card is
 * tapped. onBindViewHolder fills the date and two numeric fields and attaches a card listener that
 * captures that row's model. showAlert then shows the counts, total yield, rate, phone and up to
 * three images. Each image field holds a path relative to AppConfig.BASE_URL or the string "NULL",
 * and a chain of checks decides which thumbnails show. Picasso loads the thumbnails, and tapping
 * one opens a separate zoom dialog that Glide loads into a PhotoView.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.elvatix.users.Fragment.Fragment_Complaint_History;
import com.elvatix.users.Model;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CocoonAdapter extends RecyclerView.Adapter<com.elvatix.users.Adopter.CocoonAdapter.OrderHolder> {

    /**
     * Used to inflate rows and to build every dialog, so it has to be a context that can show
     * windows, such as the hosting Activity.
     */
    private Context mCtx;
    private List<Model> list;

    public CocoonAdapter(Context mCtx, List<Model> list) {
        this.mCtx = mCtx;
        this.list = list;
    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the layout view you have created for the list rows here
        View view = LayoutInflater.from(mCtx).inflate(R.layout.yeild_list_item, viewGroup, false);

        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(com.elvatix.users.Adopter.CocoonAdapter.OrderHolder orderHolder, int position) {

        final Model model = list.get(position);

        // getDate() must not return null, since toString() is called on it.
        orderHolder.date.setText(model.getDate().toString());
        // Appending "" yields a String; passing a bare int to setText would be read as a string
        // resource id.
        orderHolder.tvQuantity.setText(model.getLotNo() + "");
        orderHolder.tvLotNo.setText(model.getQuantity() + "");

        orderHolder.cardView.setBackgroundResource(R.drawable.textview_stoke_blue);

        // The row itself is not clickable; taps go to the card. Its listener is replaced on each
        // bind, so it always holds the model now bound to this holder.
        orderHolder.itemView.setClickable(false);
        orderHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showAlert(model);
            }
        });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once per inflated row; ids missing from yeild_list_item leave the
     * fields null, and binding then throws.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {

        TextView date, tvQuantity, tvLotNo;
        CardView cardView;

        public OrderHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            cardView = itemView.findViewById(R.id.cardView);

            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvLotNo = itemView.findViewById(R.id.tvLotNo);
        }
    }


    /**
     * Builds the details dialog with CustomDialogTheme, shows it, then fills it. The views belong
     * to the shown layout, so text set after show() still appears.
     */
    private void showAlert(final Model model) {

        View customView = LayoutInflater.from(mCtx).inflate(R.layout.view_yeild_details_dialog1, null);

        TextView tvGoodCOC = customView.findViewById(R.id.tvGoodCOC);
        TextView tvFizxyCOC = customView.findViewById(R.id.tvFizxyCOC);
        TextView tvTotalYield = customView.findViewById(R.id.tvTotalYield);
        TextView tvRateKG = customView.findViewById(R.id.tvRateKG);

        ImageView image1 = customView.findViewById(R.id.imageView1);
        ImageView image2 = customView.findViewById(R.id.imageView2);
        ImageView image3 = customView.findViewById(R.id.imageView3);


        LinearLayout linearImages = customView.findViewById(R.id.linearLayoutImage);


        ImageView imgCancel = customView.findViewById(R.id.imgCancel);

        TextView tvFamrerPhone = customView.findViewById(R.id.tvFarmerPhone);


        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mCtx, R.style.CustomDialogTheme);
        builderSingle.setView(customView);

        final AlertDialog dialog = builderSingle.create();
        // Transparent window background so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvGoodCOC.setText("" + model.getGoodcoc());
        tvFizxyCOC.setText("" + model.getFizmycoc());

        tvTotalYield.setText("" + model.getTotalyield());
        tvRateKG.setText("" + model.getRatekg());
        tvFamrerPhone.setText("" + model.getPhone());

        // Each image field is a path or "NULL", and a Java null field throws. The first matching
        // branch wins: with image1 "a.jpg", image2 "NULL" and image3 "c.jpg", the fields fail the
        // first six tests and reach the branch that shows image1 and image3.
        if (!model.getImage1().equals("NULL") && !model.getImage2().equals("NULL") && !model.getImage3().equals("NULL")) {

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);

            // Each URL is BASE_URL followed by the stored path, with nothing added between them.
            Picasso.get().load(AppConfig.BASE_URL+model.getImage1()).into(image1);
            Picasso.get().load(AppConfig.BASE_URL+model.getImage2()).into(image2);
            Picasso.get().load(AppConfig.BASE_URL+model.getImage3()).into(image3);

        } else if (model.getImage2().equals("NULL") && model.getImage3().equals("NULL")) {

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage1()).into(image1);
        } else if (model.getImage1().equals("NULL") && model.getImage2().equals("NULL")) {

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.VISIBLE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage3()).into(image3);

        } else if (model.getImage1().equals("NULL") && model.getImage3().equals("NULL")) {

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage2()).into(image2);

        } else if (model.getImage3().equals("NULL")) {
            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage1()).into(image1);
            Picasso.get().load(AppConfig.BASE_URL+model.getImage2()).into(image2);

        } else if (model.getImage1().equals("NULL")) {

            // Logs the three fields at error level, tagged with the simple name of
            // Fragment_Complaint_History.
            Log.e(Fragment_Complaint_History.class.getSimpleName(), model.getImage1() + "\n" + model.getImage2() + "\n" + model.getImage3());

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage2()).into(image2);
            Picasso.get().load(AppConfig.BASE_URL+model.getImage3()).into(image3);
        } else if (model.getImage2().equals("NULL")) {

            linearImages.setVisibility(View.VISIBLE);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.VISIBLE);

            Picasso.get().load(AppConfig.BASE_URL+model.getImage1()).into(image1);
            Picasso.get().load(AppConfig.BASE_URL+model.getImage3()).into(image3);
        } else {
            linearImages.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

        }


        // When all three fields are "NULL", they match the image2-and-image3 branch above, which
        // shows image1. This check after the chain then hides the image row and all three views.
        if (model.getImage1().equals("NULL") && model.getImage2().equals("NULL") && model.getImage3().equals("NULL")) {

            linearImages.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

        }

        // Each tap builds a new dialog with the default theme and the zoom layout, and Glide loads
        // the same URL into a PhotoView, which supports pinch zoom. Views set to GONE get no taps,
        // so hidden thumbnails never open one.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(mCtx);
                View customLayout = LayoutInflater.from(mCtx).inflate(R.layout.zoom_image_layout, null);

                PhotoView imageView = customLayout.findViewById(R.id.imageView);

                Glide.with(mCtx).load(AppConfig.BASE_URL+model.getImage1()).fitCenter().into(imageView);

                builderSingle.setView(customLayout);

                builderSingle.create().show();

            }
        });

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(mCtx);
                View customLayout = LayoutInflater.from(mCtx).inflate(R.layout.zoom_image_layout, null);

                PhotoView imageView = customLayout.findViewById(R.id.imageView);

                Glide.with(mCtx).load(AppConfig.BASE_URL+model.getImage2()).fitCenter().into(imageView);

                builderSingle.setView(customLayout);

                builderSingle.create().show();

            }
        });

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(mCtx);
                View customLayout = LayoutInflater.from(mCtx).inflate(R.layout.zoom_image_layout, null);

                PhotoView imageView = customLayout.findViewById(R.id.imageView);

                Glide.with(mCtx).load(AppConfig.BASE_URL+model.getImage3()).fitCenter().into(imageView);

                builderSingle.setView(customLayout);

                builderSingle.create().show();

            }
        });

        // Closes only the details dialog; zoom dialogs are separate and are dismissed on their
        // own.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }

}

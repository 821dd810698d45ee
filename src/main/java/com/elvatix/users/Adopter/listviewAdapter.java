/*
 * Binds a list of Model records to ListView rows, each showing a date, two numeric values and a
 * localized action label on a tappable card. Tapping a card builds a custom AlertDialog from the
 * same record. The dialog fills four figure fields, relabels its captions for the kn locale, and
 * shows up to three images that Picasso fetches from AppConfig.BASE_URL plus each image path.
 * Tapping a shown image opens a second dialog in which Glide loads the same URL into a zoomable
 * PhotoView. The adapter reads productList on every getCount and getView call, so rows always
 * reflect the list it currently holds.
 */
package com.elvatix.users.Adopter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.elvatix.users.Fragment.Fragment_Complaint_History;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Model;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class listviewAdapter extends BaseAdapter {
    /**
     * Read by index in getItem and getView, and its size drives getCount, so it must not be null.
     */
    public List<Model> productList;
    /**
     * Used both for inflating layouts and as the owner of the dialogs, so it has to be a context
     * that can host windows, such as an Activity.
     */
    Context activity;


    public listviewAdapter(Context activity, List<Model> productList) {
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
        // The id is just the position, so ids do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is recycled: layout inflation and findViewById lookups happen only when
        // convertView is null, otherwise the holder stored in the tag is reused.
        View view = convertView;
        ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(activity);
        if (view == null) {
            view = mInflater.inflate(R.layout.yeild_list_item, parent, false);
            holder = new ViewHolder();
            holder.date = view.findViewById(R.id.date);
            holder.cardView = view.findViewById(R.id.cardView);
            holder.tvQuantity = view.findViewById(R.id.tvQuantity);
            holder.tvLotNo = view.findViewById(R.id.tvLotNo);
            holder.view_order_details = view.findViewById(R.id.view_order_details);

            // Storing the holder in the tag lets later binds of this recycled view skip the view
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The language is checked on every bind. For any language other than en or kn the label is
        // not touched, so a recycled row keeps whatever text it last had.
        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")){
            holder.view_order_details.setText("View");

        }else if(LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")){
            holder.view_order_details.setText("\u0ca8\u0cc6\u0cc2\u0cd5\u0c9f");
        }

        final Model item = productList.get(position);
        // The date is shown through toString, so its format is whatever the date's type produces.
        holder.date.setText(item.getDate().toString());
        // Prefixing with an empty string turns a numeric value into text; passing a raw int to
        // setText would instead be taken as a string resource id.
        holder.tvQuantity.setText("" + item.getLotNo());
        holder.tvLotNo.setText(""+item.getQuantity());
        holder.cardView.setBackgroundResource(R.drawable.textview_stoke_blue);
        // A new listener is set on every bind so that a recycled card opens the dialog for the
        // item now at this position, captured in the final item variable.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(item);
            }
        });
        return view;
    }

    /**
     * Builds and shows the detail dialog for one record, then wires its close icon and the three
     * thumbnails that open zoom dialogs.
     */
    private void showAlert(Model item) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without a parent because the dialog supplies the window that hosts this view.
        View dialogueView = inflater.inflate(R.layout.view_yeild_details_dialog, null);
        TextView tvGoodCOC=dialogueView.findViewById(R.id.tvGoodCOC);
        TextView tvFizxyCOC=dialogueView.findViewById(R.id.tvFizxyCOC);
        TextView tvTotalYield=dialogueView.findViewById(R.id.tvTotalYield);
        TextView tvRateKG=dialogueView.findViewById(R.id.tvRateKG);

        TextView tvGoodCOCText=dialogueView.findViewById(R.id.tvGoodCOCText);
        TextView tvFizxyCOCText=dialogueView.findViewById(R.id.tvFizxyCOCText);
        TextView tvGood=dialogueView.findViewById(R.id.tvGood);
        TextView tvTotalYieldText=dialogueView.findViewById(R.id.tvTotalYieldText);
        TextView tvRateKGText=dialogueView.findViewById(R.id.tvRateKGText);

        ImageView imageView1=dialogueView.findViewById(R.id.imageView1);
        ImageView imageView2=dialogueView.findViewById(R.id.imageView2);
        ImageView imageView3=dialogueView.findViewById(R.id.imageView3);
        ImageView imgCancel=dialogueView.findViewById(R.id.imgCancel);
        LinearLayout linearLayoutImage=dialogueView.findViewById(R.id.linearLayoutImage);

        // For en the captions defined in the layout are kept, and only kn replaces them with
        // hard-coded text.
        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")){



        } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")){

            tvGoodCOCText.setText("\u0c97\u0cc2\u0ca1\u0cbf\u0ca8 \u0c87\u0cb3\u0cc1\u0cb5\u0cb0\u0cbf \u0cb5\u0cbf\u0cb5\u0cb0\u0c97\u0cb3\u0cc1");
            tvGood.setText("\u0c92\u0cb3\u0ccd\u0cb3\u0cc6\u0caf \u0c97\u0cc2\u0ca1\u0cc1");
            tvFizxyCOCText.setText("\u0c95\u0cb3\u0ccd\u0cb3\u0caa\u0cc7 \u0c97\u0cc2\u0ca1\u0cc1");
            tvTotalYieldText.setText("\u0c92\u0c9f\u0ccd\u0c9f\u0cc1 \u0c87\u0cb3\u0cc1\u0cb5\u0cb0\u0cbf");
            tvRateKGText.setText("\u0ca6\u0cb0 / \u0c95\u0cc6.\u0c9c\u0cbf. \u0c97\u0cc6");
        }

        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(activity,R.style.CustomDialogTheme);
        builder.setView(dialogueView);
        final AlertDialog dialog=builder.create();
        // Makes the dialog window transparent so only the inflated layout's own background shows.
        // This is done after create, once the window exists.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // These views belong to the dialog already on screen, so setting their text after show
        // still updates what is displayed.
        tvGoodCOC.setText(""+item.getGoodcoc());

        tvFizxyCOC.setText(""+item.getFizmycoc());
        tvTotalYield.setText(""+item.getTotalyield());
        tvRateKG.setText(""+item.getRatekg());

        // Show only the images that are present; "NULL" marks a missing one
        if (!item.getImage1().equals("NULL")&&!item.getImage2().equals("NULL")&&!item.getImage3().equals("NULL")){
            // All three paths are present, so the strip and all three thumbnails are shown and
            // each one is loaded.
            linearLayoutImage.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(AppConfig.BASE_URL+item.getImage1())
                    .into(imageView1);
            Picasso.get()
                    .load(AppConfig.BASE_URL+item.getImage2())
                    .into(imageView2);
            Picasso.get()
                    .load(AppConfig.BASE_URL+item.getImage3())
                    .into(imageView3);

        }
        else{
            // The two-missing checks come before the one-missing checks. For example, with image1
            // "a.jpg" and image2 and image3 both "NULL", this branch runs and shows only
            // imageView1. If image1 were "NULL" as well, this same branch would still match, which
            // is why the all-missing case is handled again below.
            if (item.getImage2().equals("NULL")&&item.getImage3().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage1())
                        .into(imageView1);
            }else if (item.getImage1().equals("NULL")&&item.getImage2().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage3())
                        .into(imageView3);
            }else if (item.getImage1().equals("NULL")&&item.getImage3().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage2())
                        .into(imageView2);
            }else if (item.getImage3().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage1())
                        .into(imageView1);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage2())
                        .into(imageView2);
            }
            else if (item.getImage1().equals("NULL")){
                // Logs the three raw paths under the simple name of Fragment_Complaint_History as
                // the tag.
                Log.e(Fragment_Complaint_History.class.getSimpleName(),item.getImage1()+"\n"+item.getImage2()+"\n"+item.getImage3());
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage2())
                        .into(imageView2);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage3())
                        .into(imageView3);
            }else if (item.getImage2().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage1())
                        .into(imageView1);
                Picasso.get()
                        .load(AppConfig.BASE_URL+item.getImage3())
                        .into(imageView3);
            }else {
                linearLayoutImage.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }

        }
        // When all three paths are "NULL", the branch at the top of the else has already made
        // imageView1 visible. This block runs last and hides the strip and every thumbnail again.
        if (item.getImage1().equals("NULL")&&item.getImage2().equals("NULL")&&item.getImage3().equals("NULL")) {
            linearLayoutImage.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        // The close icon only dismisses this dialog; nothing from the record is changed.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each tap builds a fresh default-themed AlertDialog. Glide loads the same URL as the
        // thumbnail, scaled with fitCenter, into a PhotoView, which lets the user pinch to zoom.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                View dviw = LayoutInflater.from(activity).inflate(R.layout.zoom_image_layout, null);
                PhotoView imageView = dviw.findViewById(R.id.imageView);
                RequestBuilder<Drawable> imageViewRequestBuilder = Glide.with(activity)
                        .load(AppConfig.BASE_URL+ item.getImage1())
                        .fitCenter();

                imageViewRequestBuilder.into(imageView);


                builder1.setView(dviw);
                AlertDialog imagedialog1 = builder1.create();
                imagedialog1.show();

            }
        });
        // Same zoom dialog as the first thumbnail, loading the second image path.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                View dviw2 = LayoutInflater.from(activity).inflate(R.layout.zoom_image_layout, null);

                PhotoView imageView2 = dviw2.findViewById(R.id.imageView);
                RequestBuilder<Drawable> imageViewRequestBuilder = Glide.with(activity)
                        .load(AppConfig.BASE_URL +item.getImage2())
                        .fitCenter();

                imageViewRequestBuilder.into(imageView2);


                builder2.setView(dviw2);
                AlertDialog imagedialog2 = builder2.create();
                imagedialog2.show();
            }
        });
        // Same zoom dialog again, for the third image path.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                View dviw3 = LayoutInflater.from(activity).inflate(R.layout.zoom_image_layout, null);

                PhotoView imageView3 = dviw3.findViewById(R.id.imageView);
                RequestBuilder<Drawable> imageViewRequestBuilder = Glide.with(activity)
                        .load(AppConfig.BASE_URL +item.getImage3())
                        .fitCenter();

                imageViewRequestBuilder.into(imageView3);

                builder3.setView(dviw3);
                AlertDialog imagedialog3 = builder3.create();
                imagedialog3.show();
            }
        });

    }

    /**
     * Caches the views of one inflated row so getView can rebind them without searching the
     * hierarchy again. One holder is created per inflated row.
     */
    private class ViewHolder {
        CardView cardView;
        TextView date;
        TextView tvQuantity;
        TextView tvLotNo;
        TextView totalyield;
        TextView mRatekg;
        TextView view_order_details;
    }

}

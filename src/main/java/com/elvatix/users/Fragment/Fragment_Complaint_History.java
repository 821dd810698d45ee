/*
 * Shows the signed-in farmer's complaints as a list and, when a row is tapped, opens a dialog with
 * the reply, the contact and up to three images. onCreateView binds the views, picks labels by the
 * stored language, reads the farmer id from shared preferences and starts
 * GetComplaintBy_farmer_id, which posts that id through one shared Volley queue. A response body
 * other than NONE goes to getOrderdata, which parses the data array into complaintDataModelList,
 * sorts it by id and sets a new adapter on that list. The click listener maps a tapped row's
 * layout position back to an index in the same list, so list order and adapter order must stay
 * equal. A swipe refresh clears the list and repeats the load.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.elvatix.users.Adopter.complaint_custom_adopter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.Complaint_data_model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Complaint_History extends Fragment {
    /**
     * Replaced by a fresh adapter after each successful parse; the refresh handler uses it only to
     * empty the screen before reloading.
     */
    private static RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private static RecyclerView recyclerView;
    private static ArrayList<Complaint_data_model> data;
    ProgressDialog pdDialog;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public static, so it can be reached without a fragment instance; each onCreateView replaces
     * it with a listener bound to the new context.
     */
    public static View.OnClickListener MyOnClickListener2;
    /**
     * Name of the preferences file that holds the signed-in farmer's id and phone.
     */
    String sharedprofFile="com.chawki.users.Activity";
    String farmerid,farmerPhone;
    ArrayList<String> arrayadminreplay;
    AlertDialog.Builder showadminreplay;


    private Context context;
    private TextView date, complaint, eggStage;
    private Resources resources;

    /**
     * Stays empty when the stored language is neither en nor kn, so the progress dialog then shows
     * no text.
     */
    private String loadingMsg="";
    RequestQueue requestQueue;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View myView = layoutInflater.inflate(R.layout.fragment_complaint_history, viewGroup, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("MY COMPLAINTS");
        arrayadminreplay=new ArrayList();

        MyOnClickListener2 = new MyOnClickListener2(getContext());

        recyclerView = myView.findViewById(R.id.my_recycler_view_complaint);
        swipeRefreshLayout = myView.findViewById(R.id.refreshLayout);
        complaint = myView.findViewById(R.id.complaint);
        eggStage = myView.findViewById(R.id.eggStage);
        date = myView.findViewById(R.id.date);

        // Only en and kn are handled; for any other language, context and resources are not
        // assigned here and the title stays the fixed English one set above.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_complaints));
            loadingMsg="Loading...";
        }
        else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_complaints));
            // For kn the header labels over the list are set here; only the stage label comes from
            // resources, and the other two are literal Kannada text.
            eggStage.setText(resources.getString(R.string.StageEgg));
            date.setText("ದಿನಾಂಕ");
            complaint.setText("ದೂರು");
            loadingMsg="ಲೋಡ್ ಮಾಡಲಾಗುತ್ತಿದೆ";
        }

        recyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(getContext());
        // Reverse layout puts adapter position 0 at the bottom, and the list is sorted by
        // ascending id, so the highest id is shown at the top: ids 3, 7 and 12 appear as 12, 7, 3
        // from the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        showadminreplay = new AlertDialog.Builder(getContext());
        showadminreplay.setIcon(R.drawable.ic_message);
        showadminreplay.setTitle("Replay to your Complaint: ");

        // Not cancelable, so the user waits until a response or an error dismisses it.
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage(loadingMsg);
        pdDialog.setCancelable(false);

        mPreferences=getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor=mPreferences.edit();
        // The string "null" is the fallback when nobody is signed in, and it is sent unchanged as
        // farmer_id.
        farmerid=mPreferences.getString("SignedInFarmerID","null");
        farmerPhone=mPreferences.getString("SignedInFarmerPhone","null");

        // Back from the back stack, the list still holds the rows that the load below brings again.
        complaintDataModelList.clear();
        GetComplaintBy_farmer_id();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                complaintDataModelList.clear();
                // The old adapter still wraps this same list, so after the clear it shows zero
                // rows until the load sets a new adapter.
                if (adapter != null) adapter.notifyDataSetChanged();
                GetComplaintBy_farmer_id();
                // The swipe spinner stops at once; the progress dialog shown by the load covers
                // the wait.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return myView;
    }
    /**
     * Initialized when the fragment is constructed, so the clear() call in onCreateView always
     * finds a list. Adapter positions index this list directly, and the click handler depends on
     * that.
     */
    private List<Complaint_data_model> complaintDataModelList = new ArrayList<>();
    /**
     * Posts farmer_id and routes the text reply: the exact body NONE means no complaints and only
     * shows a toast, and any other body is handed to getOrderdata. On a network error the dialog
     * is closed and an error is logged.
     */
    private void GetComplaintBy_farmer_id(){

        pdDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_COMPLAINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse",response);
                try
                {
                    pdDialog.show();
                        // Compared exactly, so a body such as "none" or one with surrounding
                        // whitespace goes to the JSON parser instead.
                        if(response.equals("NONE")){
                            Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                            pdDialog.dismiss();
                        }else{
                            // The dialog is closed before parsing, so a parse failure cannot leave
                            // it open.
                            pdDialog.dismiss();
                            getOrderdata(response);
                        }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    pdDialog.dismiss();
                    Log.e("error","Login Error !2");
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdDialog.dismiss();
                Log.e("error","Login Error !2");

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramss = new HashMap<>();
                paramss.put("farmer_id",farmerid);
                return paramss;
            }
        };
        // One request queue serves every call, including each swipe refresh.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    /**
     * Expects an object whose data array holds one object per complaint. Every key listed below
     * must be present, because getInt and getString throw JSONException when a key is missing.
     */
    private void getOrderdata(String response) {
        try {
            JSONObject ob = new JSONObject(response);
            JSONArray arrayalloderdata = ob.getJSONArray("data");
            for (int i = 0; i < arrayalloderdata.length(); i++) {
                JSONObject obj = arrayalloderdata.getJSONObject(i);

                final Complaint_data_model data = new Complaint_data_model(
                        obj.getInt("id"),
                        obj.getString("farmer_id"),
                        obj.getString("farmer_phone"),
                        obj.getString("purchase_date"),
                        obj.getString("lotnumber"),
                        obj.getString("stageoflarvae"),
                        obj.getString("complaint"),
                        obj.getString("admin_replay"),
                        obj.getString("contactNo"),
                        obj.getString("image1"),
                        obj.getString("image2"),
                        obj.getString("image3"),
                        obj.getString("contactName"));

                // Rows are appended and never replaced, so each load is preceded by a clear to
                // avoid duplicates.
                complaintDataModelList.add(data);
            }

            Collections.sort(complaintDataModelList, new Comparator<Complaint_data_model>() {
                public int compare(Complaint_data_model obj1, Complaint_data_model obj2) {

                    int objID1 = obj1.getId();
                    int objID2 = obj2.getId();
                    // Ascending by id: comparing 12 with 7 gives 5, so 7 sorts first.
                    return objID1-objID2;
                }
            });

            // A new adapter is built on the same list object each time, which is why later clears
            // show through it.
            adapter = new complaint_custom_adopter(complaintDataModelList, "farmer", getActivity());
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles a tap on a complaint row by building and showing a detail dialog from that row's
     * entry in complaintDataModelList.
     */
    private class MyOnClickListener2 implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener2(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            clicked_item(v);
        }

        private void clicked_item(View v)
        {
                // The tapped view's layout position serves as both the adapter position and the
                // list index; this holds because the adapter wraps complaintDataModelList
                // directly.
                int selectedItemPosition = recyclerView.getChildLayoutPosition(v);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedItemPosition);
                TextView lotnumberView = viewHolder.itemView.findViewById(R.id.lotnumbercompliants);
                String fselecteditem = lotnumberView.getText().toString();

                View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.view_message_dialog, null);
                CardView cardView;
                TextView tvMsg, tvContact;
                LinearLayout linearLayout1;
                TextView tvComplaint;
                ImageView imageView1,imageView2,imageView3;
                LinearLayout linearLayoutImage;
                ImageView imgCancel;
                TextView textCom, textMsg;

                cardView = infoView.findViewById(R.id.cardView);
                tvMsg = infoView.findViewById(R.id.tvMsg);
                tvContact = infoView.findViewById(R.id.tvContact);
                linearLayout1 = infoView.findViewById(R.id.linearLayout1);
                tvComplaint = infoView.findViewById(R.id.tvComplaint);
                imageView1 = infoView.findViewById(R.id.imageView1);
                imageView2 = infoView.findViewById(R.id.imageView2);
                imageView3 = infoView.findViewById(R.id.imageView3);
                linearLayoutImage = infoView.findViewById(R.id.linearLayoutImage);
                imgCancel = infoView.findViewById(R.id.imgCancel);
                textCom = infoView.findViewById(R.id.textCom);
                textMsg = infoView.findViewById(R.id.textMsg);

            // Appending "" turns a null reply or complaint into the text null instead of throwing.
            tvMsg.setText(complaintDataModelList.get(selectedItemPosition).getReply() + "");
            tvComplaint.setText(complaintDataModelList.get(selectedItemPosition).getComplaint() + "");

            // Labels are replaced with Kannada text only when the stored language is kn; otherwise
            // the layout's own labels stay.
            if (!LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")
                    && LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")){
                textCom.setText("ದೂರುಗಳು : ");
                textMsg.setText("ಸಂದೇಶ : ");

            }
            // The exact reply Not Yet Replayed hides the contact row; any other reply shows the
            // contact name and number joined by a bar.
            if (complaintDataModelList.get(selectedItemPosition).getReply().equals("Not Yet Replayed")){
                linearLayout1.setVisibility(View.GONE);
            }else{
                linearLayout1.setVisibility(View.VISIBLE);
                tvContact.setText(complaintDataModelList.get(selectedItemPosition).getContactName() + " | " + complaintDataModelList.get(selectedItemPosition).getContactNO());
            }

            // "NULL" marks a missing image; show only the images that exist
            if (!complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")){
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(imageView1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(imageView3);
            } else if (complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(imageView1);
            } else if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(imageView3);
            }else if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);
            }else if (complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(imageView1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);
            }else if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL")) {

                Log.e(Fragment_Complaint_History.class.getSimpleName(), complaintDataModelList.get(selectedItemPosition).getImage1() + "\n" +
                        complaintDataModelList.get(selectedItemPosition).getImage2() + "\n" +
                        complaintDataModelList.get(selectedItemPosition).getImage3());
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(imageView3);
            } else if (complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(imageView1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(imageView3);
            }else {
                linearLayoutImage.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }
            // The dialog is built only after the visibility setup, and its window background is
            // made transparent so no default dialog frame is drawn behind the inflated layout.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
            builder.setView(infoView);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // With all three images "NULL", the chain above matches its second branch and shows
            // imageView1. This block runs after show() and hides the whole image row again.
            if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") &&
                    complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") &&
                    complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }

            // Each thumbnail opens its own zoom dialog with a PhotoView and loads the same server
            // path through Glide. The row index is captured, and the list is read again at the
            // moment of the tap.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(getActivity());
                    View infoView2 = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView imageView = infoView2.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).fitCenter().into(imageView);
                    dialogBuilder2.setView(infoView2);
                    final AlertDialog dialogImage = dialogBuilder2.create();
                    dialogImage.show();
                }
            });

            // Same zoom dialog, for the second image path.
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(getActivity());
                    View infoView2 = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView imageView = infoView2.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).fitCenter().into(imageView);
                    dialogBuilder2.setView(infoView2);
                    final AlertDialog dialogImage = dialogBuilder2.create();
                    dialogImage.show();
                }
            });

            // Same zoom dialog, for the third image path.
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(getActivity());
                    View infoView2 = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView imageView = infoView2.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).fitCenter().into(imageView);
                    dialogBuilder2.setView(infoView2);
                    final AlertDialog dialogImage = dialogBuilder2.create();
                    dialogImage.show();
                }
            });

            // The cancel icon closes only the detail dialog; a zoom dialog opened from it is a
            // separate dialog.
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}

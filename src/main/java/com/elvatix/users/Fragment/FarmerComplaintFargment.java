/*
 * Shows the signed-in farmer's complaints in a list that can be pulled to refresh, and opens a
 * details dialog for a tapped row. When the view is made, the farmer id is read from shared
 * preferences and GetComplaintBy_farmer_id posts it with Volley. Any reply other than "NONE" goes
 * to getOrderdata, which parses the JSON rows into complaintDataModelList, sorts them and sets a
 * fresh adapter on the RecyclerView. The click listener kept in the static MyOnClickListener2
 * field maps a tapped row back to its index in that same list, so the list order must match what
 * the adapter shows. A single progress dialog is shown before each request and dismissed on each
 * way the request can end.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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

public class FarmerComplaintFargment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the listener made in onCreateView. Because the field is static, each newly made view
     * replaces the previous listener, and the listener keeps a reference to the fragment instance
     * that made it.
     */
    public static View.OnClickListener MyOnClickListener2;
    /**
     * Static, so it is shared by all instances of this fragment. It is set only after a successful
     * parse, so it stays null until the first rows arrive, which is why the refresh handler checks
     * it before notifying.
     */
    private static RecyclerView.Adapter adapter;
    private static ArrayList<Complaint_data_model> data;
    ArrayList<String> arrayadminreplay;
    String farmerPhone;
    String farmerid;
    AlertDialog.Builder showadminreplay;
    /**
     * Name of the private preferences file from which the signed-in farmer's id and phone are read
     * in onCreateView.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences.Editor preferencesEditor;
    private RecyclerView recyclerComplaint;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String mParam1;
    private String mParam2;
    SharedPreferences mPreferences;
    /**
     * This list backs both the adapter and the click handler; items are only ever added in
     * getOrderdata and removed on refresh and when the view is made again.
     */
    private List<Complaint_data_model> complaintDataModelList = new ArrayList<>();
    /**
     * Non-cancelable, so the user waits until a response or error callback dismisses it.
     */
    ProgressDialog pdDialog;
    /**
     * Stays empty when the app language is neither "en" nor "kn", because only those two codes set
     * a message.
     */
    private String loadingMsg = "";
    /**
     * Created on the first request and reused afterwards, so repeated refreshes do not build new
     * queues.
     */
    RequestQueue requestQueue;

    /**
     * The arguments go into a Bundle so the framework can restore them when it recreates the
     * fragment; onCreate reads them back.
     */
    public static FarmerComplaintFargment newInstance(String param1, String param2) {
        FarmerComplaintFargment fragment = new FarmerComplaintFargment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with its no-argument constructor instead
        // of newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_farmer_complaint_fargment, container, false);

        recyclerComplaint = view.findViewById(R.id.recyclerComplaint);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerComplaint.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size, which saves
        // layout passes on each update.
        recyclerComplaint.setHasFixedSize(true);

        arrayadminreplay = new ArrayList<>();

        // Must be in place before any row can be tapped.
        MyOnClickListener2 = new MyOnClickListener2(getContext());

        showadminreplay = new AlertDialog.Builder(getContext());
        showadminreplay.setIcon(R.drawable.ic_message);
        showadminreplay.setTitle("Replay to your Complaint: ");

        // Picks the progress text from the stored app language; with English the dialog shows
        // "Loading...", with Kannada the Kannada text.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            loadingMsg = "Loading...";
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            loadingMsg = "ಲೋಡ್ ಮಾಡಲಾಗುತ್ತಿದೆ...";
        }

        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage(loadingMsg);
        pdDialog.setCancelable(false);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // Both values default to the text "null" when nothing was stored, and farmerid is then
        // posted as that literal string.
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");
        // Back from the back stack, the list still holds the rows that the load below brings again.
        complaintDataModelList.clear();
        GetComplaintBy_farmer_id();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter told at once, so the adapter never points at
                // rows that are gone while the new request is in flight.
                complaintDataModelList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                GetComplaintBy_farmer_id();
                // Runs right after the request is queued, not when it completes, so the swipe
                // spinner stops at once and the progress dialog covers the wait.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }



    /**
     * Posts the farmer id to the complaint endpoint; the reply arrives later on the main thread
     * through the listener or error listener, and only then is the list filled.
     */
    private void GetComplaintBy_farmer_id() {
        // Showing progress dialog before making http request
        pdDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_COMPLAINT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
                try {

                    pdDialog.show();

                    // The literal reply "NONE" means the farmer has no complaints; the list stays
                    // empty and only a toast is shown.
                    if (response.equals("NONE")) {
                        Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    } else {
                        pdDialog.dismiss();
                        // The dialog is dismissed before parsing so it is already gone if
                        // getOrderdata throws.
                        getOrderdata(response);
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                    pdDialog.dismiss();
                    Log.e("error", "Login Error !2");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list is left as it was and nothing is shown to
                // the user; only a log line is written.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {

            // Volley sends these pairs form-encoded in the POST body; user_type is always the
            // fixed text "NULL".
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to complaint url
                Map<String, String> params = new HashMap<String, String>();

                params.put("farmer_id", farmerid);

                params.put("user_type", "NULL");

                return params;
            }
        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }


    /**
     * Expects an object of the form {"data":[...]} with every listed key on each row. A missing
     * key throws JSONException and ends the loop: rows added before it stay in the list, but no
     * adapter is set, so nothing new is shown.
     */
    private void getOrderdata(String bookingdata) {
        try {
            JSONObject jsonObject = new JSONObject(bookingdata);

            JSONArray dataarray = jsonObject.getJSONArray("data");

            for (int i = 0; i < dataarray.length(); i++) {
                JSONObject dataobject = dataarray.getJSONObject(i);

                int id = dataobject.getInt("id");
                String farmer_id = dataobject.getString("farmer_id");
                String farmer_phone = dataobject.getString("farmer_phone");
                String purchase_date = dataobject.getString("purchase_date");
                String lotnumber = dataobject.getString("lotnumber");
                String stageoflarvae = dataobject.getString("stageoflarvae");
                String complaint = dataobject.getString("complaint");
                String admin_replay = dataobject.getString("admin_replay");
                String contact_no = dataobject.getString("contactNo");
                String contact_name = dataobject.getString("contactName");
                String image1 = dataobject.getString("image1");
                String image2 = dataobject.getString("image2");
                String image3 = dataobject.getString("image3");

                // The argument order follows the model's constructor, with contact_name passed
                // last after the three images rather than in the order the keys are read.
                complaintDataModelList.add(new Complaint_data_model(id, farmer_id, farmer_phone, purchase_date, lotnumber, stageoflarvae, complaint, admin_replay, contact_no, image1, image2, image3,contact_name));
            }


            // Newest complaints (highest id) first
            Collections.sort(complaintDataModelList, new Comparator<Complaint_data_model>() {
                @Override
                public int compare(final Complaint_data_model object1, final Complaint_data_model object2) {
                    // For ids 9 and 4, compare(9, 4) returns 4 - 9 = -5, so 9 sorts ahead of 4;
                    // ids 3, 7 and 5 end up as 7, 5, 3.
                    return object2.getId() - object1.getId();
                }

            });

            // A new adapter is made on every successful load over the same list object, so the
            // list the click handler reads is exactly the one the adapter shows.
            adapter = new complaint_custom_adopter(complaintDataModelList, "agent_farmer", getActivity());
            recyclerComplaint.setAdapter(adapter);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Inner class, so it can reach recyclerComplaint and complaintDataModelList of the fragment
     * that created it.
     */
    private class MyOnClickListener2 implements View.OnClickListener {
        private final Context context;
        private MyOnClickListener2(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            clicked_item(v);
        }

        // Shows the details dialog of the clicked complaint
        private void clicked_item(View v) {
            // v must be a row's root view, a direct child of the RecyclerView; its layout position
            // is then used both to find the holder and as the index into complaintDataModelList.
            int selectedItemPosition = recyclerComplaint.getChildLayoutPosition(v);
            RecyclerView.ViewHolder holder = recyclerComplaint.findViewHolderForAdapterPosition(selectedItemPosition);
            TextView textView = holder.itemView.findViewById(R.id.lotnumbercompliants);
            String selectedimnumper = (String) textView.getText();

            // Building Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View rootview = inflater.inflate(R.layout.view_message_dialog1, null);
            CardView cardView = rootview.findViewById(R.id.cardView);
            TextView tvMsg = rootview.findViewById(R.id.tvMsg);
            TextView tvContact = rootview.findViewById(R.id.tvContact);
            LinearLayout linearLayout1 = rootview.findViewById(R.id.linearLayout1);

            TextView tvComplaint = rootview.findViewById(R.id.tvComplaint);
            ImageView imageView1 = rootview.findViewById(R.id.imageView1);
            ImageView imageView2 = rootview.findViewById(R.id.imageView2);
            ImageView imageView3 = rootview.findViewById(R.id.imageView3);
            LinearLayout linearLayoutImage = rootview.findViewById(R.id.linearLayoutImage);
            TextView tvFarmerId = rootview.findViewById(R.id.tvFarmerId);
            ImageView imgCancel = rootview.findViewById(R.id.imgCancel);
            Log.e("complaintDk", complaintDataModelList.get(selectedItemPosition).getImage1() + "\n" + complaintDataModelList.get(selectedItemPosition).getImage2() + "\n" + complaintDataModelList.get(selectedItemPosition).getImage3());

            // Prefixing "" turns a null value into the text "null" instead of throwing.
            tvMsg.setText("" + complaintDataModelList.get(selectedItemPosition).getReply());
            tvComplaint.setText("" + complaintDataModelList.get(selectedItemPosition).getComplaint());

            tvFarmerId.setText("" + complaintDataModelList.get(selectedItemPosition).getFarmer_phone());

            // The reply text "Not Yet Replayed" marks an unanswered complaint, so the row with the
            // contact's name and number is hidden.
            if (complaintDataModelList.get(selectedItemPosition).getReply().equals("Not Yet Replayed")) {
                linearLayout1.setVisibility(View.GONE);
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                // Shown as "name | number".
                tvContact.setText("" + complaintDataModelList.get(selectedItemPosition).getContactName() + " | " + complaintDataModelList.get(selectedItemPosition).getContactNO());
            }

            // Each image field holds a path relative to BASE_URL or the text "NULL". The chain
            // first handles all three present, then the two-missing cases, then the one-missing
            // cases; for example, image1 "NULL" with image2 and image3 set skips the first four
            // tests and lands in the image1 branch, showing only views 2 and 3.
            if (!complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {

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

            } else if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);

            } else if (complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(imageView1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(imageView2);

            } else if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL")) {

                Log.e(Fragment_Complaint_History.class.getSimpleName(), complaintDataModelList.get(selectedItemPosition).getImage1() + "\n" + complaintDataModelList.get(selectedItemPosition).getImage2() + "\n" + complaintDataModelList.get(selectedItemPosition).getImage3());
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
            } else {
                linearLayoutImage.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }

            builder.setView(rootview);
            final AlertDialog dialog = builder.create();
            // A transparent window background lets only the inflated card show, without the
            // dialog's default frame colour behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();

            // Hides the image area that the branch testing image2 and image3 made visible when all
            // three images are "NULL".
            if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL")) {
                linearLayoutImage.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);

            }
            // Each visible image opens its own zoomable dialog; views that are GONE cannot be
            // tapped. The list is read when the image is tapped, so a refresh between opening the
            // details and tapping changes which row the index refers to.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View rootview = inflater.inflate(R.layout.zoom_image_layout, null);
                    PhotoView photoView = rootview.findViewById(R.id.imageView);
                    // PhotoView supplies pinch zoom, and fitCenter scales the whole image to fit
                    // inside the view before any zoom.
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).fitCenter().into(photoView);
                    builder.setView(rootview);
                    builder.create().show();
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View rootview = inflater.inflate(R.layout.zoom_image_layout, null);
                    PhotoView photoView = rootview.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).fitCenter().into(photoView);
                    builder.setView(rootview);
                    builder.create().show();
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View rootview = inflater.inflate(R.layout.zoom_image_layout, null);
                    PhotoView photoView = rootview.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).fitCenter().into(photoView);
                    builder.setView(rootview);
                    builder.create().show();
                }
            });
            // Closes only the details dialog; any zoom dialog opened from it is separate and is
            // dismissed on its own.
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}

/*
 * Lists the CB orders for the farmer ID stored under SignedInFarmerID, with swipe-to-refresh, and
 * opens Fragment_CB_View_Details for a tapped row. onCreateView builds the RecyclerView, the
 * progress dialog and the ID lookup. onResume and each swipe call CB_Order_farmer_id, which posts
 * the ID to AppConfig.URL_CB_ORDERS. A reply other than "NONE" is parsed by getOrderdata into
 * Order_data_model rows in the static data list. The tap listener reads that same static list and
 * view to choose the order to open.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.elvatix.users.Adopter.Order_custom_adopter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.Order_data_model;
import com.elvatix.users.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_MyCBOrders extends Fragment {

    String farmerid;
    String sharedprofFile = "com.chawki.users.Activity";

    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    /**
     * Held statically along with recyclerView and data, so all instances of this fragment share
     * one adapter, list view and order list; onRefresh and the tap listener use these fields.
     */
    private static RecyclerView.Adapter adapter;
    private String loadingMsg = "";
    Resources resources;
    Context context;

    public static View.OnClickListener MyOnClickListener;

    private static RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Replaced by getOrderdata on each parsed reply; element i is the i-th "@" record, and the
     * layout positions the tap listener gets index into it directly.
     */
    private static ArrayList<Order_data_model> data;
    private SwipeRefreshLayout swipeRefreshLayout;




    public static class MyData {

        static String[] nameArray = {"KCRC00123",
                "KCRC00124",
                "KCRC00126"
        };



        static String[] versionArray = {"Not Confirmed",
                "Not Confirmed",
                "Not Confirmed"

        };

        static String[] viewbuttontext = {"VIEW",
                "VIEW",
                "VIEW",
                "view"

        };

        /**
         * Button labels kept parallel to data: cleared when getOrderdata starts at record 0, then
         * one label added per record, so index i always pairs with record i of the current reply.
         */
        static ArrayList<String> viewbutton = new ArrayList<>();
    }

    public Fragment_MyCBOrders() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mycborder, container, false);

        MyOnClickListener = new Fragment_MyCBOrders.MyFragment_MyOrdersOnClickListener( getContext());

        recyclerView = v.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        // Together with setStackFromEnd this draws the last list element first, so a reply
        // "A#..@B#.." shows B at the top, though A is still position 0.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only "en" and "kn" set a message; with any other language the dialog shows an empty
        // message.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            loadingMsg = "Searching Your Order....";
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            loadingMsg = "ನಿಮ್ಮ ಆದೇಶವನ್ನು ಹುಡುಕಲಾಗುತ್ತಿದೆ";
        }
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage(loadingMsg);
        pdDialog.setCancelable(false);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit(); // get editor reference
        // With no stored ID this keeps the string "null", which is then posted as farmer_id.
        farmerid = mPreferences.getString("SignedInFarmerID", "null");

        System.out.println("Farmer id : " + farmerid);
        // The dialog is not cancellable and is dismissed on each reply and error path, so it
        // covers the screen until the first fetch ends.
        pdDialog.show();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before refetching, so rows vanish until the response
                // arrives. On the first refresh before any load, data is still null; once it is
                // set, the adapter holding it is set too.
                if (data != null) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                CB_Order_farmer_id();
                // The swipe spinner stops right after the request is queued, not when its reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);

            }
        });



        return v;
    }

    //Just want to refresh on onResume
    @Override
    public void onResume() {
        super.onResume();
        // Each time this screen resumes it makes the relativeLayout held statically by
        // Fragment_Orders visible and refetches, so returning from the details screen reloads the
        // orders.
        Fragment_Orders.relativeLayout.setVisibility(View.VISIBLE);
        CB_Order_farmer_id();

    }

    /**
     * Queues a POST of farmer_id to the CB orders URL; the reply is handled on the main thread,
     * where "NONE" shows a toast without touching the list and any other text goes to
     * getOrderdata.
     */
    private void CB_Order_farmer_id() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_ORDERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);
                        try {
                            pdDialog.show();
                            // Only the exact string "NONE" counts as empty; anything else, such as
                            // "None", is parsed as records.
                            if (response.equals("NONE")) {

                                Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            } else {
                                pdDialog.dismiss();

                                getOrderdata(response);

                            }


                        } catch (Exception e) {
                            // Parse failures land here, for example a record with fewer than three
                            // "#" fields, and leave the list with the records before that one.
                            e.printStackTrace();
                            pdDialog.dismiss();
                            Log.e("error", "Login Error !2");


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only dismisses the dialog; the list keeps its rows, or
                        // stays empty if a swipe had just cleared it.
                        pdDialog.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("farmer_id", farmerid);

                return params;
            }
        };

        // One RequestQueue for this screen, made on its first request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(postRequest);
    }

    /**
     * Each "@" record must hold at least three "#" fields: the order ID, the confirmation text and
     * a value passed last to Order_data_model, with the language label as the third argument. For
     * "K1#No#5@K2#Yes#6" it builds two rows, K1 at position 0 and K2 at 1. Any fields beyond the
     * third are dropped.
     */
    private void getOrderdata(String response) {
        System.out.println("GET ORDER DATA IS " + response);
        String arrData[] = response.split("@");
        System.out.println("Splited @ data : " + arrData.length);
        data = new ArrayList<>();
        // The list shown is handed the new list at once, so a record that fails below leaves no
        // rows on screen that data no longer holds.
        adapter = new Order_custom_adopter(data);
        recyclerView.setAdapter(adapter);


        for (int i = 0; i < arrData.length; i++) {
            String result[] = arrData[i].split("#");


            // The language is checked for every record; each branch appends exactly one label so
            // that get(i) below finds the one for this record.
            if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
                context = LocaleHelper.setLocale(getContext(), "en");
                resources = context.getResources();


                // Emptying the labels only at the first record discards the last load's labels
                // while keeping one entry per record of this reply.
                if (i ==0){
                    MyData.viewbutton.clear();
                }

                MyData.viewbutton.add("VIEW");

            } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
                context = LocaleHelper.setLocale(getContext(), "kn");
                resources = context.getResources();

                if (i ==0){
                    MyData.viewbutton.clear();
                }

                MyData.viewbutton.add("ನೋಡಿ");

            }
            System.out.println("Splited # Order ID: " + result[0]);
            System.out.println("Splited # Order Confirmed ? : " + result[1]);

            data.add(new Order_data_model(result[0], result[1], MyData.viewbutton.get(i), result[2]));
            // A new adapter over the same list replaces the old one after every record; a
            // three-record reply sets four adapters, the first of them empty.
            adapter = new Order_custom_adopter(data);
            recyclerView.setAdapter(adapter);

        }

    }

    /**
     * Turns a row tap into navigation: it finds the row's position, sets the action bar title to
     * the order ID shown in that row and swaps Fragment_CB_View_Details into framelayout2.
     */
    private class MyFragment_MyOrdersOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyFragment_MyOrdersOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            clicked_item(v);

        }

        private void clicked_item(View v) {
            // Reversal changes only the drawing order, so this is the index into data; in a
            // two-record list the top row is position 1.
            final int selectedItemPosition = recyclerView.getChildLayoutPosition(v);
            System.out.println(selectedItemPosition);
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedItemPosition);
            TextView headline = viewHolder.itemView.findViewById(R.id.cardview_order_id);


            String orderid = (String) headline.getText();
            System.out.println(orderid);
            Fragment_CB_View_Details cbViewDetails = new Fragment_CB_View_Details();
            Bundle myBundle = new Bundle();
            // The details screen gets the ID from data under order_id_key; the title uses the
            // row's displayed text instead.
            myBundle.putString("order_id_key", data.get(selectedItemPosition).getOrderid());
            cbViewDetails.setArguments(myBundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(orderid);
            transaction.replace(R.id.framelayout2, cbViewDetails, "FRAGMENT_TAG");
            // With this back stack entry, Back returns to this list, and its onResume then loads
            // the orders again.
            transaction.addToBackStack(null);
            transaction.commit();


        }

    }
}

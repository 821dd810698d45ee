/*
 * Shows the history of one BV order for the signed-in farmer; the order id comes from the
 * "order_id_key" argument. onCreateView hides Fragment_Orders' static relativeLayout, stores "CB
 * Orders" as the navigation value, localizes the two column headers and calls
 * search_bv_order_history_for_admin. That request posts the order and farmer ids; populateList
 * turns each "@" record into a row from its first two "#" fields, and
 * setListViewHeightBasedOnItems then sets the list's height to fit every row. A swipe clears the
 * rows and repeats the request.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.CB_OrderID_History_Adapter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.CB_order_history_datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_BV_View_Details extends Fragment {

    ListView lview;
    private ArrayList<CB_order_history_datamodel> productList;
    CB_OrderID_History_Adapter adapter;
    /**
     * order_id_string is filled from the arguments; farmerid becomes the literal string "null"
     * when no farmer id is stored.
     */
    String order_id_string = "", farmerid = "";
    TextView deliverydate,quantity;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Same preference file as Fragment_BV, so the SignedInFarmerID written elsewhere is read here.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    private SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    Resources resources;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.fragment_bv_view_order_details, container, false);

         deliverydate = view.findViewById(R.id.hisdeliverydate);
        quantity = view.findViewById(R.id.hisquantity);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        // relativeLayout is a static field of Fragment_Orders, so it must have been assigned by
        // that fragment before this screen opens, or this line throws.
        Fragment_Orders.relativeLayout.setVisibility(View.GONE);


        // Requires an arguments Bundle; without one getArguments returns null and this line
        // throws.
        order_id_string = getArguments().getString("order_id_key");

        // commit writes synchronously, so the navigation value is stored before the view is
        // returned.
        preferencesEditor.putString("navigationvalue",  "CB Orders");
        preferencesEditor.commit();

        farmerid = mPreferences.getString("SignedInFarmerID", "null");

        System.out.println(order_id_string);
        System.out.println(farmerid);
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Getting orders details...");
        pdDialog.setCancelable(false);
        productList = new ArrayList<>();

        lview =  view.findViewById(R.id.listoforderhistory);
        adapter = new CB_OrderID_History_Adapter(productList, getActivity());

        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            deliverydate.setText(resources.getString(R.string.hisdelivery));
            quantity.setText(resources.getString(R.string.hisqty));
        }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            deliverydate.setText(resources.getString(R.string.hisdelivery));
            quantity.setText(resources.getString(R.string.hisqty));
        }

        search_bv_order_history_for_admin();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clears the list, and tells the adapter, before refetching. The refresh
                        // indicator is stopped at once, not when the response arrives.
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        search_bv_order_history_for_admin();
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );

        return view;
    }




    //BV Order placed User View
    private void search_bv_order_history_for_admin() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_HISTORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("anyText", response);
                        try {

                            if (!response.isEmpty()) {
                                pdDialog.dismiss();
                                // The adapter is notified once populateList has added the rows,
                                // and the height pass after it reflects the filled list.
                                lview.setAdapter(adapter);
                                populateList(response);
                                adapter.notifyDataSetChanged();
                                setListViewHeightBasedOnItems(lview);

                            } else {

                                Toast.makeText(getContext(), "No Available BV", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lview.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdDialog.dismiss();

                        Log.e("error", "Login Error !2");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("order_id", order_id_string);
                params.put("farmer_id", farmerid);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Each "@" record needs at least two "#" fields, and fields after the second are ignored:
     * "x#y@z#w" gives rows (x, y) and (z, w). It only appends; the swipe handler clears
     * productList first, so refreshes do not duplicate rows.
     */
    private void populateList(String message) {

        System.out.println("recieved data : " + message);
        String[] data_internal = message.split("@");
        System.out.println("Splited @ data : " + data_internal.length);
        for (int i = 0; i < data_internal.length; i++) {
            String[] data_split = data_internal[i].split("#");
            CB_order_history_datamodel cbOrderHistoryDatamodel = new CB_order_history_datamodel(data_split[0], data_split[1]);
            productList.add(cbOrderHistoryDatamodel);
        }
    }


    //Sizes the list view so that all its rows fit without scrolling
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

                // Each row view is created fresh with no recycled view, so every measurement
                // starts from an unmeasured layout.
                View item = listAdapter.getView(itemPos, null, listView);
                // The width bound is 500 dp converted to pixels, e.g. 1000 px at density 2.0,
                // passed as AT_MOST so rows may be narrower; the height is UNSPECIFIED so each row
                // reports its full wrapped height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Dividers sit only between rows: with 3 rows of 120 px and a 2 px divider, the items
            // give 360 and the dividers 4, and the top and bottom padding are added on top of
            // that.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        } else {
            // With no adapter set, the list's height is left unchanged.
            return false;
        }
    }


}

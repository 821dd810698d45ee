/*
 * Shows the rows of one order, fetched by an HTTP POST that carries the order id from the fragment
 * arguments and the farmer id from shared preferences. onCreateView binds the views, hides a
 * layout held statically by Fragment_Orders, stores the navigation value, sets localized labels
 * and starts the request. Swipe-to-refresh empties productList and repeats the request. A
 * non-empty response is split by populateList into productList, the list the adapter was built
 * with, and the ListView is then sized to the summed height of all its rows.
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

public class Fragment_CB_View_Details extends Fragment {

    TextView deliverydate,quantity;
    CB_OrderID_History_Adapter adapter;
    private ArrayList<CB_order_history_datamodel> productList;
    ListView lview;
    private SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    /**
     * Both ids are filled in onCreateView and read later by getParams when the request body is
     * built.
     */
    String farmerid="",order_id_string ="";

    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    String sharedprofFile="com.chawki.users.Activity";


    Context context;
    Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_cb_view_order_details, container, false);
        deliverydate=view.findViewById(R.id.hisdeliverydate);
        quantity=view.findViewById(R.id.hisquantity);
        swipeRefreshLayout=view.findViewById(R.id.refreshLayout);

        // The fields are read directly from Fragment_Orders, so that fragment's layout must
        // already exist when this one is created.
        Fragment_Orders.relativeLayout.setVisibility(View.GONE);


        // The arguments must hold "order_id_key"; with no arguments at all, getArguments() is null
        // and this call throws.
        order_id_string=getArguments().getString("order_id_key");

        mPreferences=getActivity().getSharedPreferences(sharedprofFile,Context.MODE_PRIVATE);
        preferencesEditor=mPreferences.edit();
        // When no farmer has been stored, the literal text "null" is what gets posted as
        // farmer_id.
        farmerid=mPreferences.getString("SignedInFarmerID","null");

        System.out.println(order_id_string);
        System.out.println(farmerid);

        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Getting orders details...");
        pdDialog.setCancelable(false);
        productList = new ArrayList<>();
        lview=view.findViewById(R.id.listoforderhistory);
        adapter = new CB_OrderID_History_Adapter(productList,getActivity());

        // commit writes synchronously, so the value is on disk before the request starts.
        preferencesEditor.putString("navigationvalue","CB Orders");
        preferencesEditor.commit();


        //Language change code start
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            //set language...
            context = LocaleHelper.setLocale(getContext(),"en");
        }else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            //set language...
            context = LocaleHelper.setLocale(getContext(),"kn");
        }
        // Labels are set only for "en" and "kn", the same two cases that assign context above, so
        // resources always comes from a localized context.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            resources = context.getResources();
            deliverydate.setText(resources.getString(R.string.hisdelivery));
            quantity.setText(resources.getString(R.string.hisqty));
        }else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            resources = context.getResources();
            deliverydate.setText(resources.getString(R.string.hisdelivery));
            quantity.setText(resources.getString(R.string.hisqty));
        }
        //Language change code end




        search_cb_order_history_for_admin();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared, and the adapter told, before the new request, so rows do
                // not pile up across refreshes.
                productList.clear();
                adapter.notifyDataSetChanged();
                // The request is asynchronous, so the spinner is stopped right after queuing,
                // before any response arrives.
                search_cb_order_history_for_admin();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }


    private void search_cb_order_history_for_admin() {
        // The body is form parameters from getParams below, and the reply is handled as a plain
        // string, not JSON.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_CB_HISTORY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("anyText", response);
                try {

                    // An empty body means there are no rows, so a toast is shown instead of a
                    // list.
                    if(!response.isEmpty()) //success
                    {
                        pdDialog.dismiss();
                        // The adapter is attached, and notified once populateList has added
                        // the rows.
                        lview.setAdapter(adapter);

                        populateList(response);
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnItems(lview);

                    }

                    else
                    {
                        Toast.makeText(getContext(),"No Available CB",Toast.LENGTH_LONG).show();
                    }

                } catch (Exception error) {
                    // Any exception from parsing, such as a record with no '#', ends here and
                    // hides the list rather than showing some of its rows.
                    error.printStackTrace();
                    lview.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed, and the list keeps whatever
                // it held before.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", order_id_string);
                params.put("farmer_id", farmerid);
                return params;
            }

        };

        // Adding request to request queue, made on the first request
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }

    /**
     * Appends one model per record without clearing productList first. For "A1#5@A2#3" it adds
     * (A1, 5) and (A2, 3), and fields after the second are ignored. String.split drops trailing
     * empty strings, so "A1#5@" yields one record.
     */
    private void populateList(String r) { //populate list...


        System.out.println("recieved data : " + r);

        // Records are separated by '@', fields within a record by '#'
        String[] items1 = r.split("@");
        System.out.println("Splited @ data : " + items1.length);
        int arraylen = items1.length;


        String localcbid, localcbqty;
        for (int i = 0; i < arraylen; i++) {

            String[] items2 = items1[i].split("#");
            localcbid = items2[0];
            // A record with no '#' has no second field, and this index throws.
            localcbqty = items2[1];


            CB_order_history_datamodel b = new CB_order_history_datamodel(localcbid, localcbqty);
            productList.add(b);
        }
    }



    /**
     * Fixes the list's layout height to the total height of its content, so every row is laid out
     * at once. It returns false, and changes nothing, when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Every row is inflated fresh (convertView null) only to be measured, so this
                // costs one getView call per item.
                View item = listAdapter.getView(itemPos, null, listView);
                // Row width is capped at 500 dp converted to pixels; at density 2.0 that is 1000
                // px, and the height is left unspecified so each row takes its natural height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);



            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            // Setting the layout params alone does not resize the view, so a new layout pass is
            // requested.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

}

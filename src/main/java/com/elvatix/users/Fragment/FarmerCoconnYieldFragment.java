/*
 * Fetches the signed-in farmer's sold-cocoon records from the server and shows them in a
 * swipe-to-refresh list, newest record first. onCreateView reads the farmer ID from shared
 * preferences, sets up the list and the progress dialog, then calls getSold_Details_byFarmer_id.
 * That method POSTs the ID with Volley; its callback parses the reply into Model rows in
 * modelList, sorts them and binds a CocoonAdapter. The refresh listener empties the same modelList
 * before fetching again, and one lazily built request queue serves every fetch.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.CocoonAdapter;
import com.elvatix.users.Model;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmerCoconnYieldFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Preferences file holding the sign-in values; if it lacks them, farmerid becomes the literal
     * text "null" and that is what gets posted.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    String farmerid;
    SharedPreferences.Editor preferencesEditor;
    String farmerPhone;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    Context context;
    Resources resources;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewCocoon;
    /**
     * Shared by the response callback, which appends to it, and the refresh listener, which clears
     * it before each refetch.
     */
    private  List<Model> modelList = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private CocoonAdapter adapter;

    public FarmerCoconnYieldFragment() {
    }

    /**
     * Arguments go into the fragment's Bundle, so onCreate can read them back after the system
     * recreates the fragment.
     */
    public static FarmerCoconnYieldFragment newInstance(String param1, String param2) {
        FarmerCoconnYieldFragment fragment = new FarmerCoconnYieldFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view  = inflater.inflate(R.layout.fragment_farmer_coconn_yield, container, false);
        recyclerViewCocoon = view.findViewById(R.id.recyclerViewCocoon);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        // The "null" fallback is sent to the server unchanged as farmer_id.
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone","null");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCocoon.setLayoutManager(mLayoutManager);
        // The list's own size does not change with its contents, so RecyclerView can skip relayout
        // when items change.
        recyclerViewCocoon.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerViewCocoon.getContext(),
                mLayoutManager.getOrientation()
        );
        recyclerViewCocoon.addItemDecoration(dividerItemDecoration);

        // This dialog replaces the one built above; it is the dialog that the fetch shows and
        // dismisses.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Sold Please Wait..");
        progressDialog.setCancelable(true);
        // Runs only after the dialog and list are set up, because the fetch shows the dialog at
        // once and its callback binds the adapter to the list.
        getSold_Details_byFarmer_id();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the new response from being appended after the old rows;
                // the notify empties the screen while the request is pending.
                modelList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getSold_Details_byFarmer_id();
                // The spinner stops right away because the request is asynchronous; the progress
                // dialog signals loading instead.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        return  view;
    }

    /**
     * Sends farmer_id to URL_SOLD_DETAILS and fills modelList from the reply; all UI work happens
     * in the Volley callbacks.
     */
    private void getSold_Details_byFarmer_id() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,AppConfig.URL_SOLD_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        Log.e("farmerdataresponse",response);
                        try {
                            progressDialog.show();
                            // The plain text NONE means the farmer has no sold records; any other
                            // body must be a JSON object with a "data" array.
                            if (response.equals("NONE")) {
                                Toast.makeText(getContext(), "No Previous Sold Details", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                            else
                            {
                                progressDialog.dismiss();
                                // A malformed body or missing key throws into the catch below;
                                // rows added before the throw stay in modelList, but no adapter is
                                // bound in that pass.
                                JSONObject jsonObjectget = new JSONObject(response);
                                JSONArray jsonArray = jsonObjectget.getJSONArray("data");
                                for(int i = 0;i < jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getInt fails the whole parse if id is absent or not numeric,
                                    // since every record needs an id for sorting.
                                    int id = jsonObject.getInt("id");
                                    // Required field; lookup fails the parse if missing
                                    jsonObject.getString("farmer_id");
                                    String farmer_phone = jsonObject.getString("farmer_phone");
                                    String sold_date = jsonObject.getString("sold_date");
                                    String good_coc = jsonObject.getString(("good_coc"));
                                    String fizmy_coc = jsonObject.getString(("fizmy_coc"));
                                    String total_yield_kg = jsonObject.getString(("total_yield_kg"));
                                    String image1 = jsonObject.getString("image1");
                                    String image2 = jsonObject.getString("image2");
                                    String image3 = jsonObject.getString("image3");
                                    String rate_per_kg = jsonObject.getString("rate_per_kg");
                                    String total_amt = jsonObject.getString("total_amt");
                                    String purchase_date = jsonObject.getString("purchase_date");
                                    String quantity = jsonObject.getString("quantity");
                                    String lot_no = jsonObject.getString("lot_no");


                                    // Arguments follow Model's constructor order, which differs
                                    // from the order the fields are read above.
                                    modelList.add(new Model(id,sold_date,good_coc,fizmy_coc,total_yield_kg,rate_per_kg,total_amt,image1,image2,image3,purchase_date,quantity,lot_no,farmer_phone));
                                }

                                Collections.sort(modelList, new Comparator<Model>() {
                                    @Override
                                    public int compare(Model obj1, Model obj2) {

                                        // Sorts by id descending: ids 3, 7, 5 become 7, 5, 3, so
                                        // the newest record appears at the top.
                                        return obj2.getId() - obj1.getId();
                                    }
                                });
                                // A new adapter is built on every successful response, wrapping
                                // the same modelList instance.
                                adapter = new CocoonAdapter(getActivity(),modelList);
                                recyclerViewCocoon.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("error", "Login Error !2");
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the dialog is closed and the list is left as
                        // it was, empty after a refresh.
                        progressDialog.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("farmer_id", farmerid);
                params.put("chawki_agent","NULL");
                return params;
            }
        };

        // The queue is created on the first fetch and reused by later refreshes instead of a new
        // one each time.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());

        requestQueue.add(stringRequest);

    }
}

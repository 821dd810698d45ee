/*
 * Fetches the signed-in farmer's sold-cocoon records from a server with a Volley POST and shows
 * them, newest first, in a RecyclerView that can be refreshed by swiping. onCreateView sets up the
 * list, reads the farmer id and phone from shared preferences and starts the first request. A
 * swipe empties the shared modelList and sends the request again. The response handler appends
 * each parsed record to modelList, sorts the list by id and attaches a new CocoonAdapter. The
 * request queue is made on first use and reused after that.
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

public class AgentCocoonYieldFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerViewCocoon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CocoonAdapter adapter;
    /**
     * The refresh listener and the response handler both use this list: a refresh clears it and
     * each successful response appends to it.
     */
    private List<Model> modelList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first request, then every refresh reuses it.
     */
    private RequestQueue requestQueue;
    private String mParam1;
    private String mParam2;
    /**
     * Name of the preference file that onCreateView reads the signed-in farmer id and phone from.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    Resources resources;
    String farmerid,farmerPhone;
    Context context;
    public AgentCocoonYieldFragment() {
        // Required empty public constructor
    }
    /**
     * Puts both strings in the arguments bundle so they survive recreation; onCreate reads them
     * back.
     */
    public static AgentCocoonYieldFragment newInstance(String param1, String param2) {
        AgentCocoonYieldFragment fragment =new AgentCocoonYieldFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used without newInstance, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_agent_cocoon_yield, container, false);
        recyclerViewCocoon = view.findViewById(R.id.recyclerViewCocoon);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        mPreferences=getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        // If a key is missing, the literal text "null" is used, so the request still goes out with
        // farmer_id set to "null" and does not fail here.
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCocoon.setLayoutManager(linearLayoutManager);
        recyclerViewCocoon.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewCocoon.getContext(), linearLayoutManager.getOrientation());
        recyclerViewCocoon.addItemDecoration(dividerItemDecoration);
        // Replaces the dialog built above, so the dialog shown and dismissed during fetching is
        // this one, with the "Getting Sold" message, and it can be cancelled.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Sold Please Wait..");
        progressDialog.setCancelable(true);
        // The first load starts while the view is still being created, before the refresh listener
        // is attached.
        getSold_Details_byFarmer_id();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { modelList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getSold_Details_byFarmer_id();

                // Volley runs asynchronously, so the swipe spinner stops as soon as the request is
                // queued, and the progress dialog covers the wait.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }
    /**
     * Posts farmer_id and a fixed chawki_agent flag. The reply is either the plain text NONE or a
     * JSON object whose "data" array holds one object per sale.
     */
    private void getSold_Details_byFarmer_id() {
        Log.e("data",farmerPhone);
        progressDialog.show();
        StringRequest stringRequest =new StringRequest(Request.Method.POST, AppConfig.URL_SOLD_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponse",response);
                        try { progressDialog.show();
                            // NONE is not JSON, so it has to be checked before parsing.
                            if (response.equals("NONE")){
                                Toast.makeText(getContext(), "No Previous Sold Details", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                JSONObject jsonObject=new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each element must have every key read below. A missing key makes
                                // getInt or getString throw, and the catch below ends the loop, so
                                // records added earlier stay in modelList while the adapter is
                                // left as it was.
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    int id=jobj.getInt("id");
                                    String fmrId=jobj.getString("farmer_id");
                                    // This local shadows the field of the same name. The parsed
                                    // fmrId is not passed to Model.
                                    String farmerPhone = jobj.getString("farmer_phone");
                                    String sold_date =jobj.getString("sold_date");
                                    String good_coc = jobj.getString("good_coc");
                                    String fizmy_coc = jobj.getString("fizmy_coc");
                                    String tot_yie_kg = jobj.getString("total_yield_kg");
                                    String image1 = jobj.getString("image1");
                                    String image2 = jobj.getString("image2");
                                    String image3 = jobj.getString("image3");
                                    String rate_per_kg=jobj.getString("rate_per_kg");
                                    String tot_amt=jobj.getString("total_amt");
                                    String pur_date=jobj.getString("purchase_date");
                                    String quantity=jobj.getString("quantity");
                                    String lot_no=jobj.getString("lot_no");

                                    // The record's own phone goes into Model, not the signed-in
                                    // phone held in the field.
                                    modelList.add(new Model(id,sold_date,good_coc,fizmy_coc,tot_yie_kg,rate_per_kg,tot_amt,image1,image2,image3,pur_date,quantity,lot_no,farmerPhone));
                                }
                                // newest entries first
                                Collections.sort(modelList, new Comparator<Model>() {
                                    @Override
                                    public int compare(Model model, Model t1) {
                                        // Subtracting gives a positive result when t1 has the
                                        // larger id. For ids 3 and 7, comparing 3 with 7 returns 7
                                        // - 3 = 4, so 7 comes first.
                                        return t1.getId()-model.getId();
                                    }
                                });
                                // Each successful response builds a new adapter over the same list
                                // instead of updating the old one.
                                adapter = new CocoonAdapter(getActivity(),modelList);
                                recyclerViewCocoon.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                    }
                },
                new Response.ErrorListener() { @Override
                    public void onErrorResponse(VolleyError error) { progressDialog.dismiss(); }
                })
        {
            // Volley form-encodes this map as the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("farmer_id",farmerid);
                param.put("chawki_agent", "chawki_agent");
                return param;
            } };
        // The queue is made from the fragment's context on the first call, and later calls add to
        // the same queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

}

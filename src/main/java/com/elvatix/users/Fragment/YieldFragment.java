/*
 * Lists the signed-in farmer's sold yield records, highest id first, with pull-to-refresh.
 * onCreateView reads the farmer id and phone from shared preferences, localizes the title and
 * column headers, and calls getSold_Details_byFarmer_id. That method POSTs farmer_id and parses
 * the JSON reply into Model objects in modelList, which is sorted and shown through a new
 * listviewAdapter. A swipe refresh clears modelList and runs the same fetch again, so modelList is
 * the state shared between the refresh listener and the response listener.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.listviewAdapter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YieldFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YieldFragment extends Fragment {
    ListView lview;
    /**
     * Argument keys used by newInstance and read back in onCreate; the values only reach mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Initialized with the field, so it persists across fetches. The refresh handler clears it
     * before refetching, so records are not appended twice.
     */
    private List<Model> modelList = new ArrayList<>();
    private ArrayList<Model> productList;
    String farmer_id,farmerPhone;
    listviewAdapter adapter;
    //TextViews
    private TextView date,quantity,tvView,lotNo;
    private String mParam1;
    private String mParam2;

    String sharedprofFile ="com.chawki.users.Activity";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;

    //pd dailog
    ProgressDialog pdDialog;

    //Localization
    Context context;
    Resources resources;

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay.
     */
    public YieldFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YieldFragment.
     */
    public static YieldFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor fields, so they are restored when the
        // system recreates the fragment.
        YieldFragment fragment = new YieldFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created with the plain constructor has no arguments, which leaves both params
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_yield, container, false);
        // Column header TextViews, relabelled below only when the language is kn.
        date = view.findViewById(R.id.date);
        quantity = view.findViewById(R.id.quantity);
        tvView = view.findViewById(R.id.tvView);
        lotNo = view.findViewById(R.id.lotNo);

        productList = new ArrayList<>();
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Getting Sold Please Wait..");
        pdDialog.setCancelable(true);

        lview = view.findViewById(R.id.listview);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        // Missing keys fall back to the string "null", which would then be posted as farmer_id.
        farmer_id = mPreferences.getString("SignedInFarmerID","null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone","null");
        //Localisation

        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_yield));

        }
        else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_yield));
            lotNo.setText(resources.getString(R.string.complentlotnohint));
            date.setText("\u0cb5\u0cbf\u0ca4\u0cb0\u0ca3\u0cbe \u0ca6\u0cbf\u0ca8\u0cbe\u0c82\u0c95");
            quantity.setText("\u0caa\u0ccd\u0cb0\u0cae\u0cbe\u0ca3");
            tvView.setText("\u0ca8\u0cc6\u0cc2\u0cd5\u0c9f");
        }
        // The first load happens here; later loads come only from the swipe handler.
        getSold_Details_byFarmer_id();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the backing list and notifying the current adapter empties the screen
                // before the new reply arrives.
                modelList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getSold_Details_byFarmer_id();
                // The request is asynchronous, so the spinner stops at once; the progress dialog
                // shown by the fetch signals loading instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    //FETCH SOLD DETAILS
    private void getSold_Details_byFarmer_id(){
        // farmerPhone is only logged here; it is not sent with the request.
        Log.e("data",farmerPhone);
        pdDialog.show();
        // Posts to AppConfig.URL_FARMER_SOLD_DETAILS with farmer_id as the only form parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,AppConfig.URL_FARMER_SOLD_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("farmerdataresponse",response);
                        try {
                            pdDialog.show();
                            // A literal NONE reply means there are no records; any other reply
                            // must be a JSON object with a "data" array.
                            if (response.equals("NONE")) {
                                Toast.makeText(getContext(), "No Previous Sold Details", Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            } else {
                                pdDialog.dismiss();
                                // Each element needs every key read below, and getInt or getString
                                // throws JSONException when one is missing. The catch below then
                                // skips the sort and the adapter update, leaving the records
                                // parsed so far in modelList.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int i=0;i< jsonArray.length();i++){
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    int id = json.getInt("id");
                                    // This local shadows the field of the same name only inside
                                    // the loop; getParams still uses the field.
                                    String farmer_id = json.getString("farmer_id");
                                    String farmer_phone = json.getString("farmer_phone");
                                    String sold_date = json.getString("sold_date");
                                    String good_coc = json.getString("good_coc");
                                    String fizmy_coc = json.getString("fizmy_coc");
                                    String total_yeild_kg = json.getString("total_yield_kg");
                                    String image1 = json.getString("image1");
                                    String image2 = json.getString("image2");
                                    String image3 = json.getString("image3");
                                    String rate_kg = json.getString("rate_per_kg");
                                    String total_amt = json.getString("total_amt");
                                    String purchase_date = json.getString("purchase_date");
                                    String quantity = json.getString("quantity");
                                    String lot_no = json.getString("lot_no");
                                    // The argument order must match Model's constructor, which
                                    // here takes id first and lot_no last.
                                    modelList.add(new Model(id,sold_date,good_coc,fizmy_coc,total_yeild_kg,rate_kg,total_amt,image1,image2,image3,purchase_date,quantity,lot_no));

                                }

                                //sort IN DESCENDING ORDER
                                Collections.sort(modelList, new Comparator<Model>() {
                                    @Override
                                    public int compare(Model p1, Model p2) {
                                        return p2.getId() - p1.getId();
                                    }

                                });
                                // A fresh adapter is built for every successful reply and bound to
                                // modelList, so the list shows the sorted contents.
                                adapter = new listviewAdapter(getActivity(),modelList);
                                lview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the dialog was already dismissed
                            // before parsing began.
                            e.printStackTrace();
                            Log.e("error","Login Error !2");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors close the dialog and log; nothing is shown to
                        // the user, and modelList is left as it was.
                        pdDialog.dismiss();
                        Log.e("error","Login Error !2");
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                // Volley calls this when it builds the body; it reads the farmer_id field set in
                // onCreateView.
                params.put("farmer_id",farmer_id);

                return params;
            }
        };

        // Each fetch creates its own RequestQueue, unlike the lazily reused queue in
        // Fragment_cocoonyield_update_updated.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }
}

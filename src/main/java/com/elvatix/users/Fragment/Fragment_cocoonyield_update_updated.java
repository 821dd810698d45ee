/*
 * Fetches the signed-in farmer's sold records and shows them in a ListView. onCreateView reads the
 * farmer id from shared preferences, sets a localized title and starts a Volley POST. The response
 * listener either shows a toast for the literal reply NONE or hands the body to getSoldDetails.
 * getSoldDetails splits the body into records and attaches a listviewAdapter over productList. The
 * progress dialog is shown when the request starts and is dismissed on both the success and error
 * paths.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.listviewAdapter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Model;
import com.elvatix.users.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_cocoonyield_update_updated extends Fragment {

    private ArrayList<Model> productList;
    /**
     * Endpoint that receives farmer_id as a form parameter. Its reply is either NONE or records
     * joined by '@', with the fields of each record joined by '#'.
     */
    String URL_SOLD_DETAILS = "http://203.0.113.10/kcrc/fetch_sold_detail_by_farmer_id.php";
    listviewAdapter adapter;
    ListView lview;
    /**
     * Created on the first fetch and reused afterwards, so repeated fetches share one queue.
     */
    RequestQueue requestQueue;

    String farmer_id;

    /**
     * Preference file name. YieldFragment reads the same file, so both fragments see the same
     * signed-in farmer id.
     */
    String sharedprofFile ="com.chawki.users.Activity";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;

    //pd dailog
    ProgressDialog pdDialog;

    //Localization
    Context context;
    Resources resources;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_cocoonyield_update_updated,container,false);

        productList = new ArrayList<>();
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Getting Sold Please Wait..");
        pdDialog.setCancelable(true);

        lview = view.findViewById(R.id.listview);
        // When the key is absent, the four-letter string "null" is stored here and later posted as
        // farmer_id.
        farmer_id = mPreferences.getString("SignedInFarmerID","null");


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
        }
        getSold_Details_byFarmer_id();

        //list view item onclick
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values come from the tapped row's own TextViews, so these ids must exist in the
                // row layout the adapter inflates.
                String date = ((TextView) view.findViewById(R.id.date)).getText().toString();
                String goodcoc = ((TextView) view.findViewById(R.id.goodcoc)).getText().toString();
                String fizmycoc = ((TextView) view.findViewById(R.id.fizmycoc)).getText().toString();
                String totalyield = ((TextView) view.findViewById(R.id.totalyield)).getText().toString();
                String ratekg = ((TextView) view.findViewById(R.id.ratekg)).getText().toString();
                String totalamt = ((TextView) view.findViewById(R.id.totalamt)).getText().toString();
            }
        });
        return view;
    }


    //FETCH SOLD DETAILS
    private void getSold_Details_byFarmer_id(){
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL_SOLD_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("farmerdataresponse",response);
                        try {
                            pdDialog.show();
                            // The match is exact and case-sensitive, so NONE followed by a newline
                            // falls through to the parsing branch.
                            if (response.equals("NONE")) {
                                Toast.makeText(getContext(), "No Previous Sold Details", Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            } else {
                                pdDialog.dismiss();
                                getSoldDetails(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("error","Login Error !2");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure shows nothing to the user; only the dialog
                        // closes.
                        pdDialog.dismiss();
                        Log.e("error","Login Error !2");
                    }
                }){
            // Volley calls this when it builds the POST body, so farmer_id is whatever
            // onCreateView stored.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                params.put("farmer_id",farmer_id);

                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    private void getSoldDetails(String data){
        System.out.println("GET ORDER DATA IS "+data);


        // For data "12#1@13#0" this yields "12#1" and "13#0". Each of those splits on '#' into
        // ord, giving ord[0]="12" and ord[1]="1", so every record needs at least two fields or
        // reading ord[1] throws.
        String []sold = data.split("@");
        System.out.println("Splited @ data : "+sold.length);
        for(int i=0;i<sold.length;i++) {
            String[] ord = sold[i].split("#");

            // Appends to a static list owned by Fragment_MyCBOrders, once per record, so the state
            // there grows with every call.
            Fragment_MyCBOrders.MyData.viewbutton.add("VIEW");
            System.out.println("Splited # Order ID: " + ord[0]);
            System.out.println("Splited # Order Confirmed ? : " + ord[1]);


            // The adapter is rebuilt and reattached on each pass of the loop over the same
            // productList.
            adapter = new listviewAdapter(getActivity(),productList);
            lview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }


}

/*
 * Shows the BV eggs available for the moult number passed in the "moult" argument and lets the
 * user go on to the orders screen. onCreateView reads that argument and the signed-in farmer id,
 * shows a progress dialog and calls search_cb_data, which posts them with today's date and either
 * fills the available list through populateList or shows a no-stock message. Tapping a row stores
 * its date and quantity text in fields that CB_Order_process sends with a random order id; on a
 * "1" reply it replaces this screen with the order-success fragment. search_bv_data_for_user and
 * bvlistsplit fill a second, detailed list from another endpoint in the same way, and all requests
 * share one Volley queue.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.listviewBVAdapter;
import com.elvatix.users.Adopter.listviewBVAdapterdetailview;
import com.elvatix.users.CB_Model_data;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.BV_Model_data_detail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Fragment_BV extends Fragment {

    TextView available, order, date, quantity, submitordertext, nobvavailable;
    ListView lview,lviewbvdetail;
    /**
     * Backs the available-list adapter; populateList only appends to it, and it is recreated empty
     * on each onCreateView.
     */
    private ArrayList<CB_Model_data> productList;
    private ArrayList<BV_Model_data_detail> listofbvdetail;
    listviewBVAdapter adapter;
    listviewBVAdapterdetailview adapterbvdetail;
    Button submit_cb;
    ProgressDialog pdDialog,pdDialog2;
    View view;
    RequestQueue requestQueue;
    String URL_RESPONSE = "";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Preference file name, the same one Fragment_BV_View_Details opens, so both read the same
     * SignedInFarmerID key.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    /**
     * Static so code outside this instance can reach the label; it is reassigned on every
     * onCreateView, so it points into the most recently inflated view.
     */
    public static TextView tvAvailableQuantity;
    /**
     * availabledate and orderquantity stay empty until a row of the available list is tapped and
     * then hold that row's text; farmerid becomes the literal string "null" when no farmer id is
     * stored.
     */
    String availabledate = "", orderdate = "", orderquantity = "", farmerid = "";
    Context context;
    Resources resources;
    /**
     * Set before the order request is queued and read in its getParams and its success listener,
     * so that the order id shown matches the one sent.
     */
    int randonnumber;
    String actaul_data;
    /**
     * Moult number from the "moult" argument, sent by both searches and saved to preferences in
     * onStart.
     */
    String mountnumber;
    @Override
    public void onStart() {
        super.onStart();
        // mountnumber is read in onCreateView, before the request that sends it is queued.
        Log.d("moultnumber",mountnumber);
        // commit writes synchronously, so the moult number is stored before onStart returns.
        preferencesEditor.putString("moultnumber",mountnumber );
        preferencesEditor.commit();


    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_bv, container, false);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();

        available = view.findViewById(R.id.available);
        order = view.findViewById(R.id.order);
        date = view.findViewById(R.id.date);
        quantity = view.findViewById(R.id.quantity);
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        nobvavailable=view.findViewById(R.id.nobvavailable);
        tvAvailableQuantity = view.findViewById(R.id.tvAvailableQuantity);

        listofbvdetail = new ArrayList<>();




        //BV Details part view


        submitordertext = view.findViewById(R.id.submitordertext);
        lviewbvdetail = view.findViewById(R.id.listviewcbdetail);
        adapterbvdetail = new listviewBVAdapterdetailview(getActivity(), listofbvdetail);
        System.out.println("Farmer id : " + farmerid);
        submit_cb = view.findViewById(R.id.cb_submit);
        productList = new ArrayList<>();
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Searching available BV EGGS Please Wait..");
        pdDialog.setCancelable(false);
        pdDialog2 = new ProgressDialog(getContext());
        pdDialog2.setMessage("Ordering BV for you...");
        pdDialog2.setCancelable(false);
        lview = view.findViewById(R.id.listviewcb);
        adapter = new listviewBVAdapter(getActivity(), productList);
        // Read before search_cb_data is called, because that request's getParams sends it; the
        // fragment must be created with an arguments Bundle, or getArguments returns null and this
        // line throws.
        mountnumber = getArguments().getString("moult");
        // Shown before the request is queued; the success listener dismisses it first thing and
        // the error listener dismisses it too, so any reply closes it.
        pdDialog.show();

        search_cb_data();

        // Only "en" and "kn" relabel the headers; any other language keeps the layout's own texts.
        // The "kn" branch also sets fixed texts on the button and the order header, which the "en"
        // branch leaves as laid out.
        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));
        }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));
            submit_cb.setText("ಇಂಡೆಂಟಿಗೆ ಹೋಗು");
            submitordertext.setText("ಇಂಡೆಂಟ್");
        }


        // Pops the top back-stack entry, then replaces the frame with Fragment_Orders as a new
        // back-stack entry whose arguments carry "from" set to "bv".
        submit_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("from","bv");
                Fragment fragment = new Fragment_Orders();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);

                fragment.setArguments(bundle);
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();

            }
        });

        // Takes the values from the tapped row's own TextViews rather than from productList, so
        // they are exactly what the adapter displays; nothing is sent at this point.
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                availabledate = ((TextView) view.findViewById(R.id.dateavailable)).getText().toString();
                orderquantity = ((TextView) view.findViewById(R.id.orderquantity)).getText().toString();
            }
        });

        return view;
    }

    //Available BV list
    private void populateList(String message) {
        System.out.println("recieved data : " + message);
        String[] data_internal = message.split("@");
        System.out.println("Splited @ data : " + data_internal.length);
        for (int i = 0; i < data_internal.length; i++) {
            String[] data_split = data_internal[i].split("#");
            System.out.println("Splited # id: " + data_split[0]);
            System.out.println("Splited # date: " + data_split[1]);
            System.out.println("Splited # qty: " + data_split[2]);

            CB_Model_data cb_model_data = new CB_Model_data(data_split[1], "");
            productList.add(cb_model_data);
        }
    }
    //Available BV list
    private void search_cb_data() {

        SimpleDateFormat spd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = spd.format(new Date());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("anyText", response);
                        try {
                            pdDialog.dismiss();
                            if (!response.equals("NONE")) {
                                // The adapter is attached, and notified once populateList has
                                // filled the list.
                                lview.setAdapter(adapter);
                                populateList(response);
                                adapter.notifyDataSetChanged();
                            } else {
                                lview.setVisibility(View.GONE);
                                nobvavailable.setVisibility(View.VISIBLE);
                                // The no-stock label names the moult number only in the "en"
                                // branch; for other languages it keeps the layout text, and the
                                // toast below is always the same English text.
                                if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
                                    context = LocaleHelper.setLocale(getContext(), "en");
                                    resources = context.getResources();
                                    nobvavailable.setText("No Available BV in Moult "+mountnumber);
                                }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
                                    context = LocaleHelper.setLocale(getContext(), "kn");
                                    resources = context.getResources();
                                    nobvavailable.setText("ಈ ದಿನಾಂಕದಂದು ಮಿಶ್ರತಳಿ ಮೊಟ್ಟೆ ಲಭ್ಯವಿಲ");
                                }
                                Toast.makeText(getContext(), "No Available BV", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure only the dialog closes; the list stays empty and no
                        // message is shown.
                        pdDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("moultnumber", mountnumber);
                params.put("currentDate", currentDate);
                return params;
            }
        };

        // One RequestQueue for this screen, made on its first request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(stringRequest);
    }
    //Stores order placed by user
    private void CB_Order_process() {
        Random random = new Random();
        // Takes a value from 0 to 2147483646 once per order and appends it unpadded, for example
        // "KCRCBV1804289383", so a retry of the request sends the same id.
        randonnumber = random.nextInt(Integer.MAX_VALUE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_STORE_BV_ORDERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);
                        try {
                            pdDialog2.show();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

                            if (success.equals("1")) {
                                pdDialog2.dismiss();
                                Fragment_order_place_success fragment = new Fragment_order_place_success();
                                Bundle bundle = new Bundle();
                                bundle.putString("orderid", "KCRCBV" + randonnumber);
                                fragment.setArguments(bundle);
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("THANKS");
                                // Tagged "FRAGMENT_TAG" so it can be looked up with
                                // findFragmentByTag; this transaction is not added to the back
                                // stack.
                                transaction.replace(R.id.framelayout, fragment, "FRAGMENT_TAG");
                                transaction.commit();
                            }
                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog2.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog2.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdDialog2.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("farmer_id", farmerid);
                params.put("order_id", "KCRCBV" + randonnumber);
                params.put("order_date", availabledate);
                params.put("order_quantity", orderquantity);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(stringRequest);
    }

    //BV Details View
    private void bvlistsplit(String message) {

        System.out.println("recieved data : " + message);
        String[] data_internal = message.split("@");
        System.out.println("Splited @ data : " + data_internal.length);
        for (int i = 0; i < data_internal.length; i++) {
            String[] data_split = data_internal[i].split("#");
            System.out.println("Splited # id: " + data_split[0]);
            System.out.println("Splited # date: " + data_split[1]);
            System.out.println("Splited # qty: " + data_split[2]);
            System.out.println("Splited # LOT : " + data_split[3]);
            BV_Model_data_detail model_data_detail = new BV_Model_data_detail(data_split[1], data_split[2], data_split[3]);
            listofbvdetail.add(model_data_detail);
        }
    }

    //BV Details View
    private void search_bv_data_for_user() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_DATA_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("anyText", response);
                        try {
                            if (!response.isEmpty()) {
                                lviewbvdetail.setAdapter(adapterbvdetail);
                                bvlistsplit(response);
                                adapterbvdetail.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), "No Available CB", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("moult", mountnumber);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(stringRequest);
    }
}

/*
 * Searches for available CB eggs and places a CB order against two fixed endpoints, using the same
 * fragment_cb layout as Fragment_CB. onCreateView sets the header labels for English or Kannada,
 * shows a non-cancelable dialog and posts an empty request to URL_SEARCH; populateList splits a
 * non-empty reply into rows of productList. Tapping a row keeps its date and quantity text.
 * CB_Order_process later sends that text with the farmer ID and a random order ID to URL_CB_ORDER.
 * A reply with success "1" replaces the screen with Fragment_order_place_success and passes it the
 * order ID.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.listviewCBAdapter;
import com.elvatix.users.CB_Model_data;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Fragment_CB_Testing extends Fragment {
    /**
     * Search endpoint; search_cb_data posts to it with no parameters.
     */
    String URL_SEARCH = "http://203.0.113.10/kcrc/fetchcbdata.php";
    /**
     * Order endpoint for CB_Order_process; its reply is parsed as a JSON object holding "success"
     * and "message".
     */
    String URL_CB_ORDER = "http://203.0.113.10/kcrc/store_cb_order.php";
    String URL_RESPONSE = "";
    ProgressDialog pdDialog,pdDialog2;
    View view;
    RequestQueue requestQueue;
    ListView lview;
    listviewCBAdapter adapter;
    /**
     * Same preferences file name as Fragment_CB, so the same "SignedInFarmerID" is read.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    TextView available,order,date,quantity;
    Button submit_cb;
    private ArrayList<CB_Model_data> productList;
    /**
     * availabledate and orderquantity start empty and are sent as they are if CB_Order_process
     * runs before any row tap.
     */
    String availabledate = "",orderdate = "",orderquantity = "",farmerid = "";
    /**
     * Count of '@' records in the last reply given to populateList.
     */
    int sizeofavailable;
    Context context;
    Resources resources;
    int randonnumber;
    String actaul_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cb, container, false);
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // Defaults to the text "null", which is then sent as farmer_id when no farmer is signed
        // in.
        farmerid = mPreferences.getString("SignedInFarmerID","null");

        available  = view.findViewById(R.id.available);
        order      = view.findViewById(R.id.order);
        date       = view.findViewById(R.id.date);
        quantity   = view.findViewById(R.id.quantity);
        System.out.println("Farmer id : "+farmerid);

        // Unlike Fragment_CB, this also looks up the cb_submit button in the shared layout.
        submit_cb = view.findViewById(R.id.cb_submit);
        productList      = new ArrayList<>();
        pdDialog         = new ProgressDialog(getContext());
        pdDialog.setMessage("Searching available CB EGGS Please Wait..");
        // Not cancelable; only the search handlers dismiss it.
        pdDialog.setCancelable(false);

        pdDialog2         = new ProgressDialog(getContext());
        pdDialog2.setMessage("Ordering CB for you...");
        pdDialog2.setCancelable(false);

        lview = view.findViewById(R.id.listviewcb);
        adapter = new listviewCBAdapter(getActivity(), productList);

        // Only "en" and "kn" set the labels, each through a context returned by setLocale; other
        // languages keep the layout's text.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {

            context = LocaleHelper.setLocale(getContext(),"en");

            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));

        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {

            context = LocaleHelper.setLocale(getContext(),"kn");

            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));
        }

        // Shown before the request; both the success and the error path dismiss it.
        pdDialog.show();
        search_cb_data();

        submit_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Reads the texts from the tapped row's views. A later tap overwrites them, so an order
        // uses the last row tapped.
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                availabledate = ((TextView) view.findViewById(R.id.dateavailable)).getText().toString();
                orderquantity = ((TextView) view.findViewById(R.id.orderquantity)).getText().toString();

            }
        });
            return view;
        }



        // Records are separated by '@', fields within a record by '#'
        private void populateList(String data) {
            System.out.println("recieved data : "+data);
            String[] viewfetchdata = data.split("@");
            System.out.println("Splited @ data : "+viewfetchdata.length);
            // Set before parsing, so it counts every record even when a later one fails to parse.
            // Example: "a#b#c@d#e#f" gives 2, with rows "b" and "e".
            sizeofavailable = viewfetchdata.length;
            for (int i = 0; i < viewfetchdata.length; i++) {
                // A record with fewer than three '#' fields throws on lists[1] or lists[2]; the
                // exception reaches the catch in onResponse after the earlier rows were added.
                String[] lists = viewfetchdata[i].split("#");
                System.out.println("Splited # id: "+lists[0]);
                System.out.println("Splited # date: "+lists[1]);
                System.out.println("Splited # qty: "+lists[2]);
                CB_Model_data model_data = new CB_Model_data(lists[1], "");
                productList.add(model_data);
            }
        }

        private void search_cb_data() {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SEARCH,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("anyText", response);

                            try {
                                // An empty reply only closes the progress dialog and shows a
                                // toast.
                                if (!response.isEmpty()) {
                                    pdDialog.dismiss();
                                    lview.setAdapter(adapter);
                                    populateList(response);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    pdDialog.dismiss();
                                    Toast.makeText(getContext(), "No Available CB", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Parse failures land here; the dialog was already dismissed
                                // before populateList ran.
                                e.printStackTrace();
                                Log.e("error", "Login Error !2");

                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pdDialog.dismiss();
                    Log.e("error", "Login Error !2");

                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    // An empty map, so the POST carries no form fields.
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            // Shared with CB_Order_process; whichever request comes first creates the queue.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        }



    private void CB_Order_process() {
        // A new SecureRandom is made for each order.
        Random rand = new SecureRandom();
        // Drawn once per order, so a retry of the request sends the same ID. The value is in the
        // range 0 to 2147483646, so the order ID runs from "KCRCCB0" to "KCRCCB2147483646", with
        // no zero padding.
        randonnumber = rand.nextInt(Integer.MAX_VALUE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CB_ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);

                        try {
                            // pdDialog2 is shown only once the reply has arrived. It is dismissed
                            // in the "1" and "0" branches and in the catch.
                            pdDialog2.show();
                            // getString throws JSONException when the body is not a JSON object or
                            // lacks "success" or "message", which sends control to the catch. A
                            // numeric success such as 1 is read as the text "1".
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            String message = obj.getString("message");

                            if (success.equals("1") ) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog2.dismiss();

                                Fragment_order_place_success fragment = new Fragment_order_place_success();
                                Bundle bundle = new Bundle();
                                // This rebuilds the ID from randonnumber, drawn before the request
                                // was queued. That keeps it equal to the "order_id" sent, as long
                                // as no other order call ran in between.
                                String orderid = "KCRCCB"+randonnumber;
                                bundle.putString("orderid",orderid );
                                // replace the FrameLayout with new Fragment
                                fragment.setArguments(bundle);
                                // Uses the fragment's own manager to replace framelayout under the
                                // tag "FRAGMENT_TAG", without a back stack entry; the title cast
                                // assumes an AppCompatActivity host.
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("THANKS");
                                fragmentTransaction.replace(R.id.framelayout, fragment, "FRAGMENT_TAG");
                                fragmentTransaction.commit(); // save the changes

                            }

                            // A separate check rather than an else. A "0" reply shows the server's
                            // message and closes the dialog, leaving the screen as it is.
                            if (success.equals("0") ) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog2.dismiss();
                        }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog2.dismiss();
                            Log.e("error", "Login Error !2");
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the dialog and log.
                pdDialog2.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // getParams runs when Volley builds the body, so these fields are read at send
                    // time rather than when CB_Order_process was called.
                    params.put("farmer_id", farmerid);
                    params.put("order_id", "KCRCCB"+randonnumber);
                    // Taken from the last row tap; empty strings if there was none.
                    params.put("order_date", availabledate);
                    params.put("order_quantity", orderquantity);

                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

}

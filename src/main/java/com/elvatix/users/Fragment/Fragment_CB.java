/*
 * Shows the CB eggs available for one moult, whose number comes in the fragment argument "moult".
 * onCreateView reads the signed-in farmer ID from shared preferences and sets the header labels
 * for English or Kannada. It then shows a non-cancelable progress dialog and posts the moult
 * number and today's date to AppConfig.URL_CB_DATA; the reply is either "NONE" or '@' and '#'
 * separated text that populateList turns into rows of productList. search_cb_data_for_user posts
 * the moult to AppConfig.URL_CB_DATA_ADMIN, and cblistsplit fills a second, four-field detail list
 * from the reply. Tapping a row keeps its date and quantity text, and onStart stores the moult
 * number in preferences.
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

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.listviewCBAdapter;
import com.elvatix.users.Adopter.listviewCBAdapterdetailview;
import com.elvatix.users.CB_Model_data;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.CB_Model_data_detail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Fragment_CB extends Fragment {
    String URL_RESPONSE = "";
    ProgressDialog pdDialog,pdDialog2;
    View view;
    RequestQueue requestQueue;
    ListView lview,lviewcbdetail;
    listviewCBAdapter adapter;
    listviewCBAdapterdetailview adaptercbdetail;
    /**
     * Name of the private preferences file; Fragment_CB_Testing opens the same name, so both read
     * the same "SignedInFarmerID" and other keys.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    TextView available,order,date,quantity,nocbavailable,submitordertext;
    /**
     * Static, so it refers to the view set by the most recent onCreateView of any instance of this
     * class.
     */
    public static TextView tvAvailableQuantity;
    private ArrayList<CB_Model_data> productList;
    private ArrayList<CB_Model_data_detail> listofcbdetail;
    /**
     * availabledate and orderquantity hold the texts of the last tapped row and start empty;
     * mountnumber is set from the "moult" argument in onCreateView.
     */
    String availabledate = "",orderdate = "",orderquantity = "",farmerid = "",mountnumber,notieggmessage,actaul_data;
    Context context;
    Resources resources;
    int randonnumber;

    @Override
    public void onStart() {
        super.onStart();
        // mountnumber is read in onCreateView, before the search request that sends it is queued.
        // Log.d throws on a null message, so a missing "moult" argument fails here.
        Log.d("moultnumber",mountnumber);
        // commit writes synchronously, so "moultnumber" is stored before onStart returns; it runs
        // each time the fragment starts and overwrites the previous value.
        preferencesEditor.putString("moultnumber", mountnumber);
        preferencesEditor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cb, container, false);
        // The editor is kept in a field and reused for every commit, both here and in onStart.
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // The default is the four-letter text "null", not a null reference, so string use of
        // farmerid does not throw when no farmer is signed in.
        farmerid = mPreferences.getString("SignedInFarmerID","null");

        available  = view.findViewById(R.id.available);
        order      = view.findViewById(R.id.order);
        date       = view.findViewById(R.id.date);
        quantity   = view.findViewById(R.id.quantity);
        nocbavailable = view.findViewById(R.id.nocbavailable);
        tvAvailableQuantity = view.findViewById(R.id.tvAvailableQuantity);
        submitordertext     = view.findViewById(R.id.submitordertext);

        listofcbdetail      = new ArrayList<>();
        lviewcbdetail       = view.findViewById(R.id.listviewcbdetail);
        // The adapter is given listofcbdetail itself, so rows that cblistsplit appends to that
        // list appear after notifyDataSetChanged.
        adaptercbdetail     = new listviewCBAdapterdetailview(getActivity(),listofcbdetail);


        System.out.println("Farmer id : "+farmerid);

        productList      = new ArrayList<>();
        pdDialog         = new ProgressDialog(getContext());
        pdDialog.setMessage("Searching available CB EGGS Please Wait..");
        // Not cancelable, so it stays up until a response or error handler dismisses it.
        pdDialog.setCancelable(false);

        pdDialog2         = new ProgressDialog(getContext());
        pdDialog2.setMessage("Ordering CB for you...");
        pdDialog2.setCancelable(false);

        lview = view.findViewById(R.id.listviewcb);
        // Like the detail adapter, it wraps productList itself; populateList only appends to that
        // list.
        adapter = new listviewCBAdapter(getActivity(), productList);

        // Only "en" and "kn" are handled; for any other language the header views keep the
        // layout's text and "navigationvalue" is not written.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {

            // setLocale returns a context whose resources resolve strings in the chosen language,
            // so the labels are read through it rather than through the fragment's own resources.
            context = LocaleHelper.setLocale(getContext(),"en");

            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));
            // Stores the localized indent string under "navigationvalue"; commit writes it at
            // once.
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.indent));
            preferencesEditor.commit();

        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {

            context = LocaleHelper.setLocale(getContext(),"kn");

            resources = context.getResources();
            available.setText(resources.getString(R.string.available));
            order.setText(resources.getString(R.string.order));
            date.setText(resources.getString(R.string.date));
            quantity.setText(resources.getString(R.string.quantity));
            // Only the Kannada branch sets submitordertext, with fixed text rather than a string
            // resource; in English the layout's text stays.
            submitordertext.setText("ಇಂಡೆಂಟ್");
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.indent));
            preferencesEditor.commit();
        }
        // getArguments must be non-null here. The value has to be in place before search_cb_data
        // queues the request, because getParams reads this field.
        mountnumber = getArguments().getString("moult");
        // Shown before the request is queued; onResponse and onErrorResponse both dismiss it.
        pdDialog.show();
        search_cb_data();

        // The tap handler reads the texts straight from the tapped row's views, not from
        // productList, and ignores position and id.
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
            // Each record needs at least three '#' fields; with fewer, lists[1] or lists[2] throws
            // ArrayIndexOutOfBoundsException, which the caller's catch absorbs after the earlier
            // rows were added. Only field 1 reaches the row, with an empty second value. Example:
            // "a#b#c@d#e#f" adds rows "b" and "e". String.split drops trailing empty strings, so
            // "a#b#c@" gives one record. Rows are appended, so a second call adds to the rows
            // already there.
            System.out.println("recieved data : "+data);
            String[] viewfetchdata = data.split("@");
            System.out.println("Splited @ data : "+viewfetchdata.length);
            for (int i = 0; i < viewfetchdata.length; i++) {
                String[] lists = viewfetchdata[i].split("#");
                System.out.println("Splited # id: "+lists[0]);
                System.out.println("Splited # date: "+lists[1]);
                System.out.println("Splited # qty: "+lists[2]);
                CB_Model_data model_data = new CB_Model_data(lists[1], "");
                productList.add(model_data);
            }
        }

        private void search_cb_data() {
            // The date is taken when the request is built and captured as final for getParams, as
            // yyyy-MM-dd with zero-padded month and day in the default locale.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final String currentDate = dateFormat.format(date);
            // Volley sends the getParams map as a form-encoded POST body and delivers onResponse
            // on the main thread.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_DATA,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("anyText", response);

                            try {
                                pdDialog.dismiss();
                                // Only the exact, case-sensitive text "NONE" counts as no data.
                                // Any other body, even an empty one, goes to populateList. An
                                // empty body splits into one empty record whose lists[1] throws,
                                // and the catch leaves the attached list empty.
                                if (!response.equals("NONE")) {
                                    // The adapter is attached, and notified once populateList
                                    // has filled productList.
                                    lview.setAdapter(adapter);
                                    populateList(response);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // Hides the list and shows nocbavailable; the English text
                                    // includes the moult number, while the Kannada text is fixed.
                                    lview.setVisibility(View.GONE);
                                    nocbavailable.setVisibility(View.VISIBLE);
                                    if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {

                                        context = LocaleHelper.setLocale(getContext(),"en");
                                        resources = context.getResources();
                                        nocbavailable.setText("No Available CB in Moult "+mountnumber);

                                    } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
                                        context = LocaleHelper.setLocale(getContext(),"kn");
                                        resources = context.getResources();
                                        nocbavailable.setText("ಈ ದಿನಾಂಕದಂದು ಮಿಶ್ರತಳಿ ಮೊಟ್ಟೆ ಲಭ್ಯವಿಲ");
                                    }
                                    // The toast is in English whatever the chosen language.
                                    Toast.makeText(getContext(), "No Available CB", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Parse failures end here; pdDialog was already dismissed as the
                                // first step of the try.
                                e.printStackTrace();
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or server error only closes the dialog; no message is shown and
                    // the list stays empty.
                    pdDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // Volley calls getParams when it builds the body, so mountnumber is sent under
                    // the key "moultnumber" with its value at that moment.
                    params.put("moultnumber",mountnumber);
                    params.put("currentDate",currentDate);
                    return params;
                }
            };
            // VolleyLog.DEBUG is a static flag, so this turns on Volley's debug logging for the
            // whole process, not just for this request.
            VolleyLog.DEBUG = true;
            // One RequestQueue for this screen, made on its first request.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        }



    /**
     * Uses the same '@' and '#' format as populateList, but each record needs four fields, and
     * fields 1 to 3 go into the detail row. Example: "a#b#c#d@e#f#g#h" adds details (b,c,d) and
     * (f,g,h). A record with fewer fields throws and ends the loop, keeping the earlier rows.
     */
    private void cblistsplit(String data) {
        System.out.println("recieved data : "+data);
        String[] viewfetchdata = data.split("@");
        System.out.println("Splited @ data : "+viewfetchdata.length);
        for (int i = 0; i < viewfetchdata.length; i++) {
            String[] lists = viewfetchdata[i].split("#");
            System.out.println("Splited # id: "+lists[0]);
            System.out.println("Splited # date: "+lists[1]);
            System.out.println("Splited # qty: "+lists[2]);
            System.out.println("Splited # LOT : "+lists[3]);
            CB_Model_data_detail model_data_detail = new CB_Model_data_detail(lists[1], lists[2],lists[3]);
            listofcbdetail.add(model_data_detail);
        }
    }


    /**
     * Posts the moult under the key "moult", unlike "moultnumber" in search_cb_data, and fills the
     * detail list. Only a non-empty body dismisses pdDialog; an empty body just shows a toast.
     */
    private void search_cb_data_for_user() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_DATA_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("anyText", response);

                        try {
                            if (!response.isEmpty()) {
                                pdDialog.dismiss();
                                lviewcbdetail.setAdapter(adaptercbdetail);
                                cblistsplit(response);
                                adaptercbdetail.notifyDataSetChanged();
                            }else {
                                Toast.makeText(getContext(), "No Available CB", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the detail list is left as it was.
                pdDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("moult", mountnumber);
                return params;
            }
        };
        // Shares the queue with search_cb_data; whichever request runs first creates it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

}

/*
 * Lets a signed-in agent book a CB or BV moult order for a farmer found by phone number, with each
 * step sent as a Volley POST request on one shared queue. Typing in the phone box fetches matching
 * numbers for the suggestion list, and picking one loads that farmer's details into the form.
 * Choosing an indent sets the type and moult and loads that moult's dates and lot numbers into two
 * index-aligned adapters that back the date picker. Confirm checks the form and hands off to the
 * CB or BV order method. The reply code then decides whether the form is cleared and admin and
 * farmer notifications go out, or a quantity or already-ordered message is shown. The fields
 * moult, checkedItem and lotNo carry the user's choices from one step to the next.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Fragment_for_farmer_order extends Fragment {

    /**
     * Set only when the saved language is "en" or "kn"; for any other language context and
     * resources stay null and the action bar title is left unchanged.
     */
    Context context;
    Resources resources;
    /**
     * One progress dialog shared by the farmer lookup and both order calls, so a message set by
     * one of them, such as "CB Ordering...", is still shown the next time another shows it.
     */
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    /**
     * Label views that the Kannada branch retitles; tvAvailableQuantity also shows the stock
     * figure or the unavailable text from a code "4" order reply.
     */
    private TextView tvAvailableQuantity,tvFarmerPhone,tvFarId,tvFName,tvFatherName,
                    tvVillageName,tvTalukName,tvDisName,tvPinCode,tvFarmerCategory,
                       tvIndent,tvAvailableDate,tvQuantity;

    /**
     * Form fields filled by the farmer lookup and emptied after a successful order; farmerid,
     * quantity, indent and category are read again by ManualOrder when Confirm is tapped.
     */
    EditText farmerid, name, fathername, villagename, talukname, districtname, pincode, indent,
             category, quantity;
    /**
     * Holds either the picked date or the placeholder "Select Available Date", and ManualOrder
     * treats that placeholder as no date chosen.
     */
    TextView availabledate;
    /**
     * Every edit in this box triggers a suggestion request, and picking a suggestion triggers the
     * farmer lookup.
     */
    AutoCompleteTextView phoneAuto;
    SharedPreferences.Editor   preferencesEditor;
    SharedPreferences mPreferences;
    LinearLayout llvisible;
    /**
     * Builder for the date picker. Each show() makes a new dialog from whatever adapter
     * populateListCB or populateListBV last set, so before the first successful load the dialog
     * has only its title.
     */
    AlertDialog.Builder alertlotno;

    /**
     * Backing list for the phone suggestions; getOrderdata clears and refills it on each reply.
     */
    ArrayList<String> phonenumber = new ArrayList<>();
    /**
     * Name of the SharedPreferences file that holds the signed-in ID and phone read in
     * onCreateView.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    ArrayAdapter<String> arrayAdapter;
    /**
     * These two adapters are index-aligned: the date at position i belongs to the lot at position
     * i. For that reason every place that clears or fills one also clears or fills the other in
     * the same step.
     */
    ArrayAdapter<String> arrayavailabledate;
    ArrayAdapter<String> arraylotno;
    /**
     * Order ID suffix. The order methods set it, and their request body reads it when Volley
     * builds it.
     */
    int randonnumber;

    /**
     * lotNo stays null until a date is picked and is never cleared afterwards. chawkiId and
     * farmerPhone hold the string "null" when the preference is missing.
     */
    String lotNo,farmerPhone,chawkiId;
    TextView confirm;

    /**
     * Moult number "1" to "3". It is sent with the order and put into the admin notification
     * title, and it changes together with checkedItem.
     */
    String moult ="1";
    AlertDialog alert;


    /**
     * Index 0 to 2 are CB moults 1 to 3 and index 3 to 5 are BV moults 1 to 3, so index i maps to
     * moult i % 3 + 1. ManualOrder tells the type apart by whether the shown text contains "CB" or
     * "BV".
     */
    String[] items = {"CB – 1st Moult","CB – 2nd Moult","CB – 3rd Moult","BV – 1st Moult","BV – 2nd Moult","BV – 3rd Moult"};
    /**
     * Index into items of the current indent choice. It starts at 0, matching moult "1", and is
     * preselected whenever the indent dialog opens.
     */
    int checkedItem = 0;
    String indent_selected;
    boolean [] selected = {true,false,false,false,false,false};
    /**
     * True until the indent dialog is opened for the first time.
     */
    boolean firstIndentOpen=true;

    /**
     * Inflates the form, binds its views, reads the signed-in IDs, applies the saved language and
     * wires the listeners. Nothing is sent to the server until the user types a phone, opens the
     * indent dialog or taps Confirm.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_former_order, container, false);

        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Fetching Farmer Data...");
        // Not cancelable, so the user cannot touch the form while a lookup or order is in flight;
        // it closes only through the dismiss calls in the handlers below.
        pdDialog.setCancelable(false);

        alertlotno = new AlertDialog.Builder(getContext());
        alertlotno.setTitle("Select Available Date");

        availabledate = view.findViewById(R.id.fmavailable);
        llvisible = view.findViewById(R.id.llvisible);
        phoneAuto =  view.findViewById(R.id.fmphone);
        name = view.findViewById(R.id.fmusername);
        farmerid = view.findViewById(R.id.fmfarmerid);
        fathername = view.findViewById(R.id.fmfathername);
        villagename = view.findViewById(R.id.fmvillagename);
        talukname = view.findViewById(R.id.fmtalukname);
        districtname = view.findViewById(R.id.fmdistrictname);
        pincode = view.findViewById(R.id.fmpincode);
        category = view.findViewById(R.id.fmcategory);
        indent = view.findViewById(R.id.fmindent);
        quantity = view.findViewById(R.id.fmquantity);
        confirm = view.findViewById(R.id.manualconfirm);
        tvAvailableQuantity=view.findViewById(R.id.tvAvailableQuantity);
        tvFarmerPhone =view.findViewById(R.id.tvFarmerPhone);
        tvFarId=view.findViewById(R.id.tvFarId);
        tvFName=view.findViewById(R.id.tvFName);
        tvFatherName=view.findViewById(R.id.tvFatherName);
        tvVillageName=view.findViewById(R.id.tvVillageName);
        tvTalukName=view.findViewById(R.id.tvTalukName);
        tvDisName=view.findViewById(R.id.tvDisName);
        tvPinCode=view.findViewById(R.id.tvPinCode);
        tvFarmerCategory=view.findViewById(R.id.tvFarmerCategory);
        tvIndent=view.findViewById(R.id.tvIndent);
        tvAvailableDate=view.findViewById(R.id.tvAvailableDate);
        tvQuantity=view.findViewById(R.id.tvQuantity);
        TextView tvtext=view.findViewById(R.id.tvText);

        // getActivity() is not null here because onCreateView runs while the fragment is attached.
        mPreferences =getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();

        // The signed-in ID is sent as chawki_id with every order and is compared with the farmer
        // ID when the order body is built.
        chawkiId= mPreferences.getString("SignedInFarmerID","null");
        farmerPhone=mPreferences.getString("SignedInFarmerPhone","null");

        // Only "en" and "kn" are handled. The "en" branch keeps the layout's own labels, and the
        // "kn" branch also rewrites them.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_order));
            // Stores the localized home label under "navigationvalue"; commit() writes
            // synchronously before the method continues.
            preferencesEditor.putString("navigationvalue",resources.getString(R.string.nav_home));
            preferencesEditor.commit();
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_order));
            preferencesEditor.putString("navigationvalue",resources.getString(R.string.nav_home));
            preferencesEditor.commit();

            // Some labels come from the localized resources and others are fixed Kannada text.
            // tvFarmerPhone is set twice, and the later literal is the one that shows.
            tvFName.setText(resources.getString(R.string.ername));
            tvFatherName.setText(resources.getString(R.string.erfathername));
            tvFarmerPhone.setText(resources.getString(R.string.erphone));
            tvVillageName.setText(resources.getString(R.string.ervillagename));
            tvTalukName.setText(resources.getString(R.string.ertalukname));
            tvDisName.setText(resources.getString(R.string.erdistrictname));
            tvPinCode.setText(resources.getString(R.string.erpincode));
            tvIndent.setText(resources.getString(R.string.nav_order));
            tvtext.setText("ರೈತರ ಪರವಾಗಿ ಇಂಡೆಂಟ್ ಸಲ್ಲಿಕೆ");
            tvFarId.setText("ರೈತರ ಗುರುತು");
            tvFarmerCategory.setText("ರೈತರ ವರ್ಗ");
            tvAvailableDate.setText("ಲಭ್ಯ ದಿನಾಂಕ");
            tvQuantity.setText("ಪ್ರಮಾಣ");
            confirm.setText("ಖಚಿತಪಡಿಸಿ");
            tvFarmerPhone.setText("ರೈತ ದೂರವಾಣಿ ಸಂಖ್ಯೆ");

        }

        //Click Found For Indent
        indent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap also chooses CB moult 1 and starts loading its dates, as described
                // in showAlertDialog.
                showAlertDialog();
            }
        });
        //Click Found For Indent

        arraylotno = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        // Both adapters start empty, so tapping the date field before any indent load gives a
        // picker with no rows.
        arrayavailabledate = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);

        availabledate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows a fresh dialog; picking a row sets lotNo and the date label
                // through the click handler set in populateListCB or populateListBV.
                alertlotno.show();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManualOrder();
            }
        });

        // Suggestions start appearing after one typed character.
        phoneAuto.setThreshold(1);
        phoneAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("AutoComplete", "data: " + s);
                // Each change, including every typed character, sends a request with the whole
                // current text. The suggestion list ends up showing the reply that is handled
                // last.
                CBOrdersData(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is one of the strings from phonenumber; it is trimmed and used as the
                // lookup key for the farmer's details.
                String selection = (String) parent.getItemAtPosition(position);
                getfarmerdata(selection.toString().trim());
            }
        });



        return view;
    }

    //show Alert For Indent CB And BV
    private void showAlertDialog() {
        // On the first open the type is set to CB and moult 1 is requested. Because checkedItem
        // starts at 0, the branch below requests moult 1 again on that same open.
        if(firstIndentOpen==true){
            indent_selected = "CB";//By Default Indent will be CB
            firstIndentOpen=false;

            search_cb_data_for_admin("1");//default moult is 1

            availabledate.setText("Select Available Date");

        }

        // A new builder is made on each open. The OK button has no handler of its own, because a
        // choice takes effect as soon as it is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Indent");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        //for showing already selected indent
        if(checkedItem==0)
        {
            // On every open the current choice is applied again: the indent text is rewritten,
            // that moult's dates are reloaded and the date label is reset. A date picked earlier
            // therefore has to be picked again; lotNo keeps its old value, but ManualOrder refuses
            // the placeholder label.
            indent.setText(items[0]);
            indent_selected = "CB";
            search_cb_data_for_admin("1");
            availabledate.setText("Select Available Date");
        }
        else if(checkedItem==1)
        {
            indent.setText(items[1]);
            indent_selected = "CB";
            search_cb_data_for_admin("2");
            availabledate.setText("Select Available Date");
        }
        else if(checkedItem==2)
        {
            indent.setText(items[2]);
            indent_selected = "CB";
            search_cb_data_for_admin("3");
            availabledate.setText("Select Available Date");
        }
        else if(checkedItem==3)
        {
            indent_selected = "BV";
            indent.setText(items[3]);
            search_bv_data_for_admin("1");
            availabledate.setText("Select Available Date");
        }
        else if(checkedItem==4)
        {
            indent_selected = "BV";
            indent.setText(items[4]);
            search_bv_data_for_admin("2");
            availabledate.setText("Select Available Date");
        }
        else if(checkedItem==5)
        {
            indent_selected = "BV";
            indent.setText(items[5]);
            search_bv_data_for_admin("3");
            availabledate.setText("Select Available Date");
        }
        //for showing already selected indent

        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each tap sets moult, checkedItem and the type together, resets the date label
                // and loads dates from the matching endpoint. For example, tapping index 4 gives
                // BV with moult "2" and posts moult=2 to the BV endpoint.
                if(i==0)
                {
                    moult="1";
                    indent_selected = "CB";
                    checkedItem=0;
                    availabledate.setText("Select Available Date");
                    indent.setText(items[0]);
                    search_cb_data_for_admin(moult);
                }
                else if(i==1)
                {
                    moult="2";
                    indent_selected = "CB";
                    checkedItem=1;
                    indent.setText(items[1]);
                    availabledate.setText("Select Available Date");
                    search_cb_data_for_admin(moult);
                }
                else if(i==2)
                {
                    moult="3";
                    indent_selected = "CB";
                    checkedItem=2;
                    indent.setText(items[2]);
                    availabledate.setText("Select Available Date");
                    search_cb_data_for_admin(moult);
                }
                else if(i==3)
                {
                    moult="1";
                    indent_selected = "BV";
                    checkedItem=3;
                    indent.setText(items[3]);
                    search_bv_data_for_admin(moult);
                    availabledate.setText("Select Available Date");
                }
                else if(i==4)
                {
                    moult="2";
                    indent_selected = "BV";
                    checkedItem=4;
                    indent.setText(items[4]);
                    search_bv_data_for_admin(moult);
                    availabledate.setText("Select Available Date");
                }
                else if(i==5)
                {
                    moult="3";
                    indent_selected = "BV";
                    checkedItem=5;
                    indent.setText(items[5]);
                    search_bv_data_for_admin(moult);
                    availabledate.setText("Select Available Date");
                }
            }
        });



        // A tap outside does not close the dialog; only OK or the back button does.
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
    //show Alert For Indent CB And BV

    private void CBOrdersData(final String phone) {

        // Posts the typed text as "phone". A reply of exactly "NONE" gives a toast, and any other
        // reply is read as a '#'-separated list of numbers. Network errors are dropped without any
        // message.
        StringRequest dataRequest = new StringRequest(Request.Method.POST, AppConfig.URL_AUTO_PHONE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("PHONE_RESPONSE", response);
                try {
                    if (response.equals("NONE")) {
                        Toast.makeText(getContext(), "NO Phone number found", Toast.LENGTH_LONG).show();
                    } else {
                        // An exception while building the list is caught below and only printed,
                        // so the previous suggestions stay in place.
                        getOrderdata(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> queryValues = new HashMap<>();
                queryValues.put("phone", phone);
                return queryValues;
            }
        };
        // One RequestQueue for this screen, made on its first request, here or in a method below.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(dataRequest);

    }

    private void getOrderdata(String data) {
        System.out.println("GET ORDER DATA IS " + data);

        // String.split drops trailing empty strings, so "111#222#" gives the two entries "111" and
        // "222". An empty reply gives a single empty entry.
        String[] data1 = data.split("#");
        phonenumber.clear();
        Log.d("phonelist", "" + phonenumber);

        System.out.println("Splited # data : " + data1.length);
        for (int i = 0; i < data1.length; i++) {

            // No '#' remains in a piece after the outer split, so data2[0] is always the whole
            // piece.
            String[] data2 = data1[i].split("#");
            System.out.println("Splited # ID: " + data2[0]);

            phonenumber.add(data2[0]);
        }

        Log.d("phonelistfull", "" + phonenumber);
        // A new adapter over the same list is set for each reply, which replaces what the dropdown
        // shows.
        arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, phonenumber);
        phoneAuto.setAdapter(arrayAdapter);
    }


    private void getfarmerdata(String phoneno) {

        // Shown before the request is queued; the reply and error handlers dismiss it.
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_ORDER_MANUAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("updateresponse", response);
                try {

                    // All ten keys are read before success is checked, so a reply missing any of
                    // them, even one with code "0", throws and goes to the catch, which dismisses
                    // the dialog without a toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    String farmername = jsonObject.getString("farmername");
                    String farmerid = jsonObject.getString("farmerid");
                    String farmerfathername = jsonObject.getString("farmerfathername");
                    String farmervillagename = jsonObject.getString("farmervillagename");
                    String farmertalukname = jsonObject.getString("farmertalukname");
                    String farmerdistrictname = jsonObject.getString("farmerdistrictname");
                    String farmerpincode = jsonObject.getString("farmerpincode");
                    String farmercategory = jsonObject.getString("farmercategory");

                    if (success.equals("1")) {
                        pdDialog.dismiss();
                        // The detail section becomes visible only after a successful lookup.
                        llvisible.setVisibility(View.VISIBLE);

                        name.setText(farmername);
                        // The local farmerid string shadows the EditText field, so the field is
                        // reached through the outer instance.
                        Fragment_for_farmer_order.this.farmerid.setText(farmerid);
                        fathername.setText(farmerfathername);
                        villagename.setText(farmervillagename);
                        talukname.setText(farmertalukname);
                        districtname.setText(farmerdistrictname);
                        pincode.setText(farmerpincode);
                        category.setText(farmercategory);

                    }
                    if (success.equals("0")) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pdDialog.dismiss();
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
                Map<String, String> queryValues = new HashMap<>();
                queryValues.put("phoneno", phoneno);
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }



    private void search_cb_data_for_admin(String moultNumber) {

        // Posts the moult number to the CB endpoint. A non-empty reply is a list of '@'-separated
        // lot records that populateListCB reads.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_DATA_FARMER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("anyTextcb", response);
                try {
                    // An empty body means there are no lots for this moult. In that case the
                    // progress dialog is left as it is and the date list is emptied, so no date or
                    // lot of the previous moult can be picked.
                    if (!response.isEmpty()) {
                        // Dismissed before parsing, so if populateListCB throws, the catch below
                        // only prints and the dialog is already closed.
                        pdDialog.dismiss();
                        populateListCB(response);
                    } else {
                        arrayavailabledate.clear();
                        arraylotno.clear();
                        Toast.makeText(getContext(), "No Available CB", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the dialog, and the adapters keep the dates of
                // the previous load.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> queryValues = new HashMap<>();
                queryValues.put("moult", moultNumber);
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    private void populateListCB(String message) {
        // Both adapters are emptied first, so old dates never mix with the new moult's records.
        arrayavailabledate.clear();
        arraylotno.clear();
        System.out.println("recieved data : " + message);

        // Each record is id#date#qty#lot. For example, "7#D1#50#L9@8#D2#20#L10" yields dates [D1,
        // D2] and lots [L9, L10]; id and qty are only logged.
        String[] data1 = message.split("@");

        System.out.println("Splited @ data : " + data1.length);
        for (int i = 0; i < data1.length; i++) {

            // A record with fewer than four '#' fields throws ArrayIndexOutOfBoundsException. The
            // caller's try catches it, and the records already added stay in the adapters.
            String[] data2 = data1[i].split("#");

            System.out.println("Splited # id: " + data2[0]);
            System.out.println("Splited # date: " + data2[1]);
            System.out.println("Splited # qty: " + data2[2]);
            System.out.println("Splited # lotno: " + data2[3]);

            arrayavailabledate.add(data2[1]);
            arraylotno.add(data2[3]);
        }

        Log.d("datearray", arrayavailabledate.toString());
        Log.d("lotnoarray", arraylotno.toString());
        // The same adapter objects are bound again, now with a handler that takes the lot at the
        // same index as the tapped date. Tapping D2 above sets lotNo to L10 and the label to D2.
        alertlotno.setAdapter(arrayavailabledate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                lotNo = arraylotno.getItem(which);
                String strName = arrayavailabledate.getItem(which);
                availabledate.setText(strName);


            }
        });
    }

    private void search_bv_data_for_admin(String moultNumber) {

        // Same flow as the CB search, but it uses the BV endpoint, fills the lists through
        // populateListBV and shows a BV toast when the reply is empty.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_DATA_FARMER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("anyTextbv", response);
                try {
                    if (!response.isEmpty()) {
                        pdDialog.dismiss();
                        // If parsing throws here, the catch only prints, as in the CB search.
                        populateListBV(response);
                    } else {
                        arrayavailabledate.clear();
                        arraylotno.clear();
                        Toast.makeText(getContext(), "No Available BV", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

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
                Map<String, String> queryValues = new HashMap<>();
                queryValues.put("moult", moultNumber);
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the BV reply with the same id#date#qty#lot format and '@' record separator as
     * populateListCB, with the same rules on short records.
     */
    private void populateListBV(String message) {
        arrayavailabledate.clear();
        arraylotno.clear();
        System.out.println("recieved data : " + message);

        String[] data1 = message.split("@");

        System.out.println("Splited @ data : " + data1.length);
        for (int i = 0; i < data1.length; i++) {

            String[] data2 = data1[i].split("#");

            System.out.println("Splited # id: " + data2[0]);
            System.out.println("Splited # date: " + data2[1]);
            System.out.println("Splited # qty: " + data2[2]);
            System.out.println("Splited # lotno: " + data2[3]);

            arrayavailabledate.add(data2[1]);
            arraylotno.add(data2[3]);
        }

        Log.d("datearray", arrayavailabledate.toString());
        Log.d("lotnoarray", arraylotno.toString());
        // The picked row's date and lot come from the same index, as on the CB path.
        alertlotno.setAdapter(arrayavailabledate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lotNo = arraylotno.getItem(which);
                String strName = arrayavailabledate.getItem(which);
                availabledate.setText(strName);
            }
        });
    }


    /**
     * Called from the Confirm button. It reads the current form text at the moment of the tap, so
     * the phone sent is whatever is in the box, even if it differs from the number used for the
     * lookup.
     */
    public void ManualOrder() {

        String farmerid1 = farmerid.getText().toString();
        String quantity1 = quantity.getText().toString();
        String datee = availabledate.getText().toString();
        String indent1 = indent.getText().toString();
        String phone = phoneAuto.getText().toString();
        String category1 = category.getText().toString();
        Log.e("lotNo",lotNo+"   "+datee);

        // lotNo stays null until a date has been picked from the list
        if (!farmerid1.isEmpty() && !quantity1.isEmpty() && lotNo != null && !lotNo.isEmpty() && !datee.isEmpty() && !availabledate.getText().toString().equals("Select Available Date")
                && !availabledate.getText().toString().equals("Select Indent First")) {

                // Reached only when farmer ID, quantity, a lot and a real date label are all
                // present. Each item text contains only one of "CB" or "BV", so at most one order
                // is sent. An empty indent text, as after a successful order, sends nothing and
                // shows no toast.
                if(indent1.contains("CB"))
                {
                    CB_Order_process(farmerid1,quantity1,lotNo,datee,phone,category1);
                }

                if(indent1.contains("BV"))
                {
                    BV_Order_process(farmerid1,quantity1,lotNo,datee,phone,category1);
                }
        } else {
            Toast.makeText(getContext(), "Please Enter missing fields", Toast.LENGTH_SHORT).show();
        }
    }

    private void CB_Order_process(final String farmerid, final String quantity, final String lotno, final String datee,final String phone,final String category) {
        // The new message stays on the shared dialog after this call, including for later farmer
        // lookups.
        pdDialog.setMessage("CB Ordering...");
        pdDialog.show();

        // currentDate is the device's own date in yyyy-MM-dd, taken when the order is started.
        SimpleDateFormat formatDay1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String currentDate=formatDay1.format(new Date());

        Random r = new Random();
        // The order ID suffix is drawn once per order, before the request, so a retry of the
        // request sends the same ID. It lies in 0..2147483646, for example "KCRCCB1804289383".
        randonnumber = r.nextInt(Integer.MAX_VALUE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_STORE_CB_ORDER_MANUAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
                try {
                    // The dialog is shown again when the reply arrives. Each branch below that
                    // handles a known code dismisses it, and so does the catch.
                    pdDialog.show();

                    // Both "success" and "message" must be present; if either is missing, the
                    // catch path just dismisses the dialog.
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");


                    // The codes are checked with separate ifs, but success holds a single value,
                    // so at most one branch runs.
                    if (success.equals("1")) {

                        pdDialog.dismiss();

                        tvAvailableQuantity.setVisibility(View.GONE);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        phoneAuto.setText("");
                        Fragment_for_farmer_order.this.farmerid.setText("");
                        name.setText("");
                        fathername.setText("");
                        villagename.setText("");
                        talukname.setText("");
                        districtname.setText("");
                        pincode.setText("");
                        Fragment_for_farmer_order.this.category.setText("");
                        indent.setText("");
                        availabledate.setText("Select Available Date");
                        // After the form is cleared, the admin and farmer notifications are sent
                        // using the quantity parameter; ordering 25 gives the farmer title "CB
                        // Order Booked QTY: 25". The date label returns to its placeholder, so
                        // lotNo cannot be reused without a new pick.
                        Fragment_for_farmer_order.this.quantity.setText("");

                        //Send Notification to Users
                        Send_CB_Notification(quantity);


                        //Send Notification to Farmer
                        String title ="CB Order Booked QTY: "+quantity;
                        // The farmer notification goes to the farmerid parameter and uses "Order"
                        // as its page value.
                        String body =" Your order is been Placed (behalf of Chawki Agents)";
                        String page ="Order";
                        Send_Order_Confirm_Notification(farmerid,title,body,page);
                        //Send Notification to Farmer
                    }
                    if (success.equals("0")) {
                        tvAvailableQuantity.setVisibility(View.GONE);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }
                    // Code "4" is a quantity response that carries an extra "quantity" field: the
                    // quantity left, or none left when it is "0" or negative.
                    if (success.equals("4")) {

                        // This local quantity shadows the parameter within the code "4" block. A
                        // value of "-3" or "0" shows the unavailable text, while "12" shows
                        // "Available Quantity : 12".
                        String quantity = jsonObject.getString("quantity");
                        if (quantity.contains("-") || quantity.equals("0")) {
                            tvAvailableQuantity.setVisibility(View.VISIBLE);
                            tvAvailableQuantity.setText("Sorry this moult is unavailable right now");
                        } else {
                            tvAvailableQuantity.setVisibility(View.VISIBLE);
                            tvAvailableQuantity.setText("Available Quantity : " + quantity);
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }
                    if (success.equals("2")) {
                        tvAvailableQuantity.setVisibility(View.GONE);
                        // With "en" the server's message is used. With "kn" it is replaced by
                        // fixed Kannada text, and with any other language it becomes empty; the
                        // title is always "Message".
                        if (!LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")) {
                            if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")) {
                                message="ಕಕ್ಷಮಿಸಿ! ಇವರು ಈಗಾಗಲೇ ಇಂದಿಗೆ ಬೇಡಿಕೆಯನ್ನು ಸಲ್ಲಿಸಿದ್ದಾರೆ, ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು 24 ಗಂಟೆಗಳ ನಂತರ ಬೇಡಿಕೆಯನ್ನು\nಸಲ್ಲಿಸಲ್ಲು ಪ್ರಯತ್ನಿಸಿ&";
                            } else {
                                message="";
                            }
                        }

                        // The positive button clears the form in the same way as a successful
                        // order; the negative button only closes the dialog.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Message")
                                .setMessage(""+message)
                                .setPositiveButton("    Clear Farmer Data", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        phoneAuto.setText("");
                                        Fragment_for_farmer_order.this.farmerid.setText("");
                                        name.setText("");
                                        fathername.setText("");
                                        villagename.setText("");
                                        talukname.setText("");
                                        districtname.setText("");
                                        pincode.setText("");
                                        Fragment_for_farmer_order.this.category.setText("");
                                        indent.setText("");
                                        availabledate.setText("Select Available Date");
                                        Fragment_for_farmer_order.this.quantity.setText("");
                                    }})
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                        pdDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pdDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> queryValues = new HashMap<>();

                // Both branches put the same twelve fields, so the body does not depend on whether
                // the signed-in ID equals the farmer ID.
                if(!chawkiId.equals(farmerid))
                {
                    queryValues.put("farmer_id", farmerid);
                    queryValues.put("order_id", "KCRCCB" + randonnumber);
                    queryValues.put("order_date", datee);
                    queryValues.put("order_quantity", quantity);
                    queryValues.put("lot_number", lotno);
                    queryValues.put("phone", phone);
                    queryValues.put("category", category);
                    // moult is read when Volley builds the body, so it reflects the indent choice
                    // current at that moment.
                    queryValues.put("indent_moult",moult);
                    queryValues.put("indent_type","CB");
                    queryValues.put("onbehalf","Chawki Agents");
                    queryValues.put("chawki_id", chawkiId);
                    queryValues.put("currentDate", currentDate);
                }
                else
                {
                    queryValues.put("farmer_id", farmerid);
                    queryValues.put("order_id", "KCRCCB" + randonnumber);
                    queryValues.put("order_date", datee);
                    queryValues.put("order_quantity", quantity);
                    queryValues.put("lot_number", lotno);
                    queryValues.put("phone", phone);
                    queryValues.put("category", category);
                    queryValues.put("indent_moult",moult);
                    queryValues.put("indent_type","CB");
                    queryValues.put("onbehalf","Chawki Agents");
                    queryValues.put("chawki_id", chawkiId);
                    queryValues.put("currentDate", currentDate);
                }

                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as CB_Order_process, with the BV endpoint, the "KCRCBV" ID prefix, indent_type
     * "BV" and BV notifications; the differences in the reply handling are noted below.
     */
    private void BV_Order_process(final String farmerid, final String quantity, final String lotno, final String datee,final String phone,final String category) {
        pdDialog.setMessage("BV Ordering...");
        pdDialog.show();

        SimpleDateFormat formatDay1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String currentDate=formatDay1.format(new Date());

        Random r = new Random();
        // Same draw as the CB path, once per order, for example "KCRCBV1804289383". The value is
        // not kept anywhere else, so the ID the server receives is the only record of it.
        randonnumber = r.nextInt(Integer.MAX_VALUE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_STORE_BV_ORDER_MANUAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
                try {
                    // The dialog is shown again while the reply is read, and every handled branch
                    // dismisses it, as on the CB path.
                    pdDialog.show();

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");


                    if (success.equals("1")) {

                        pdDialog.dismiss();

                        tvAvailableQuantity.setVisibility(View.GONE);

                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        phoneAuto.setText("");
                        Fragment_for_farmer_order.this.farmerid.setText("");
                        name.setText("");
                        fathername.setText("");
                        villagename.setText("");
                        talukname.setText("");
                        districtname.setText("");
                        pincode.setText("");
                        Fragment_for_farmer_order.this.category.setText("");
                        indent.setText("");
                        availabledate.setText("Select Available Date");
                        Fragment_for_farmer_order.this.quantity.setText("");

                        //Send Notification to Users
                        Send_BV_Notification(quantity);

                        //Send Notification to Farmer
                        String title ="BV Order Booked QTY: "+quantity;
                        String body =" Your order is been Placed (behalf of Chawki Agents)";
                        String page ="Order";
                        Send_Order_Confirm_Notification(farmerid,title,body,page);
                        //Send Notification to Farmer
                    }
                    if (success.equals("0")) {
                        tvAvailableQuantity.setVisibility(View.GONE);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }
                    if (success.equals("4")) {

                        String quantity = jsonObject.getString("quantity");
                        // Only a '-' sign counts as none left here, so "-3" shows "Available
                        // Quantity : 0", and "0" shows the same text because it passes through
                        // unchanged.
                        if (quantity.contains("-")) {
                            tvAvailableQuantity.setVisibility(View.VISIBLE);
                            tvAvailableQuantity.setText("Available Quantity : 0");
                        } else {
                            tvAvailableQuantity.setVisibility(View.VISIBLE);
                            tvAvailableQuantity.setText("Available Quantity : " + quantity);
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }
                    if (success.equals("2")) {
                        tvAvailableQuantity.setVisibility(View.GONE);
                        String dialogtitle="";
                        // The title follows the language here: "en" keeps the server message with
                        // the title "Message", "kn" uses fixed Kannada text for both, and any
                        // other language leaves both empty.
                        if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")) {
                            dialogtitle="Message";
                        } else if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")) {
                            message="ಕ್ಷಮಿಸಿ! ಇವರು ಈಗಾಗಲೇ ಇಂದಿಗೆ ಬೇಡಿಕೆಯನ್ನು ಸಲ್ಲಿಸಿದ್ದಾರೆ, ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು " +
                                    "24 ಗಂಟೆಗಳ ನಂತರ ಬೇಡಿಕೆಯನ್ನು ಸಲ್ಲಿಸಲ್ಲು ಪ್ರಯತ್ನಿಸಿ";
                            dialogtitle="ಸಂದೇಶ";
                        } else {
                            message="";
                        }

                        // The buttons behave as on the CB path: the positive one clears the form
                        // and the negative one does nothing else.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(dialogtitle)
                                .setMessage(""+message)
                                .setPositiveButton("    Clear Farmer Data", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        phoneAuto.setText("");
                                        Fragment_for_farmer_order.this.farmerid.setText("");
                                        name.setText("");
                                        fathername.setText("");
                                        villagename.setText("");
                                        talukname.setText("");
                                        districtname.setText("");
                                        pincode.setText("");
                                        Fragment_for_farmer_order.this.category.setText("");
                                        indent.setText("");
                                        availabledate.setText("Select Available Date");
                                        Fragment_for_farmer_order.this.quantity.setText("");
                                    }})
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                        pdDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pdDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> queryValues = new HashMap<>();

                // As on the CB path, both branches send the same fields.
                if(!chawkiId.equals(farmerid))
                {
                    queryValues.put("farmer_id", farmerid);
                    queryValues.put("order_id", "KCRCBV" + randonnumber);
                    queryValues.put("order_date", datee);
                    queryValues.put("order_quantity", quantity);
                    queryValues.put("lot_number", lotno);
                    queryValues.put("phone", phone);
                    queryValues.put("category", category);
                    queryValues.put("indent_moult",moult);
                    queryValues.put("indent_type","BV");
                    queryValues.put("onbehalf","Chawki Agents");
                    queryValues.put("chawki_id", chawkiId);
                    queryValues.put("currentDate", currentDate);
                }
                else
                {
                    queryValues.put("farmer_id", farmerid);
                    queryValues.put("order_id", "KCRCBV" + randonnumber);
                    queryValues.put("order_date", datee);
                    queryValues.put("order_quantity", quantity);
                    queryValues.put("lot_number", lotno);
                    queryValues.put("phone", phone);
                    queryValues.put("category", category);
                    queryValues.put("indent_moult",moult);
                    queryValues.put("indent_type","BV");
                    queryValues.put("onbehalf","Chawki Agents");
                    queryValues.put("chawki_id", chawkiId);
                    queryValues.put("currentDate", currentDate);
                }

                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }


    //Send Notification to Admin
    private void Send_CB_Notification(String quantity) {

        // Posts an order alert addressed to three user roles at the admin endpoint. The reply is
        // only logged, and an error only dismisses the shared dialog and logs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_NOTIFICATION_TO_ADMIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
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
                Map<String, String> queryValues = new HashMap<>();

                Random r = new Random();
                randonnumber = r.nextInt(99999);

                queryValues.put("user1", "SuperAdmin");
                queryValues.put("user2", "admin");
                queryValues.put("user3", "ReceiveOrders");
                // With moult "2" and quantity "25" the title reads "New CB Moult 02 Order
                // Received: Qty: 25 (by Chawki Agents)"; moult is read when the body is built.
                queryValues.put("title", "New CB Moult 0"+moult+" Order Received: Qty: "+quantity+" (by Chawki Agents)");
                queryValues.put("body", "Please Confirm the Order");
                queryValues.put("page", "CB");
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    private void Send_BV_Notification(String quantity) {

        // Same as Send_CB_Notification except for the BV title and the page value "BV".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_NOTIFICATION_TO_ADMIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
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
                Map<String, String> queryValues = new HashMap<>();

                Random r = new Random();
                randonnumber = r.nextInt(99999);

                queryValues.put("user1", "SuperAdmin");
                queryValues.put("user2", "admin");
                queryValues.put("user3", "ReceiveOrders");
                // This title has two spaces before the bracket, unlike the CB title.
                queryValues.put("title", "New BV Moult 0"+moult+" Order Received: Qty: "+quantity+"  (by Chawki Agents)");
                queryValues.put("body", "Please Confirm the Order");
                queryValues.put("page", "BV");
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    //End Notification to Admin


    //Start Notification to Farmer
    private void Send_Order_Confirm_Notification(String farmerid,String title,String body,String page) {

        // Posts the given title, body and page for one farmer ID. Its only caller is the success
        // branch of the two order methods, and the reply is just logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ORDER_CONFIRM_NOTIFICATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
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
                Map<String, String> queryValues = new HashMap<>();

                // farmerid here is the method parameter, which is the ID entered on the form when
                // the order was placed.
                queryValues.put("farmer_id", farmerid);
                queryValues.put("title", title);
                queryValues.put("body", body);
                queryValues.put("page", page);
                return queryValues;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    //End Notification to Farmer
}

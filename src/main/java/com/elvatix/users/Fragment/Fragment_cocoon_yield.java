/*
 * Records one cocoon sale for the signed-in farmer, tied to one of the farmer's earlier purchases.
 * Two POST requests run one after the other to load the farmer's purchase entries into a chooser
 * dialog. Picking an entry fills in the quantity and lot number and sets the earliest allowed sold
 * date. Text watchers keep a running total weight and amount as the weights and rate are typed.
 * Submitting posts the form and up to three images, then sends a notification on success and
 * clears the form; the three image slots are kept in public static fields that other code can
 * fill.
 */
package com.elvatix.users.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import com.elvatix.users.other.ImageData;
import com.opensooq.supernova.gligar.GligarPicker;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides the view setup, the class implements OnDateSetListener, but the sold-date picker below
 * passes its own anonymous listener.
 */
public class Fragment_cocoon_yield extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * rsperkgstring holds the rate text as last read by the weight watchers, which check it for
     * emptiness when deciding how to update the amount.
     */
    String farmerid,farmerPhone,rsperkgstring = "";
    EditText goodkg,fimzykg,rsperkg;
    TextView cocoonyieldsubmit,totalkg,solddatepick;

    Button uploadbill;
    TextView ratekglayout;
    private TextView registercomplaint;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    private TextView tvPurDate, tvDfls, tvLot;
    ImageView purchasedatedrop;
    TextView purchasedatecocoonyield;
    AlertDialog.Builder purchasedataselection;
    ArrayAdapter<String> arrayAdapter;
    private int mYear, mMonth,mDay;
    Context context;
    /**
     * These two lists run parallel to arrayAdapter, so index i in all three describes one purchase
     * entry: its date, its quantity and its lot number.
     */
    ArrayList<String> aarrayquantity,aarraylotnumber;
    String purchaseDate = "";
    public static ImageView imageView4;
    public static ImageView imageView5;
    public static ImageView imageView6;
    public static ImageView imageView4Remove, imageView5Remove, imageView6Remove;
    public static ImageView imageView4Edit, imageView5Edit, imageView6Edit;

    public static final int REQUEST_IMAGE4 = 4;//imageView4
    public static final int REQUEST_IMAGE5 = 5;//imageView5
    public static final int REQUEST_IMAGE6 = 6;//imageView6
    /**
     * The next two lines hold the three upload slots, which the remove buttons and a successful
     * submit reset to the literal text "null". That text is sent as-is in the image1..3 and
     * image1Name..3 parameters.
     */
    public static List<ImageData> imageList1 = new ArrayList();
    public static String image1Cocoon = "null",image2Cocoon = "null",image3Cocoon = "null";
    public static String cocoonImage1Name = "null",cocoonImage2Name = "null",cocoonImage3Name = "null";


    /**
     * Running numbers kept by the text watchers: total is good plus fimzy, and the amount is total
     * times rate, sent as total_amt.
     */
    int goodkgnumber = 0;
    int fimzykgnumber = 0;
    int totalkgnumber = 0;
    int rsperkgnumber = 0;
    int totalamtnumber = 0;
    Resources resources;
    EditText purchasecocoqty, plotnumber;
    SharedPreferences mPreferences;
    TextView solddetailtext;
    SharedPreferences.Editor preferencesEditor;
    String sharedprofFile = "com.chawki.users.Activity";
    /**
     * Set to the time one month after the chosen purchase date when that date parses; a failed
     * parse leaves the old value.
     */
    long currectTimeStamp;

    TextView goodlayout,fimzylayout,totalkglayout;
    LinearLayout linearLayout1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_cocoon_yield, container, false);
        // The signed-in farmer's id and phone are read from this preferences file further down,
        // with the text "null" as the default when missing.
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        solddetailtext = fragView.findViewById(R.id.sold_details_text);

        aarrayquantity =new ArrayList();
        aarraylotnumber =new ArrayList();

        purchasecocoqty = fragView.findViewById(R.id.purchasecocconquantity);
        plotnumber = fragView.findViewById(R.id.plotnumber);
        goodlayout = fragView.findViewById(R.id.goodkg_layout);
        fimzylayout = fragView.findViewById(R.id.fimzykg_layout);
        totalkglayout = fragView.findViewById(R.id.totalkg_layout);
        ratekglayout = fragView.findViewById(R.id.ratekg_layout);
        imageView4 = fragView.findViewById(R.id.imageView1);
        imageView5 = fragView.findViewById(R.id.imageView2);
        imageView6 = fragView.findViewById(R.id.imageView3);
        tvPurDate = fragView.findViewById(R.id.tvPurDate);
        tvDfls= fragView.findViewById(R.id.tvDfls);
        tvLot= fragView.findViewById(R.id.tvLot);
        registercomplaint = fragView.findViewById(R.id.registercomplaint);
        imageView4Remove = fragView.findViewById(R.id.imageView1Remove);
        imageView5Remove = fragView.findViewById(R.id.imageView2Remove);
        imageView6Remove = fragView.findViewById(R.id.imageView3Remove);
        imageView4Edit = fragView.findViewById(R.id.imageView1Edit);
        imageView5Edit = fragView.findViewById(R.id.imageView2Edit);
        imageView6Edit = fragView.findViewById(R.id.imageView3Edit);



        // One progress dialog is shared by every request in this class, and each response or error
        // handler dismisses it.
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setTitle("Fetching details please wait..");
        pdDialog.setCancelable(true);

        // The builder is given its items and click handler further down, and a tap on the purchase
        // date field shows it.
        purchasedataselection = new AlertDialog.Builder(getContext());
        purchasedataselection.setIcon(R.drawable.ic_date);
        purchasedataselection.setTitle("Purchase Date:");

        cocoonyieldsubmit = fragView.findViewById(R.id.cocoonyieldsubmit);
        uploadbill = fragView.findViewById(R.id.upload_bill);

        solddatepick = fragView.findViewById(R.id.solddatepick);
        farmerid = mPreferences.getString("SignedInFarmerID","null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone","null");
        System.out.println(farmerid);

        // The fetch starts before arrayAdapter is created below. Volley delivers the response on
        // the main thread, so it can only arrive after this method returns and the adapter exists.
        getpurchasedate();

        goodkg = fragView.findViewById(R.id.goodkg);
        fimzykg = fragView.findViewById(R.id.fimzykg);
        totalkg = fragView.findViewById(R.id.totalkg);
        rsperkg = fragView.findViewById(R.id.rsperkg);

        // For en the labels go in as hints, and for kn they go in as text along with the action
        // bar title. Any other language keeps the strings from the layout.
        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            solddetailtext.setText(resources.getString(R.string.sold_details_text));
            cocoonyieldsubmit.setText(resources.getString(R.string.submit));
            uploadbill.setText(resources.getString(R.string.upload_bill));
            goodlayout.setHint(resources.getString(R.string.goodkg));
            fimzylayout.setHint(resources.getString(R.string.fimzykg));
            totalkglayout.setText(resources.getString(R.string.totalkg));
            ratekglayout.setHint(resources.getString(R.string.ratekg));
            registercomplaint.setHint(resources.getString(R.string.upload_bill));
        }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_yield));
            solddetailtext.setText(resources.getString(R.string.sold_details_text));
            cocoonyieldsubmit.setText(resources.getString(R.string.submit));
            uploadbill.setText(resources.getString(R.string.upload_bill));
            goodlayout.setText(resources.getString(R.string.goodkg));
            fimzylayout.setText(resources.getString(R.string.fimzykg));
            totalkglayout.setText(resources.getString(R.string.totalkg));
            ratekglayout.setText(resources.getString(R.string.ratekg));
            tvLot.setText(resources.getString(R.string.complentlotnohint));
            tvDfls.setText(resources.getString(R.string.quantity));
            registercomplaint.setText(resources.getString(R.string.upload_bill));
            tvPurDate.setText("ಖರೀದಿ ದಿನಾಂಕವನ್ನು ಆಯ್ಕೆಮಾಡಿ");
        }

        // The sold date can only be picked once a purchase entry has been chosen, and the picker
        // starts on that purchase date.
        solddatepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!purchaseDate.isEmpty()){
                    Log.e("dkDatadad", purchaseDate);
                    // purchaseDate is read as dd-MM-yyyy; the picker month is zero-based
                    int mDay = Integer.parseInt(purchaseDate.substring(0, 2));
                    int mMonth = Integer.parseInt(purchaseDate.substring(3, 5)) - 1;
                    int mYear = Integer.parseInt(purchaseDate.substring(6, 10));

                    // The dialog opens on the purchase date, and the min date set below stops an
                    // earlier day being picked.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    String dated;
                                    String month;
                                    // Day and month are zero-padded so the text matches
                                    // dd-MM-yyyy; day 5 with monthOfYear 2 gives "05-03-" followed
                                    // by the year.
                                    if(dayOfMonth<=9){
                                        dated = "0" + dayOfMonth;
                                    }else {
                                        dated = dayOfMonth +"";
                                    }
                                    if(monthOfYear<=8){
                                        month= "0"+(monthOfYear + 1);
                                    }else {
                                        month = (monthOfYear + 1) +"";
                                    }
                                    solddatepick.setText(dated + "-" + month + "-" + year);

                                }
                            }, mYear, mMonth, mDay);
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(mYear, mMonth, mDay);
                    datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                    datePickerDialog.show();
                }else {
                    Toast.makeText(getActivity(),"Select Purchase Date First!",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Keeps the good weight and total in step with the good-kg box; the other weight is read
        // from fimzykgnumber as the other watcher last left it.
        goodkg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared box counts as 0 kg, so the total falls back to the fimzy weight alone.
                if(TextUtils.isEmpty(s.toString().trim())) {

                    System.out.println("s is empty");
                    goodkgnumber = 0;
                    totalkgnumber = 0;
                    totalkgnumber = goodkgnumber + fimzykgnumber;
                    rsperkgstring = rsperkg.getText().toString();
                    // When the rate box is empty the rate counts as 1 here, so the amount equals
                    // the total weight until a rate is typed.
                    if(rsperkgstring.isEmpty()){
                        rsperkgnumber = 1;
                    }else {
                        rsperkgnumber = Integer.parseInt(String.valueOf(rsperkgstring));
                    }

                    System.out.println(goodkgnumber);

                    // Both branches multiply the same way, so after clearing the box the amount is
                    // always total times rate. For example, fimzy 20 with an empty rate gives an
                    // amount of 20.
                    if((goodkgnumber == 0) || (fimzykgnumber == 0) || (rsperkgstring.isEmpty())){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }else {
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }
                    totalkg.setText("" + totalkgnumber);


                } else {
                    // With a value entered, the rate is re-read first so the amount below uses the
                    // current rate box.
                    rsperkgstring = rsperkg.getText().toString();
                    if(rsperkgstring.isEmpty()){
                        rsperkgnumber = 1;
                    }else {
                        rsperkgnumber = Integer.parseInt(String.valueOf(rsperkgstring));
                    }

                    goodkgnumber = Integer.parseInt(String.valueOf(s));
                    totalkgnumber = goodkgnumber + fimzykgnumber;

                    System.out.println(goodkgnumber);


                    // The amount changes only when a rate is present: good 30, fimzy 20 and rate
                    // 400 give a total of 50 and an amount of 20000. With no rate, the total still
                    // updates but the amount keeps its last value.
                    if((goodkgnumber != 0) && (fimzykgnumber != 0) && (!rsperkgstring.isEmpty())){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }else if(!rsperkgstring.isEmpty()){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }
                    totalkg.setText("" + totalkgnumber);


                }
            }

        });

        // Mirrors the good-kg watcher for the fimzy weight, reading goodkgnumber as it was last
        // set.
        fimzykg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                System.out.println("before change" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                System.out.println(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("after " + s);
                // Clearing the box counts fimzy as 0, and the amount is recomputed only when a
                // rate is present.
                if(TextUtils.isEmpty(s.toString().trim())) {

                    System.out.println("s is empty");
                    rsperkgstring = rsperkg.getText().toString();
                    if(rsperkgstring.isEmpty()){
                        rsperkgnumber = 1;
                    }else {
                        rsperkgnumber = Integer.parseInt(String.valueOf(rsperkgstring));
                    }
                    fimzykgnumber = 0;
                    totalkgnumber = 0;
                    totalkgnumber = goodkgnumber + fimzykgnumber;
                    System.out.println(goodkgnumber);

                    if((goodkgnumber != 0) && (fimzykgnumber != 0) && (!rsperkgstring.isEmpty())){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }else if(!rsperkgstring.isEmpty()){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }
                    totalkg.setText("" + totalkgnumber);


                } else {
                    rsperkgstring = rsperkg.getText().toString();
                    if(rsperkgstring.isEmpty()){
                        rsperkgnumber = 1;
                    }else {
                        rsperkgnumber = Integer.parseInt(String.valueOf(rsperkgstring));
                    }
                    // The new fimzy weight is added to the stored good weight, so the shown total
                    // covers both boxes.
                    fimzykgnumber = Integer.parseInt(String.valueOf(s));
                    totalkgnumber = goodkgnumber + fimzykgnumber;
                    System.out.println(goodkgnumber);
                    // The amount is updated here whenever a rate is present, as in the good-kg
                    // watcher.
                    if(!rsperkgstring.isEmpty()){
                        totalamtnumber = totalkgnumber * rsperkgnumber;
                    }
                    totalkg.setText("" + totalkgnumber);


                }
            }

        });

        // This watcher works in onTextChanged, unlike the two weight watchers, and it updates only
        // the rate and amount, never the shown total.
        rsperkg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty rate sets the rate to 0, so the amount becomes 0 until a rate is typed
                // again.
                if(TextUtils.isEmpty(s.toString().trim())) {

                    System.out.println("s is empty");
                    rsperkgnumber = 0;
                    totalamtnumber = totalkgnumber * rsperkgnumber;

                }else {
                    // Example: a total of 50 and rate "400" give an amount of 20000.
                    rsperkgnumber = Integer.parseInt(String.valueOf(s));
                    totalamtnumber = totalkgnumber * rsperkgnumber;

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The adapter starts empty and is filled by both purchase-date responses, so entries from
        // the second endpoint come after those from the first.
        arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item);
        cocoonyieldsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes ahead only when the sold date, both weights, the total and the rate
                // are all non-empty. Otherwise a toast asks for the full details.
                if(!solddatepick.getText().toString().trim().isEmpty() && !goodkg.getText().toString().isEmpty() && !fimzykg.getText().toString().isEmpty() && !totalkg.getText().toString().isEmpty() && !rsperkg.getText().toString().isEmpty()){
                    SubmitSoldDetails();
                }else {
                    Toast.makeText(getContext(), "Please Enter Complete Sold Details", Toast.LENGTH_SHORT).show();
                }

            }
        });



        // Picking an entry uses the same index in the adapter and both parallel lists to fill in
        // the date, quantity and lot.
        purchasedataselection.setAdapter(arrayAdapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                purchaseDate = arrayAdapter.getItem(which);
                String quantity = aarrayquantity.get(which);
                String lotnumber= aarraylotnumber.get(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(getContext());
                // The sold date is cleared because a date picked for an earlier entry may fall
                // before the new entry's purchase date.
                solddatepick.setText("");
                System.out.println("Qty: " + quantity);
                System.out.println("Lot Number:  " + lotnumber );
                purchasecocoqty.setText(quantity);
                plotnumber.setText(lotnumber);
                purchasedatecocoonyield.setText(purchaseDate);

                purchaseDate = purchasedatecocoonyield.getText().toString();

                System.out.println("dkdate " + purchaseDate);
                Date date = null;
                Timestamp timestamp = null;
                try {
                    // The entry date is parsed as dd-MM-yyyy; on a parse failure only the stack
                    // trace is printed and the later steps still run.
                    date = new SimpleDateFormat("dd-MM-yyyy").parse(purchaseDate);
                    timestamp = new Timestamp(date.getTime());
                    System.out.println(date.getTime());
                    System.out.println(timestamp);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    //add one month
                    calendar.add(Calendar.MONTH, 1);
                    Date oneMonthLated = calendar.getTime(); //one month after the purchase date
                    // The one-month-later time is kept in the field; the Timestamp and println
                    // above only log values.
                    currectTimeStamp = oneMonthLated.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The sold-details section is shown only once a non-empty purchase date has been
                // chosen.
                if(!purchaseDate.isEmpty()) {
                    linearLayout1.setVisibility(View.VISIBLE);
                }



            }
        });




        // These views are looked up only after the listeners above that use them are set up, but
        // those listeners cannot run before onCreateView returns.
        purchasedatedrop = fragView.findViewById(R.id.purchasedateimageid);
        purchasedatecocoonyield = fragView.findViewById(R.id.purchasedatecocoonyield);
        linearLayout1 = fragView.findViewById(R.id.linearlayout1);


        // Each image view opens the picker for a single image with its own request code (4, 5 or
        // 6), so the result that comes back to the activity can be matched to its slot.
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMAGE4)
                        .withActivity(getActivity())
                        .show();
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMAGE5)
                        .withActivity(getActivity())
                        .show();
            }
        });
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMAGE6)
                        .withActivity(getActivity())
                        .show();
            }
        });



        // Removing an image clears the preview, hides its edit and remove buttons, and resets the
        // slot's data and name to the text "null".
        imageView4Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView4.setImageBitmap(null);
                imageView4Edit.setVisibility(View.GONE);
                imageView4Remove.setVisibility(View.GONE);
                image1Cocoon = "null";
                cocoonImage1Name = "null";
            }
        });
        imageView5Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView5.setImageBitmap(null);
                imageView5Edit.setVisibility(View.GONE);
                imageView5Remove.setVisibility(View.GONE);
                image2Cocoon = "null";
                cocoonImage2Name = "null";
            }
        });
        imageView6Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView6.setImageBitmap(null);
                imageView6Edit.setVisibility(View.GONE);
                imageView6Remove.setVisibility(View.GONE);
                image3Cocoon = "null";
                cocoonImage3Name = "null";
            }
        });
        // Tapping the purchase date field opens the chooser built from the fetched entries.
        purchasedatecocoonyield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchasedataselection.show();
            }
        });
        return fragView;
    }


    /**
     * First of the two purchase-date fetches, keyed by farmer_id. A body of "NONE" skips straight
     * to the second fetch, and any other body is parsed first and then starts the second. A
     * network error ends the chain here.
     */
    private void getpurchasedate(){
        pdDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_CB_PURCHASE_DATE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("farmerdataresponse", response);
                try {
                    // The progress dialog is dismissed before the next request shows it again, so
                    // it stays up across the chain.
                    if(response.equals("NONE")){
                        pdDialog.dismiss();
                        getpurchasedatebv();
                    }else {
                        pdDialog.dismiss();
                        store_in_date_array(response);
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
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                Map<String, String> params = new HashMap<>();
                params.put("farmer_id", farmerid);
                return params;

            }
        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The queue is created on first use and then shared by all four requests in this class.
        requestQueue.add(strReq);
    }

    // Entries are separated by '@', fields by '#': date, quantity and optional lot number
    private void store_in_date_array(String response){

        System.out.println("recieved data : " + response);

        // Example: "A#100#7@B#50" adds A and B to the adapter, 100 and 50 to the quantities, and 7
        // and "Not Aloted Yet" to the lots.
        String[] arrayArrays = response.split("@");
        System.out.println("Splited @ data : " + arrayArrays.length);
        for(int item = 0; item < arrayArrays.length; item++){
            // Each entry needs at least a date and a quantity, as indexes 0 and 1 are read without
            // a check.
            String[] innerMsg = arrayArrays[item].split("#");
            System.out.println("Splited # id: " + item + innerMsg[0]);
            System.out.println("quantity :" + innerMsg[1]);

            arrayAdapter.add(innerMsg[0]);
            aarrayquantity.add(innerMsg[1]);


            // A missing third field throws ArrayIndexOutOfBoundsException, which is caught here to
            // record a placeholder. This keeps the lot list the same length as the other two.
            try{
                aarraylotnumber.add(innerMsg[2]);
            }catch(ArrayIndexOutOfBoundsException e){
                aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());
        // The second fetch starts only after this parsing loop has run to the end.
        getpurchasedatebv();
    }

    /**
     * Second fetch in the chain, with the same farmer_id parameter. Its entries are added after
     * those from the first fetch, and it calls nothing further.
     */
    private void getpurchasedatebv(){
        pdDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_BV_PURCHASE_DATE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("farmerdataresponse", response);
                try {
                    // "NONE" means this endpoint has no entries, so the chooser keeps only what
                    // the first fetch added.
                    if(response.equals("NONE")){
                        pdDialog.dismiss();
                    }else {
                        pdDialog.dismiss();
                        store_in_date_arraybv(response);
                    }
                } catch (Exception e) {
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
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                Map<String, String> params = new HashMap<>();
                params.put("farmer_id", farmerid);
                return params;

            }
        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }

    /**
     * Parses the same '@' and '#' format as store_in_date_array and adds to the same three lists;
     * unlike that method, it starts no further fetch.
     */
    private void store_in_date_arraybv(String response){

        System.out.println("recieved data : " + response);

        String[] arrayArrays = response.split("@");
        System.out.println("Splited @ data : " + arrayArrays.length);
        for(int item = 0; item < arrayArrays.length; item++){
            String[] innerMsg = arrayArrays[item].split("#");
            System.out.println("Splited # id: " + item + innerMsg[0]);
            System.out.println("quantity :" + innerMsg[1]);

            arrayAdapter.add(innerMsg[0]);
            aarrayquantity.add(innerMsg[1]);


            try{
                aarraylotnumber.add(innerMsg[2]);
            }catch(ArrayIndexOutOfBoundsException e){
                aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());
    }


    /**
     * Posts the sale and handles the reply by its "success" code: "1" shows a thank-you dialog and
     * sends the notification, "0" toasts the server message, and "2" shows an alert. Any reply
     * that parses as JSON then clears the form and the three image slots.
     */
    private void SubmitSoldDetails(){
        pdDialog.show();

        // The request date is formatted yyyy-MM-dd, while the sold and purchase dates in the form
        // are dd-MM-yyyy text.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_SOLD_STORE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Sold Detail Response", response);
                try {
                    pdDialog.dismiss();


                    // A reply that is not JSON, or lacks "success" or "message", throws here. The
                    // catch only logs it, so the form keeps its values.
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    String message = jObj.getString("message");


                    if(success.equals("1")) {
                        pdDialog.dismiss();
                        // The notification is sent only for code "1", and its reply is not waited
                        // for before the dialog is shown.
                        Send_Sold_Notification();
                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.success_dialog1, null);
                        CardView cardView  = dialogView.findViewById(R.id.cardView);
                        final TextView tvMsg = dialogView.findViewById(R.id.tvMsg);
                        final TextView tvContinue = dialogView.findViewById(R.id.tvContinue);
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
                        alertDialogBuilder.setView(dialogView);
                        final AlertDialog dialog = alertDialogBuilder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")){
                            tvMsg.setText("Thank You! \n You have submitted your request successfully");
                            tvContinue.setText("Close");
                        }else if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")){
                            tvMsg.setText("ಧನ್ಯವಾದಗಳು! ನಿಮ್ಮ ಬೇಡಿಕೆಯನ್ನು ನೀವು ಯಶಸ್ವಿಯಾಗಿ ಸಲ್ಲಿಸಿದ್ದೀರಿ");
                            tvContinue.setText("ರದ್ದುಪಡಿಸಿ");
                        }
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });



                    }if(success.equals("0")) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }if(success.equals("2")) {
                        // For code "2", en shows the server message under "Message" with a Close
                        // button. kn replaces the message with a fixed Kannada text and Kannada
                        // button and title, and any other language shows an empty message, title
                        // and button.
                        String title = "";
                        String ok = "";
                        if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")) {
                            ok = "Close";
                            title = "Message";
                        } else if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")) {
                            message = "ಕ್ಷಮಿಸಿ! ನೀವು ಈಗಾಗಲೇ ಇಂದು ವಿನಂತಿಯನ್ನು ಮಾಡಿದ್ದೀರಿ ಆದ್ದರಿಂದ 24 ಗಂಟೆಗಳ ನಂತರ ಆದೇಶಿಸಲು ಪ್ರಯತ್ನಿಸಿ";
                            ok = "ರದ್ದುಮಾಡಿ";
                            title = "ಸಂದೇಶ";
                        } else {
                            message = "";
                        }


                        new AlertDialog.Builder(getActivity())
                                .setTitle(title)
                                .setMessage("" + message)
                                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        pdDialog.dismiss();
                    }

                    // This reset runs for every parsed reply, whatever its code, including the
                    // error code "0".
                    purchaseDate = "";
                    purchasedatecocoonyield.setText("");
                    purchasecocoqty.setText("");
                    plotnumber.setText("");
                    solddatepick.setText("");
                    goodlayout.setHint(getString(R.string.goodkg));
                    // Clearing the weight and rate boxes fires their watchers, which set the total
                    // back to 0 and the amount to 0.
                    goodkg.setText("");
                    fimzylayout.setHint(getString(R.string.fimzykg));
                    fimzykg.setText("");
                    ratekglayout.setHint(getString(R.string.ratekg));
                    rsperkg.setText("");

                    // The three image slots are reset the same way the remove buttons do it, so
                    // the next submit sends "null" for each one.
                    imageView4.setImageBitmap(null);
                    imageView4Edit.setVisibility(View.GONE);
                    imageView4Remove.setVisibility(View.GONE);
                    image1Cocoon = "null";
                    cocoonImage1Name = "null";

                    imageView5.setImageBitmap(null);
                    imageView5Edit.setVisibility(View.GONE);
                    imageView5Remove.setVisibility(View.GONE);
                    image2Cocoon = "null";
                    cocoonImage2Name = "null";

                    imageView6.setImageBitmap(null);
                    imageView6Edit.setVisibility(View.GONE);
                    imageView6Remove.setVisibility(View.GONE);
                    image3Cocoon = "null";
                    cocoonImage3Name = "null";

                } catch (Exception e) {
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
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                Map<String, String> params = new HashMap<>();
                // These parameters are read from the form when Volley builds the request body, so
                // they hold the values from the time of sending.
                params.put("farmer_id", farmerid);
                params.put("farmer_phone", farmerPhone);
                params.put("sold_date", solddatepick.getText().toString().trim());
                params.put("good_coc", goodkg.getText().toString().trim());
                params.put("fizmy_coc", fimzykg.getText().toString().trim());
                params.put("total_yield_kg", totalkg.getText().toString().trim());
                params.put("rate_per_kg", rsperkg.getText().toString().trim());
                // total_amt is the watcher-computed number, not text from a view, so it holds the
                // amount as last updated by the watchers.
                params.put("total_amt", String.valueOf(totalamtnumber));
                // This sends the displayed purchase date string.
                params.put("purchase_date",purchasedatecocoonyield.getText().toString().trim());
                params.put("qty",purchasecocoqty.getText().toString().trim());
                params.put("lot_no",plotnumber.getText().toString().trim());
                params.put("image1", image1Cocoon);
                params.put("image2", image2Cocoon);
                params.put("image3", image3Cocoon);
                params.put("image1Name", cocoonImage1Name);
                params.put("image2Name", cocoonImage2Name);
                params.put("image3Name", cocoonImage3Name);
                // The literal "NULL" is always sent as chawki_id from this screen.
                params.put("chawki_id", "NULL");
                // currentDate was captured when SubmitSoldDetails was called, not when the body is
                // built.
                params.put("requestDate", currentDate);

                return params;

            }
        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }

    /**
     * Sends a fixed title, body and page to three fixed recipient names; the reply is only logged.
     */
    private void Send_Sold_Notification(){

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_YIELD_NOTIFICATION, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The progress dialog is dismissed here too, though the submit handler has already
                // dismissed it by the time this request is sent.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                Map<String, String> params = new HashMap<>();
                params.put("user1", "SuperAdmin");
                params.put("user2", "admin");
                params.put("user3", "YieldDetails");
                params.put("title", "Farmer Added New Sold Details");
                params.put("body", "Go Check it out");
                params.put("page", "Yield Details");
                return params;

            }
        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);

    }


    /**
     * Empty body required by the implemented interface; the sold-date picker above reports through
     * its own listener.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

    }
}

/*
 * Records a farmer's cocoon sale against one of that farmer's earlier purchases and posts it to a
 * server with Volley. Typing in the phone field fetches suggestions. Picking one loads the farmer,
 * which chains two purchase-date lookups. Their records fill three parallel lists, read by the
 * same dialog position: dates in arrayAdapter, quantities in aarrayquantity and lot numbers in
 * aarraylotnumber. Choosing a purchase date fills quantity and lot and enables a sold-date picker
 * bounded below by that date. Weight and rate watchers keep a running total and amount in int
 * fields, and submit sends these with three image strings held in public static fields, then
 * resets the form.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
 * Also implements DatePickerDialog.OnDateSetListener, but the sold-date picker below is built with
 * its own anonymous listener, so the class-level onDateSet at the bottom is not the one it calls.
 */
public class Fragment_For_Famer_Cocoon_Yield extends Fragment implements DatePickerDialog.OnDateSetListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set only when the saved language is en or kn, to a context localized by LocaleHelper;
     * resources below is taken from it.
     */
    Context context;
    AutoCompleteTextView phoneAuto;
    EditText name;
    /**
     * Field labels; tvLot, tvFName, tvFarmerPhone, tvPurDate and tvDfls are looked up in
     * onCreateView and relabelled only in the kn branch.
     */
    TextView tvFarId, tvIndent, tvQuantity, tvPurDate, tvFarmerPhone, tvFarmerCategory,
            tvAvailableDate, tvLot, tvDfls, tvFName, tvPinCode;
    /**
     * farmerid is filled from the farmer lookup reply and then posted as farmer_id by both date
     * lookups and by the submit; farmerPhone comes from preferences.
     */
    String farmerid, farmerPhone;
    /**
     * One progress dialog shared by every request; each request shows it and its listeners dismiss
     * it, so chained calls hide and reshow the same instance.
     */
    ProgressDialog pdDialog;
    /**
     * Created by the first request that finds it null and reused by all later ones.
     */
    RequestQueue requestQueue;
    /**
     * Builder for the purchase-date list; its adapter and click handler are attached only after
     * the date lookups answer, and each show() builds a new dialog from it.
     */
    AlertDialog.Builder purchasedataselection;
    Button uploadbill;
    private TextView photo;
    ImageView purchasedatedrop;
    TextView purchasedatecocoonyield;
    LinearLayout linearLayout1;
    EditText goodkg;
    EditText fimzykg;
    TextView totalkg;
   EditText rsperkg;
    TextView goodlayout;
    TextView fimzylayout;
    TextView totalkglayout;
    TextView ratekglayout;

    EditText plotnumber;
    EditText purchasecocoqty;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Parallel to arrayAdapter: position i of each list describes the same purchase record, so all
     * three are appended and cleared together.
     */
    ArrayList<String> aarrayquantity;
    ArrayList<String> aarraylotnumber;
    /**
     * Identifier of the signed-in user from preferences, compared with farmerid at submit to
     * choose what chawki_id is sent.
     */
    String chawkiId;
    SharedPreferences mPreferences;
    /**
     * Name of the SharedPreferences file read in onCreateView for the signed-in ID and phone and
     * written with navigationvalue.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    TextView solddatepick;
    SharedPreferences.Editor preferencesEditor;
    TextView solddetailtext;
    Resources resources;
    TextView cocoonyieldsubmit;
    /**
     * Request codes handed to the image picker, one per photo slot: 10 for imageView10, 11 for
     * imageView11, 12 for imageView12.
     */
    public static final int REQUEST_IMG4 = 10;
    public static final int REQUEST_IMG5 = 11;
    public static final int REQUEST_IMG6 = 12;
    /**
     * Static, so onCreateView reassigns them to the views of the most recently inflated layout
     * each time it runs.
     */
    public static ImageView imageView10, imageView11, imageView12;
    public static ImageView img4Remove, img5Remove, img6Remove;
    public static ImageView img4Edit,img5Edit,img6Edit;
    public static List<ImageData> imageList1 = new ArrayList<>();
    /**
     * Image payload strings per slot; the literal text "null", not a Java null, marks an empty
     * slot and is what gets posted then. This class resets them and reads them into the submit,
     * but does not set picture data itself.
     */
    public static String img4 = "null";
    public static String img5 = "null";
    public static String img6 = "null";
    /**
     * Names paired with img4 to img6 and posted as image1Name to image3Name; each is reset
     * together with its image string.
     */
    public static String img4Name = "null";
    public static String img5Name = "null";
    public static String img6Name = "null";
    /**
     * Last text read from the rate field by the weight watchers; when it is empty they use 1 as
     * the rate or skip the amount, depending on the branch.
     */
    String rsperkgstring  = "";
    private int mYear, mMonth, mDay;
    /**
     * Selected purchase date in dd-MM-yyyy form as listed by the server; empty until a date is
     * chosen and again after each submit reply, and while empty the sold-date picker refuses to
     * open.
     */
    String purchaseDate = "";
    /**
     * Milliseconds of the chosen purchase date moved forward one calendar month; set when a
     * purchase date is picked.
     */
    long currectTimeStamp;
    /**
     * Running values kept by the text watchers; totalkgnumber is good plus fimzy, and
     * totalamtnumber is posted as total_amt as it stands, not recomputed at submit.
     */
    int goodkgnumber=0;
    int fimzykgnumber=0;
    int totalkgnumber=0;
    int rsperkgnumber=0;
    int totalamtnumber=0;
    /**
     * Suggestion list rebuilt from each phone lookup reply and handed to a fresh adapter.
     */
    ArrayList<String> phonenumber = new ArrayList<>();
    /**
     * Stores both strings in the argument bundle, which the framework keeps when it recreates the
     * fragment through the no-argument constructor.
     */
    public static Fragment_For_Famer_Cocoon_Yield newInstance(String param1, String param2) {
        Fragment_For_Famer_Cocoon_Yield fragment = new Fragment_For_Famer_Cocoon_Yield();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; arguments
     * travel through newInstance instead.
     */
    public Fragment_For_Famer_Cocoon_Yield() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__for__famer__cocoon__yield, container, false);
        // Needs an attached activity; preferences are opened before any listener is set so
        // chawkiId and farmerPhone are ready for the submit.
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        solddetailtext = view.findViewById(R.id.sold_details_text);
        aarrayquantity = new ArrayList<>();
        aarraylotnumber = new ArrayList<>();
        purchasecocoqty = view.findViewById(R.id.purchasecocconquantity);
        plotnumber = view.findViewById(R.id.plotnumber);
        goodlayout = view.findViewById(R.id.goodkg_layout);
        fimzylayout = view.findViewById(R.id.fimzykg_layout);
        totalkglayout = view.findViewById(R.id.totalkg_layout);
        ratekglayout = view.findViewById(R.id.ratekg_layout);
        imageView10 = view.findViewById(R.id.imageView1);
        imageView11 = view.findViewById(R.id.imageView2);
        imageView12 = view.findViewById(R.id.imageView3);
        img4Remove = view.findViewById(R.id.imageView1Remove);
        img5Remove = view.findViewById(R.id.imageView2Remove);
        img6Remove = view.findViewById(R.id.imageView3Remove);
        img4Edit = view.findViewById(R.id.imageView1Edit);
        img5Edit = view.findViewById(R.id.imageView2Edit);
        img6Edit = view.findViewById(R.id.imageView3Edit);
        phoneAuto = view.findViewById(R.id.fmphone);
        name = view.findViewById(R.id.fmusername);
        tvFarmerPhone = view.findViewById(R.id.tvFarmerPhone);
        tvFName = view.findViewById(R.id.tvFName);
        tvPurDate = view.findViewById(R.id.tvPurDate);
        tvDfls = view.findViewById(R.id.tvDfls);
        tvLot = view.findViewById(R.id.lotNo);
        tvDfls = view.findViewById(R.id.tvDfls);
        photo = view.findViewById(R.id.photo);

        // Built with getContext(); its title is this fixed English text whatever language is
        // chosen.
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setTitle("Fetching details please wait..");
        // Cancelable, so back closes it while a request is pending; the listener's later dismiss
        // on an already closed dialog does nothing.
        pdDialog.setCancelable(true);
        purchasedataselection = new AlertDialog.Builder(getContext());
        purchasedataselection.setIcon(R.drawable.ic_date);
        purchasedataselection.setTitle("Purchase Date:");
        cocoonyieldsubmit=view.findViewById(R.id.cocoonyieldsubmit);
        uploadbill=view.findViewById(R.id.upload_bill);

        solddatepick = view.findViewById(R.id.solddatepick);
        // Falls back to the text "null" when the key is missing.
        chawkiId = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");

        System.out.println(farmerid);
        goodkg=view.findViewById(R.id.goodkg);
        fimzykg=view.findViewById(R.id.fimzykg);
        totalkg=view.findViewById(R.id.totalkg);
        rsperkg=view.findViewById(R.id.rsperkg);
        // Only en and kn are handled; for any other saved language neither branch runs, context
        // and resources stay unset and the labels keep their layout values.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();

            solddetailtext.setText(resources.getString(R.string.sold_details_text));
            cocoonyieldsubmit.setText(resources.getString(R.string.submit));
            uploadbill.setText(resources.getString(R.string.upload_bill));
            // The en branch sets hints on the weight and rate labels (text for the total), while
            // the kn branch below sets their text instead.
            goodlayout.setHint(resources.getString(R.string.goodkg));
            fimzylayout.setHint(resources.getString(R.string.fimzykg));
            totalkglayout.setText(resources.getString(R.string.totalkg));
            ratekglayout.setHint(resources.getString(R.string.ratekg));


            // commit() writes synchronously on the UI thread; the value stored is the localized
            // home label.
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            preferencesEditor.commit();
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_yield));
            solddetailtext.setText(resources.getString(R.string.sold_details_text));
            cocoonyieldsubmit.setText(resources.getString(R.string.submit));
            uploadbill.setText(resources.getString(R.string.upload_bill));
            goodlayout.setText(resources.getString(R.string.goodkg));
            fimzylayout.setText(resources.getString(R.string.fimzykg));
            totalkglayout.setText(resources.getString(R.string.totalkg));
            ratekglayout.setText(resources.getString(R.string.ratekg));
            tvLot.setText(resources.getString(R.string.complentlotnohint));
            tvFName.setText(resources.getString(R.string.ername));
            // Kannada literals are set directly here; the later setText calls on tvFName and
            // cocoonyieldsubmit replace the resource values set just above.
            tvFarmerPhone.setText("ರೈತರ ದೂರವಾಣಿ ಖ್ಯೆ");
            tvPurDate.setText("ಖರೀದಿ ದಿನಾಂಕ ಆಯ್ಕೆಮಾಡಿ");
            tvFName.setText("ರೈತರ ಹೆಸರು");
            cocoonyieldsubmit.setText("ಸಲ್ಲಿಸು");
            tvDfls.setText("ಖರೀದಿಸ ಬೇಕಿರುವ ಮೊಟ್ಟೆ ಪ್ರಮಾಣ");
            photo.setText("ಫೋಟೋ ಅಪ್\u200cಲೋಡ್ ಮಾಡಿ");

            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            preferencesEditor.commit();

        }

        // Suggestions drop down after one typed character.
        phoneAuto.setThreshold(1);

        phoneAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("AutoComplete", "data: " + s);
                // Sends a server lookup on every change, including setText calls from code such as
                // the reset after submit; each keystroke queues a request and whichever reply
                // arrives last sets the suggestions.
                CBOrdersData(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is a phone number as split out by getOrderdata; it starts
                // the farmer lookup and, through it, the purchase-date chain.
                String data = (String) parent.getItemAtPosition(position);
                getfarmerdata(data.toString().trim());


            }
        });
        solddatepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sold date cannot be picked until a purchase date exists, because that date
                // is the picker's lower bound.
                if (!purchaseDate.isEmpty()) {

                    // purchaseDate is in dd-MM-yyyy form
                    int day = Integer.parseInt(purchaseDate.substring(0, 2));
                    // Fixed offsets need exactly two-digit day, two-digit month and four-digit
                    // year with one separator between; for a month part of 03 the dialog gets
                    // index 2 because DatePickerDialog months count from 0.
                    int month = Integer.parseInt(purchaseDate.substring(3, 5));
                    int year = Integer.parseInt(purchaseDate.substring(6, 10));
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Display Selected date in TextView
                            String mDay = dayOfMonth <= 9 ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth);
                            // Day and month are zero-padded to two digits, so day 7 of month index
                            // 2 gives 07-03 followed by the year, the same dd-MM-yyyy shape as the
                            // purchase date.
                            String mMonth = (monthOfYear + 1) <= 9 ? ("0" + (monthOfYear + 1)) : String.valueOf(monthOfYear + 1);
                            solddatepick.setText(mDay + "-" + mMonth + "-" + year);
                        }
                    }, year, month - 1, day);


                    // The bound is built from the same parsed parts as the opening date, so the
                    // picker opens on the purchase day and disallows days before it.
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(year, month - 1, day);
                    datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

                    datePickerDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Select Purchase Date First!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Keeps totalkgnumber and the totalkg view in step with the good-weight field;
        // fimzykgnumber is whatever the other watcher last stored.
        goodkg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {



                // A cleared field counts as zero, and here the amount is always recomputed with 1
                // as the rate when the rate field is empty: fimzy 5 with no rate gives total 5 and
                // amount 5.
                if(TextUtils.isEmpty(s.toString().trim()))
                {
                    System.out.println("s is empty");
                    goodkgnumber = 0;
                    totalkgnumber = 0;
                    totalkgnumber = goodkgnumber+fimzykgnumber;
                    rsperkgstring =rsperkg.getText().toString();
                    int rsperkgnumberss = 1;
                    if(!rsperkgstring.isEmpty()){
                        rsperkgnumberss = Integer.parseInt(String.valueOf(rsperkgstring));
                    }

                    System.out.println(goodkgnumber);
                    // Both branches assign the same product, so the condition does not change the
                    // result here.
                    if(goodkgnumber ==0 || fimzykgnumber ==0|| rsperkgstring.isEmpty()){
                        totalamtnumber = totalkgnumber*rsperkgnumberss;
                    }else{
                        totalamtnumber = totalkgnumber*rsperkgnumberss;
                    }

                    totalkg.setText(totalkgnumber+"");
                }else{
                    // The rate is re-read from its field rather than taken from rsperkgnumber.
                    rsperkgstring =rsperkg.getText().toString();
                    int rsperkgnumberss = 1;
                    if(!rsperkgstring.isEmpty()){
                        rsperkgnumberss = Integer.parseInt(String.valueOf(rsperkgstring));
                    }
                    // The whole text is parsed as an int count of kilograms.
                    goodkgnumber = Integer.parseInt(String.valueOf(s));
                    totalkgnumber = goodkgnumber+fimzykgnumber;
                    System.out.println(goodkgnumber);
                    // The amount is refreshed only when the rate field has text: good 10, fimzy 5
                    // and rate 40 give total 15 and amount 600, while an empty rate leaves the
                    // previous amount in place.
                    if(goodkgnumber ==0 || fimzykgnumber ==0|| rsperkgstring.isEmpty()){
                        if(!rsperkgstring.isEmpty()){
                            totalamtnumber = totalkgnumber*rsperkgnumberss;
                        }
                    }else{
                        totalamtnumber = totalkgnumber*rsperkgnumberss;
                    }

                    // The total is shown as text, and the submit posts total_yield_kg from this
                    // view, not from totalkgnumber.
                    totalkg.setText(totalkgnumber+"");
                }

            }
        });

        // Watcher for the second weight. It mirrors the good-weight watcher.
        fimzykg.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                System.out.println("before change"+s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                System.out.println(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                System.out.println("after "+s);
                // Unlike the good-weight watcher, a cleared field here leaves the amount untouched
                // when the rate field is empty.
                if(TextUtils.isEmpty(s.toString().trim()))
                {
                    System.out.println("s is empty");
                    rsperkgstring =rsperkg.getText().toString();
                    int rsperkgnumberss = 1;
                    if(!rsperkgstring.isEmpty()){
                        rsperkgnumberss = Integer.parseInt(String.valueOf(rsperkgstring));
                    }

                    fimzykgnumber = 0;
                    totalkgnumber = 0;
                    totalkgnumber = goodkgnumber+fimzykgnumber;

                    System.out.println(goodkgnumber);
                    if(goodkgnumber ==0 || fimzykgnumber ==0|| rsperkgstring.isEmpty()){
                        if(!rsperkgstring.isEmpty()){
                            totalamtnumber = totalkgnumber*rsperkgnumberss;
                        }
                    }else{
                        totalamtnumber = totalkgnumber*rsperkgnumberss;
                    }

                    totalkg.setText(totalkgnumber+"");
                }else{
                    rsperkgstring =rsperkg.getText().toString();
                    int rsperkgnumberss = 1;
                    if(!rsperkgstring.isEmpty()){
                        rsperkgnumberss = Integer.parseInt(String.valueOf(rsperkgstring));
                    }
                    // Parsed the same way as the good weight; the sum uses the last stored good
                    // weight, so good 10 and a fimzy of 5 give 15.
                    fimzykgnumber = Integer.parseInt(String.valueOf(s));
                    totalkgnumber = goodkgnumber+fimzykgnumber;
                    System.out.println(goodkgnumber);
                    // The amount is refreshed whenever a rate is present.
                    if(!rsperkgstring.isEmpty()){
                        totalamtnumber = totalkgnumber*rsperkgnumberss;
                    }

                    totalkg.setText(totalkgnumber+"");
                }
            }
        });


        // Updates only the amount, on onTextChanged: an empty rate gives 0, otherwise total times
        // rate, so with total 15 typing 4 then 40 sets 60 then 600. It leaves the totals alone; a
        // later weight edit recomputes the amount from the rate text.
        rsperkg.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                if(TextUtils.isEmpty(s.toString().trim()))
                {
                    System.out.println("s is empty");
                    rsperkgnumber = 0;
                    totalamtnumber = totalkgnumber*rsperkgnumber;
                }else{
                    rsperkgnumber = Integer.parseInt(String.valueOf(s));
                    totalamtnumber = totalkgnumber*rsperkgnumber;

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });


        // This adapter holds the purchase dates; getOrderdata gives the phone suggestions their
        // own.
        arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item);


        // Requires sold date, both weights, total and rate to have text; the purchase date is not
        // checked directly, but a sold date can only be picked once one is chosen.
        cocoonyieldsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!solddatepick.getText().toString().trim().isEmpty() && !goodkg.getText().toString().isEmpty() && !fimzykg.getText().toString().isEmpty() && !totalkg.getText().toString().isEmpty() && !rsperkg.getText().toString().isEmpty()) {
                    SubmitSoldDetails();
                } else {
                    Toast.makeText(getContext(), "Please Enter Complete Sold Details", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Looked up late, but only click handlers and the purchase-date dialog use these views,
        // and those run after onCreateView returns.
        purchasedatedrop = view.findViewById(R.id.purchasedateimageid);
        purchasedatecocoonyield =  view.findViewById(R.id.purchasedatecocoonyield);
        linearLayout1 =  view.findViewById(R.id.linearlayout1);

        // Each slot opens the picker limited to one image with its own request code so the slots
        // can be told apart; it is started with the host activity rather than with this fragment.
        imageView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMG4).withActivity(getActivity()).show();
            }
        });

        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMG5).withActivity(getActivity()).show();
            }
        });

        imageView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMG6).withActivity(getActivity()).show();
            }
        });

        // Removing a picture clears its view, hides its edit and remove icons and resets both
        // strings to "null", so the next submit sends that slot as empty.
        img4Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView10.setImageBitmap(null);
                img4Edit.setVisibility(View.GONE);
                img4Remove.setVisibility(View.GONE);
                img4 = "null";
                img4Name = "null";
            }
        });

        img5Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView11.setImageBitmap(null);
                img5Edit.setVisibility(View.GONE);
                img5Remove.setVisibility(View.GONE);
                img5 = "null";
                img5Name = "null";
            }
        });

        img6Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView12.setImageBitmap(null);
                img6Edit.setVisibility(View.GONE);
                img6Remove.setVisibility(View.GONE);
                img6 = "null";
                img6Name = "null";
            }
        });

        // Shows the purchase-date list; until the date lookups have attached an adapter the dialog
        // has only its icon and title.
        purchasedatecocoonyield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchasedataselection.show();

            }
        });

        return view;
    }

    /**
     * Looks up a farmer by phone and, on success 1, shows the name and starts the purchase-date
     * chain; farmerid is stored before success is checked.
     */
    private void getfarmerdata(final String data) {

        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_ORDER_MANUAL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("updateresponse", response);
                        try {

                            JSONObject jObj = new JSONObject(response);

                            // getString throws when a key is missing, so a reply lacking any of
                            // these keys goes to the catch, which closes the dialog and leaves the
                            // name unchanged.
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            String farmername = jObj.getString("farmername");
                            farmerid = jObj.getString("farmerid");
                            // the remaining fields must be present in the response
                            jObj.getString("farmerfathername");
                            jObj.getString("farmervillagename");
                            jObj.getString("farmertalukname");
                            jObj.getString("farmerdistrictname");
                            jObj.getString("farmerpincode");
                            jObj.getString("farmercategory");


                            // The dialog is closed and then reshown by getpurchasedate, which
                            // posts the farmerid stored above.
                            if (success.equals("1")) {
                                pdDialog.dismiss();
                                name.setText(farmername);
                                getpurchasedate();

                            }

                            // A success value other than 0 or 1 closes nothing, leaving the
                            // progress dialog up until it is cancelled.
                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            }




                        } catch (Exception e) {
                            // JSON error
                            e.printStackTrace();
                            pdDialog.dismiss();
                            Log.e("error", "Login Error !2");

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // Network or server errors only close the dialog and log; the form is left as it
                // was.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Sent as the phoneno form field of the POST body.
                params.put("phoneno", data);
                return params;

            }

        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // Requests run asynchronously on the shared queue; Volley calls the listeners on the main
        // thread, so they may update views.
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the typed text as phone and turns the reply into suggestions; the literal reply NONE
     * means no match and shows a toast.
     */
    private void CBOrdersData(final String data) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_AUTO_PHONE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("PHONE_RESPONSE", response);
                        try {

                            if (response.equals("NONE")) {
                                Toast.makeText(getContext(), "NO Phone number found", Toast.LENGTH_LONG).show();
                            } else {
                                getOrderdata(response);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();


                        }

                    }
                }, new Response.ErrorListener() {

            // Errors are ignored, so the suggestions stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", data);
                return params;

            }

        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * The reply is a #-separated list of phone numbers; a reply of 111#222# gives 111 and 222, as
     * String.split drops trailing empty parts.
     */
    private void getOrderdata(String response) {

        System.out.println("GET ORDER DATA IS " + response);

        String[] a = response.split("#");
        phonenumber.clear();
        Log.d("phonelist", "" + phonenumber);
        System.out.println("Splited # data : " + a.length);
        for (int i = 0; i < a.length; i++) {
            // Each piece has no # left, so this inner split returns the piece itself as b[0].
            String[] b = a[i].split("#");
            System.out.println("Splited # ID: " + b[0]);



            phonenumber.add(b[0]);
        }
        Log.d("phonelistfull", "" + phonenumber);


        // Every response builds a new adapter. This replaces the suggestion list instead of adding
        // to it; the class-level arrayAdapter stays the purchase dates' own.
        phoneAuto.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, phonenumber));
    }
    /**
     * First step of the date chain: clears all three parallel lists, then asks
     * URL_CB_PURCHASE_DATE for this farmer's purchases. getpurchasedatebv runs next, directly on
     * NONE or at the end of store_in_date_array, so its records are appended after these.
     */
    private void getpurchasedate() {
        arrayAdapter.clear();
        aarrayquantity.clear();
        aarraylotnumber.clear();
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_PURCHASE_DATE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponsebv", response);
                        try {
                            // NONE means this endpoint has no records; the chain still goes on to
                            // the second endpoint.
                            if (response.equals("NONE")) {
                                pdDialog.dismiss();
                                getpurchasedatebv();

                            } else {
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
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("farmer_id", farmerid);


                return params;

            }

        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Parses records separated by @, each as date#quantity#lot, into the three parallel lists;
     * d1#50#L7@d2#20 gives dates d1 and d2, quantities 50 and 20, lots L7 and Not Aloted Yet.
     */
    private void store_in_date_array(String response) {


        System.out.println("recieved data : " + response);

        String[] PostingAray = response.split("@");
        System.out.println("Splited @ data : " + PostingAray.length);

        for(int i=0; i<PostingAray.length; i++){


            String PostingAr[] = PostingAray[i].split("#");
            System.out.println("Splited # id: " + i + PostingAr[0]);
            // A record with no # has no index 1; the exception reaches the catch in the caller's
            // listener, which only prints it, and the second lookup is then not made.
            System.out.println("quantity :" + PostingAr[1]);

            arrayAdapter.add(PostingAr[0]);
            aarrayquantity.add(PostingAr[1]);
            try{

                // A missing lot part is caught and replaced by the placeholder text so the lot
                // list stays the same length as the other two.
                aarraylotnumber.add(PostingAr[2]);
            }
            catch (ArrayIndexOutOfBoundsException e){

                aarraylotnumber.add("Not Aloted Yet");
            }

        }

        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());

        // Called last so the second endpoint's records follow these in all three lists.
        getpurchasedatebv();
    }
    /**
     * Second step of the chain: asks URL_BV_PURCHASE_DATE for this farmer's purchases without
     * clearing the lists. On NONE it attaches the list and click handler to whatever the first
     * step stored; otherwise store_in_date_arraybv appends and attaches them.
     */
    private void getpurchasedatebv() {

        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_PURCHASE_DATE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponse", response);
                        try {
                            if (response.equals("NONE")) {

                                pdDialog.dismiss();
                                // The click reads position which from all three lists, which lines
                                // up only because each record added exactly one entry to each.
                                purchasedataselection.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        purchaseDate = arrayAdapter.getItem(which);
                                        String quantity = aarrayquantity.get(which);
                                        String lotno = aarraylotnumber.get(which);
                                        AlertDialog.Builder innerbuilder = new AlertDialog.Builder(getContext());
                                        // A new purchase date clears any sold date picked against
                                        // the previous one, since the lower bound changes.
                                        solddatepick.setText("");
                                        System.out.println("Qty: "+quantity);
                                        System.out.println("Lot Number:  "+lotno);
                                        purchasecocoqty.setText(quantity);
                                        plotnumber.setText(lotno);

                                        purchasedatecocoonyield.setText(purchaseDate);
                                        System.out.println("dkdate "+purchaseDate);

                                        // Re-reads the date from the view; it equals the adapter
                                        // item set above.
                                        purchaseDate = purchasedatecocoonyield.getText().toString();

                                        try {
                                            // Parsed in the device default locale as dd-MM-yyyy;
                                            // on a ParseException currectTimeStamp keeps its
                                            // previous value and the section below is still shown.
                                            Date mDate = new SimpleDateFormat("dd-MM-yyyy").parse(purchaseDate);
                                            Timestamp timeStampDate = new Timestamp(mDate.getTime());
                                            System.out.println(mDate.getTime());
                                            System.out.println(timeStampDate);

                                            Calendar c = Calendar.getInstance();
                                            c.setTime(mDate);
                                            // Calendar.add keeps the day of month when the next
                                            // month has it and otherwise moves it to that month's
                                            // last day.
                                            c.add(Calendar.MONTH, 1);
                                            Date newDate = c.getTime();

                                            currectTimeStamp= newDate.getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The sold-details section becomes visible only once a
                                        // non-empty date has been chosen.
                                        if (!purchaseDate.isEmpty()) {

                                            linearLayout1.setVisibility(View.VISIBLE);


                                        }
                                    }
                                });
                            } else {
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
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("farmer_id", farmerid);

                return params;

            }

        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    /**
     * Same parsing as store_in_date_array, appending after the first step's records, then
     * attaching the dialog's list.
     */
    private void store_in_date_arraybv(String response) {


        System.out.println("recieved data : " + response);

        String[] PostingAray = response.split("@");
        System.out.println("Splited @ data : " + PostingAray.length);

        for(int i=0; i<PostingAray.length; i++){


            String PostingAr[] = PostingAray[i].split("#");
            System.out.println("Splited # id: " + i + PostingAr[0]);
            System.out.println("quantity :" + PostingAr[1]);

            arrayAdapter.add(PostingAr[0]);
            aarrayquantity.add(PostingAr[1]);
            try{

                aarraylotnumber.add(PostingAr[2]);
            }
            catch (ArrayIndexOutOfBoundsException e){

                aarraylotnumber.add("Not Aloted Yet");
            }

        }

        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());

        // Same handler as in getpurchasedatebv's NONE branch, except that purchaseDate is not
        // re-read from the view.
        purchasedataselection.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                purchaseDate = arrayAdapter.getItem(which);
                String quantity = aarrayquantity.get(which);
                String lotno = aarraylotnumber.get(which);
                AlertDialog.Builder innerbuilder = new AlertDialog.Builder(getContext());
                solddatepick.setText("");
                System.out.println("Qty: "+quantity);
                System.out.println("Lot Number:  "+lotno);
                purchasecocoqty.setText(quantity);
                plotnumber.setText(lotno);

                purchasedatecocoonyield.setText(purchaseDate);
                System.out.println("dkdate "+purchaseDate);

                try {
                    Date mDate = new SimpleDateFormat("dd-MM-yyyy").parse(purchaseDate);
                    Timestamp timeStampDate = new Timestamp(mDate.getTime());
                    System.out.println(mDate.getTime());
                    System.out.println(timeStampDate);

                    Calendar c = Calendar.getInstance();
                    c.setTime(mDate);
                    c.add(Calendar.MONTH, 1);
                    Date newDate = c.getTime();

                    currectTimeStamp= newDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!purchaseDate.isEmpty()) {

                    linearLayout1.setVisibility(View.VISIBLE);


                }
            }
        });

    }

    /**
     * Posts the whole form; once a reply parses, the form and images are cleared whatever the
     * success value, while a reply without success or message goes to the catch and keeps the
     * form.
     */
    private void SubmitSoldDetails() {

        pdDialog.show();
        // Request day in yyyy-MM-dd with the device locale, taken when the submit starts rather
        // than when Volley builds the body.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SOLD_STORE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Sold Detail Response", response);
                        try {
                            // The dialog is closed before parsing, so the later dismiss calls
                            // change nothing.
                            pdDialog.dismiss();
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");

                            if (success.equals("1")) {
                                pdDialog.dismiss();
                                // Only success 1 sends the notification and shows the thank-you
                                // card; tapping the card closes it.
                                Send_Sold_Notification();
                                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.success_dialog1, null);
                                CardView cardView = dialogView.findViewById(R.id.cardView);

                                TextView message1 = dialogView.findViewById(R.id.tvMsg);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
                                builder.setView(dialogView);
                                AlertDialog alertDialog = builder.create();
                                // The transparent window background lets the card's own shape show
                                // as the dialog.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();

                                message1.setText("Thank You! \n "+ "You have submitted your request successfully");

                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                            }

                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            }
                            // success 2 shows a localized notice; for a language other than en or
                            // kn the title, message and button text stay empty strings.
                            if (success.equals("2")) {
                            String messageq = "";
                            String  titleq = "";
                            String  positivestringq = "";
                                if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")){
                                    messageq = "Sorry! this user has already made a request for today so try to request after 24 hours";
                                    titleq= "Message";
                                    positivestringq="Cancel";
                                }else if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")){
                                    messageq = "ಕ್ಷಮಿಸಿ! ಈ ಬಳಕೆದಾರರು ಈಗಾಗಲೇ ಇಂದು ವಿನಂತಿಯನ್ನು ಮಾಡಿದ್ದಾರೆ ಆದ್ದರಿಂದ 24 ಗಂಟೆಗಳ ನಂತರ ಆದೇಶಿಸಲು\nಪ್ರಯತ್ನಿಸಿ";
                                    titleq= "ಸಂದೇಶ";
                                    positivestringq="ರದ್ದುಮಾಡಿ";
                                }


                                // The button handler is empty; tapping the positive button still
                                // closes the dialog, as AlertDialog does for its buttons.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(titleq)
                                        .setMessage(messageq)
                                        .setPositiveButton(positivestringq, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        })
                                        .show();
                                pdDialog.dismiss();
                            }

                            // Runs after each of the three outcomes; clearing the lists empties
                            // the dialog's adapter, and the setText calls below fire the watchers,
                            // which leave total and amount at 0 once the rate field is cleared.
                            purchaseDate = "";
                            arrayAdapter.clear();
                            aarrayquantity.clear();
                            aarraylotnumber.clear();
                            phoneAuto.setText("");
                            // The name view gets the placeholder text Farmer Name rather than
                            // being emptied.
                            name.setText("Farmer Name");
                            purchasedatecocoonyield.setText("");
                            purchasecocoqty.setText("");
                            plotnumber.setText("");
                            solddatepick.setText("");
                            // Hints are restored from the fragment's own resources, not the
                            // localized context used in onCreateView.
                            goodlayout.setHint(getString(R.string.goodkg));
                            goodkg.setText("");
                            fimzylayout.setHint(getString(R.string.fimzykg));
                            fimzykg.setText("");
                          ratekglayout.setHint(getString(R.string.ratekg));
                            rsperkg.setText("");

                            imageView10.setImageBitmap(null);
                            img4Edit.setVisibility(View.GONE);
                            img4Remove.setVisibility(View.GONE);
                            img4 = "null";
                            img4Name = "null";

                            imageView11.setImageBitmap(null);
                            img5Edit.setVisibility(View.GONE);
                            img5Remove.setVisibility(View.GONE);
                            img5 = "null";
                            img5Name = "null";

                            imageView12.setImageBitmap(null);
                            img6Edit.setVisibility(View.GONE);
                            img6Remove.setVisibility(View.GONE);
                            img6 = "null";
                            img6Name = "null";




                        } catch (Exception e) {
                            // JSON error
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
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Both branches send the same fields except chawki_id: the signed-in ID when it
                // differs from the selected farmer, the text NULL when the two IDs are equal.
                if (!chawkiId.equals(farmerid)) {
                    params.put("farmer_id", farmerid);
                    params.put("farmer_phone", phoneAuto.getText().toString());
                    params.put("sold_date", solddatepick.getText().toString().trim());
                    params.put("good_coc", goodkg.getText().toString().trim());
                    params.put("fizmy_coc",fimzykg.getText().toString().trim());
                    params.put("total_yield_kg", totalkg.getText().toString().trim());
                    params.put("rate_per_kg",rsperkg.getText().toString().trim());
                    // total_amt is the last amount kept by the watchers, while total_yield_kg and
                    // rate_per_kg are read from the views.
                    params.put("total_amt", String.valueOf(totalamtnumber));
                    params.put("purchase_date", purchasedatecocoonyield.getText().toString().trim());
                    params.put("qty", purchasecocoqty.getText().toString().trim());
                    params.put("lot_no", plotnumber.getText().toString().trim());
                    // Image strings and names are posted as they stand, including the literal
                    // "null" for an empty slot.
                    params.put("image1", img4);
                    params.put("image2", img5);
                    params.put("image3", img6);
                    params.put("image1Name", img4Name);
                    params.put("image2Name", img5Name);
                    params.put("image3Name", img6Name);
                    params.put("chawki_id", chawkiId);
                    params.put("requestDate", currentDate);

                } else {
                    params.put("farmer_id", farmerid);
                    params.put("farmer_phone", phoneAuto.getText().toString());
                    params.put("sold_date", solddatepick.getText().toString().trim());
                    params.put("good_coc", goodkg.getText().toString().trim());
                    params.put("fizmy_coc",fimzykg.getText().toString().trim());
                    params.put("total_yield_kg", totalkg.getText().toString().trim());
                    params.put("rate_per_kg",rsperkg.getText().toString().trim());
                    params.put("total_amt", String.valueOf(totalamtnumber));
                    params.put("purchase_date", purchasedatecocoonyield.getText().toString().trim());
                    params.put("qty", purchasecocoqty.getText().toString().trim());
                    params.put("lot_no", plotnumber.getText().toString().trim());
                    params.put("image1", img4);
                    params.put("image2", img5);
                    params.put("image3", img6);
                    params.put("image1Name", img4Name);
                    params.put("image2Name", img5Name);
                    params.put("image3Name", img6Name);
                    params.put("chawki_id", "NULL");
                    params.put("requestDate", currentDate);

                }


                return params;

            }

        };

        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a fixed notification request addressed to three user groups; its reply is only logged.
     */
    private void Send_Sold_Notification() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_YIELD_NOTIFICATION,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // On error it closes the shared progress dialog, which the submit reply has
                // normally closed already.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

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
        requestQueue.add(stringRequest);
    }


    /**
     * Empty; nothing in this class registers the fragment itself as a date listener.
     */
    @Override
    public void onDateSet(DatePicker view, int year,
                          int month, int dayOfMonth) {


    }
}

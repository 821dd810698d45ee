/*
 * Lets a user find a farmer by phone number, pick one of that farmer's cocoon purchase dates,
 * enter the sold weights and rate per kg, attach up to three images, and post the sold record to a
 * server with Volley. Control moves through a chain of callbacks. Typing in the phone field
 * requests suggestions, and choosing one fetches the farmer's name and id. That triggers a request
 * for the purchase dates, which fill the dialog adapter and two parallel lists. Picking a date
 * fills the quantity and lot fields and unlocks the sold-date picker. Text watchers keep shared
 * total and amount fields current, so submit can read them. The static image slots and imageList1
 * are shared by all instances; the list is cleared when the picker opens and after a successful
 * save.
 */
package com.elvatix.users.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DatePickerDialog.OnDateSetListener, but the sold-date dialog is built with its own
 * local listener, so the class-level onDateSet at the bottom is not what fills solddatepick.
 */
public class ChawkiAgentCocoonFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Request code handed to GligarPicker together with the host activity by both image buttons,
     * identifying the picker's result.
     */
    public static final int PICKER_REQUEST_CODE1 = 20;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * These view references are static, so every instance shares them and they outlive the
     * fragment; each onCreateView call reassigns them from the newly inflated layout.
     */
    public static HorizontalScrollView hori_scroll_view1;
    public static RelativeLayout relativeLayoutChoose1;
    public static ViewGroup mSelectedImagesContainer1;
    public static CardView tvChangeImage1;
    /**
     * Holds picked images; submit copies at most its first three entries into the image slots
     * below, and each picker launch clears it first.
     */
    public static List<ImageData> imageList1 = new ArrayList<>();
    /**
     * The literal string "null" marks an empty slot and is what the server receives for any image
     * not chosen; submit resets all six values to it before filling them again.
     */
    public static String image1 = "null", image2 = "null", image3 = "null";
    public static String image1Name = "null";
    public static String image2Name = "null";
    public static String image3Name = "null";
    /**
     * Parallel to arrayAdapter: index i in arrayAdapter, aarrayquantity and aarraylotnumber
     * describes the same purchase record, so all three are cleared and appended together.
     */
    ArrayList<String> aarraylotnumber;
    ArrayList<String> aarrayquantity;
    ArrayAdapter<String> arrayAdapter;
    Button cocoonyieldsubmit;
    Context context;
    /**
     * Set to the chosen purchase date plus one calendar month, in epoch milliseconds, when a date
     * is picked from the dialog.
     */
    long currectTimeStamp;
    /**
     * Null until a farmer lookup response arrives; it is then sent as farmer_id with the
     * purchase-date request and the sold details.
     */
    String farmerid;
    TextInputEditText fimzykg;
    TextInputLayout fimzylayout;
    TextInputEditText goodkg;
    TextInputLayout goodlayout;
    LinearLayout linearLayout1;
    private int mDay;
    private int mMonth;
    private EditText name;
    private int mYear;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    AutoCompleteTextView phoneAuto;
    EditText plotnumber;
    AlertDialog.Builder purchasedataselection;
    EditText purchasecocoqty;
    ImageView purchasedatedrop;
    TextView purchasedatecocoonyield;
    TextView purchasedetailtext;
    TextInputLayout ratekglayout;
    Resources resources;
    TextInputEditText rsperkg;
    TextView solddatepick;
    TextView solddetailtext;
    TextView totalkg;
    TextView totalkglayout;
    Button uploadbill;
    /**
     * Last text read from the rate field, used by the weight watchers; an empty value makes them
     * treat the rate as 1.
     */
    String rsperkgstring = "";
    String purchaseDate = "";
    String farmerPhone = "";
    /**
     * Running totals kept by the text watchers; totalamtnumber is sent as total_amt, while the
     * total kg field sends its displayed text.
     */
    int goodkgnumber = 0;
    int fimzykgnumber = 0;
    int totalkgnumber = 0;
    int rsperkgnumber = 0;
    int totalamtnumber = 0;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Name of the SharedPreferences file opened in onCreateView; the signed-in phone number is
     * read from it.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    String URL_SOLD_DETAILS = "http://203.0.113.10/kcrc/sold_detail_store.php";
    String URL_NOTI = "http://203.0.113.10/kcrc/order_received_noti_to_admin.php";
    String URL_GET_FARMER_DATA = "http://203.0.113.10/kcrc/getfarmerdatafor_admin_manual.php";
    /**
     * Suggestion list for the phone field, rebuilt from scratch on every autocomplete response.
     */
    ArrayList<String> phonenumber = new ArrayList<>();
    String URL_AUTO_COMPLETE = "http://203.0.113.10/kcrc/fetch_phone_auto_complete.php";

    /**
     * Factory that stores both strings in the argument Bundle, so onCreate can read them back
     * after the fragment is recreated.
     */
    public static ChawkiAgentCocoonFragment newInstance(String param1, String param2) {
        ChawkiAgentCocoonFragment fragment = new ChawkiAgentCocoonFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the two argument strings into fields when arguments were supplied; otherwise both
     * stay null.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout, looks up every view, registers all listeners, and relabels the texts
     * for the saved language. The purchase-date dialog and the sold-date picker only work once
     * later network responses have filled the adapter.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_chawki_agent_cocoon, viewGroup, false);
        this.mPreferences = getActivity().getSharedPreferences(this.sharedprofFile, Context.MODE_PRIVATE);
        this.preferencesEditor = this.mPreferences.edit();

        this.purchasedetailtext = view.findViewById(R.id.purchase_details_text);
        this.solddetailtext = view.findViewById(R.id.sold_details_text);
        this.phoneAuto = view.findViewById(R.id.fmphone);
        this.name = view.findViewById(R.id.fmusername);
        this.aarrayquantity = new ArrayList<>();
        this.aarraylotnumber = new ArrayList<>();
        this.purchasecocoqty = view.findViewById(R.id.purchasecocconquantity);
        this.plotnumber = view.findViewById(R.id.plotnumber);
        this.goodlayout = view.findViewById(R.id.goodkg_layout);
        this.fimzylayout = view.findViewById(R.id.fimzykg_layout);
        this.totalkglayout = view.findViewById(R.id.totalkg_layout);
        this.ratekglayout = view.findViewById(R.id.ratekg_layout);

        this.hori_scroll_view1 = view.findViewById(R.id.hori_scroll_view);
        this.relativeLayoutChoose1 = view.findViewById(R.id.relativeLayoutChoose);
        this.mSelectedImagesContainer1 = view.findViewById(R.id.selected_photos_container);
        this.tvChangeImage1 = view.findViewById(R.id.tvChangeImage);
        // With a threshold of 1, the suggestion dropdown can appear after a single typed
        // character.
        this.phoneAuto.setThreshold(1);

        // Registers the phone field's watcher and item listener, which start the farmer lookup
        // chain.
        getFarmerPhoneNo();

        // One progress dialog shared by all requests: it is shown before a request and dismissed
        // in both the response and error callbacks. Because it is cancelable, the user can also
        // close it early.
        this.pdDialog = new ProgressDialog(getContext());
        this.pdDialog.setTitle("Fetching details please wait..");
        this.pdDialog.setCancelable(true);
        // The date list is attached later with setAdapter; the dialog shows whatever arrayAdapter
        // holds at the moment it opens.
        this.purchasedataselection = new AlertDialog.Builder(getContext());
        this.purchasedataselection.setIcon(R.drawable.ic_date);
        this.purchasedataselection.setTitle("Purchase Date:");
        this.cocoonyieldsubmit = view.findViewById(R.id.cocoonyieldsubmit);
        this.uploadbill = view.findViewById(R.id.upload_bill);
        this.solddatepick = view.findViewById(R.id.solddatepick);
        // Falls back to the string "null" when no phone number was saved under this key.
        this.farmerPhone = this.mPreferences.getString("SignedInFarmerPhone", "null");
        System.out.println(this.farmerid);
        this.goodkg = view.findViewById(R.id.goodkg);
        this.fimzykg = view.findViewById(R.id.fimzykg);
        this.totalkg = view.findViewById(R.id.totalkg);
        this.rsperkg = view.findViewById(R.id.rsperkg);

        // for add images
        this.relativeLayoutChoose1.setOnClickListener(new View.OnClickListener() {
            // Clears earlier picks first, so a new selection replaces the old one instead of
            // adding to it; the limit of 3 matches the three image slots that submit fills.
            public void onClick(View view) {
                ChawkiAgentCocoonFragment.imageList1.clear();
                new GligarPicker().limit(3).requestCode(PICKER_REQUEST_CODE1).withActivity(ChawkiAgentCocoonFragment.this.getActivity()).show();
            }
        });

        // for click image
        this.tvChangeImage1.setOnClickListener(new View.OnClickListener() {
            // Same action as the choose button: clear the list and reopen the picker with the same
            // limit and request code.
            public void onClick(View view) {
                ChawkiAgentCocoonFragment.imageList1.clear();
                new GligarPicker().limit(3).requestCode(PICKER_REQUEST_CODE1).withActivity(ChawkiAgentCocoonFragment.this.getActivity()).show();
            }
        });

        // Only "en" and "kn" relabel the views. Any other saved language leaves the texts from the
        // layout. The strings come from the Context returned by setLocale, so they follow the
        // chosen locale instead of the fragment's current one.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            this.context = LocaleHelper.setLocale(getContext(), "en");
            this.resources = this.context.getResources();
            this.purchasedetailtext.setText(this.resources.getString(R.string.purchase_details_text));
            this.solddetailtext.setText(this.resources.getString(R.string.sold_details_text));
            this.cocoonyieldsubmit.setText(this.resources.getString(R.string.submit));
            this.uploadbill.setText(this.resources.getString(R.string.upload_bill));
            this.goodlayout.setHint(this.resources.getString(R.string.goodkg));
            this.fimzylayout.setHint(this.resources.getString(R.string.fimzykg));
            this.totalkglayout.setText(this.resources.getString(R.string.totalkg));
            this.ratekglayout.setHint(this.resources.getString(R.string.ratekg));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            this.context = LocaleHelper.setLocale(getContext(), "kn");
            this.resources = this.context.getResources();
            this.purchasedetailtext.setText(this.resources.getString(R.string.purchase_details_text));
            this.solddetailtext.setText(this.resources.getString(R.string.sold_details_text));
            this.cocoonyieldsubmit.setText(this.resources.getString(R.string.submit));
            this.uploadbill.setText(this.resources.getString(R.string.upload_bill));
            this.goodlayout.setHint(this.resources.getString(R.string.goodkg));
            this.fimzylayout.setHint(this.resources.getString(R.string.fimzykg));
            this.totalkglayout.setText(this.resources.getString(R.string.totalkg));
            this.ratekglayout.setHint(this.resources.getString(R.string.ratekg));
        }

        // The sold date can only be picked after a purchase date, because the purchase date sets
        // the picker's lower bound.
        this.solddatepick.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // purchaseDate must be dd-MM-yyyy: day is read from characters 0–1, month from 3–4
                // and year from 6–9. Any other shape makes substring or parseInt throw. With no
                // purchase date yet, the view is made non-clickable; choosing a purchase date
                // makes it clickable again.
                if (!ChawkiAgentCocoonFragment.this.purchaseDate.equals("")) {
                    // purchaseDate is in dd-MM-yyyy format
                    int day = Integer.parseInt(purchaseDate.substring(0, 2));
                    int month = Integer.parseInt(purchaseDate.substring(3, 5));
                    int year = Integer.parseInt(purchaseDate.substring(6, 10));
                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            String dayText;
                            String monthText;
                            // Zero-pads to match the dd-MM-yyyy format, e.g. dayOfMonth 7 becomes
                            // "07".
                            if (dayOfMonth <= 9) {
                                dayText = "0" + dayOfMonth;
                            } else {
                                dayText = String.valueOf(dayOfMonth);
                            }
                            // monthOfYear is 0-based, so 8 becomes "09" and 9 becomes "10" after
                            // adding one.
                            if (monthOfYear <= 8) {
                                monthText = "0" + (monthOfYear + 1);
                            } else {
                                monthText = String.valueOf(monthOfYear + 1);
                            }
                            ChawkiAgentCocoonFragment.this.solddatepick.setText(dayText + "-" + monthText + "-" + year);

                        }
                    };
                    // DatePickerDialog takes 0-based months, hence month - 1. The dialog opens on
                    // the purchase date itself.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month - 1, day);
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    // The minimum date is the purchase day, built from the current time of day, so
                    // the picker cannot select a sold date earlier than the purchase.
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(year, month - 1, day);
                    datePicker.setMinDate(minDate.getTimeInMillis());
                    datePickerDialog.show();

                } else {
                    ChawkiAgentCocoonFragment.this.solddatepick.setClickable(false);
                }
            }
        });
        // Recomputes total kg as good + fimzy each time the good weight changes, and shows it in
        // totalkg. The amount is only stored in totalamtnumber and is not displayed.
        this.goodkg.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // A blank field counts as 0 kg. Here the amount is always totalkg × rate, and the
                // rate is 1 when the rate field is empty. Example: fimzy 10, good cleared, rate
                // empty gives total 10 and amount 10.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    System.out.println("s is empty");
                    ChawkiAgentCocoonFragment.this.goodkgnumber = 0;
                    ChawkiAgentCocoonFragment.this.totalkgnumber = 0;
                    ChawkiAgentCocoonFragment.this.totalkgnumber = ChawkiAgentCocoonFragment.this.goodkgnumber + ChawkiAgentCocoonFragment.this.fimzykgnumber;
                    ChawkiAgentCocoonFragment.this.rsperkgstring = ChawkiAgentCocoonFragment.this.rsperkg.getText().toString();
                    int rate = 1;
                    if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                        rate = Integer.parseInt(String.valueOf(ChawkiAgentCocoonFragment.this.rsperkgstring));
                    }
                    System.out.println(ChawkiAgentCocoonFragment.this.goodkgnumber);
                    if (ChawkiAgentCocoonFragment.this.goodkgnumber == 0 || ChawkiAgentCocoonFragment.this.fimzykgnumber == 0 || ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                        ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                    } else {
                        ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                    }
                    ChawkiAgentCocoonFragment.this.totalkg.setText("" + ChawkiAgentCocoonFragment.this.totalkgnumber);
                    return;
                }
                // The rate is re-read from its field on every change, so a rate typed earlier is
                // picked up even though the rate watcher only stores its own copy.
                ChawkiAgentCocoonFragment.this.rsperkgstring = ChawkiAgentCocoonFragment.this.rsperkg.getText().toString();
                int rate = 1;
                if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                    rate = Integer.parseInt(String.valueOf(ChawkiAgentCocoonFragment.this.rsperkgstring));
                }
                // parseInt requires the field to hold a plain integer; decimals or other text are
                // not accepted.
                ChawkiAgentCocoonFragment.this.goodkgnumber = Integer.parseInt(String.valueOf(editable));
                ChawkiAgentCocoonFragment.this.totalkgnumber = ChawkiAgentCocoonFragment.this.goodkgnumber + ChawkiAgentCocoonFragment.this.fimzykgnumber;
                System.out.println(ChawkiAgentCocoonFragment.this.goodkgnumber);
                // Both branches give totalkg × rate whenever the rate field is filled; with an
                // empty rate the previous amount is kept. Example: good 40, fimzy 10, rate 300
                // gives total 50 and amount 15000.
                if (ChawkiAgentCocoonFragment.this.goodkgnumber == 0 || ChawkiAgentCocoonFragment.this.fimzykgnumber == 0 || ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                    if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                        ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                    }
                } else {
                    ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                }
                ChawkiAgentCocoonFragment.this.totalkg.setText("" + ChawkiAgentCocoonFragment.this.totalkgnumber);
            }
        });

        // Mirror of the good-weight watcher for the fimzy weight: updates fimzykgnumber, total kg
        // and, when a rate is present, the amount.
        this.fimzykg.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("before change" + s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println(s);
            }

            public void afterTextChanged(Editable editable) {
                System.out.println("after " + editable);
                // A blank fimzy field counts as 0. Unlike the good-weight case, the amount here
                // changes only when the rate field is filled.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    System.out.println("s is empty");
                    ChawkiAgentCocoonFragment.this.rsperkgstring = ChawkiAgentCocoonFragment.this.rsperkg.getText().toString();
                    int rate = 1;
                    if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                        rate = Integer.parseInt(String.valueOf(ChawkiAgentCocoonFragment.this.rsperkgstring));
                    }
                    ChawkiAgentCocoonFragment.this.fimzykgnumber = 0;
                    ChawkiAgentCocoonFragment.this.totalkgnumber = 0;
                    ChawkiAgentCocoonFragment.this.totalkgnumber = ChawkiAgentCocoonFragment.this.goodkgnumber + ChawkiAgentCocoonFragment.this.fimzykgnumber;
                    System.out.println(ChawkiAgentCocoonFragment.this.goodkgnumber);
                    if (ChawkiAgentCocoonFragment.this.goodkgnumber == 0 || ChawkiAgentCocoonFragment.this.fimzykgnumber == 0 || ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                        if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                            ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                        }
                    } else {
                        ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                    }
                    ChawkiAgentCocoonFragment.this.totalkg.setText("" + ChawkiAgentCocoonFragment.this.totalkgnumber);
                    return;
                }
                ChawkiAgentCocoonFragment.this.rsperkgstring = ChawkiAgentCocoonFragment.this.rsperkg.getText().toString();
                int rate = 1;
                if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                    rate = Integer.parseInt(String.valueOf(ChawkiAgentCocoonFragment.this.rsperkgstring));
                }
                // Same integer precondition as the good field; then total = stored good + new
                // fimzy, e.g. good 40 and fimzy 12 give 52.
                ChawkiAgentCocoonFragment.this.fimzykgnumber = Integer.parseInt(String.valueOf(editable));
                ChawkiAgentCocoonFragment.this.totalkgnumber = ChawkiAgentCocoonFragment.this.goodkgnumber + ChawkiAgentCocoonFragment.this.fimzykgnumber;
                System.out.println(ChawkiAgentCocoonFragment.this.goodkgnumber);
                if (!ChawkiAgentCocoonFragment.this.rsperkgstring.isEmpty()) {
                    ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * rate;
                }
                ChawkiAgentCocoonFragment.this.totalkg.setText("" + ChawkiAgentCocoonFragment.this.totalkgnumber);
            }
        });


        // entering a rate per kg

        this.rsperkg.addTextChangedListener(new TextWatcher() {
            // The rate is handled in onTextChanged, while the other two callbacks do nothing.
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty rate field sets both the rate and the amount to 0. This differs from
                // the weight watchers, which treat a missing rate as 1.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    System.out.println("s is empty");
                    ChawkiAgentCocoonFragment.this.rsperkgnumber = 0;
                    ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * ChawkiAgentCocoonFragment.this.rsperkgnumber;
                    return;
                }
                // Multiplies by the current total kg. When good, fimzy and rate all hold integers,
                // whichever watcher fires last leaves totalamtnumber equal to (good + fimzy) ×
                // rate.
                ChawkiAgentCocoonFragment.this.rsperkgnumber = Integer.parseInt(String.valueOf(s));
                ChawkiAgentCocoonFragment.this.totalamtnumber = ChawkiAgentCocoonFragment.this.totalkgnumber * ChawkiAgentCocoonFragment.this.rsperkgnumber;
            }
        });
        // Starts empty; store_in_date_array appends one purchase date per record, and the
        // purchase-date dialog lists these items.
        this.arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        this.cocoonyieldsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The image slots are reset and refilled on every tap, before the field check
                // runs, so they always reflect the current imageList1.
                ChawkiAgentCocoonFragment.image1 = ChawkiAgentCocoonFragment.image2 = ChawkiAgentCocoonFragment.image3 = "null";
                ChawkiAgentCocoonFragment.image1Name = ChawkiAgentCocoonFragment.image2Name = ChawkiAgentCocoonFragment.image3Name = "null";
                // Index 0, 1 and 2 go to slots 1, 2 and 3; any later entries are ignored.
                for (int i = 0; i < ChawkiAgentCocoonFragment.imageList1.size(); i++) {
                    Log.e("dsj", ChawkiAgentCocoonFragment.imageList1.size() + "  dk");
                    if (i == 0) {
                        ChawkiAgentCocoonFragment.image1 = ChawkiAgentCocoonFragment.imageList1.get(i).getImage();
                        ChawkiAgentCocoonFragment.image1Name = ChawkiAgentCocoonFragment.imageList1.get(i).getImageName();
                    } else if (i == 1) {
                        ChawkiAgentCocoonFragment.image2 = ChawkiAgentCocoonFragment.imageList1.get(i).getImage();
                        ChawkiAgentCocoonFragment.image2Name = ChawkiAgentCocoonFragment.imageList1.get(i).getImageName();
                    } else if (i == 2) {
                        ChawkiAgentCocoonFragment.image3 = ChawkiAgentCocoonFragment.imageList1.get(i).getImage();
                        ChawkiAgentCocoonFragment.image3Name = ChawkiAgentCocoonFragment.imageList1.get(i).getImageName();
                    }
                }
                // Submits only when the sold date, both weights, the displayed total and the rate
                // are all non-empty; otherwise a toast asks for the missing details.
                if (!ChawkiAgentCocoonFragment.this.solddatepick.getText().toString().trim().isEmpty() && !ChawkiAgentCocoonFragment.this.goodkg.getText().toString().isEmpty() && !ChawkiAgentCocoonFragment.this.fimzykg.getText().toString().isEmpty() && !ChawkiAgentCocoonFragment.this.totalkg.getText().toString().isEmpty() && !ChawkiAgentCocoonFragment.this.rsperkg.getText().toString().isEmpty()) {
                    ChawkiAgentCocoonFragment.this.SubmitSoldDetails();
                } else {
                    Toast.makeText(ChawkiAgentCocoonFragment.this.getContext(), "Please Enter Complete Sold Details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.purchasedataselection.setAdapter(this.arrayAdapter, new DialogInterface.OnClickListener() {
            // which indexes the adapter and both parallel lists alike, so the date, quantity and
            // lot shown always come from the same record.
            public void onClick(final DialogInterface dialog, int which) {
                ChawkiAgentCocoonFragment.this.purchaseDate = ChawkiAgentCocoonFragment.this.arrayAdapter.getItem(which);
                String quantity = ChawkiAgentCocoonFragment.this.aarrayquantity.get(which);
                String lotNumber = ChawkiAgentCocoonFragment.this.aarraylotnumber.get(which);
                new AlertDialog.Builder(ChawkiAgentCocoonFragment.this.getContext());
                // Clears any earlier sold date, which might fall before the new purchase date, and
                // re-enables the picker that an earlier tap may have disabled.
                ChawkiAgentCocoonFragment.this.solddatepick.setText("");
                ChawkiAgentCocoonFragment.this.solddatepick.setClickable(true);
                System.out.println("Qty: " + quantity);
                System.out.println("Lot Number:  " + lotNumber);
                ChawkiAgentCocoonFragment.this.purchasecocoqty.setText(quantity);
                ChawkiAgentCocoonFragment.this.plotnumber.setText(lotNumber);
                ChawkiAgentCocoonFragment.this.purchasedatecocoonyield.setText(ChawkiAgentCocoonFragment.this.purchaseDate);
                System.out.println("dkdate " + ChawkiAgentCocoonFragment.this.purchaseDate);
                // Parses the date as dd-MM-yyyy and moves it forward one calendar month.
                // Calendar.add clamps the day when the next month is shorter. On a ParseException,
                // currectTimeStamp keeps its previous value.
                try {
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(ChawkiAgentCocoonFragment.this.purchaseDate);
                    Timestamp timestamp = new Timestamp(date.getTime());
                    System.out.println(date.getTime());
                    System.out.println(timestamp);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, 1);
                    Date oneMonthLater = calendar.getTime();
                    ChawkiAgentCocoonFragment.this.currectTimeStamp = oneMonthLater.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reveals the sold-details section once a date has been chosen.
                if (!ChawkiAgentCocoonFragment.this.purchaseDate.isEmpty()) {
                    ChawkiAgentCocoonFragment.this.linearLayout1.setVisibility(View.VISIBLE);
                }

            }
        });
        // These fields are read by the dialog listener registered above. They are assigned before
        // onCreateView returns, which is before any click can run that listener.
        this.purchasedatedrop = view.findViewById(R.id.purchasedateimageid);
        this.purchasedatecocoonyield = view.findViewById(R.id.purchasedatecocoonyield);
        this.linearLayout1 = view.findViewById(R.id.linearlayout1);
        // Opens the purchase-date list, which stays empty until a farmer has been chosen and the
        // purchase-date response has arrived.
        this.purchasedatecocoonyield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ChawkiAgentCocoonFragment.this.purchasedataselection.show();
            }
        });
        return view;
    }

    /**
     * Connects the phone field to the server: typing requests suggestions, and choosing one starts
     * the farmer lookup.
     */
    private void getFarmerPhoneNo() {
        this.phoneAuto.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each text change sends its own request, and each response replaces the dropdown
            // adapter, so the suggestions shown come from whichever response arrived last.
            // Choosing a suggestion writes it into the field, which also fires this watcher.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("AutoComplete", "data: " + s);
                ChawkiAgentCocoonFragment.this.CBOrdersData(s.toString());
            }
        });
        // The chosen suggestion string is the phone number passed to the farmer lookup.
        this.phoneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String phone = (String) adapterView.getItemAtPosition(position);
                ChawkiAgentCocoonFragment.this.getfarmerdata(phone);
            }
        });
    }

    /**
     * Posts the typed text as "phone". The reply "NONE" shows a toast; any other reply becomes the
     * suggestion list. Network errors are ignored.
     */
    private void CBOrdersData(final String phone) {
        StringRequest request = new StringRequest(Request.Method.POST, this.URL_AUTO_COMPLETE, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("PHONE_RESPONSE", response);
                try {
                    if (response.equals("NONE")) {
                        Toast.makeText(ChawkiAgentCocoonFragment.this.getContext(), "NO Phone number found", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ChawkiAgentCocoonFragment.this.getOrderdata(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("phone", phone);
                return hashMap;
            }
        };
        // Every request in this class shares one queue, created lazily from the fragment's context
        // on first use.
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Turns a "#"-separated reply into phone suggestions, e.g. "A#B#C" gives three entries. Each
     * piece is split again on "#", which leaves it whole, so each piece becomes one entry.
     */
    private void getOrderdata(String str) {
        System.out.println("GET ORDER DATA IS " + str);
        String[] split = str.split("#");
        this.phonenumber.clear();
        Log.d("phonelist", "" + this.phonenumber);

        System.out.println("Splited # data : " + split.length);
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split("#");
            System.out.println("Splited # ID: " + split2[0]);
            this.phonenumber.add(split2[0]);
        }

        Log.d("phonelistfull", "" + this.phonenumber);
        // A new adapter is built for each reply rather than updating the old one.
        ArrayAdapter<String> phoneAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, this.phonenumber);

        this.phoneAuto.setAdapter(phoneAdapter);
    }

    /**
     * Looks up the farmer for the chosen phone. success "1" fills the name and loads purchase
     * dates; success "0" shows the server's message.
     */
    private void getfarmerdata(final String phone) {
        StringRequest request = new StringRequest(Request.Method.POST, this.URL_GET_FARMER_DATA, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("updateresponse", response);
                try {
                    // JSONObject.getString throws when a key is missing, so all eight keys must be
                    // present. If any is missing, the catch block dismisses the dialog and nothing
                    // is shown.
                    JSONObject jSONObject = new JSONObject(response);
                    String success = jSONObject.getString("success");
                    String message = jSONObject.getString("message");
                    String farmername = jSONObject.getString("farmername");
                    // farmerid is stored before success is checked, so it is also overwritten by a
                    // reply whose success is "0".
                    ChawkiAgentCocoonFragment.this.farmerid = jSONObject.getString("farmerid");
                    jSONObject.getString("farmerfathername");
                    jSONObject.getString("farmervillagename");
                    jSONObject.getString("farmertalukname");
                    jSONObject.getString("farmerdistrictname");
                    jSONObject.getString("farmerpincode");
                    jSONObject.getString("farmercategory");

                    // The progress dialog dismissed here is shown again right away by
                    // getpurchasedate.
                    if (success.equals("1")) {
                        ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                        ChawkiAgentCocoonFragment.this.name.setText(farmername);
                        ChawkiAgentCocoonFragment.this.getpurchasedate(ChawkiAgentCocoonFragment.this.farmerid);
                    }
                    if (success.equals("0")) {
                        Toast.makeText(ChawkiAgentCocoonFragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                        ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    Log.e("error", "Login Error !2");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("phoneno", phone);
                return hashMap;
            }
        };
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Clears the adapter and both parallel lists together before posting, so records from an
     * earlier farmer cannot mix with the new ones and indexes stay aligned.
     */
    private void getpurchasedate(final String farmerId) {
        this.arrayAdapter.clear();
        this.aarrayquantity.clear();
        this.aarraylotnumber.clear();
        this.pdDialog.show();
        Log.e("fardk", farmerId);
        // The reply is parsed without a "NONE" check, unlike the variant below.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_CB_PURCHASE_DATE, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("farmerdataresponse dk", response);
                try {
                    ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    ChawkiAgentCocoonFragment.this.store_in_date_array(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("farmer_id", farmerId);
                return hashMap;
            }
        };
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Parses purchase records separated by "@", each holding date#quantity and an optional #lot.
     * Example: "D1#20#L5@D2#15" gives dates D1 and D2, quantities 20 and 15, and lots L5 and "Not
     * Aloted Yet".
     */
    private void store_in_date_array(String str) {
        System.out.println("recieved data : " + str);
        String[] split = str.split("@");
        System.out.println("Splited @ data : " + split.length);
        for (int i = 0; i < split.length; i++) {
            // Each record needs at least a date and a quantity; without the "#" and quantity,
            // split2[1] throws and parsing stops at that record.
            String[] split2 = split[i].split("#");
            System.out.println("Splited # id: " + i + split2[0]);
            System.out.println("quantity :" + split2[1]);
            this.arrayAdapter.add(split2[0]);
            this.aarrayquantity.add(split2[1]);
            // A record with no third field gets the placeholder lot text, keeping aarraylotnumber
            // the same length as the other two lists.
            try {
                this.aarraylotnumber.add(split2[2]);
            } catch (ArrayIndexOutOfBoundsException unused) {
                this.aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " + this.aarrayquantity.toString());
        System.out.println("lot number : " + this.aarraylotnumber.toString());
    }

    /**
     * Same request pattern as getpurchasedate but with a different AppConfig endpoint, using the
     * farmerid field. It skips the "NONE" reply, and because it does not clear the adapter or
     * lists first, its records are appended after any already loaded.
     */
    private void getpurchasedatebv() {
        this.pdDialog.show();
        Log.e("fardmer id", this.farmerid);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_BV_PURCHASE_DATE, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("farmerdataresponse", response);
                try {
                    ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    if (!response.equals("NONE")) {
                        ChawkiAgentCocoonFragment.this.store_in_date_arraybv(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "Login Error !2");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("farmer_id", ChawkiAgentCocoonFragment.this.farmerid);
                return hashMap;
            }
        };
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Same "@"/"#" record format and lot fallback as store_in_date_array, appending to the same
     * three lists.
     */
    private void store_in_date_arraybv(String str) {
        System.out.println("recieved data : " + str);
        String[] split = str.split("@");
        System.out.println("Splited @ data : " + split.length);
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split("#");
            System.out.println("Splited # id: " + i + split2[0]);
            this.arrayAdapter.add(split2[0]);
            this.aarrayquantity.add(split2[1]);
            try {
                this.aarraylotnumber.add(split2[2]);
            } catch (ArrayIndexOutOfBoundsException unused) {
                this.aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " + this.aarrayquantity.toString());
        System.out.println("lot number : " + this.aarraylotnumber.toString());
    }

    /**
     * Posts the sold record. On success "1" it clears the picked images, sends the admin
     * notification, and swaps this screen for YieldFragment; on "0" it shows the server's message.
     */
    private void SubmitSoldDetails() {
        this.pdDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, this.URL_SOLD_DETAILS, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("Sold Detail Response", response);
                try {
                    ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    JSONObject jSONObject = new JSONObject(response);
                    String success = jSONObject.getString("success");
                    String message = jSONObject.getString("message");

                    if (success.equals("1")) {
                        ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                        // Clearing the static list keeps these images from being attached to the
                        // next sold record.
                        ChawkiAgentCocoonFragment.imageList1.clear();
                        ChawkiAgentCocoonFragment.this.Send_Sold_Notification();
                        Fragment yieldFragment = new YieldFragment();
                        FragmentManager supportFragmentManager = ChawkiAgentCocoonFragment.this.getFragmentManager();
                        // popBackStack is asynchronous, but it is queued before this commit, so
                        // the current entry is popped first and then YieldFragment replaces the
                        // frame with a new back-stack entry.
                        supportFragmentManager.popBackStack();
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.addToBackStack(null);
                        beginTransaction.replace(R.id.framelayout, yieldFragment);
                        beginTransaction.commit();
                        ((AppCompatActivity) ChawkiAgentCocoonFragment.this.getActivity()).getSupportActionBar().setTitle("SOLD YIELD DETAILS");
                    } else if (success.equals("0")) {
                        Toast.makeText(ChawkiAgentCocoonFragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                        ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "Login Error !2");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            // Volley calls getParams when it builds the body, so the field values are read then,
            // not when SubmitSoldDetails was called. Each slot sends either image data or "null".
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("farmer_id", ChawkiAgentCocoonFragment.this.farmerid);
                hashMap.put("sold_date", ChawkiAgentCocoonFragment.this.solddatepick.getText().toString().trim());
                hashMap.put("good_coc", ChawkiAgentCocoonFragment.this.goodkg.getText().toString().trim());
                hashMap.put("fizmy_coc", ChawkiAgentCocoonFragment.this.fimzykg.getText().toString().trim());
                hashMap.put("total_yield_kg", ChawkiAgentCocoonFragment.this.totalkg.getText().toString().trim());
                hashMap.put("rate_per_kg", ChawkiAgentCocoonFragment.this.rsperkg.getText().toString().trim());
                // Sends the value kept by the watchers rather than reading it from a field; with
                // all inputs filled it equals (good + fimzy) × rate.
                hashMap.put("total_amt", String.valueOf(ChawkiAgentCocoonFragment.this.totalamtnumber));
                hashMap.put("image1", ChawkiAgentCocoonFragment.image1);
                hashMap.put("image2", ChawkiAgentCocoonFragment.image2);
                hashMap.put("image3", ChawkiAgentCocoonFragment.image3);
                hashMap.put("image1Name", ChawkiAgentCocoonFragment.image1Name);
                hashMap.put("image2Name", ChawkiAgentCocoonFragment.image2Name);
                hashMap.put("image3Name", ChawkiAgentCocoonFragment.image3Name);
                return hashMap;
            }
        };
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Sends a fixed admin notification after a successful save. The reply is only logged, and
     * nothing waits for it before the screen switches.
     */
    private void Send_Sold_Notification() {
        StringRequest request = new StringRequest(Request.Method.POST, this.URL_NOTI, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);
            }
        }, new Response.ErrorListener() {
            // Dismisses the shared progress dialog; after a successful save that dialog has
            // already been dismissed.
            public void onErrorResponse(VolleyError volleyError) {
                ChawkiAgentCocoonFragment.this.pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("role", "Admin");
                hashMap.put("title", "Farmer Added New Sold Details");
                hashMap.put("body", "Go Check it out");
                hashMap.put("page", "Yield Details");
                return hashMap;
            }
        };
        if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(getContext());
        this.requestQueue.add(request);
    }

    /**
     * Required by the implemented interface; its body is empty, and sold dates are set by the
     * listener built inside the solddatepick click handler.
     */
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

    }
}

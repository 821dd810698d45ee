/*
 * Lets the signed-in user file a complaint for a farmer found by phone number. Typing digits
 * fetches matching numbers as suggestions, and choosing one loads the farmer's name and ID, then
 * two lists of purchase dates that are appended into one date picker along with their quantities
 * and lot numbers. The user then picks a larval stage, which decides the complaint checkboxes
 * offered, ticks complaints, attaches up to three images and submits. Every server call is a form
 * POST on one lazily created Volley queue, and each reply starts the next step, so farmerid must
 * be set before either date lookup runs. A parsed submission reply resets the whole form.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.CheckBox;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Keeps the whole form's state in fields, and each network reply writes into them. The image
 * slots, their views and imageList are static, so they belong to the class rather than to one
 * instance and outlive a recreated fragment.
 */
public class Fragment_For_Farmer_Complaint extends Fragment {
    SharedPreferences mPreferences;
    private TextView tvFName, tvPurDate, tvPinCode, tvFarId, tvStage, tvIndent, tvLot, tvQuantity, tvAvailableDate, tvFarmerCategory, tvFarmerPhone;
    TextView tvComplaintMsg, tvComplaint;
    TextView textViewNoCBBVorderfound;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Name of the private SharedPreferences file. onCreateView reads the signed-in ID, phone and
     * category from it and writes navigationvalue into it.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    AlertDialog.Builder Alertstage_of_larvae;
    ArrayAdapter<String> arrayAdapterStageoflarvae;
    ArrayAdapter<String> arrayAdapterRegisterComplaints;
    SharedPreferences.Editor preferencesEditor;
    AlertDialog.Builder Alertregistercomplaint;
    /**
     * farmerid is set from the farmer lookup reply and is sent by both date lookups and by the
     * submission. The pc fields hold the form values read when Submit is pressed.
     */
    String farmerid, pcdate, pclotno, pcstage, pccomplaints, categoryss;
    String chawkiId, farmerPhone;
    Context context;
    Resources resources;
    String eggstage, s1, s2, s3, s4, s5, unequals, muscardine, grasserie, flacherie, pebrine, poisoning, lowyield, hatching, ununiformmoulting, beadedfeces, larvarripen, larvarfeeding, larvaeless, larvaenospinning;
    /**
     * Set only when a purchase date is picked from the date dialog, as the quantity at the same
     * index; it is sent as qty.
     */
    String strqty;
    String strstage;
    /**
     * Backing list for the phone suggestions. It is cleared and refilled on each lookup reply, so
     * suggestions are replaced rather than piling up.
     */
    ArrayList<String> phonenumber = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private int mYear, mMonth, mDay;
    EditText name;
    /**
     * Together with aarraylotnumber this runs parallel to arrayAdapter: entry i of all three
     * describes the same purchase, and the date dialog reads all three with the one index it is
     * given.
     */
    ArrayList<String> aarrayquantity;
    ArrayList<String> aarraylotnumber;
    AlertDialog.Builder purchasedataselection;
    LinearLayout linearLayoutdata, linearLayoutnodata;
    /**
     * Complaint options for the chosen stage. It is rebuilt on each stage pick and turned into one
     * checkbox per entry by showAlert.
     */
    List<String> complaintList = new ArrayList<>();
    /**
     * Texts of the ticked complaint checkboxes, in the order they were ticked. finalComplaint is
     * always rebuilt from it.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * The ticked complaints joined with a " | " prefix each. Submit refuses to send while it is
     * empty, and it is sent as the complaint parameter.
     */
    String categorys, finalComplaint="";
    /**
     * pdDialog covers the farmer and date lookups, pdDialog2 the submission. Both are cancelable,
     * so the user can dismiss them before a reply arrives.
     */
    ProgressDialog pdDialog, pdDialog2;
    public static Bitmap myBitmap;
    public static final int REQUEST_IMG1 = 0x0007;
    public static final int REQUEST_IMG2 = 0x0008;
    public static final int REQUEST_IMG3 = 0x0009;
    public static TextView registercomplaint;
    /**
     * The literal string "null" marks an empty slot and is sent to the server as is. A filled slot
     * holds whatever ImageData.getImage and getImageName returned.
     */
    public static String img1 = "null", img2 = "null", img3 = "null";
    public static String img1Name = "null", img2Name = "null", img3Name = "null";
    public static ImageView imageView7, imageView8, imageView9;
    public static ImageView img1Remove, img2Remove, img3Remove;
    public static ImageView img1Edit, img2Edit, img3Edit;
    public static String[] pathsList, pathsList1, pathsList2;
    /**
     * Picked images in the order they were added, not by slot. The submit loop maps entry 0, 1 and
     * 2 onto slots 1, 2 and 3.
     */
    public static List<ImageData> imageList = new ArrayList<>();
    TextView lotnumbercompliants;
    String noorderfoundstring;
    TextView purchasedata;
    TextView stageoflarvae;
    AutoCompleteTextView phoneAuto;
    TextView submitComplaint;
    /**
     * Created on first use by whichever request runs first, then shared by every later request
     * from this fragment.
     */
    RequestQueue requestQueue;

    public Fragment_For_Farmer_Complaint() {
        // Required empty public constructor
    }

    /**
     * Passes the two values through the arguments bundle, which the framework keeps when it
     * recreates the fragment, rather than through constructor parameters.
     */
    public static Fragment_For_Farmer_Complaint newInstance(String param1, String param2) {
        Fragment_For_Farmer_Complaint fragment = new Fragment_For_Farmer_Complaint();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment__for__farmer__complaint, container, false);

        pdDialog = new ProgressDialog(getContext());
        pdDialog.setTitle("Fetching details please wait...");
        pdDialog.setCancelable(true);
        textViewNoCBBVorderfound = v.findViewById(R.id.textviewnocbbvorderfound);
        linearLayoutdata = v.findViewById(R.id.linearlayoutcomplaints);
        linearLayoutnodata = v.findViewById(R.id.linearlayoutcomplaintsnodatafound);
        imageView7 = v.findViewById(R.id.imageView1);
        imageView8 = v.findViewById(R.id.imageView2);
        imageView9 = v.findViewById(R.id.imageView3);
        img1Remove = v.findViewById(R.id.imageView1Remove);
        img2Remove = v.findViewById(R.id.imageView2Remove);
        img3Remove = v.findViewById(R.id.imageView3Remove);
        img1Edit = v.findViewById(R.id.imageView1Edit);
        img2Edit = v.findViewById(R.id.imageView2Edit);
        img3Edit = v.findViewById(R.id.imageView3Edit);

        phoneAuto = v.findViewById(R.id.fmphone);
        name = v.findViewById(R.id.fmusername);
        tvFarmerPhone = v.findViewById(R.id.tvFarmerPhone);
        tvFName = v.findViewById(R.id.tvFName);
        tvPurDate = v.findViewById(R.id.tvPurDate);
        tvStage = v.findViewById(R.id.tvStage);
        tvLot = v.findViewById(R.id.tvLot);

        pdDialog2 = new ProgressDialog(getContext());
        pdDialog2.setTitle("Submiting Complaints please wait...");
        pdDialog2.setCancelable(true);
        // Each key falls back to the literal "null" when absent, so chawkiId and categorys are
        // never Java null here.
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        chawkiId = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");
        categorys = mPreferences.getString("category", "null");
        Log.d("categorycomplaints", categorys);
        submitComplaint = v.findViewById(R.id.complaintsubmit);
        purchasedata = v.findViewById(R.id.purchasedata);
        lotnumbercompliants = v.findViewById(R.id.lotnumbercompliants);

        // The dates adapter is attached to this builder only after the date lookups reply, so
        // before that the dialog shows just its title.
        purchasedataselection = new AlertDialog.Builder(getContext());
        purchasedataselection.setIcon(R.drawable.ic_date);
        purchasedataselection.setTitle("Purchase Date:");

        stageoflarvae = v.findViewById(R.id.stageoflarvae);
        registercomplaint = v.findViewById(R.id.registercomplaint);
        tvComplaint = v.findViewById(R.id.tvComplaint);
        tvComplaintMsg = v.findViewById(R.id.tvComplaintMsg);


        Alertstage_of_larvae = new AlertDialog.Builder(getContext());
        Alertregistercomplaint = new AlertDialog.Builder(getContext());

        // Only "en" and "kn" set the stage and complaint strings used below. resources comes from
        // the Context that setLocale returns, and every label in the branch is read from it.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            unequals = resources.getString(R.string.Unequals);
            muscardine = resources.getString(R.string.Muscardine);
            grasserie = resources.getString(R.string.Grasserie);
            flacherie = resources.getString(R.string.Flacherie);
            pebrine = resources.getString(R.string.Pebrine);
            poisoning = resources.getString(R.string.Poisoning);
            lowyield = resources.getString(R.string.LowYield);
            hatching = resources.getString(R.string.Hatching);
            ununiformmoulting = resources.getString(R.string.Ununiform);
            beadedfeces = resources.getString(R.string.beadedfeces);
            larvarripen = resources.getString(R.string.larvarripen);
            larvarfeeding = resources.getString(R.string.larvarfeeding);
            larvaeless = resources.getString(R.string.larvaeless);
            larvaenospinning = resources.getString(R.string.larvaenospinning);
            eggstage = resources.getString(R.string.StageEgg);
            s1 = resources.getString(R.string.Stage1);
            s2 = resources.getString(R.string.Stage2);
            s3 = resources.getString(R.string.Stage3);
            s4 = resources.getString(R.string.Stage4);
            s5 = resources.getString(R.string.Stage5);

            // The English branch puts these texts into hints, so they vanish once the fields hold
            // a value.
            tvStage.setHint(resources.getString(R.string.stageoflarvaehint));
            noorderfoundstring = resources.getString(R.string.nocbbvfoundcomplaints);
            purchasedata.setHint(resources.getString(R.string.compselectdate));
            lotnumbercompliants.setHint(resources.getString(R.string.complentlotnohint));
            registercomplaint.setHint(resources.getString(R.string.registercomplainthint));

            Alertstage_of_larvae.setTitle(resources.getString(R.string.stageoflarvaehint));
            Alertregistercomplaint.setTitle(resources.getString(R.string.registercomplainthint));
            purchasedataselection.setTitle(resources.getString(R.string.compselectdate));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.purchase_details_text));
            // commit writes synchronously, so navigationvalue is stored before the view is
            // returned.
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            preferencesEditor.commit();

        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            // Unlike the English branch, this one sets the label views' text (tvLot, tvStage,
            // tvComplaint) rather than field hints.
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            purchasedata.setHint(resources.getString(R.string.compselectdate));
            tvLot.setText(resources.getString(R.string.complentlotnohint));
            eggstage = resources.getString(R.string.StageEgg);
            unequals = resources.getString(R.string.Unequals);
            muscardine = resources.getString(R.string.Muscardine);
            grasserie = resources.getString(R.string.Grasserie);
            flacherie = resources.getString(R.string.Flacherie);
            pebrine = resources.getString(R.string.Pebrine);
            poisoning = resources.getString(R.string.Poisoning);
            lowyield = resources.getString(R.string.LowYield);
            hatching = resources.getString(R.string.Hatching);
            ununiformmoulting = resources.getString(R.string.Ununiform);
            beadedfeces = resources.getString(R.string.beadedfeces);
            larvarripen = resources.getString(R.string.larvarripen);
            larvarfeeding = resources.getString(R.string.larvarfeeding);
            larvaeless = resources.getString(R.string.larvaeless);
            larvaenospinning = resources.getString(R.string.larvaenospinning);
            s1 = resources.getString(R.string.Stage1);
            s2 = resources.getString(R.string.Stage2);
            s3 = resources.getString(R.string.Stage3);
            s4 = resources.getString(R.string.Stage4);
            s5 = resources.getString(R.string.Stage5);
            tvStage.setText(resources.getString(R.string.stageoflarvaehint));
            noorderfoundstring = resources.getString(R.string.nocbbvfoundcomplaints);
            tvComplaint.setText(resources.getString(R.string.registercomplainthint));
            Alertstage_of_larvae.setTitle(resources.getString(R.string.stageoflarvaehint));
            Alertregistercomplaint.setTitle(resources.getString(R.string.registercomplainthint));
            // These four labels come from literal strings rather than resources, so the Kannada
            // branch alone changes them.
            tvFarmerPhone.setText("ರೈತ ದೂರವಾಣಿ ಸಂಖ್ಯೆ");
            tvFName.setText("ರೈತರ ಹೆಸರು");
            tvPurDate.setText("ಖರೀದಿ ದಿನಾಂಕ ಆಯ್ಕೆಮಾಡಿ");
            submitComplaint.setText("ಸಲ್ಲಿಸು");
            purchasedataselection.setTitle(resources.getString(R.string.compselectdate));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.purchase_details_text));
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            preferencesEditor.commit();
        }

        // Suggestions may appear after a single typed character.
        phoneAuto.setThreshold(1);
        phoneAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence data, int start, int before, int count) {
                Log.d("AutoComplete", "data: "+data);
                // Runs on every change, typed or set in code, so each one sends its own phone
                // lookup. The form reset after a submission sends one with an empty phone.
                CBOrdersData(data.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked suggestion is trimmed before the lookup, so stray spaces around a
                // number in the reply do not reach the server.
                String idloginphone = (String) adapterView.getItemAtPosition(i);
                getfarmerdata(idloginphone.trim());
            }
        });

        Alertstage_of_larvae.setIcon(R.drawable.ic_complaints);
        // Reads the same key as categorys. categoryss is the copy the stage and complaint lists
        // are keyed on.
        categoryss = mPreferences.getString("category", "null");
        Log.d("categoryCompaints", categoryss);
        Alertregistercomplaint.setIcon(R.drawable.ic_complaints);
        aarrayquantity = new ArrayList<>();
        aarraylotnumber = new ArrayList<>();
        submitComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the picked images into the three fixed slots in list order. Entries
                // beyond the third are ignored. Slots with no entry keep their current value: the
                // "null" marker or the photo picked for it. The list is emptied when a photo is
                // removed and after each reply, so no removed or sent photo comes back.
                for (int i = 0; i < imageList.size(); i++) {
                    Log.e("dsj", imageList.size() + "  dk");
                        if (i == 0) {
                            img1 = imageList.get(i).getImage();
                            img1Name = imageList.get(i).getImageName();
                        } else if (i == 1) {
                            img2 = imageList.get(i).getImage();
                            img2Name = imageList.get(i).getImageName();
                        } else if (i == 2) {
                            img3 = imageList.get(i).getImage();
                            img3Name = imageList.get(i).getImageName();
                        }
                }

                // The check below uses finalComplaint, not the text of registercomplaint, so at
                // least one checkbox must be ticked; pccomplaints is read but plays no part in it.
                pcdate = purchasedata.getText().toString().trim();
                pclotno = lotnumbercompliants.getText().toString().trim();
                pcstage = stageoflarvae.getText().toString().trim();
                pccomplaints = registercomplaint.getText().toString().trim();

                // With a date, lot and stage set but no complaint ticked, finalComplaint is "" and
                // only the toast appears.
                if (pcdate.equals("") || pclotno.equals("") || pcstage.equals("") || finalComplaint.equals("")) {
                    Toast.makeText(getContext(), "Please enter All Complaints details", Toast.LENGTH_SHORT).show();
                } else {
                    submitComplaints();
                }
            }
        });
        // Purchase dates shown by the date dialog. It is cleared at the start of each farmer's
        // date lookup and filled by the two store methods.
        arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        arrayAdapterStageoflarvae = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        // Built once when the view is created, so a change of stored category takes effect only
        // when the view is recreated. "Black Box Agents" gets the egg stage and s1; every other
        // category gets s2 to s5.
        if (categoryss.equals("Farmers")) {
            arrayAdapterStageoflarvae.add(s2);
            arrayAdapterStageoflarvae.add(s3);
            arrayAdapterStageoflarvae.add(s4);
            arrayAdapterStageoflarvae.add(s5);
        } else if (categoryss.equals("Black Box Agents")) {
            arrayAdapterStageoflarvae.add(eggstage);
            arrayAdapterStageoflarvae.add(s1);
        } else {
            arrayAdapterStageoflarvae.add(s2);
            arrayAdapterStageoflarvae.add(s3);
            arrayAdapterStageoflarvae.add(s4);
            arrayAdapterStageoflarvae.add(s5);
        }

        // Backs the single-choice complaint dialog. Entries are added to it only by code outside
        // this method.
        arrayAdapterRegisterComplaints = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        Alertstage_of_larvae.setAdapter(arrayAdapterStageoflarvae, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing a stage shows it in the field and rebuilds complaintList. Each matching
                // branch first empties finalComplaint, so complaints picked for the earlier stage
                // are not sent with the new one.
                strstage = arrayAdapterStageoflarvae.getItem(which);
                stageoflarvae.setText(strstage);
                // s2 gives the same two options for any category.
                if (s2.equals(strstage)) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                }
                // For Farmers the lists grow with the stage: s3 gives six options, s4 ten and s5
                // thirteen. s3 to s5 refill the list only for "Farmers", "Chawki Agents" or
                // "Franchies".
                if (strstage.equals(s3) && categoryss.equals("Farmers")) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);

                }
                if (strstage.equals(s4) && categoryss.equals("Farmers")) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(ununiformmoulting);
                    complaintList.add(beadedfeces);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                    complaintList.add(larvarfeeding);
                    complaintList.add(larvaeless);

                }
                if (strstage.equals(s5) && categoryss.equals("Farmers")) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(ununiformmoulting);
                    complaintList.add(beadedfeces);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                    complaintList.add(lowyield);
                    complaintList.add(larvaeless);
                    complaintList.add(larvaenospinning);
                    complaintList.add(larvarfeeding);
                    complaintList.add(larvarripen);
                }
                // Chawki Agents and Franchies get exactly the same lists per stage as Farmers.
                if (strstage.equals(s3) && (categoryss.equals("Chawki Agents") || categoryss.equals("Franchies"))) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);

                }
                if (strstage.equals(s4) && (categoryss.equals("Chawki Agents") || categoryss.equals("Franchies"))) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(ununiformmoulting);
                    complaintList.add(beadedfeces);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                    complaintList.add(larvarfeeding);
                    complaintList.add(larvaeless);
                }
                if (strstage.equals(s5) && (categoryss.equals("Chawki Agents") || categoryss.equals("Franchies"))) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(ununiformmoulting);
                    complaintList.add(beadedfeces);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                    complaintList.add(lowyield);
                    complaintList.add(larvaeless);
                    complaintList.add(larvaenospinning);
                    complaintList.add(larvarfeeding);
                    complaintList.add(larvarripen);
                }
                // Black Box Agents get one option for the egg stage and two for s1.
                if (strstage.equals(eggstage) && categoryss.equals("Black Box Agents")) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(hatching);
                }
                if (strstage.equals(s1) && categoryss.equals("Black Box Agents")) {
                    finalComplaint = "";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                }
            }

        });
        // Picking an entry writes its text straight into registercomplaint; it does not touch
        // stringList or finalComplaint.
        Alertregistercomplaint.setAdapter(arrayAdapterRegisterComplaints, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strname = arrayAdapterRegisterComplaints.getItem(which);
                registercomplaint.setText(strname);
            }

        });
        stageoflarvae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the ticks before the stage dialog opens so none carry over to the next
                // stage's list. finalComplaint is emptied only if a stage is actually chosen.
                stringList.clear();
                Alertstage_of_larvae.show();
            }
        });
        registercomplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalComplaint is rebuilt from stringList each time the picker opens, as the
                // boxes are pre-checked from it, so Continue alone keeps the earlier choices.
                finalComplaint = "";
                for (int i = 0; i < stringList.size(); i++) {
                    finalComplaint = finalComplaint.concat(" | " + stringList.get(i));
                }
                showAlert();
            }
        });
        purchasedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builder.show creates a new dialog each time, so it always uses the adapter most
                // recently attached by the date lookups.
                purchasedataselection.show();
            }
        });
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker allows one image and uses its own request code, so the result can be
                // matched to slot 1, 2 or 3. It is started with the host activity rather than this
                // fragment.
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMG1)
                        .withActivity(getActivity())
                        .show();
            }
        });
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMG2)
                        .withActivity(getActivity())
                        .show();
            }
        });
        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker()
                        .limit(1)
                        .requestCode(REQUEST_IMG3)
                        .withActivity(getActivity())
                        .show();
            }
        });
        // Removing an image resets its slot to the literal "null" and empties imageList, so the
        // submit loop cannot refill the slot.
        img1Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView7.setImageBitmap(null);
                img1Edit.setVisibility(View.GONE);
                img1Remove.setVisibility(View.GONE);
                img1 = "null";
                img1Name = "null";
                imageList.clear();
            }
        });
        img2Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView8.setImageBitmap(null);
                img2Edit.setVisibility(View.GONE);
                img2Remove.setVisibility(View.GONE);
                img2 = "null";
                img2Name = "null";
                imageList.clear();
            }
        });
        img3Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView9.setImageBitmap(null);
                img3Edit.setVisibility(View.GONE);
                img3Remove.setVisibility(View.GONE);
                img3 = "null";
                img3Name = "null";
                imageList.clear();
            }
        });
        // All listeners above close over fields, so later replies and clicks update the same form
        // state.
        return v;

    }

    /**
     * Posts the typed text to the phone lookup. This runs on every text change, so each keystroke
     * sends its own request, all on the fragment's one Volley queue. A reply of exactly
     * "NONE" only shows a toast; any other reply becomes the suggestion list.
     */
    private void CBOrdersData(final String data) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_AUTO_PHONE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("PHONE_RESPONSE", response);
                        try {

                            // Only an exact "NONE" counts as no match. Any other body, including
                            // an empty one, is parsed as phone numbers.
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
            // Failed lookups are dropped without a message, so the previous suggestions stay in
            // place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("phone", data);
                return params;
            }
        };

        // This same check appears before every add in the fragment, so whichever request runs
        // first creates the queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    private void getOrderdata(String orderdetails) {
        System.out.println("GET ORDER DATA IS " + orderdetails);

        // Entries are split on '#', so "P1#P2" gives two suggestions. String.split drops trailing
        // empty strings, so "P1#P2#" also gives two, while an empty body gives one empty
        // suggestion.
        String[] entries = orderdetails.split("#");

        phonenumber.clear();
        Log.d("phonelist", phonenumber + "");
        System.out.println("Splited # data : " + entries.length);
        for (int j = 0; j < entries.length; j++) {
            String[] entryParts = entries[j].split("#");
            System.out.println("Splited # ID: " + entryParts[0]);
            phonenumber.add(entryParts[0]);
        }
        Log.d("phonelistfull", phonenumber + "");
        // Passes a new adapter that holds the filled list. The class-level arrayAdapter stays the
        // purchase dates' own.
        phoneAuto.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, phonenumber));

    }

    /**
     * Builds the complaint chooser fresh on each call from complaintList, pre-ticking any option
     * already in stringList. Ticks take effect as they are clicked, so the dialog only decides
     * whether the field text is updated.
     */
    private void showAlert() {
        LayoutInflater layoutInflater= LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.select_complaint, null);
        LinearLayout linearLayoutMain =  view.findViewById(R.id.linearMain);
        CardView cardViewContinue = view.findViewById(R.id.cardViewContinue);
        ImageView imgCancel = view.findViewById(R.id.imgCancel);
        for (int i = 0; i < complaintList.size(); ++i) {
            CheckBox cb = new CheckBox(getActivity());
            // Ids run 0 to n-1 and are unique only within this dialog's layout.
            cb.setId(i);
            cb.setText(complaintList.get(i));
            cb.setTextSize(15);

            // Matching is by text, so a complaint stays ticked across reopenings only while the
            // stage, and so complaintList, is unchanged.
            if (stringList.size() > 0 && stringList.contains(complaintList.get(i))) {
                cb.setChecked(true);
            }

            cb.setOnClickListener(getOnClickDoSomething(cb));
            linearLayoutMain.addView(cb);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The window background is made transparent so only the inflated layout's own shape shows.
        // requireNonNull fails fast if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        cardViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current finalComplaint, built by the checkbox listeners, into the
                // field.
                dialog.dismiss();
                registercomplaint.setText("" + finalComplaint);
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without rewriting the field text, but any ticks changed while open have
                // already altered stringList and finalComplaint, which submit uses.
                dialog.dismiss();
            }
        });


    }

    /**
     * Keeps the two complaint records in step with the checkboxes. Checking appends to stringList,
     * unchecking removes from it, and finalComplaint is rebuilt from it with a " | " prefix each, so
     * checking A then B gives " | A | B".
     */
    View.OnClickListener getOnClickDoSomething(final CheckBox button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isChecked()) {
                    stringList.add(button.getText().toString());
                } else {
                    stringList.remove(button.getText().toString());
                }
                finalComplaint = "";
                for (int i = 0; i < stringList.size(); i++) {
                    finalComplaint = finalComplaint.concat(" | " + stringList.get(i));
                }
            }
        };
    }


    /**
     * Looks up the farmer behind the chosen phone number. On success "1" it fills the name and
     * starts the date lookups; on "0" it shows the server message.
     */
    private void getfarmerdata(final String idloginphone) {
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_ORDER_MANUAL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("updateresponse", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            String farmername = jObj.getString("farmername");
                            // farmerid is overwritten before success is checked, so a "0" reply
                            // still replaces it when that key is present.
                            farmerid = jObj.getString("farmerid");
                            // The values are discarded, but JSONObject.getString throws when a key
                            // is absent, so a reply lacking any of these keys lands in the catch
                            // and no dates are loaded.
                            jObj.getString("farmerfathername");
                            jObj.getString("farmervillagename");
                            jObj.getString("farmertalukname");
                            jObj.getString("farmerdistrictname");
                            jObj.getString("farmerpincode");
                            jObj.getString("farmercategory");

                            // The spinner is dismissed here and shown again straight away by
                            // getpurchasedate.
                            if (success.equals("1")) {
                                pdDialog.dismiss();
                                name.setText(farmername);
                                getpurchasedate();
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

                Map<String, String> params = new HashMap<>();
                params.put("phoneno", idloginphone);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * First of two chained date lookups for farmerid. Its records are stored first, then
     * getpurchasedatebv appends the second list, so dates from this one come first in the dialog.
     */
    private void getpurchasedate() {
        // Only this method clears the three parallel lists, so both lookups together build one
        // fresh list per farmer.
        arrayAdapter.clear();
        aarrayquantity.clear();
        aarraylotnumber.clear();
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_CB_PURCHASE_DATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponsedate", response);
                        try {
                            // Keeps the spinner up while the reply is handled. For "NONE" it stays
                            // up into getpurchasedatebv, which shows it again.
                            pdDialog.show();

                            // "NONE" means nothing from this source and goes straight to the
                            // second lookup, so the dialog may hold only the second source's
                            // dates.
                            if (response.equals("NONE")) {
                                getpurchasedatebv();
                            } else {
                                pdDialog.dismiss();
                                store_in_date_array(response);
                            }
                        } catch (Exception e) {

                            // Any exception while storing records, such as a record with no '#',
                            // shows the no-orders dialog and skips the second lookup.
                            e.printStackTrace();
                            pdDialog.dismiss();
                            showDialogForNoPreviousOrders();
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

                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so farmerid is read at send time
                // rather than when the request is made.
                params.put("farmer_id", farmerid);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Records are split on '@' and fields on '#': "D1#5#L1@D2#3" stores dates D1 and D2,
     * quantities 5 and 3, and lots L1 and "Not Aloted Yet".
     */
    private void store_in_date_array(String response) {
        String[] records = response.split("@");
        System.out.println("Splited @ data : " + records.length);
        for (int i = 0; i < records.length; i++) {
            String[] fields = records[i].split("#");
            System.out.println("Splited # id: " + i + fields[0]);
            // fields[1] is read in this print before any add, so a record without a quantity
            // throws before touching the lists and earlier entries stay aligned.
            System.out.println("quantity :" + fields[1]);
            arrayAdapter.add(fields[0]);
            aarrayquantity.add(fields[1]);
            // A missing lot number becomes a placeholder, so every index still has an entry in
            // aarraylotnumber.
            try {
                aarraylotnumber.add(fields[2]);
            } catch (ArrayIndexOutOfBoundsException e) {
                aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());
        // The second lookup starts only after this whole reply has been stored, which keeps this
        // source's dates ahead of the second source's.
        getpurchasedatebv();
    }

    /**
     * Switches the screen from the form layout to the no-data layout and also shows the same
     * message in a dialog. Nothing in this class switches the layouts back.
     */
    private void showDialogForNoPreviousOrders() {
        textViewNoCBBVorderfound.setText(noorderfoundstring);
        linearLayoutdata.setVisibility(View.GONE);
        linearLayoutnodata.setVisibility(View.VISIBLE);
        AlertDialog.Builder nopreviouseorder = new AlertDialog.Builder(getContext());
        nopreviouseorder.setMessage(noorderfoundstring);

        nopreviouseorder.setCancelable(true);
        nopreviouseorder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertno = nopreviouseorder.create();
        alertno.show();
    }

    /**
     * Sends the complaint with today's date. Any parsed reply clears the form, while a network
     * error or an unparsable reply leaves it filled for another try.
     */
    private void submitComplaints() {
        pdDialog2.show();
        // The date is formatted as a four-digit year, month and day and fixed when Submit is
        // pressed, not when the request is sent.
        final String currentDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()).format(new Date());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_REGISTER_COMPLAINT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponse", response);
                        try {
                            // pdDialog2 is dismissed before parsing, so it closes even if the
                            // reply is not JSON.
                            pdDialog2.dismiss();

                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String message = jObj.getString("message");
                            // The admin notification is sent only for a successful filing, before
                            // the success dialog is shown.
                            if (success.equals("1")) {
                                pdDialog.dismiss();
                                Send_Complaint_Notification();
                                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                                View view = layoutInflater.inflate(R.layout.success_dialog1, null);
                                CardView cardView = view.findViewById(R.id.cardView);
                                TextView tvMsg = view.findViewById(R.id.tvMsg);

                                tvMsg.setText(getString(R.string.complaintssuccesstect));
                                AlertDialog.Builder orderplaced = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
                                orderplaced.setView(view);

                                final AlertDialog alert = orderplaced.create();
                                Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.show();

                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                });
                            }
                            // A refusal from the server shows its own message, and the form is
                            // still reset below.
                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            }
                            // "2" means the user already filed that day. The text is chosen by
                            // language; for any language other than "en" or "kn" the dialog has
                            // empty title, message and button.
                            if (success.equals("2")) {
                                String msg = "", mess = "", close = "";
                                if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")) {
                                    msg = "Sorry! This user has already made a complaint for today so try to request after 24 hours.";
                                    mess = "Message";
                                    close = "Close";


                                } else if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")) {

                                    msg = "ಕ್ಷಮಿಸಿ! ಈ ಬಳಕೆದಾರರು ಈಗಾಗಲೇ ದೂರು ದಾಖಲಿಸಿದ್ದಾರೆ. ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು 24 ಗಂಟೆಗಳ ನಂತರ ದೂರನ್ನು\nದಾಖಲಿಸಲು ಪ್ರಯತ್ನಿಸಿ";
                                    mess = "ಸಂದೇಶ";

                                    close = "ರದ್ದುಮಾಡಿ";

                                }
                                // The Close listener is empty because AlertDialog already
                                // dismisses the dialog when a button is pressed.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(mess)
                                        .setMessage(msg)
                                        .setPositiveButton(close, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        })
                                        .show();
                                pdDialog.dismiss();
                            }
                            // The reset runs whatever the success value was, as long as the reply
                            // parsed.
                            finalComplaint="";
                            pcstage = "";
                            pclotno = "";
                            pcdate = "";
                            // Setting the phone text to empty fires the text watcher, which sends
                            // a lookup with an empty phone.
                            phoneAuto.setText("");
                            // This sets the field's text, not its hint, so the placeholder counts
                            // as a value.
                            purchasedata.setText("DD/MM/YYYY");
                            name.setText("");
                            lotnumbercompliants.setText("");
                            stageoflarvae.setText("");
                            registercomplaint.setText("");
                            imageView7.setImageBitmap(null);
                            img1Edit.setVisibility(View.GONE);
                            img1Remove.setVisibility(View.GONE);
                            img1 = "null";
                            img1Name = "null";
                            imageView8.setImageBitmap(null);
                            img2Edit.setVisibility(View.GONE);
                            img2Remove.setVisibility(View.GONE);
                            img2 = "null";
                            img2Name = "null";
                            imageView9.setImageBitmap(null);
                            img3Edit.setVisibility(View.GONE);
                            img3Remove.setVisibility(View.GONE);

                            img3 = "null";
                            img3Name = "null";
                            // Clearing the list with the slots means the next submit loop starts
                            // with no images.
                            imageList.clear();


                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the form keeps all its values, so the user can press Submit
                // again.
                pdDialog2.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // When the looked-up farmer is the signed-in user, chawki_id is sent as "NULL":
                // signed-in ID F1 and farmerid F1 give "NULL", farmerid F2 gives F1. Every other
                // parameter is the same in both branches.
                if (!chawkiId.equals(farmerid)) {
                    params.put("farmer_id", farmerid);
                    params.put("farmer_phone", phoneAuto.getText().toString());
                    params.put("date", pcdate);
                    params.put("lotno", pclotno);
                    // strqty is set only by picking a purchase date, so the quantity sent is the
                    // one for the picked index.
                    params.put("qty", strqty);
                    params.put("stageoflarvae", pcstage);
                    params.put("complaint", finalComplaint);
                    params.put("image1", img1);
                    params.put("image2", img2);
                    params.put("image3", img3);
                    params.put("image1Name", img1Name);
                    params.put("image2Name", img2Name);
                    params.put("image3Name", img3Name);
                    params.put("chawki_id", chawkiId);
                    params.put("requestDate", currentDate);
                } else {
                    params.put("farmer_id", farmerid);
                    params.put("farmer_phone", phoneAuto.getText().toString());
                    params.put("date", pcdate);
                    params.put("lotno", pclotno);
                    params.put("qty", strqty);
                    params.put("stageoflarvae", pcstage);
                    params.put("complaint", finalComplaint);
                    params.put("image1", img1);
                    params.put("image2", img2);
                    params.put("image3", img3);
                    params.put("image1Name", img1Name);
                    params.put("image2Name", img2Name);
                    params.put("image3Name", img3Name);
                    params.put("chawki_id", "NULL");
                    params.put("requestDate", currentDate);
                }


                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Fire-and-forget notification: the reply is only logged and a failure just dismisses
     * pdDialog.
     */
    private void Send_Complaint_Notification() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_COMPLAINT_NOTIFICATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error listener dismisses pdDialog, not pdDialog2.
                pdDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Every field is fixed, so each notification has the same recipients, title, body
                // and page whatever the complaint.
                params.put("user1", "SuperAdmin");
                params.put("user2", "admin");
                params.put("user3", "Complaints");
                params.put("title", "You Got a New Complaints");
                params.put("body", "Please reply to the Complaints");
                params.put("page", "Complaints");
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Second date lookup. It never clears the lists, so its records are appended after those from
     * getpurchasedate, and it always ends by attaching arrayAdapter to the date dialog.
     */
    private void getpurchasedatebv() {
        pdDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_BV_PURCHASE_DATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerdataresponse", response);
                        try {
                            pdDialog.show();

                            // With nothing from this source, the dialog gets whatever the first
                            // lookup stored, which may be empty.
                            if (response.equals("NONE")) {
                                pdDialog.dismiss();

                                purchasedataselection.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which indexes all three lists, so it relies on them
                                        // having been filled in step.
                                        String strname = arrayAdapter.getItem(which);

                                        strqty = aarrayquantity.get(which);
                                        String strindent = aarraylotnumber.get(which);

                                        System.out.println("Qty: " + strqty);
                                        System.out.println("Lot Number:  " + strindent);
                                        purchasedata.setText(strname);
                                        lotnumbercompliants.setText(strindent);
                                    }

                                });
                            } else {
                                pdDialog.dismiss();
                                // On a non-"NONE" reply the records are appended and the dialog
                                // adapter is attached there.
                                store_in_date_arraybv(response);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            pdDialog.dismiss();
                            Log.e("error", "Login Error !2");
                            // Any exception while storing records, such as a record with no '#',
                            // shows the no-orders dialog and leaves the dialog without a fresh
                            // adapter.
                            showDialogForNoPreviousOrders();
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

                Map<String, String> params = new HashMap<>();
                params.put("farmer_id", farmerid);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Same format as store_in_date_array; the records are appended, so with two earlier dates a
     * third from here takes index 2.
     */
    private void store_in_date_arraybv(String response) {
        System.out.println("recieved data : " + response);
        String[] records = response.split("@");
        System.out.println("Splited @ data : " + records.length);
        for (int i = 0; i < records.length; i++) {
            String[] fields = records[i].split("#");
            System.out.println("Splited # id: " + i + fields[0]);
            System.out.println("quantity :" + fields[1]);
            arrayAdapter.add(fields[0]);
            aarrayquantity.add(fields[1]);

            try {
                aarraylotnumber.add(fields[2]);
            } catch (ArrayIndexOutOfBoundsException e) {
                aarraylotnumber.add("Not Aloted Yet");
            }

        }
        System.out.println("quantity : " + aarrayquantity.toString());
        System.out.println("lot number : " + aarraylotnumber.toString());

        // Attaching the adapter here makes the date dialog offer the dates from both lookups.
        purchasedataselection.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strname = arrayAdapter.getItem(which);

                strqty = aarrayquantity.get(which);
                String strindent = aarraylotnumber.get(which);

                System.out.println("Qty: " + strqty);
                System.out.println("Lot Number:  " + strindent);
                purchasedata.setText(strname);
                lotnumbercompliants.setText(strindent);
            }

        });
    }

}

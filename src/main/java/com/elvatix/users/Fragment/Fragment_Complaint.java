/*
 * Builds a complaint form for a signed-in user, reading the user's id, phone and category from
 * shared preferences. On start it asks two endpoints for past purchases and puts each returned
 * date, with its quantity and lot number, into three lists kept in step by index. Picking a date
 * fills the lot field. Picking a stage of larvae, whose choices depend on the category, sets which
 * complaint checkboxes the picker dialog offers. Ticked boxes are joined into finalComplaint, and
 * up to three photo slots are filled through a picker. On submit the form is posted, a
 * notification request follows a success reply, and the form is reset.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * A fragment whose views, image slots and picked-photo list are static, so they are shared by
 * every instance and outlive a single view. The request queue is created on first use and reused
 * by all four requests.
 */
public class Fragment_Complaint extends Fragment {
    /**
     * Dialog builders for the purchase date list, the larvae stage list and a complaint list.
     * Their titles depend on the language and their adapters are attached in onCreateView.
     */
    AlertDialog.Builder purchasedataselection,Alertstage_of_larvae,Alertregistercomplaint;
    EditText lotnumbercompliants;
    /**
     * Static photo slots; tapping one opens the picker with the matching REQUEST_IMAGE code.
     */
    public static ImageView imageView1,imageView2,imageView3;
    public static ImageView imageView1Remove,imageView2Remove,imageView3Remove;
    public static ImageView imageView1Edit,imageView2Edit,imageView3Edit;
    /**
     * Shown in turn: the form layout by default, and the no-data layout once
     * showDialogForNoPreviousOrders runs.
     */
    LinearLayout linearLayoutdata,linearLayoutnodata;
    TextView textViewNoCBBVorderfound,purchasedata,stageoflarvae,tvComplaint,tvComplaintMsg;
    TextView submitComplaint;
    ArrayAdapter<String> arrayAdapter,arrayAdapterStageoflarvae,arrayAdapterRegisterComplaints;
    SharedPreferences mPreferences;
    /**
     * Values read from the form at submit time; strqty is set only by picking a purchase date and
     * is sent as "qty".
     */
    String pcdate,pcstage,pclotno,pccomplaints,strqty,strstage;
    /**
     * Localised stage labels, compared by string equality with the picked stage to choose the
     * complaint set.
     */
    String s1,s2,s3,s4,s5;
    String farmerid,categorys,farmerPhone,categoryss;
    public static String[] pathsList;
    private int mYear,mMonth,mDay;
    ArrayList<String> aarrayquantity,aarraylotnumber;
    ProgressDialog pdDialog,pdDialog2;
    /**
     * Complaint labels offered as checkboxes by showAlert. Rebuilt by each stage pick and empty
     * until one is made.
     */
    private List<String> complaintList=new ArrayList<>();
    /**
     * finalComplaint holds the ticked complaints as " | a | b" and is what gets sent. The other
     * fields hold localised complaint labels.
     */
    String finalComplaint="",unequals,muscardine,grasserie,flacherie,pebrine,poisoning,lowyield,hatching,ununiformmoulting,beadedfeces,larvarripen,larvarfeeding,larvaeless,larvaenospinning,eggstage,noteating;
    Resources resources;
    Context context;
    /**
     * Request codes passed to the photo picker, one per slot.
     */
    public static final int REQUEST_IMAGE1 = 1;
    public static final int REQUEST_IMAGE2 = 2;
    public static final int REQUEST_IMAGE3 = 3;
    /**
     * Each slot and name holds the literal text "null" while empty, and that text is posted to the
     * server as is.
     */
    public static Bitmap myBitmap;public static String image1="null";
    public static String image1Name="null";
    public static String image2="null";
    public static String image2Name="null";
    public static String image3="null";
    public static String image3Name="null";
    public static String[] pathsList1;
    public static String[] pathsList2;
    /**
     * Picked photos in order. Submit copies them by position into image1–image3.
     */
    public static List<ImageData> imageList=new ArrayList<>();
    public static TextView registercomplaint;
    RequestQueue requestQueue;
    /**
     * Empty public constructor, so the system can create the fragment again.
     */
    public Fragment_Complaint() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and then wires every dialog and click handler. The first network
        // request starts before this method returns.
        View v = inflater.inflate(R.layout.fragment_complaintss, container, false);
        // Shown while purchase dates load. It is cancellable, so the user can dismiss it before
        // the reply comes.
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setTitle("Fetching details please wait...");
        pdDialog.setCancelable(true);
        textViewNoCBBVorderfound=v.findViewById(R.id.textviewnocbbvorderfound);
        linearLayoutdata=v.findViewById(R.id.linearlayoutcomplaints);
        linearLayoutnodata=v.findViewById(R.id.linearlayoutcomplaintsnodatafound);
        imageView1=v.findViewById(R.id.imageView1);
        imageView2=v.findViewById(R.id.imageView2);
        imageView3=v.findViewById(R.id.imageView3);
        imageView1Remove=v.findViewById(R.id.imageView1Remove);
        imageView2Remove=v.findViewById(R.id.imageView2Remove);
        imageView3Remove=v.findViewById(R.id.imageView3Remove);
        imageView1Edit=v.findViewById(R.id.imageView1Edit);
        imageView2Edit=v.findViewById(R.id.imageView2Edit);
        imageView3Edit=v.findViewById(R.id.imageView3Edit);
        TextView tvPursDate=v.findViewById(R.id.tvPursDate);
        TextView ratekg_layout=v.findViewById(R.id.ratekg_layout);
        TextView tvphoto=v.findViewById(R.id.tvphoto);

        // A separate progress dialog used only while a complaint is being submitted.
        pdDialog2 = new ProgressDialog(getContext());
        pdDialog2.setTitle("Submiting Complaints please wait...");
        pdDialog2.setCancelable(true);
        // Reads the file named by sharedprofFile, which field initialisers have already set by
        // now.
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // Missing keys come back as the text "null" and are passed on as is in request parameters.
        farmerid=mPreferences.getString("SignedInFarmerID","null");
        farmerPhone=mPreferences.getString("SignedInFarmerPhone","null");
        categorys=mPreferences.getString("category","null");
        Log.d("categorycomplaints",categorys);
        submitComplaint=v.findViewById(R.id.complaintsubmit);
        purchasedata=v.findViewById(R.id.purchasedata);
        lotnumbercompliants=v.findViewById(R.id.lotnumbercompliants);
        purchasedataselection=new AlertDialog.Builder(getContext());
        purchasedataselection.setIcon(R.drawable.ic_date);
        purchasedataselection.setTitle("Purchase Date:");

        stageoflarvae=v.findViewById(R.id.stageoflarvae);
        registercomplaint=v.findViewById(R.id.registercomplaint);
        tvComplaint=v.findViewById(R.id.tvComplaint);
        tvComplaintMsg=v.findViewById(R.id.tvComplaintMsg);

        TextView tvStageOfLoarvea = v.findViewById(R.id.tvWS);
        TextView tvRegPrevComp = v.findViewById(R.id.tvCom);

        Alertstage_of_larvae=new AlertDialog.Builder(getContext());
        Alertregistercomplaint=new AlertDialog.Builder(getContext());
        // Only "en" and "kn" are handled; the complaint and stage label fields are filled only
        // inside these two branches.
        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            // Resources come from a context built for the chosen locale, so the labels match the
            // saved language and not the device default.
            context=LocaleHelper.setLocale(getContext(),"en");
            resources=context.getResources();
            unequals=resources.getString(R.string.Unequals);
            muscardine=resources.getString(R.string.Muscardine);
            grasserie=resources.getString(R.string.Grasserie);
            flacherie=resources.getString(R.string.Flacherie);
            pebrine=resources.getString(R.string.Pebrine);
            poisoning=resources.getString(R.string.Poisoning);
            lowyield=resources.getString(R.string.LowYield);
            hatching=resources.getString(R.string.Hatching);
            ununiformmoulting=resources.getString(R.string.Ununiform);
            beadedfeces=resources.getString(R.string.beadedfeces);
            larvarripen=resources.getString(R.string.larvarripen);
            larvarfeeding=resources.getString(R.string.larvarfeeding);
            larvaeless=resources.getString(R.string.larvaeless);
            larvaenospinning=resources.getString(R.string.larvaenospinning);
            eggstage=resources.getString(R.string.StageEgg);
            s1=resources.getString(R.string.Stage1);
            s2=resources.getString(R.string.Stage2);
            s3=resources.getString(R.string.Stage3);
            s4=resources.getString(R.string.Stage4);
            s5=resources.getString(R.string.Stage5);
            stageoflarvae.setHint(resources.getString(R.string.stageoflarvaehint));
            noorderfoundstring=resources.getString(R.string.nocbbvfoundcomplaints);
            registercomplaint.setHint(resources.getString(R.string.registercomplainthint));
            Alertstage_of_larvae.setTitle(resources.getString(R.string.stageoflarvaehint));
            Alertregistercomplaint.setTitle(resources.getString(R.string.registercomplainthint));
            purchasedataselection.setTitle(resources.getString(R.string.compselectdate));

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources
                    .getString(R.string.purchase_details_text));
        }
        else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            // Kannada branch: besides the labels it also sets section headings and button texts,
            // some from resources and some from fixed Kannada text.
            context=LocaleHelper.setLocale(getContext(),"kn");
            resources=context.getResources();
            eggstage=resources.getString(R.string.StageEgg);
            unequals=resources.getString(R.string.Unequals);
            muscardine=resources.getString(R.string.Muscardine);
            grasserie=resources.getString(R.string.Grasserie);
            flacherie=resources.getString(R.string.Flacherie);
            pebrine=resources.getString(R.string.Pebrine);
            poisoning=resources.getString(R.string.Poisoning);
            lowyield=resources.getString(R.string.LowYield);
            hatching=resources.getString(R.string.Hatching);
            ununiformmoulting=resources.getString(R.string.Ununiform);
            beadedfeces=resources.getString(R.string.beadedfeces);
            larvarripen=resources.getString(R.string.larvarripen);
            larvarfeeding=resources.getString(R.string.larvarfeeding);
            larvaeless=resources.getString(R.string.larvaeless);
            larvaenospinning=resources.getString(R.string.larvaenospinning);
            s1=resources.getString(R.string.Stage1);
            s2=resources.getString(R.string.Stage2);
            s3=resources.getString(R.string.Stage3);
            s4=resources.getString(R.string.Stage4);
            s5=resources.getString(R.string.Stage5);
            tvStageOfLoarvea.setText(resources.getString(R.string.stageoflarvaehint));
            noorderfoundstring=resources.getString(R.string.nocbbvfoundcomplaints);
            tvRegPrevComp.setText(resources.getString(R.string.registercomplainthint));
            Alertstage_of_larvae.setTitle(resources.getString(R.string.stageoflarvaehint));
            Alertregistercomplaint.setTitle(resources.getString(R.string.registercomplainthint));
            tvphoto.setText("ಫೋಟೋ ಅಪ್ ಲೋಡ್ ಮಾಡಿ");
            purchasedataselection.setTitle(resources.getString(R.string.compselectdate));
            tvPursDate.setText("ಖರೀದಿ ದಿನಾಂಕವನ್ನು ಆಯ್ಕೆಮಾಡಿ");
            ratekg_layout.setText(resources.getString(R.string.complentlotnohint));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources
                    .getString(R.string.purchase_details_text));
            submitComplaint.setText("ಸಲ್ಲಿಸು");
            stageoflarvae.setHint("ಲಾರ್ವಾಗಳ ಹಂತ");
            registercomplaint.setHint("ದೂರುಗಳು");
        }
        // The category is read again from the same key as categorys; categoryss drives the stage
        // list and complaint sets.
        Alertstage_of_larvae.setIcon(R.drawable.ic_complaints);
        categoryss=mPreferences.getString("category","null");
        Log.d("categoryCompaints",categoryss);
        Alertregistercomplaint.setIcon(R.drawable.ic_complaints);
        // Parallel lists: index i of aarrayquantity and aarraylotnumber belongs to item i of
        // arrayAdapter, filled by the two store methods.
        aarrayquantity=new ArrayList<>();
        aarraylotnumber=new ArrayList<>();
        // Submit first copies the picked photos into the slots, then reads the fields and checks
        // them before sending.
        submitComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the picked images into the three upload slots by position. Entry 0 fills
                // slot 1, entry 1 fills slot 2 and entry 2 fills slot 3. Any entries past the
                // third are ignored. A slot with no matching entry keeps whatever value it already
                // had: the "null" marker or the photo picked for it. The list is emptied when a
                // photo is removed and after each reply, so no removed or sent photo comes back.
                for(int i = 0; i< imageList.size(); i++){
                    Log.e("dsj", imageList.size()+"  dk");
                    if(i==0){
                        image1= imageList.get(i).getImage();
                        image1Name= imageList.get(i).getImageName();
                    }else if(i==1){
                        image2= imageList.get(i).getImage();
                        image2Name= imageList.get(i).getImageName();
                    }else if(i==2){
                        image3= imageList.get(i).getImage();
                        image3Name= imageList.get(i).getImageName();
                    }
                }
                // Field values are trimmed, so text made only of spaces counts as empty.
                pcdate=purchasedata.getText().toString().trim();
                pclotno=lotnumbercompliants.getText().toString().trim();
                pcstage=stageoflarvae.getText().toString().trim();
                pccomplaints=registercomplaint.getText().toString().trim();
                // The complaint is checked through finalComplaint, the joined checkbox picks, and
                // not through the text of the complaint field.
                if (pcdate.equals("")||pclotno.equals("")||pcstage.equals("")||finalComplaint.equals("")){
                    Toast.makeText(getContext(),"Please enter All Complaints details",Toast.LENGTH_SHORT).show();
                }else{
                    submitComplaints();
                }
            }
        });
        // Starts loading purchase dates. Volley delivers the reply on the main thread after this
        // method returns, so arrayAdapter, created just below, exists by the time the reply is
        // stored.
        getpurchasedate();
        // Holds the purchase dates shown in the date dialog; it starts empty and both store
        // methods append to it.
        arrayAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.select_dialog_item);
        arrayAdapterStageoflarvae=new ArrayAdapter<String>(getContext(),android.R.layout.select_dialog_item);
        // Black Box Agents get the egg stage and s1. Farmers and every other category get s2 to
        // s5.
        if(categoryss.equals("Farmers")){
            arrayAdapterStageoflarvae.add(s2);
            arrayAdapterStageoflarvae.add(s3);
            arrayAdapterStageoflarvae.add(s4);
            arrayAdapterStageoflarvae.add(s5);
        }
        else if(categoryss.equals("Black Box Agents")){
            arrayAdapterStageoflarvae.add(eggstage);
            arrayAdapterStageoflarvae.add(s1);
        }
        else{
            arrayAdapterStageoflarvae.add(s2);
            arrayAdapterStageoflarvae.add(s3);
            arrayAdapterStageoflarvae.add(s4);
            arrayAdapterStageoflarvae.add(s5);
        }
        // Adapter for the register-complaint dialog; nothing in this class adds items to it.
        arrayAdapterRegisterComplaints=new ArrayAdapter<String>(getContext(),android.R.layout.select_dialog_item);

        // Picking a stage writes it to the field and rebuilds complaintList for that stage and
        // category. Each matching branch also empties finalComplaint so old picks are not sent.
        Alertstage_of_larvae.setAdapter(arrayAdapterStageoflarvae, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                strstage = arrayAdapterStageoflarvae.getItem(which);
                stageoflarvae.setText(strstage);
                // The s2 check does not look at the category, so it applies to every category
                // whose list offers s2. For categories other than Farmers, Chawki Agents and
                // Franchies, s2 is the only stage that rebuilds the list; s3–s5 leave
                // complaintList as it was.
                if(s2.equals(strstage)) {
                    finalComplaint="";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                }
                // Farmers and the Chawki Agents or Franchies branches below build the same list
                // for each stage: six labels at s3, ten at s4 and thirteen at s5.
                if(strstage.equals(s3)&&categoryss.equals("Farmers")) {
                    finalComplaint="";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                }
                if(strstage.equals(s4)&&categoryss.equals("Farmers")) {
                    finalComplaint="";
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
                if(strstage.equals(s5)&&categoryss.equals("Farmers")) {
                    finalComplaint="";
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

                if(strstage.equals(s3)&&(categoryss.equals("Chawki Agents")||categoryss.equals("Franchies"))) {
                    finalComplaint="";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                    complaintList.add(grasserie);
                    complaintList.add(flacherie);
                    complaintList.add(pebrine);
                    complaintList.add(poisoning);
                }
                if(strstage.equals(s4)&&(categoryss.equals("Chawki Agents")||categoryss.equals("Franchies"))) {
                    finalComplaint="";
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
                if(strstage.equals(s5)&&(categoryss.equals("Chawki Agents")||categoryss.equals("Franchies"))) {
                    finalComplaint="";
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

                // Black Box Agents only see eggstage and s1 in the stage list (added in
                // onCreateView), so only these two branches apply to them.
                if(strstage.equals(eggstage)&&categoryss.equals("Black Box Agents")) {
                    // The egg stage offers only the hatching complaint.
                    finalComplaint="";
                    complaintList.clear();
                    complaintList.add(hatching);
                }

                if(strstage.equals(s1)&&categoryss.equals("Black Box Agents")) {
                    finalComplaint="";
                    complaintList.clear();
                    complaintList.add(unequals);
                    complaintList.add(muscardine);
                }
            }
        });

        Alertregistercomplaint.setAdapter(arrayAdapterRegisterComplaints, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapterRegisterComplaints.getItem(which);
                registercomplaint.setText(strName);
            }
        });


        // Opening the stage dialog clears the ticked complaints first, even if the dialog is then
        // dismissed without a pick, so checkboxes never carry over to a new stage.
        stageoflarvae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringList.clear();
                Alertstage_of_larvae.show();
            }
        });

        registercomplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalComplaint is rebuilt from stringList, whose boxes showAlert ticks again, so
                // pressing Continue without clicking any box keeps the earlier picks.
                finalComplaint = "";
                for (int i = 0; i < stringList.size(); i++) {
                    finalComplaint = finalComplaint.concat(" | " + stringList.get(i));
                }
                showAlert();
            }
        });

        // The tapped position indexes all three parallel lists. For example, position 1 gives the
        // second date, its quantity into strqty and its lot number, or "Not Aloted Yet", into the
        // lot field.
        purchasedataselection.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                strqty=aarrayquantity.get(which);
                String lotnumber=aarraylotnumber.get(which);
                System.out.println("Qty: "+strqty);
                System.out.println("Lot Number:  "+lotnumber);
                purchasedata.setText(strName);
                lotnumbercompliants.setText(lotnumber);

            }
        });

        purchasedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchasedataselection.show();
            }
        });

        // Each picker is limited to one photo and tagged with its slot's request code, so the
        // reply can be matched to a slot.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMAGE1).withActivity(getActivity()).show();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMAGE2).withActivity(getActivity()).show();

            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GligarPicker().limit(1).requestCode(REQUEST_IMAGE3).withActivity(getActivity()).show();

            }
        });


        // Removing a photo empties its slot and hides its edit and remove buttons. The slot then
        // sends "null" until a new photo is picked.
        imageView1Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView1.setImageBitmap(null);
                imageView1Edit.setVisibility(View.GONE);
                imageView1Remove.setVisibility(View.GONE);
                image1 = "null";
                image1Name = "null";
                imageList.clear();
            }
        });
        imageView2Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView2.setImageBitmap(null);
                imageView2Edit.setVisibility(View.GONE);
                imageView2Remove.setVisibility(View.GONE);
                image2 = "null";
                image2Name = "null";
                imageList.clear();
            }
        });
        imageView3Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView3.setImageBitmap(null);
                imageView3Edit.setVisibility(View.GONE);
                imageView3Remove.setVisibility(View.GONE);
                image3 = "null";
                image3Name = "null";
                imageList.clear();
            }
        });


        return v;
    }

    /**
     * Complaints ticked in the checkbox dialog, in tick order. Cleared whenever the stage dialog
     * opens.
     */
    List<String> stringList=new ArrayList<>();
    /**
     * Builds one checkbox per entry of complaintList, ticking those already in stringList.
     * Continue writes finalComplaint into the complaint field. With an empty complaintList the
     * dialog opens with no boxes.
     */
    private void showAlert() {

        View view= LayoutInflater.from(getActivity()).inflate(R.layout.select_complaint,null);
        LinearLayout linearMain=view.findViewById(R.id.linearMain);
        CardView cardViewContinue=view.findViewById(R.id.cardViewContinue);
        ImageView imgCancel=view.findViewById(R.id.imgCancel);
        for (int i=0;i<complaintList.size();i++){
            CheckBox chip=new CheckBox(getActivity());
            // The id is the position in complaintList, so ids are unique only within one dialog.
            chip.setId(i);
            chip.setText(complaintList.get(i));
            chip.setTextSize(15);
            if (stringList.size()>0 && stringList.contains(complaintList.get(i))){
                chip.setChecked(true);
            }
            //listener for checking each chip checked change event
            chip.setOnClickListener(getOnClickDoSomething(chip));
            linearMain.addView(chip);

        }
        // The custom theme and the transparent window background let the inflated layout draw its
        // own rounded card.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.CustomDialogTheme);
        builder.setView(view);
        final AlertDialog alertDialog=builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        cardViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon only closes the dialog. Ticks made before cancelling are already
                // in stringList and finalComplaint, but the field keeps its old text.
                alertDialog.dismiss();
                registercomplaint.setText(finalComplaint+"");
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Each click adds or removes the box's label and then rebuilds finalComplaint from the whole
     * list. For example, ticking a then b gives " | a | b"; unticking a leaves " | b"; unticking
     * everything gives "".
     */
    View.OnClickListener getOnClickDoSomething(CheckBox button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isChecked()){
                    stringList.add(button.getText().toString());
                }else {
                    // remove(Object) drops the first matching label, which is the only one as long
                    // as a box is never added twice.
                    stringList.remove(button.getText().toString());
                }
                finalComplaint="";
                if (stringList.size()>0){
                    for (int i=0;i<stringList.size();i++){
                        finalComplaint=finalComplaint.concat(" | "+stringList.get(i));
                    }
                }
            }
        };
    }
    /**
     * Loads the first set of purchases for farmer_id. A "NONE" reply goes straight to the second
     * endpoint. Other replies are stored, and the store step then asks the second endpoint. Both
     * replies end up in the same adapter and lists.
     */
    private void getpurchasedate() {
        pdDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_CB_PURCHASE_DATE, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                Log.e("farmerdataresponsedate", response);
                try {
                    // The exact text "NONE" means this endpoint has no rows.
                    if (response.equals("NONE")){
                        pdDialog.dismiss();
                        getpurchasedatebv();
                    }else{
                        pdDialog.dismiss();
                        pdDialog.dismiss();
                        store_in_date_array(response);

                    }
                } catch (Exception e) {
                    // Any exception while storing rows, such as a row without a '#', lands here
                    // and swaps to the no-orders view. Rows stored before the failing one stay,
                    // and the second endpoint is not asked.
                    e.printStackTrace();
                    showDialogForNoPreviousOrders();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress dialog closes; the second endpoint is not
                // asked.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        })
        {
            @Override
            protected Map < String, String > getParams() {
                Map < String, String > params = new HashMap < String, String > ();
                params.put("farmer_id", farmerid);
                return params;
            }
        };
        //Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }
    // Rows are separated by '@', fields by '#': date, quantity and an optional lot number
    private void store_in_date_array(String array1) {
        // Parses the first endpoint's reply. For example, "A#5#L7@B#3" adds dates A and B,
        // quantities 5 and 3, and lots L7 and "Not Aloted Yet".
        System.out.println("recieved data : " +array1);
        // A trailing '@' adds no empty row, because split drops trailing empty strings.
        String[] parts = array1.split("@");
        System.out.println("Splited @ data : " +parts.length);

        for(int i = 0; i < parts.length; i++) {
            String[] part2 = parts[i].split("#");
            System.out.println("Splited # id: "+ i + part2[0]);
            System.out.println("quantity :" + part2[1]);
            arrayAdapter.add(part2[0]);
            aarrayquantity.add(part2[1]);
            // The lot field is optional, so a missing third part is caught and replaced by a fixed
            // label; this keeps the three lists the same length.
            try{
                aarraylotnumber.add(part2[2]);
            }catch (ArrayIndexOutOfBoundsException e){
                aarraylotnumber.add("Not Aloted Yet");
            }
        }
        System.out.println("quantity : " +aarrayquantity.toString());
        System.out.println("lot number : " +aarraylotnumber.toString());
        // Called only after the rows are stored, so the second endpoint's rows are appended after
        // these.
        getpurchasedatebv();

    }
    /**
     * Localised text for the no-orders view, set in onCreateView when the language is en or kn.
     */
    String noorderfoundstring;
    /**
     * Hides the form, shows the no-data layout with the localised text, and also shows the same
     * text in a dismissable dialog.
     */
    private void showDialogForNoPreviousOrders() {
        textViewNoCBBVorderfound.setText(noorderfoundstring);
        linearLayoutdata.setVisibility(View.GONE);
        linearLayoutnodata.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(noorderfoundstring);
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Posts the complaint. The date is taken when the request is built, and the form values are
     * read from fields set in the submit handler.
     */
    private void submitComplaints() {
        pdDialog2.show();
        // Gives the request day as year-month-day in the device's default time zone, for example
        // 2024-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_REGISTER_COMPLAINT, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                Log.e("farmerdataresponse", response);
                try {
                    pdDialog2.dismiss();
                    // A reply that is not JSON or lacks "success" or "message" throws into the
                    // catch below, which skips the form reset.
                    JSONObject jObj = new JSONObject(response);
                    final String success = jObj.getString("success");
                    String complaintsresult = jObj.getString("message");
                    String closedialog="ರದ್ದುಮಾಡಿ";
                    // The server reports "1" for stored, "0" for rejected with a message, and "2"
                    // for a complaint already made. These checks are separate ifs, not
                    // else-ifs, but they test one value, so at most one branch runs.
                    if (success.equals("1")) {
                        // On "1" a notification request follows, and a custom success card is
                        // shown; tapping the card closes it.
                        pdDialog.dismiss();
                        Send_Complaint_Notification();

                        View view= LayoutInflater.from(getActivity()).inflate(R.layout.success_dialog1,null);
                        CardView cardView=view.findViewById(R.id.cardView);
                        TextView tvMsg=view.findViewById(R.id.tvMsg);
                        TextView tvCont=view.findViewById(R.id.tvContinue);
                        // Both languages use the same resource text; only Kannada also changes the
                        // button text.
                        if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")){
                            tvMsg.setText(getString(R.string.complaintssuccesstect));
                        }else if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")){
                            tvMsg.setText(getString(R.string.complaintssuccesstect));
                            tvCont.setText("ರದ್ದುಮಾಡಿ");
                        }
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.CustomDialogTheme);
                        builder.setView(view);
                        final AlertDialog alertDialog=builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();

                            }
                        });
                    }if (success.equals("0")) {
                        Toast.makeText(getContext(), complaintsresult, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }if (success.equals("2")) {
                        // On "2" the server message is shown in English, a fixed Kannada text in
                        // Kannada, and for any other language the title, message and button text
                        // are all empty.
                        String msg=complaintsresult;String titile="";String ok=closedialog;
                        if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")){
                            titile="Message";
                            ok="Close";
                        }else if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("kn")){
                            titile="ಸಂದೇಶ";
                            msg="ಕ್ಷಮಿಸಿ! ನೀವು ಈಗಾಗಲೇ ದೂರನ್ನು ದಾಖಲಿಸಿದ್ದೀರಿ ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು 24 ಗಂಟೆಗಳ ನಂತರ ದೂರನ್ನು ದಾಖಲಿಸಲು\n" +
                                    "ಪ್ರಯತ್ನಿಸಿ";

                        }else{
                            msg="";
                            ok="";
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle(titile)
                                .setMessage(msg + "")
                                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })

                                .show();
                        pdDialog.dismiss();
                    }

                    // Runs after any response that parses, whether the code is 1, 0, 2 or
                    // something else, so a rejected complaint still clears the form. If the JSON
                    // does not parse, the reset is skipped. The visible fields, the three image
                    // slots and the list of picked photos are reset here.
                    purchasedata.setText("");
                    // The stage field is cleared here, but stringList and finalComplaint keep
                    // their values until the stage dialog is opened again.
                    lotnumbercompliants.setText("");
                    stageoflarvae.setText("");
                    registercomplaint.setText("");
                    imageView1.setImageBitmap(null);
                    imageView1Edit.setVisibility(View.GONE);
                    imageView1Remove.setVisibility(View.GONE);
                    image1 = "null";
                    image1Name = "null";
                    imageView2.setImageBitmap(null);
                    imageView2Edit.setVisibility(View.GONE);
                    imageView2Remove.setVisibility(View.GONE);
                    image2 = "null";
                    image2Name = "null";
                    imageView3.setImageBitmap(null);
                    imageView3Edit.setVisibility(View.GONE);
                    imageView3Remove.setVisibility(View.GONE);
                    image3 = "null";
                    image3Name = "null";
                    imageList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the form is not reset, so the user can submit again with the
                // same values.
                pdDialog2.dismiss();
            }
        })
        {
            @Override
            protected Map < String, String > getParams() {
                Map < String, String > params = new HashMap < String, String > ();
                // Empty photo slots are sent as the text "null", and chawki_id is always sent as
                // "NULL".
                params.put("farmer_id", farmerid);
                params.put("farmer_phone", farmerPhone);
                params.put("date", pcdate);
                params.put("lotno", pclotno);
                // strqty is set when a date is picked from the purchase dialog, which the check
                // on the date field before sending asks for.
                params.put("qty", strqty);
                params.put("stageoflarvae", pcstage);
                params.put("complaint", finalComplaint);
                params.put("image1", image1);
                params.put("image2", image2);
                params.put("image3", image3);
                params.put("image1Name", image1Name);
                params.put("image2Name", image2Name);
                params.put("image3Name", image3Name);
                params.put("chawki_id", "NULL");
                params.put("requestDate", currentDateandTime);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }
    /**
     * Sends a fixed notification about a new complaint. Recipients, title, body and target page
     * are constants, and the reply is only logged.
     */
    private void Send_Complaint_Notification() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_COMPLAINT_NOTIFICATION, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                Log.e("farmerorderdataresponse", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only closes the purchase-date progress dialog; the complaint is
                // already stored and nothing is retried.
                pdDialog.dismiss();
            }
        })
        {
            @Override
            protected Map < String, String > getParams() {
                Map < String, String > params = new HashMap < String, String > ();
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
        requestQueue.add(strReq);
    }

    /**
     * Field initializers run before onCreateView, so sharedprofFile is already set when
     * onCreateView reads it.
     */
    String sharedprofFile="com.chawki.users.Activity";SharedPreferences.Editor preferencesEditor;



    /**
     * Loads the second set of purchases for the same farmer_id. It is called from both branches of
     * getpurchasedate's success path.
     */
    private void getpurchasedatebv() {
        pdDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_BV_PURCHASE_DATE, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                Log.e("farmerdataresponse", response);
                try {
                    if (response.equals("NONE")){
                        // A "NONE" here only shows a toast; rows from the first endpoint, if any,
                        // stay available in the date dialog.
                        Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }else{
                        pdDialog.dismiss();
                        // Parse errors here are caught below and only printed, so no no-orders
                        // view is shown for this endpoint.
                        store_in_date_arraybv(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdDialog.dismiss();
            }
        })
        {
            @Override
            protected Map < String, String > getParams() {
                Map < String, String > params = new HashMap < String, String > ();
                params.put("farmer_id", farmerid);
                return params;
            }
        };
        //Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(strReq);
    }
    /**
     * Uses the same '@' and '#' row format as store_in_date_array and appends to the same three
     * lists, keeping them in step by index. It starts no further request.
     */
    private void store_in_date_arraybv(String array1) {
        System.out.println("recieved data : " +array1);
        String[] parts = array1.split("@");
        System.out.println("Splited @ data : " +parts.length);
        for(int i = 0; i < parts.length; i++) {
            String[] part2 = parts[i].split("#");
            System.out.println("Splited # id: "+ i + part2[0]);
            System.out.println("quantity :" + part2[1]);
            arrayAdapter.add(part2[0]);
            aarrayquantity.add(part2[1]);
            try{
                aarraylotnumber.add(part2[2]);
            }catch (ArrayIndexOutOfBoundsException e){
                aarraylotnumber.add("Not Aloted Yet");
            }
        }
    }

}

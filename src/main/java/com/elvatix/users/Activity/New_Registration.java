/*
 * Collects a farmer's registration details, validates them and hands them to GetOPT for OTP
 * verification. On creation it localizes texts for English or Kannada and requests survey center
 * names from the server with Volley; getOrderdata parses the reply into the spinner, whose
 * listener records the chosen center. The category arrives separately, through the bottom sheet's
 * onItemClick callback. Pressing the OTP button reads every field and stops at the first failing
 * check; when all checks pass, it builds a generated farmer id and starts GetOPT with all values
 * as extras.
 */
package com.elvatix.users.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.ActionBottomSheetDialog;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class New_Registration extends AppCompatActivity  implements ActionBottomSheetDialog.ItemClickListener {
    EditText username, userphone, fathername, villagename, talukname, districtname, pincode, adharnumber;
    /**
     * Kept current by the Aadhaar TextWatcher and read only at submit time, so the button handler
     * never measures the field itself.
     */
    boolean is12digit = false;
    Button getOTP;
    TextView selectagencytext,tvTSC;
    /**
     * stringcategory is filled only by onItemClick and selectedSurveyCenter only by the spinner
     * listener; the other strings are copied from the input fields on each button press.
     */
    String farmer_id, stringname,selectedSurveyCenter, stringphone, stringfname, stringvname, stringtname, stringdname, stringpincode, stringcategory,  stringadharnumber;
    String selectedlanguageis = "";
    Context context;
    Resources resources;
    Spinner servey_center_spinner;
    /**
     * Backing list for the survey center spinner; getOrderdata appends names to it, so it must
     * exist before the fetch reply arrives.
     */
    List<String> list;
    ProgressDialog pdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new__registration);
        pdDialog = new ProgressDialog(this);
        pdDialog.setMessage(getString(R.string.registringpleasewait));
        pdDialog.setCancelable(true);

        list = new ArrayList<String>();
        username = findViewById(R.id.username);
        userphone = findViewById(R.id.userphone);
        fathername = findViewById(R.id.fathername);
        villagename = findViewById(R.id.villagename);
        talukname = findViewById(R.id.talukname);
        districtname = findViewById(R.id.districtname);
        pincode = findViewById(R.id.pincode);
        adharnumber = findViewById(R.id.adharnumber);

        selectagencytext = findViewById(R.id.selectagencytext);
        servey_center_spinner = findViewById(R.id.servey_center_spinner);
        servey_center_spinner.setPrompt("Title");
        tvTSC = findViewById(R.id.tvTSC);
        // Starts the asynchronous fetch; the spinner stays empty until the reply is parsed, so the
        // selection listener set below has nothing to report before then.
        createSpinnerDropDown();

        servey_center_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
                // Stores the displayed center name, not an id; that name is what is passed on as
                // the surveycenter extra.
                selectedSurveyCenter = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        getOTP = findViewById(R.id.getotp);

        // Only en and kn are handled; for any other stored language the layout's default texts
        // stay, and context and resources remain null.
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
            selectedlanguageis = "en";
            context = LocaleHelper.setLocale(this, "en");
            resources = context.getResources();
            getOTP.setText(resources.getString(R.string.get_otp));
            selectagencytext.setText(resources.getString(R.string.selectagenttext));
            username.setHint(resources.getString(R.string.ername));
            userphone.setHint(resources.getString(R.string.erphone));
            fathername.setHint(resources.getString(R.string.erfathername));
            villagename.setHint(resources.getString(R.string.ervillagename));
            talukname.setHint(resources.getString(R.string.ertalukname));
            districtname.setHint(resources.getString(R.string.erdistrictname));
            pincode.setHint(resources.getString(R.string.erpincode));
            adharnumber.setHint(resources.getString(R.string.eradharno));

        } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("kn")) {
            selectedlanguageis = "kn";
            context = LocaleHelper.setLocale(this, "kn");
            resources = context.getResources();
            // The Kannada branch also sets the action bar title, the phone hint and the tvTSC
            // label as literals instead of resources.
            getSupportActionBar().setTitle("ನೋಂದಣಿ");
            getOTP.setText(resources.getString(R.string.get_otp));
            selectagencytext.setText(resources.getString(R.string.selectagenttext));
            username.setHint(resources.getString(R.string.ername));
            userphone.setHint("ನಿಮ್ಮ ಫೋನ್ ಸಂಖ್ಯೆಯನ್ನು ನಮೂದಿಸಿ");
            fathername.setHint(resources.getString(R.string.erfathername));
            villagename.setHint(resources.getString(R.string.ervillagename));
            talukname.setHint(resources.getString(R.string.ertalukname));
            districtname.setHint(resources.getString(R.string.erdistrictname));
            pincode.setHint(resources.getString(R.string.erpincode));
            adharnumber.setHint(resources.getString(R.string.eradharno));
            tvTSC.setText("ತಾಂತ್ರಿಕ ಸೇವಾ ಕೇಂದ್ರ (ಟಿಎಸ್ಸಿ)");
        }

        adharnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int count) {

                // Only the length is checked, on every edit: fewer than 12 characters clears the
                // flag and shows the error, while 12 or more sets it, so 11 characters fail and 12
                // pass.
                if (s.length() < 12) {
                    is12digit = false;
                    adharnumber.setError("Adhar Number must be 12 digits");
                } else {
                    is12digit = true;
                    adharnumber.setError(null);
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        getOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stringname = username.getText().toString();
                stringphone = userphone.getText().toString();
                stringfname = fathername.getText().toString();
                stringvname = villagename.getText().toString();
                stringtname = talukname.getText().toString();
                stringdname = districtname.getText().toString();
                stringpincode = pincode.getText().toString();
                stringadharnumber = adharnumber.getText().toString();
                Log.d("textdata", "name : " + stringname + " Phone : " + stringphone + " f name" + stringfname + "Village  " + stringvname + " taluk  " + stringtname + " district" + stringdname + " pincode" + stringpincode + " category " + stringcategory + " selected text : " + selectagencytext);

                // matches("") is true only for an empty string, so whitespace-only input passes.
                // The chain stops at the first failure and marks just that field, so later empty
                // fields are flagged only on a later press.
                if (stringname.matches("")) {
                    username.setError("Name should not empty");
                } else if (stringphone.matches("")) {
                    userphone.setError("Phone should not empty");
                } else if (stringfname.matches("")) {
                    fathername.setError("Father Name should not empty");
                } else if (stringvname.matches("")) {
                    villagename.setError("Village should not empty");
                } else if (stringtname.matches("")) {
                    talukname.setError("Taluk should not empty");
                } else if (stringdname.matches("")) {
                    districtname.setError(" district should not empty");
                } else if (stringpincode.matches("")) {
                    pincode.setError("Pin should not empty");
                } else if (stringcategory == null || stringcategory.matches("")) {
                    selectagencytext.setError("Please select");
                } else if(selectedSurveyCenter == null || selectedSurveyCenter.isEmpty()){
                    Toast.makeText(New_Registration.this, "Please Selected Survey Center", Toast.LENGTH_SHORT).show();
                } else if (!is12digit) {
                    adharnumber.setError("Adhar Number must be 12 digits");
                } else {
                    pdDialog.show();
                    Random randm = new Random();
                    // nextInt(99999) returns 0 to 99998; with the "FA0" prefix, 42 becomes FA042
                    // and 12345 becomes FA012345, so the id length varies.
                    int random_reg_id_is = randm.nextInt(99999);
                    farmer_id = "FA0" + random_reg_id_is;
                    Intent intent = new Intent(New_Registration.this, GetOPT.class);
                    // The from extra is the string "false", not a boolean.
                    intent.putExtra("from", "false");
                    intent.putExtra("phoneno", stringphone);
                    intent.putExtra("farmerid", farmer_id);
                    intent.putExtra("farmername", stringname);
                    // reg_id carries the raw int, while farmerid carries the prefixed string built
                    // from it.
                    intent.putExtra("reg_id", random_reg_id_is);
                    intent.putExtra("fathername", stringfname);
                    intent.putExtra("village", stringvname);
                    intent.putExtra("taluk", stringtname);
                    intent.putExtra("district", stringdname);
                    intent.putExtra("pincode", stringpincode);
                    intent.putExtra("category", stringcategory);
                    intent.putExtra("surveycenter", selectedSurveyCenter);
                    intent.putExtra("adharnumber", stringadharnumber);

                    startActivity(intent);
                }
            }
        });
    }



    /**
     * Public and taking a View, the shape a layout click handler has; the sheet's choice comes
     * back through onItemClick.
     */
    public void showBottomSheet(View view) {    ActionBottomSheetDialog bottomSheetDialog = ActionBottomSheetDialog.newInstance();
        bottomSheetDialog.show(getSupportFragmentManager(), ActionBottomSheetDialog.TAG);
    }

    /**
     * Shows the chosen text and stores it as the category that the submit check requires.
     */
    @Override
    public void onItemClick(String text) {
        selectagencytext.setText(text + "");
        stringcategory = text;
    }

    private void createSpinnerDropDown() {
            Fetch_SurveyCenterData();
    }


    private void Fetch_SurveyCenterData() {
        // POSTs with an empty parameter map; the reply is plain text handled in onResponse.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GET_SURVEY_CENTER, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("SurveyCenterResponse", response);
                try {
                    pdDialog.show();

                    // The literal reply NONE means there are no centers; any other reply is
                    // parsed.
                    if (response.equals("NONE")) {

                        Toast.makeText(New_Registration.this, "No Data Found", Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    } else {
                        pdDialog.dismiss();
                        getOrderdata(response);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, such as an entry without a '#', lands here; the
                    // dialog is dismissed and the spinner keeps whatever was added before the
                    // failure.
                    e.printStackTrace();
                    pdDialog.dismiss();
                    Log.e("error", "Login Error !2");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only dismiss the dialog and log, leaving the spinner
                // empty.
                pdDialog.dismiss();
                Log.e("error", "Login Error !2");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new request queue is created for each fetch.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(strReq);
    }


    // Response entries are separated by '@', fields within an entry by '#'; field 1 is the center name
    private void getOrderdata(String response) {
        System.out.println("Survey Center DATA IS " + response);
        // split drops trailing empty strings, so a trailing '@' adds no entry, but a leading or
        // doubled '@' yields an empty entry.
        String[] splitedonedata = response.split("@");
        System.out.println("Splited @ data : " + splitedonedata.length);
        for (int i = 0; i < splitedonedata.length; i++) {
            String itemsList = splitedonedata[i];
            // An entry such as "7#North" adds North; an entry without '#' has no index 1 and
            // throws, and the exception reaches onResponse's catch.
            String[] itemsss = itemsList.split("#");

              System.out.println("Splited #  ID: " + itemsss[0]);
                System.out.println("Splited # Survey Center Name ? : " + itemsss[1]);

            list.add(itemsss[1]);
            // A new adapter over the shared list is set on each pass, so after the loop the
            // spinner shows all names in reply order.
            ArrayAdapter sureycenterArray = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
            sureycenterArray.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            servey_center_spinner.setAdapter(sureycenterArray);

        }


    }
}

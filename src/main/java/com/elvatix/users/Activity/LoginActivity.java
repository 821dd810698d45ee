/*
 * Login screen that either skips straight to MainActivity for a saved session or logs in by phone
 * number. onCreate reads the issignedin flag from the same preferences file GetOPT writes. It also
 * wires a two-item language picker that switches locale through LocaleHelper and relabels the
 * visible texts, and wires the login button. Login posts the trimmed number to the login endpoint.
 * On success code 1, it stores the returned id, farmer id, name and phone before opening
 * MainActivity. attachBaseContext passes every base context through LocaleHelper.onAttach.
 */
package com.elvatix.users.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    TextView NewRegistration;
    ImageView Login;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    String URL_RESPONSE="";
    EditText mobilenumber;
    ProgressDialog pdDialog;
    /**
     * Built lazily on the first Login call and reused by later ones.
     */
    RequestQueue requestQueue;
    TextView dialog_language;
    String is_signed_in="";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * true while English is the current choice; it picks which dialog item starts checked.
     */
    boolean lang_selected;

    /**
     * Must match GetOPT's file name, since both read and write the same session keys.
     */
    String sharedprofFile="com.chawki.users.Activity";
    /**
     * Holds the context returned by LocaleHelper.setLocale; the relabelling strings are read from
     * its resources rather than from the activity's own.
     */
    Context context;
    Resources resources;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        NewRegistration=findViewById(R.id.newRegistrationtext);
        Login= findViewById(R.id.loginbutton);
        mobilenumber=findViewById(R.id.mobilenumber);
        dialog_language = findViewById(R.id.dialog_language);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        pdDialog = new ProgressDialog(LoginActivity.this);
        pdDialog.setMessage("Login Please Wait..");
        pdDialog.setCancelable(false);

        mPreferences=getSharedPreferences(sharedprofFile,MODE_PRIVATE);
        preferencesEditor=mPreferences.edit();
        // A missing flag defaults to "false", so a fresh install shows the login form.
        is_signed_in=mPreferences.getString("issignedin","false");
        if(is_signed_in.equals("true"))
        {
            Intent i=new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i);
            // finish removes this screen from the back stack, but onCreate still goes on to wire
            // the views below.
            finish();
        }

        // The initial choice follows the label text from the layout; any label other than exactly
        // ENGLISH counts as Kannada.
        if(dialog_language.getText().toString().equals("ENGLISH"))
        {
            lang_selected = true;
        }
        else {
            lang_selected = false;
        }
         dialog_language.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  // Item order matters: index 0 is English and 1 is Kannada, matching
                  // defaultlanguage below.
                  final String[] listItems = {"ENGLISH", "ಕನ್ನಡ"};

                  int defaultlanguage;

                  if (lang_selected == true) {
                      defaultlanguage = 0;
                  } else {
                      defaultlanguage = 1;

                  }

                  android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(LoginActivity.this);
                  mBuilder.setTitle("Select a Language...")
                          .setSingleChoiceItems(listItems, defaultlanguage, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {

                                  // The label is first set to the raw item, then overwritten by
                                  // the localized selectedlanguage string in the branches below.
                                  dialog_language.setText(listItems[which]);
                                  if (listItems[which].equals("ENGLISH")) {
                                      lang_selected = true;
                                  } else {
                                      lang_selected = false;
                                  }

                                  if (listItems[which].equals("ENGLISH")) {

                                      context = LocaleHelper.setLocale(LoginActivity.this, "en");
                                      resources = context.getResources();
                                      TextView newRegistration = findViewById(R.id.newRegistrationtext);
                                      dialog_language.setText(resources.getString(R.string.selectedlanguage));
                                      newRegistration.setText(resources.getString(R.string.new_registration));
                                      // The hint is a literal, not a resource, so each branch sets
                                      // its own text.
                                      mobilenumber.setHint("Enter Phone Number");
                                  }
                                  if (listItems[which].equals("ಕನ್ನಡ")) {
                                      context = LocaleHelper.setLocale(LoginActivity.this, "kn");
                                      resources = context.getResources();
                                      TextView newRegistration = findViewById(R.id.newRegistrationtext);
                                      // Only the Kannada branch retitles the action bar.
                                      getSupportActionBar().setTitle(resources.getString(R.string.app_name));
                                      dialog_language.setText(resources.getString(R.string.selectedlanguage));
                                      newRegistration.setText(resources.getString(R.string.new_registration));
                                      mobilenumber.setHint("ನಿಮ್ಮ ಫೋನ್ ಸಂಖ್ಯೆಯನ್ನು ನಮೂದಿಸಿ");
                                  }
                              }
                          })
                          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {


                                  // The selection already took effect on tap; OK only closes the
                                  // dialog.
                                  dialog.dismiss();

                              }
                          });
                  AlertDialog mDialog = mBuilder.create();
                  mDialog.show();
              }
          });

          Login.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Blank or spaces-only input shows a toast instead of sending a request; the
                  // number is not checked further.
                  if(!mobilenumber.getText().toString().trim().isEmpty()){
                      Login();

                  }else{
                      Toast.makeText(LoginActivity.this, "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
                  }
              }
          });
    }

    /**
     * Takes a View, the signature a layout onClick attribute calls. It opens registration on top
     * of this screen without finishing it.
     */
    public void NewRegistration(View view) {
        Intent i1=new Intent(LoginActivity.this, New_Registration.class);
        startActivity(i1);
    }

    private void Login() {

        // The dialog is not cancellable, so input stays blocked until a callback dismisses it.
        pdDialog.show();

        StringRequest stringRequest =new StringRequest(Request.Method.POST, AppConfig.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("anyText", response);
                try {
                    pdDialog.show();
                    JSONObject mainObject=new JSONObject(response);
                    String SuccessValue=mainObject.getString("success");
                    String MessageValue1=mainObject.getString("message");
                    // On "1" the response must also carry id, farmerid and farmername; a missing
                    // one throws into the catch, which only logs and dismisses.
                    if(SuccessValue.equals("1"))
                    {
                        pdDialog.dismiss();
                        Intent i1 = new Intent(LoginActivity.this, MainActivity.class);
                        // Same extra names GetOPT reads on its login path, sent here to
                        // MainActivity.
                        i1.putExtra("phoneno", mobilenumber.getText().toString());
                        i1.putExtra("from", "true");
                        i1.putExtra("id",mainObject.getString("id"));
                        i1.putExtra("farmerid",mainObject.getString("farmerid"));
                        i1.putExtra("farmername",mainObject.getString("farmername"));


                        // The saved session makes the next onCreate jump straight to MainActivity.
                        preferencesEditor.putString("issignedin","true");
                        preferencesEditor.putString("SignedInUserID",mainObject.getString("id"));
                         preferencesEditor.putString("SignedInFarmerID",mainObject.getString("farmerid"));
                        preferencesEditor.putString("SignedInFarmerName",mainObject.getString("farmername"));
                        preferencesEditor.putString("SignedInFarmerPhone", mobilenumber.getText().toString());
                        preferencesEditor.apply();

                        startActivity(i1);
                         // Finishing keeps back navigation from returning to the login form.
                         finish();

                    }
                    // Code "0" shows the server's message and closes the dialog so the user can
                    // retry.
                    if(SuccessValue.equals("0")) {
                       Toast.makeText(LoginActivity.this, MessageValue1, Toast.LENGTH_LONG).show();
                    pdDialog.dismiss();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Log.d("volleyError",e.getMessage()+"  dk");
                    pdDialog.dismiss();
                }

            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the user sees the dialog close with no
                // message.
                pdDialog.dismiss();
                Log.d("volleyError",error+"  dk");
            }



        }){
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();
                // The same trimmed value the empty check tested.
                params.put("phone",mobilenumber.getText().toString().trim());
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs before onCreate, so the context returned by LocaleHelper.onAttach is the base that
     * setContentView's resources come from.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}

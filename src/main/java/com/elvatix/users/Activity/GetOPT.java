/*
 * Verifies a phone number with a one-time code drawn on the device, then logs the user in or
 * registers them. onCreate draws the code, reads the caller's extras and starts the send chain.
 * getOTPCredentials fetches the SMS gateway key and sender, Send_otp puts the code into a gateway
 * request, and countDownTimer offers a resend after 90 seconds that restarts the chain with the
 * same code. When the typed code matches, Register posts to the login or registration endpoint
 * chosen by the "from" extra. On success it stores the session in the preferences file that
 * LoginActivity also reads.
 */
package com.elvatix.users.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class GetOPT extends AppCompatActivity {

    EditText otpenteredtext;
    TextView verifyotp;
    private TextView tvMsg;
    /**
     * Number from the phoneno extra. The message shows it after a +91 prefix, and it is sent
     * unchanged as the gateway's numbers value and as the phone parameter in Register.
     */
    String phonenumber;
    String otptext;
    String farmerid;
    private String reg_id ;
    String farmername ;
    private String fathername ;
    private String village;
    private String taluk;
    private String district;
    private String pincode;
    private String category;
    private String surveycenter;
    private String adharnumber;
    SharedPreferences mPreferences;
    private android.content.SharedPreferences.Editor preferencesEditor;
    /**
     * Same file name LoginActivity uses, so the issignedin and SignedIn* keys written in Register
     * are what its startup check reads.
     */
    String sharedprofFile="com.chawki.users.Activity";
    private ProgressDialog progressDialog;
    String URL_SEARCH;
    /**
     * Code the user must type. It is drawn once per activity instance, so a resend repeats the
     * same value.
     */
    int randonnumber;
    private TextView textview;
    private TextView tvResendOtp;
    /**
     * Filled only on the login path, when from is "true".
     */
    String id;
    /**
     * "true" means the login path and "false" means registration; it selects both the extras read
     * in onCreate and the endpoint and parameters used in Register.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getopt);

        Intent intent=getIntent();
        phonenumber=intent.getStringExtra("phoneno");
        from=intent.getStringExtra("from");

        verifyotp=findViewById(R.id.verifyotp);
        otpenteredtext=findViewById(R.id.otpedittext);
        tvResendOtp=findViewById(R.id.tvResendOtp);
        textview =findViewById(R.id.textview);
        URL_SEARCH="";

        tvMsg=findViewById(R.id.tvMsg);

        mPreferences=getSharedPreferences(sharedprofFile,MODE_PRIVATE);
        // Editor kept for Register's success branch, which writes the whole session and applies it
        // once.
        preferencesEditor=mPreferences.edit();

        progressDialog=new ProgressDialog(GetOPT.this);
        progressDialog.setMessage("Please Wait");


        Log.d("phonenumber", "" + phonenumber);
        Random random=new SecureRandom();
        // nextInt(999999) yields 0 to 999998, so the code can have fewer than six digits, for
        // example 4821.
        randonnumber=random.nextInt(999999);
        tvMsg.setText("We have sent you an OTP to your phone number +91" + phonenumber);
        // Replaces the main-thread policy with one that permits all operations, so StrictMode
        // flags nothing on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Sending starts before the extras are read; the send chain needs only phonenumber and
        // randonnumber, both set above.
        getOTPCredentials();

                // The login path needs only the account id, farmer id and name, which Register
                // later stores in preferences.
                if(from.equals("true")){
                    Log.d("yourarefrom", "LOGIN");
                     id=intent.getStringExtra("id");
                     farmerid=intent.getStringExtra("farmerid");
                     farmername=intent.getStringExtra("farmername");

                    Log.d("getOTPuserdata", " "+id+" "+farmerid+" "+farmername);

                }
            else if(from.equals("false")){
                    Log.d("yourarefrom", "REGISTRATION");
                    farmerid=intent.getStringExtra("farmerid");
                    farmername=intent.getStringExtra("farmername");
                    fathername=intent.getStringExtra("fathername");
                    // reg_id arrives as an int extra and is kept as text; a missing extra becomes
                    // "0".
                    reg_id=String.valueOf(intent.getIntExtra("reg_id",0));
                    village=intent.getStringExtra("village");
                    taluk=intent.getStringExtra("taluk");
                    district=intent.getStringExtra("district");
                    pincode=intent.getStringExtra("pincode");
                    category=intent.getStringExtra("category");
                    surveycenter=intent.getStringExtra("surveycenter");
                    adharnumber=intent.getStringExtra("adharnumber");

                 }




        verifyotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so stray spaces around the typed digits don't fail the match.
                otptext=otpenteredtext.getText().toString().trim();

                // Compared as text against the code's decimal form, so 4821 matches the entry 4821
                // but not 004821.
                if(otptext.equals(String.valueOf(randonnumber))){
                    
                    Register();
                }
                else {
                    Toast.makeText(GetOPT.this, "Invalid OTP, Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void countDownTimer() {
        // The resend link stays hidden while the 90-second countdown runs in textview.
        tvResendOtp.setVisibility(View.GONE);
        textview.setVisibility(View.VISIBLE);
        new CountDownTimer(90000, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {

                // Whole seconds left, rounded down: at 89400 ms this shows 89.
                textview.setText("Sending Otp in : " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tvResendOtp.setVisibility(View.VISIBLE);
                textview.setText("Didn't get otp ?");
                tvResendOtp.setText("Resend OTP");

                // The resend listener exists only after the first countdown ends. It restarts at
                // getOTPCredentials, whose callbacks start a fresh countdown.
                tvResendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOTPCredentials();
                    }
                });
            }
        }.start();
    }

    private void Register()
    {

        // Posts to the login endpoint when from is "true" and to the registration endpoint
        // otherwise; getParams below makes the same split.
        StringRequest stringRequest =new StringRequest(Request.Method.POST, from.equals("true") ? AppConfig.URL_LOGIN : AppConfig.URL_REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("anyText", response);

                try {
                    JSONObject mainObject=new JSONObject(response);
                    // success and message must both be present, or getString throws and the catch
                    // shows the error toast.
                    String SuccessValue=mainObject.getString("success");
                    String MessageValue1=mainObject.getString("message");
                    // On "1" the session is saved before MainActivity starts, so LoginActivity's
                    // startup check skips the login form next time.
                    if(SuccessValue.equals("1"))
                    {

                        preferencesEditor.putString("issignedin","true");
                        preferencesEditor.putString("SignedInUserID",id);
                        preferencesEditor.putString("SignedInFarmerID",farmerid);
                        preferencesEditor.putString("SignedInFarmerName", farmername);
                        preferencesEditor.putString("SignedInFarmerPhone",phonenumber);
                        preferencesEditor.apply();
                        GetOPT.this.finish();
                        Toast.makeText(GetOPT.this, "user login in successfully", Toast.LENGTH_LONG).show();
                        GetOPT.this.finish();
                        Intent intent_login=new Intent(GetOPT.this, MainActivity.class);
                        startActivity(intent_login);
                    }
                    // Codes "0" and "3" are handled alike: the server's message is shown as a
                    // toast.
                    if(SuccessValue.equals("0")) {
                        Toast.makeText(GetOPT.this, MessageValue1, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }
                    if(SuccessValue.equals("3")) {
                        Toast.makeText(GetOPT.this, MessageValue1, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(GetOPT.this, "Registration Error !1" +e, Toast.LENGTH_LONG).show();
                }

            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("error","Login Error !2");
            }



        }){
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();
                // Login sends only the phone; registration sends the full profile collected from
                // the intent.
                if(from.equals("true")){
                    params.put("phone",phonenumber);
                    return params;
                }
                params.put("reg_id",String.valueOf(reg_id));
                params.put("farmer_id",farmerid);
                params.put("name",farmername);
                params.put("phone",phonenumber);
                params.put("fathername",fathername);
                params.put("village",village);
                params.put("taluk",taluk);
                params.put("district",district);
                params.put("pincode",pincode);
                params.put("category",category);
                params.put("surveycenter",surveycenter);
                params.put("adharnumber",adharnumber);

                return params;
            }
        };

        // A new queue is built on every call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    private void getOTPCredentials() {
        // The dialog stays up across both requests. Each end of the chain dismisses it and starts
        // the countdown, whether the send worked or not.
        progressDialog.show();

        StringRequest stringRequest =new StringRequest(Request.Method.GET, AppConfig.URL_GET_OTP_CREDENTIALS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("otp credentials", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString does not throw on a missing key, so the catch only sees bodies
                    // that are not valid JSON.
                    String apikey = jsonObject.optString("apikey");
                    String sender = jsonObject.optString("sender");
                    Send_otp(apikey, sender);
                } catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // A parse failure still starts the countdown, so the user can ask for a
                    // resend.
                    countDownTimer();
                }
            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                countDownTimer();
            }

        }){
            // Volley uses getParams only for POST and PUT bodies, so this empty map has no effect
            // on the GET.
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void Send_otp(String apikey, String sender){
        // Key, sender, code and number go into the query string, and the code is followed by %7C,
        // the URL encoding of '|'. The base URL can be overridden with the sms.gateway.url system
        // property.
        URL_SEARCH= System.getProperty("sms.gateway.url", "https://www.fast2sms.com/dev/bulkV2")+"?authorization="+apikey+"&route=dlt&sender_id="+sender+"&message=145544&variables_values="+randonnumber+"%7C&flash=0&numbers="+phonenumber;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_SEARCH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any response body counts as sent; it is not parsed.
                progressDialog.dismiss();
               Toast.makeText(GetOPT.this, "Otp sent successfully!", Toast.LENGTH_SHORT).show();
                countDownTimer();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error","Login Error !2");
                progressDialog.dismiss();
                countDownTimer();
            }

        }){
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}

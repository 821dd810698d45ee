package com.elvatix.users.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's home: an action bar and the screen container framelayout. On create it
 * reads the signed-in farmer's data and keeps the category and phone that the screens read.
 */
public class MainActivity extends AppCompatActivity {

    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreferences = getSharedPreferences(sharedprofFile, MODE_PRIVATE);
        getFarmerData();
    }

    private void getFarmerData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.getString("success").equals("1")) {
                        mPreferences.edit()
                                .putString("category", mainObject.getString("farmercategory"))
                                .putString("farmerphone", mainObject.getString("farmerphone"))
                                .apply();
                    }
                } catch (Exception e) {
                    Log.e("farmerdata", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("farmerdata", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("farmerid", mPreferences.getString("SignedInFarmerID", "null"));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}

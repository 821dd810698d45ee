/*
 * Loads, shows and edits the signed-in farmer's profile. onCreateView binds the views, sets
 * localized labels and calls getfarmerdata, which posts the stored farmer id, fills the fields and
 * picture from the JSON reply, and only then calls Fetch_SurveyCenterData to fill the spinner and
 * preselect the saved center. Tapping the picture goes through a storage permission check to a
 * gallery pick, whose decoded image is kept in the bitmap field. Submit checks the required
 * fields, then calls Updatefarmerdata if a new image was picked or Updatefarmerdatawithoutimage if
 * not. All requests share one Volley queue, built on first use.
 */
package com.elvatix.users.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Fragment_Update_Profile extends Fragment {

    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    Context context;
    Resources resources;
    /**
     * Read from the preferences key "SignedInFarmerID"; when that key is absent it holds the
     * literal string "null", which is then posted as is.
     */
    String farmerid;
    EditText fusername, fuserphone, ffathername, fcategory;
    EditText fvillagename, ftalukname, fdistrictname, fpincode;
    TextView updateprofilesubmit;
    ImageView profileimage;
    /**
     * pdDialog covers loading the profile and the centers; pdDialog2 covers both update requests.
     * Neither can be cancelled by the user, so only the request callbacks close them.
     */
    ProgressDialog pdDialog, pdDialog2;
    /**
     * Left null until the first request, then reused by every later request from this fragment.
     */
    RequestQueue requestQueue;
    AlertDialog dialog;
    /**
     * Null until a gallery image decodes; whether it is null decides which update endpoint submit
     * uses.
     */
    Bitmap bitmap;
    /**
     * profilepic holds the picture value from the profile reply, either a URL or a placeholder
     * marker.
     */
    String profilepic, stringcategory;
    String sharedprofFile = "com.chawki.users.Activity";
    /**
     * One code serves both the permission request and the image pick, so each result callback
     * filters on it.
     */
    private final int CODE_GALLERY_REQUEST = 999;
    private TextView tvPersonalDetails, tvName, tvFather, tvMobile, tvLocationDetails, tvVillageName;
    private TextView tvTalukName, tvDisName, tvPinCode, tvOtherDetails, tvFarmerCategory, tvSurveyCenter;
    Spinner fsurveycenter;
    /**
     * Saved center name from the profile reply; getOrderdata selects the spinner entry equal to
     * it. Empty until the profile loads.
     */
    String surveycenter = "";

    /**
     * Spinner backing list; getOrderdata refills it with the centers of each reply.
     */
    List<String> list = new ArrayList<>();
    /**
     * Set by the spinner listener and sent as survey_center; it stays empty if the spinner never
     * reports a selection, for example when no centers loaded.
     */
    String selectedSurveyCenter = "";

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_profile, container, false);

        // Replaced below by a localized context when the language is "en" or "kn".
        context = getActivity().getApplicationContext();
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();

        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage("Please Wait..");
        pdDialog.setCancelable(false);

        pdDialog2 = new ProgressDialog(getContext());
        pdDialog2.setMessage("Updating Please Wait..");
        pdDialog2.setCancelable(false);

        fusername = v.findViewById(R.id.fusername);
        fuserphone = v.findViewById(R.id.fuserphone);
        ffathername = v.findViewById(R.id.ffathername);
        fvillagename = v.findViewById(R.id.fvillagename);
        ftalukname = v.findViewById(R.id.ftalukname);
        fdistrictname = v.findViewById(R.id.fdistrictname);
        fpincode = v.findViewById(R.id.fpincode);
        fcategory = v.findViewById(R.id.fcategory);
        fsurveycenter = v.findViewById(R.id.fsurveycenter);

        updateprofilesubmit = v.findViewById(R.id.updateprofilesubmit);
        profileimage = v.findViewById(R.id.profileimage);

        tvPersonalDetails = v.findViewById(R.id.tvPersonalDetails);
        tvName = v.findViewById(R.id.tvName);
        tvMobile = v.findViewById(R.id.tvMobile);
        tvFather = v.findViewById(R.id.tvFather);
        tvLocationDetails = v.findViewById(R.id.tvLocationDetails);
        tvVillageName = v.findViewById(R.id.tvVillageName);
        tvTalukName = v.findViewById(R.id.tvTalukName);
        tvDisName = v.findViewById(R.id.tvDisName);
        tvPinCode = v.findViewById(R.id.tvPinCode);
        tvOtherDetails = v.findViewById(R.id.tvOtherDetails);
        tvFarmerCategory = v.findViewById(R.id.tvFarmerCategory);
        tvSurveyCenter = v.findViewById(R.id.tvSurveyCenter);

        farmerid = mPreferences.getString("SignedInFarmerID", "null");

        // Only "en" and "kn" are handled. With "en", only resources is set and the labels keep
        // their layout text; with any other language, resources stays null and nothing is
        // relabelled.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_yield));

            tvName.setText(resources.getString(R.string.ername));
            tvFather.setText(resources.getString(R.string.erfathername));
            tvMobile.setText(resources.getString(R.string.erphone));
            tvVillageName.setText(resources.getString(R.string.ervillagename));
            tvTalukName.setText(resources.getString(R.string.ertalukname));
            tvDisName.setText(resources.getString(R.string.erdistrictname));
            tvPinCode.setText(resources.getString(R.string.erpincode));
            // The three section headers take fixed strings, not string resources.
            tvPersonalDetails.setText("\u0cb5\u0cc6\u0cd6\u0caf\u0c95\u0ccd\u0ca4\u0cbf\u0c95 \u0cb5\u0cbf\u0cb5\u0cb0\u0c97\u0cb3\u0cc1");
            tvLocationDetails.setText("\u0cb8\u0ccd\u0ca5\u0cb3 \u0cb5\u0cbf\u0cb5\u0cb0\u0c97\u0cb3\u0cc1");
            tvOtherDetails.setText("\u0c87\u0ca4\u0cb0 \u0cb5\u0cbf\u0cb5\u0cb0\u0c97\u0cb3\u0cc1");
        }

        // Starts the load chain; the center list is fetched only after the profile reply succeeds.
        getfarmerdata();

        profileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already held the picker opens here; otherwise the request is
                // made and onRequestPermissionsResult opens the picker once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), CODE_GALLERY_REQUEST);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
                }
            }
        });

        updateprofilesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first empty field, so one tap shows at most one error. The
                // category field is not checked and can be sent empty.
                if (fusername.getText().toString().isEmpty()) {
                    fusername.setError("Should not be empty");
                } else if (fuserphone.getText().toString().isEmpty()) {
                    fuserphone.setError("Should not be empty");
                } else if (ffathername.getText().toString().isEmpty()) {
                    ffathername.setError("Should not be Empty");
                } else if (fvillagename.getText().toString().isEmpty()) {
                    fvillagename.setError("Should not be Empty");
                } else if (ftalukname.getText().toString().isEmpty()) {
                    ftalukname.setError("Should not be Empty");
                } else if (fdistrictname.getText().toString().isEmpty()) {
                    fdistrictname.setError("Should not be Empty");
                } else if (fpincode.getText().toString().isEmpty()) {
                    fpincode.setError("Should not be Empty");
                } else if (bitmap != null) {
                    Updatefarmerdata();
                } else {
                    Updatefarmerdatawithoutimage();
                }
            }
        });

        fsurveycenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries are the center names from list, so this stores a name, not an id.
                selectedSurveyCenter = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return v;
    }

    /**
     * Posts with no parameters. A reply of exactly "NONE" means no centers and only shows a toast;
     * any other reply is parsed by getOrderdata. The dialog is shown and dismissed inside the same
     * callback.
     */
    private void Fetch_SurveyCenterData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_GET_SURVEY_CENTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("SurveyCenterResponse", s);
                        try {
                            pdDialog.show();
                            if (s.equals("NONE")) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            } else {
                                pdDialog.dismiss();
                                getOrderdata(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog.dismiss();
                            Log.e("error", "Login Error !2");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pdDialog.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postData = new HashMap<String, String>();

                return postData;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    // Response is a list of "id#name" entries separated by '@'
    private void getOrderdata(String response) {
        System.out.println("Survey Center DATA IS " + response);
        // For example "3#Alpha@7#Beta" gives two entries and list becomes [Alpha, Beta]; the ids
        // are only logged. An entry without '#' makes cat[1] throw, and the caller's catch then
        // ends the parse.
        String[] data = response.split("@");
        System.out.println("Splited @ data : " + data.length);
        // Cleared first so a repeated load does not duplicate the entries.
        list.clear();

        for (int i = 0; i < data.length; i++) {
            String values = data[i];
            String[] cat = values.split("#");
            System.out.println("Splited #  ID: " + cat[0]);
            System.out.println("Splited # Survey Center Name ? : " + cat[1]);

            list.add(cat[1]);
            // Each adapter wraps the same list, so the adapter set on the last pass shows every
            // entry.
            ArrayAdapter areaValues = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
            areaValues.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            fsurveycenter.setAdapter(areaValues);
        }

        // Picks the first entry equal to the saved center; if none matches, the spinner keeps the
        // selection the adapter gave it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(surveycenter)) {
                fsurveycenter.setSelection(i);
                break;
            }
        }

    }

    /**
     * Shows pdDialog before sending; every path through the callbacks dismisses it, except a
     * success value other than "1" or "0".
     */
    private void getfarmerdata() {
        pdDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_FARMER_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("updateresponse", s);
                        try {
                            // Every key is read before success is checked, so a reply missing any
                            // of them, such as one carrying only success and message, throws and
                            // goes to the catch without showing the message.
                            JSONObject jsonObject = new JSONObject(s);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

                            String farmername = jsonObject.getString("farmername");
                            String farmerphone = jsonObject.getString("farmerphone");
                            String farmerfathername = jsonObject.getString("farmerfathername");
                            String farmervillagename = jsonObject.getString("farmervillagename");
                            String farmertalukname = jsonObject.getString("farmertalukname");
                            String farmerdistrictname = jsonObject.getString("farmerdistrictname");
                            String farmerpincode = jsonObject.getString("farmerpincode");
                            String farmercategory = jsonObject.getString("farmercategory");
                            profilepic = jsonObject.getString("farmerimage");

                            // Stored before Fetch_SurveyCenterData runs so getOrderdata can
                            // preselect it.
                            surveycenter = jsonObject.getString("surveycenter");

                            if (success.equals("1")) {
                                pdDialog.dismiss();
                                fusername.setText(farmername);
                                fuserphone.setText(farmerphone);
                                ffathername.setText(farmerfathername);
                                fvillagename.setText(farmervillagename);
                                ftalukname.setText(farmertalukname);
                                fdistrictname.setText(farmerdistrictname);
                                fpincode.setText(farmerpincode);
                                fcategory.setText(farmercategory);

                                // "farmerDefault.png" or the literal "null" shows the bundled
                                // placeholder; any other value is loaded by Picasso as an image
                                // address.
                                if (profilepic.equals("farmerDefault.png") || profilepic.equals("null")) {
                                    profileimage.setImageResource(R.drawable.noprofilepic);
                                } else {
                                    Picasso.get()
                                            .load(profilepic)
                                            .into(profileimage);
                                }

                                // Called here, after surveycenter is set, so the preselection in
                                // getOrderdata has a value to match.
                                Fetch_SurveyCenterData();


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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pdDialog.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postData = new HashMap<String, String>();
                postData.put("farmerid", farmerid);
                return postData;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the same fields as Updatefarmerdatawithoutimage plus the Base64 image, to its own
     * endpoint; the reply handling is identical.
     */
    private void Updatefarmerdata() {
        pdDialog2.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_UPDATE_FARMER_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("updateresponse", s);
                        try {
                            pdDialog2.show();
                            JSONObject jsonObject = new JSONObject(s);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            if (success.equals("1")) {
                                pdDialog2.dismiss();
                                Toast.makeText(getContext(), "Farmer Data Updated", Toast.LENGTH_SHORT).show();
                            }

                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog2.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog2.dismiss();
                            Log.e("error", "Login Error !2");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pdDialog2.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postData = new HashMap<String, String>();

                // getParams runs when Volley builds the request body, so the bitmap and the field
                // texts are read at that moment, not when submit was tapped.
                String imageprofile = imageToString(bitmap);

                // The update endpoints take "farmer_id", while the profile fetch posts "farmerid".
                postData.put("farmer_id", farmerid);
                postData.put("name", fusername.getText().toString().trim());
                postData.put("phone", fuserphone.getText().toString().trim());
                postData.put("fathername", ffathername.getText().toString().trim());
                postData.put("village", fvillagename.getText().toString().trim());
                postData.put("taluk", ftalukname.getText().toString().trim());
                postData.put("district", fdistrictname.getText().toString().trim());
                postData.put("pincode", fpincode.getText().toString().trim());
                postData.put("fcategory", fcategory.getText().toString().trim());
                postData.put("imageprofile", imageprofile);
                // Sends the name last reported by the spinner, which may be empty if no center was
                // ever selected.
                postData.put("survey_center", selectedSurveyCenter);

                return postData;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Same request as Updatefarmerdata without the imageprofile field, so the stored picture is
     * left as it is.
     */
    private void Updatefarmerdatawithoutimage() {
        pdDialog2.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_UPDATE_FARMER_DATA_WITHOUT_IMAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("updateresponse", s);
                        try {
                            pdDialog2.show();
                            JSONObject jsonObject = new JSONObject(s);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            if (success.equals("1")) {
                                pdDialog2.dismiss();
                                Toast.makeText(getContext(), "Farmer Data Updated", Toast.LENGTH_SHORT).show();
                            }

                            if (success.equals("0")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                pdDialog2.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog2.dismiss();
                            Log.e("error", "Login Error !2");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pdDialog2.dismiss();
                        Log.e("error", "Login Error !2");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postData = new HashMap<String, String>();

                postData.put("farmer_id", farmerid);
                postData.put("name", fusername.getText().toString().trim());
                postData.put("phone", fuserphone.getText().toString().trim());
                postData.put("fathername", ffathername.getText().toString().trim());
                postData.put("village", fvillagename.getText().toString().trim());
                postData.put("taluk", ftalukname.getText().toString().trim());
                postData.put("district", fdistrictname.getText().toString().trim());
                postData.put("pincode", fpincode.getText().toString().trim());
                postData.put("fcategory", fcategory.getText().toString().trim());
                postData.put("survey_center", selectedSurveyCenter);

                return postData;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == CODE_GALLERY_REQUEST) {
            // grantResults can be empty when the request is interrupted; that case falls to the
            // toast like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), CODE_GALLERY_REQUEST);
            } else {
                Toast.makeText(getContext(), "you don't have permission to select image", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any other outcome, including a cancelled pick or a different request code, shows the
        // toast.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri filepath = data.getData();
            // The stream is closed by try-with-resources. If the data cannot be decoded,
            // decodeStream returns null, bitmap becomes null and the next submit takes the path
            // without an image.
            try (InputStream inputStream = Objects.requireNonNull(getActivity()).getContentResolver().openInputStream(filepath)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                profileimage.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "some thing went wrong", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which adds a line break
     * every 76 characters; 30000 bytes become 40000 characters in 527 lines. The bitmap must not
     * be null; submit only calls Updatefarmerdata when it is set.
     */
    public static String imageToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] imageBytes = outputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

}

/*
 * Hosts the signed-in user's screens in one container and routes photo picks back to the forms
 * that asked for them. onCreate shows the home screen, then sends two POSTs carrying the stored
 * farmer id. One reply saves category and phone to preferences for other screens. The other sets
 * the unread count, which onCreateOptionsMenu appends to the notifications title. A menu item
 * replaces the container's fragment and pushes it on the back stack. onActivityResult decodes the
 * first picked file and writes it, with its name, into static fields of one of four forms chosen
 * by request code; for the two complaint forms it then rebuilds their photo lists.
 */
package com.elvatix.users.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Fragment.AgentComplaintFragment;
import com.elvatix.users.Fragment.AgentCocoonYieldFragment;
import com.elvatix.users.Fragment.AgentFragment;
import com.elvatix.users.Fragment.FarmerCoconnYieldFragment;
import com.elvatix.users.Fragment.FarmerComplaintFargment;
import com.elvatix.users.Fragment.FarmerFragment;
import com.elvatix.users.Fragment.Fragment_Complaint;
import com.elvatix.users.Fragment.Fragment_Complaint_History;
import com.elvatix.users.Fragment.Fragment_Farmer;
import com.elvatix.users.Fragment.Fragment_For_Famer_Cocoon_Yield;
import com.elvatix.users.Fragment.Fragment_For_Farmer_Complaint;
import com.elvatix.users.Fragment.Fragment_Home;
import com.elvatix.users.Fragment.Fragment_Notification;
import com.elvatix.users.Fragment.Fragment_Orders;
import com.elvatix.users.Fragment.Fragment_Support;
import com.elvatix.users.Fragment.Fragment_Update_Profile;
import com.elvatix.users.Fragment.Fragment_aboutus;
import com.elvatix.users.Fragment.Fragment_cocoon_yield;
import com.elvatix.users.Fragment.Fragment_version;
import com.elvatix.users.Fragment.YieldFragment;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.MapsActivity;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.ImageData;
import com.opensooq.supernova.gligar.GligarPicker;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's home: an action bar, the screen container framelayout with Fragment_Home
 * first, and an options menu that opens each screen. On create it reads the signed-in farmer's
 * data, keeping the category and phone that the screens read, and the count of new notifications.
 * Photos picked for the complaint and cocoon-yield forms come back here and go to the form that
 * asked for them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Preferences file that the fragments also open to read SignedInFarmerID, so the name must be
     * the same everywhere it is used.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    /**
     * Unread count kept as the server's trimmed reply text; it stays "0" until the reply arrives,
     * which leaves the menu title unchanged.
     */
    String newNotifications = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreferences = getSharedPreferences(sharedprofFile, MODE_PRIVATE);
        // On recreation the fragment manager restores the screen shown before, so the home screen
        // is placed only on a first start; replacing it here again would throw the restored screen
        // away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_Home()).commit();
        }
        // Replies arrive on the main thread after onCreate has returned, so a screen opened before
        // then reads whatever category and phone the preferences already held.
        post(AppConfig.URL_FARMER_DATA, "farmerid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // Only a reply whose "success" field is "1" is stored; any other value keeps
                    // the old entries, and a reply that is not JSON or lacks a field is only
                    // logged.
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
        });
        // This reply is read as plain text, not JSON: "3\n" becomes "3", and the notifications
        // title then gets " (3)" appended.
        post(AppConfig.URL_LATEST_NOTIFICATION, "farmer_id", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                newNotifications = response.trim();
                // Makes the menu be rebuilt, so onCreateOptionsMenu runs again and reads the new
                // count.
                invalidateOptionsMenu();
            }
        });
    }

    /** Posts the signed-in farmer's id under the given key. */
    private void post(String url, final String key, Response.Listener<String> listener) {
        // Errors are only logged and the listener is never called, so the stored values and the
        // count stay as they were.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MainActivity", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(key, mPreferences.getString("SignedInFarmerID", "null"));
                return params;
            }
        };
        // Each call creates its own request queue from this activity.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A fresh menu is inflated on every rebuild, so the count is appended to the resource
        // title once rather than piling up.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem notifications = menu.findItem(R.id.menu_notifications);
        if (!newNotifications.equals("0")) {
            notifications.setTitle(notifications.getTitle() + " (" + newNotifications + ")");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Every listed item creates a new fragment, so opening a screen a second time starts it
        // from scratch; ids not listed go to the superclass and leave the screen and title
        // unchanged.
        switch (item.getItemId()) {
            case R.id.menu_home: fragment = new Fragment_Home(); break;
            case R.id.menu_farmer: fragment = new Fragment_Farmer(); break;
            case R.id.menu_orders: fragment = new Fragment_Orders(); break;
            case R.id.menu_farmer_orders: fragment = new FarmerFragment(); break;
            case R.id.menu_agent_orders: fragment = new AgentFragment(); break;
            case R.id.menu_complaints: fragment = new Fragment_Complaint_History(); break;
            case R.id.menu_farmer_complaints: fragment = new FarmerComplaintFargment(); break;
            case R.id.menu_agent_complaints: fragment = new AgentComplaintFragment(); break;
            case R.id.menu_yield: fragment = new YieldFragment(); break;
            case R.id.menu_farmer_yield: fragment = new FarmerCoconnYieldFragment(); break;
            case R.id.menu_agent_yield: fragment = new AgentCocoonYieldFragment(); break;
            case R.id.menu_notifications: fragment = new Fragment_Notification(); break;
            case R.id.menu_profile: fragment = new Fragment_Update_Profile(); break;
            case R.id.menu_location: fragment = new MapsActivity(); break;
            case R.id.menu_support: fragment = new Fragment_Support(); break;
            case R.id.menu_about: fragment = new Fragment_aboutus(); break;
            case R.id.menu_version: fragment = new Fragment_version(); break;
            default: return super.onOptionsItemSelected(item);
        }
        // The commit below runs later, so a screen that sets its own title in onCreateView, as
        // Fragment_Notification does, overwrites this one.
        getSupportActionBar().setTitle(item.getTitle());
        // Adding to the back stack lets Back return to the screen that was shown before.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).addToBackStack(null).commit();
        return true;
    }

    /**
     * The picker's result for request codes 1 to 12: the photo goes into the asking form's slot,
     * whose edit and remove icons then show, as a Base64 JPEG string with its file name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and request codes outside 1 to 12, such as other
        // activities' results, are all dropped before the extras are read.
        if (resultCode != RESULT_OK || data == null || requestCode < 1 || requestCode > 12) return;
        // Only the first path in the picker's array is used, so each slot holds a single photo.
        String path = data.getExtras().getStringArray(GligarPicker.IMAGES_RESULT)[0];
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String image = Fragment_Update_Profile.imageToString(bitmap);
        // The name is the last path element, e.g. "/storage/DCIM/IMG_1.jpg" gives "IMG_1.jpg".
        String name = new File(path).getName();
        // Codes map to slots in groups of three: 1 to 3 the first complaint form, 4 to 6 the
        // cocoon yield form, 7 to 9 the farmer complaint form, 10 to 12 the farmer cocoon yield
        // form.
        switch (requestCode) {
            case 1:
                // The form's static views are used directly, so the form must have created its
                // views before it launched the picker with this code.
                show(bitmap, Fragment_Complaint.imageView1, Fragment_Complaint.imageView1Edit, Fragment_Complaint.imageView1Remove);
                Fragment_Complaint.image1 = image;
                Fragment_Complaint.image1Name = name;
                break;
            case 2:
                show(bitmap, Fragment_Complaint.imageView2, Fragment_Complaint.imageView2Edit, Fragment_Complaint.imageView2Remove);
                Fragment_Complaint.image2 = image;
                Fragment_Complaint.image2Name = name;
                break;
            case 3:
                show(bitmap, Fragment_Complaint.imageView3, Fragment_Complaint.imageView3Edit, Fragment_Complaint.imageView3Remove);
                Fragment_Complaint.image3 = image;
                Fragment_Complaint.image3Name = name;
                break;
            case 4:
                show(bitmap, Fragment_cocoon_yield.imageView4, Fragment_cocoon_yield.imageView4Edit, Fragment_cocoon_yield.imageView4Remove);
                Fragment_cocoon_yield.image1Cocoon = image;
                Fragment_cocoon_yield.cocoonImage1Name = name;
                break;
            case 5:
                show(bitmap, Fragment_cocoon_yield.imageView5, Fragment_cocoon_yield.imageView5Edit, Fragment_cocoon_yield.imageView5Remove);
                Fragment_cocoon_yield.image2Cocoon = image;
                Fragment_cocoon_yield.cocoonImage2Name = name;
                break;
            case 6:
                show(bitmap, Fragment_cocoon_yield.imageView6, Fragment_cocoon_yield.imageView6Edit, Fragment_cocoon_yield.imageView6Remove);
                Fragment_cocoon_yield.image3Cocoon = image;
                Fragment_cocoon_yield.cocoonImage3Name = name;
                break;
            case 7:
                show(bitmap, Fragment_For_Farmer_Complaint.imageView7, Fragment_For_Farmer_Complaint.img1Edit, Fragment_For_Farmer_Complaint.img1Remove);
                Fragment_For_Farmer_Complaint.img1 = image;
                Fragment_For_Farmer_Complaint.img1Name = name;
                break;
            case 8:
                show(bitmap, Fragment_For_Farmer_Complaint.imageView8, Fragment_For_Farmer_Complaint.img2Edit, Fragment_For_Farmer_Complaint.img2Remove);
                Fragment_For_Farmer_Complaint.img2 = image;
                Fragment_For_Farmer_Complaint.img2Name = name;
                break;
            case 9:
                show(bitmap, Fragment_For_Farmer_Complaint.imageView9, Fragment_For_Farmer_Complaint.img3Edit, Fragment_For_Farmer_Complaint.img3Remove);
                Fragment_For_Farmer_Complaint.img3 = image;
                Fragment_For_Farmer_Complaint.img3Name = name;
                break;
            case 10:
                show(bitmap, Fragment_For_Famer_Cocoon_Yield.imageView10, Fragment_For_Famer_Cocoon_Yield.img4Edit, Fragment_For_Famer_Cocoon_Yield.img4Remove);
                Fragment_For_Famer_Cocoon_Yield.img4 = image;
                Fragment_For_Famer_Cocoon_Yield.img4Name = name;
                break;
            case 11:
                show(bitmap, Fragment_For_Famer_Cocoon_Yield.imageView11, Fragment_For_Famer_Cocoon_Yield.img5Edit, Fragment_For_Famer_Cocoon_Yield.img5Remove);
                Fragment_For_Famer_Cocoon_Yield.img5 = image;
                Fragment_For_Famer_Cocoon_Yield.img5Name = name;
                break;
            // After the range check above, only request code 12 reaches here.
            default:
                show(bitmap, Fragment_For_Famer_Cocoon_Yield.imageView12, Fragment_For_Famer_Cocoon_Yield.img6Edit, Fragment_For_Famer_Cocoon_Yield.img6Remove);
                Fragment_For_Famer_Cocoon_Yield.img6 = image;
                Fragment_For_Famer_Cocoon_Yield.img6Name = name;
                break;
        }
        // Only the two complaint forms get their lists rebuilt, and only after the switch, so the
        // list already holds the slot just filled; the yield forms keep just the static fields set
        // above.
        if (requestCode <= 3) {
            keep(Fragment_Complaint.imageList, Fragment_Complaint.image1, Fragment_Complaint.image1Name,
                    Fragment_Complaint.image2, Fragment_Complaint.image2Name, Fragment_Complaint.image3, Fragment_Complaint.image3Name);
        } else if (requestCode >= 7 && requestCode <= 9) {
            keep(Fragment_For_Farmer_Complaint.imageList, Fragment_For_Farmer_Complaint.img1, Fragment_For_Farmer_Complaint.img1Name,
                    Fragment_For_Farmer_Complaint.img2, Fragment_For_Farmer_Complaint.img2Name, Fragment_For_Farmer_Complaint.img3, Fragment_For_Farmer_Complaint.img3Name);
        }
    }

    /** Makes a complaint form's list of photos, which it copies into its slots in order, its slots' own. */
    private void keep(List<ImageData> imageList, String... imagesAndNames) {
        // Clearing first means each pick replaces the list instead of growing it. Six strings give
        // three entries: (s0,s1), (s2,s3), (s4,s5). Arguments must come in image-name pairs,
        // because an odd count would read past the end at i + 1.
        imageList.clear();
        for (int i = 0; i < imagesAndNames.length; i += 2) imageList.add(new ImageData(imagesAndNames[i], imagesAndNames[i + 1]));
    }

    private void show(Bitmap bitmap, ImageView slot, ImageView edit, ImageView remove) {
        slot.setImageBitmap(bitmap);
        // The edit and remove icons show only once the slot holds a photo.
        edit.setVisibility(View.VISIBLE);
        remove.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // onAttach reads the stored language, defaulting to "en", saves it back and returns a
        // context configured for it. Doing this before any resource lookup means the layout and
        // menu titles load in that language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}

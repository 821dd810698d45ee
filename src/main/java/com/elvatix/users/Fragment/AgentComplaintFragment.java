/*
 * Loads the complaints stored for the signed-in farmer id, sent with user type "chawki_agent", and
 * shows them newest first in a pull-to-refresh list. Tapping a row opens a detail dialog with the
 * reply, the contact and up to three zoomable images. onCreateView reads the ids from shared
 * preferences, clears the list and calls GetComplaintBy_farmer_id. That method's response goes to
 * getOrderdata, which fills complaintDataModelList, sorts it and installs a new adapter.
 * MyOnClickListener2 reads the same list by row position, so the list order must match the order
 * the adapter shows.
 */
package com.elvatix.users.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.elvatix.users.Adopter.complaint_custom_adopter;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.Complaint_data_model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AgentComplaintFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AgentComplaintFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments; onCreate reads the values back
     * under the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerComplaint;
    /**
     * One list is shared by the loader, the adapter and the tap handler. An index into it is the
     * row's position in recyclerComplaint only while the adapter was built from this list in its
     * current order.
     */
    private List<Complaint_data_model> complaintDataModelList=new ArrayList <>();


    /**
     * Static, so a single adapter reference is shared by every instance of this fragment. The
     * refresh handler calls notifyDataSetChanged on it only after some load has assigned it.
     */
    private static RecyclerView.Adapter adapter;
    private static ArrayList<Complaint_data_model> data;
    /**
     * Holds the listener that opens the detail dialog for a tapped row view; onCreateView replaces
     * it each time the view is created.
     */
    public static View.OnClickListener MyOnClickListener2;
    AlertDialog.Builder showadminreplay;
    String farmerPhone,farmerid;
    ArrayList<String>arrayadminreplay;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Name of the private preferences file that holds the signed-in farmer's id and phone.
     */
    String sharedprofFile="com.chawki.users.Activity";
    ProgressDialog pdDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty for any language other than "en" or "kn", in which case the progress dialog
     * shows no text.
     */
    private  String loadingMsg="";
    /**
     * Created on the first load and reused by every refresh.
     */
    RequestQueue requestQueue;

    public AgentComplaintFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AgentComplaintFragment.
     */
    public static AgentComplaintFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so the framework can hand
        // them back through getArguments when it recreates the fragment.
        AgentComplaintFragment fragment = new AgentComplaintFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when built through the empty constructor, both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agent_complaint, container, false);
        recyclerComplaint=view.findViewById(R.id.recyclerComplaint);
        swipeRefreshLayout=view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerComplaint.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size does not depend on its adapter's contents, so it can skip
        // resizing itself when rows change.
        recyclerComplaint.setHasFixedSize(true);
        arrayadminreplay=new ArrayList <>();
        MyOnClickListener2 = new MyOnClickListener2(getContext());
        showadminreplay=new AlertDialog.Builder(getContext());
        showadminreplay.setIcon(R.drawable.ic_message);
        showadminreplay.setTitle("Replay to your Complaint: ");

        // Picks the progress text from the saved app language; the Kannada branch sets the message
        // used for "kn".
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            loadingMsg = "Loading...";
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            loadingMsg = "ಲೋಡ್ ಮಾಡಲಾಗುತ್ತಿದೆ...";
        }
        pdDialog = new ProgressDialog(getContext());
        pdDialog.setMessage(loadingMsg);
        // The user cannot dismiss the dialog, so only the request callbacks can close it.
        pdDialog.setCancelable(false);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // A missing preference yields the four-letter string "null", which is then posted as
        // farmer_id as it stands.
        farmerid=mPreferences.getString("SignedInFarmerID","null");
        farmerPhone=mPreferences.getString("SignedInFarmerPhone","null");
        // Back from the back stack, the list still holds the rows that the load below brings again.
        complaintDataModelList.clear();
        GetComplaintBy_farmer_id();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the reload keeps the new response from being appended after the
                // old rows. The notify call makes the current adapter drop rows that no longer
                // exist in the list, so it never binds a stale position.
                complaintDataModelList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                GetComplaintBy_farmer_id();
                // The request is asynchronous, so the swipe spinner is stopped at once and the
                // blocking progress dialog shows the wait instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Posts farmer_id with user_type "chawki_agent" to AppConfig.URL_COMPLAINT and shows the
     * non-cancelable progress dialog until a response or error arrives. Every exit path dismisses
     * that dialog; otherwise the screen stays blocked. Every call uses the fragment's one
     * RequestQueue.
     */
    private  void GetComplaintBy_farmer_id() {
        pdDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_COMPLAINT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);
                        try {
                            pdDialog.show();
                            // The server replies with the bare text "NONE" when it has no
                            // complaints for this id. In that case a toast appears and the list
                            // stays empty.
                            if(response.equals("NONE")){
                                Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            }
                            else{
                                // The dialog is closed before parsing, so a parse failure inside
                                // getOrderdata leaves the screen usable.
                                pdDialog.dismiss();
                                getOrderdata(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only close the dialog; the list keeps whatever
                        // it held before this call.
                        pdDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // These values are sent form-encoded in the POST body, because Volley calls
                // getParams for POST requests.
                Map<String, String> params = new HashMap<String, String>();
                params.put("farmer_id",farmerid);
                params.put("user_type","chawki_agent");
                return params;
            }
        };
        // Volley.newRequestQueue needs a Context, so the first load must run while the fragment is
        // attached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(postRequest);
    }

    /**
     * Expects a JSON object whose "data" array holds one object per complaint. Every listed key
     * must be present: getInt and getString throw JSONException on a missing key. That exception
     * skips the sort and the adapter setup, but rows added before the failing entry stay in the
     * list.
     */
    private void getOrderdata(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray feedArray = json.getJSONArray("data");
            for (int j =0; j<feedArray.length(); j++) {
                JSONObject feedobj = feedArray.getJSONObject(j);
                int complaintId = feedobj.getInt("id");
                String farmerId = feedobj.getString("farmer_id");
                String farmer_phone = feedobj.getString("farmer_phone");
                String purchaseDate = feedobj.getString("purchase_date");
                String lotnumber = feedobj.getString("lotnumber");
                String stageoflarvae = feedobj.getString("stageoflarvae");
                String complaint = feedobj.getString("complaint");
                String admin_replay = feedobj.getString("admin_replay");
                String contactNo = feedobj.getString("contactNo");
                String contactName = feedobj.getString("contactName");
                String image1 = feedobj.getString("image1");
                String image2 = feedobj.getString("image2");
                String image3 = feedobj.getString("image3");
                // Entries are appended, so callers clear the list first to avoid duplicates from
                // an earlier load.
                complaintDataModelList.add(new Complaint_data_model(complaintId,farmerId,farmer_phone,purchaseDate,lotnumber, stageoflarvae, complaint, admin_replay,contactNo,image1,image2,image3,contactName));
            }

            // Newest complaints (highest id) first
            Collections.sort(complaintDataModelList, new Comparator <Complaint_data_model>() {
                @Override
                public int compare(Complaint_data_model o1, Complaint_data_model o2) {
                    // A positive result places o2 first. For ids 5 and 9, compare(5, 9) returns 9
                    // - 5 = 4, so 9 is ordered before 5.
                    return o2.getId() - o1.getId();
                }
            });

            // Setup and Handover data to recyclerview
            adapter = new complaint_custom_adopter(complaintDataModelList,"agent",getActivity());
            // A fresh adapter is installed on every successful load. The static field then points
            // at the adapter that is currently showing the shared list.
            recyclerComplaint.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class MyOnClickListener2 implements View.OnClickListener {
        private final Context context;
        private MyOnClickListener2(Context context) {
            this.context=context;
        }

        @Override
        public void onClick(View view) {
            clicked_item(view);
        }

        private void clicked_item(View view) {
            // The view must be a row item view of recyclerComplaint. Its layout position is then
            // used directly as the index into complaintDataModelList, which holds only because the
            // adapter was built from that list after the sort.
            int selectedItemPosition = recyclerComplaint.getChildLayoutPosition(view);
            RecyclerView.ViewHolder viewHolder = recyclerComplaint.findViewHolderForAdapterPosition(selectedItemPosition);
            TextView textViewName
                    = viewHolder.itemView.findViewById(R.id.lotnumbercompliants);
            String selectedName = (String) textViewName.getText();
            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.view_message_dialog, null);
            CardView closeBtn = mView.findViewById(R.id.cardView);
            TextView tvMsg = mView.findViewById(R.id.tvMsg);
            TextView tvContact = mView.findViewById(R.id.tvContact);
            LinearLayout linearLayout = mView.findViewById(R.id.linearLayout1);
            TextView complaint = mView.findViewById(R.id.tvComplaint);
            ImageView image1 = mView.findViewById(R.id.imageView1);
            ImageView image2 = mView.findViewById(R.id.imageView2);
            ImageView image3 = mView.findViewById(R.id.imageView3);
            LinearLayout layoutImage = mView.findViewById(R.id.linearLayoutImage);
            ImageView imgCancel = mView.findViewById(R.id.imgCancel);
            // Concatenating with "" turns the model values into Strings for setText.
            tvMsg.setText(complaintDataModelList.get(selectedItemPosition).getReply() + "");
            complaint.setText(complaintDataModelList.get(selectedItemPosition).getComplaint() + "");
            // The literal "Not Yet Replayed" marks a complaint with no answer, so the contact row
            // is hidden. Otherwise the contact row shows as "name | number".
            if (complaintDataModelList.get(selectedItemPosition).getReply().equals("Not Yet Replayed"))
            {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                tvContact.setText(complaintDataModelList.get(selectedItemPosition).getContactName()+" | "+complaintDataModelList.get(selectedItemPosition).getContactNO() + "");
            }

            // Show only the images the complaint has ("NULL" marks a missing one)
            if (!complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && !complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                // Model image values are server paths, and each is loaded by joining
                // AppConfig.BASE_URL in front of it.
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(image1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(image2);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(image3);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(image1);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(image3);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(image2);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(image1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(image2);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL"))
            {
                Log.e(Fragment_Complaint_History.class.getSimpleName(),complaintDataModelList.get(selectedItemPosition).getImage1()+"\n"+complaintDataModelList.get(selectedItemPosition).getImage2()+"\n"+complaintDataModelList.get(selectedItemPosition).getImage3());
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).into(image2);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(image3);
            }
            else if(complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL"))
            {
                layoutImage.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.VISIBLE);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).into(image1);
                Picasso.get().load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).into(image3);
            }
            else {
                layoutImage.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            }
            // The custom theme styles the detail dialog built from the inflated message layout.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
            mBuilder.setView(mView);
            AlertDialog dialog = mBuilder.create();
            // A transparent window background leaves only the inflated layout's own background
            // visible, not the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // When all three images are "NULL", the chain above has made image1 visible. This
            // block hides the whole image row again once the dialog is shown.
            if (complaintDataModelList.get(selectedItemPosition).getImage1().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage2().equals("NULL") && complaintDataModelList.get(selectedItemPosition).getImage3().equals("NULL"))
            {
                layoutImage.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            }
            // Each thumbnail opens a separate dialog whose PhotoView supports zooming. The image
            // is loaded with Glide and fitCenter. The listener looks up selectedItemPosition in
            // the list at click time, so it reads whatever entry sits there when the thumbnail is
            // tapped.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    View mView = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView img= mView.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage1()).fitCenter().into(img);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.show();
                }
            });

            // Only the detail dialog created above is closed; any zoom dialog opened from it is a
            // separate window with its own lifetime.
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Same zoom behaviour as the image1 listener, here for the complaint's image2 path.
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    View mView = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView img= mView.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage2()).fitCenter().into(img);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.show();
                }
            });

            // Same zoom behaviour again, here for image3; a hidden ImageView cannot be tapped, so
            // this only fires when image3 was shown.
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    View mView = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_image_layout, null);
                    PhotoView img= mView.findViewById(R.id.imageView);
                    Glide.with(getActivity()).load(AppConfig.BASE_URL + complaintDataModelList.get(selectedItemPosition).getImage3()).fitCenter().into(img);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.show();
                }
            });
        }
    }

}

/*
 * Shows the signed-in farmer's home screen with three tiles: indent, complaints and cocoon yield.
 * Each tile swaps the activity's R.id.framelayout container for a farmer-side screen and pushes
 * the swap onto the back stack. onCreateView reads the farmer ID, phone and category from the same
 * private preference file the other screens use. It then relabels the tiles and action bar in
 * English or Kannada according to LocaleHelper, and finally wires the click handlers. newInstance
 * and onCreate only carry two optional strings through the argument bundle.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

public class Fragment_Farmer extends Fragment {
    TextView indentButton, complaintButton, cocoonyieldButton;
    SharedPreferences mPreferences;
    Context context;
    Resources resources;
    String farmerid, farmerPhone, farmerCategory;
    /**
     * Preference file name shared with Fragment_Home and Fragment_Indent; the keys read below are
     * found only if they were written under this same name.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences.Editor preferencesEditor;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Fragment_Farmer() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Farmer.
     */
    public static Fragment_Farmer newInstance(String param1, String param2) {
        Fragment_Farmer fragment = new Fragment_Farmer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments are attached before the fragment is added, so onCreate can read them back,
        // including when the framework recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is absent when the fragment is built with the public no-argument constructor,
        // so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__farmer, container, false);
        indentButton = view.findViewById(R.id.indentbutton);
        complaintButton = view.findViewById(R.id.complaint);
        cocoonyieldButton = view.findViewById(R.id.cocoonyield);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // A missing key yields the literal four-letter text "null" rather than a Java null, so the
        // category logged in the yield handler is still a string.
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");
        farmerCategory = mPreferences.getString("category", "null");

        // Only en and kn are handled, and both branches do the same work with a context localized
        // to that code. For any other language code the tiles keep the text from the layout and
        // the action bar title is left as it was.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            indentButton.setText(resources.getString(R.string.indent));
            complaintButton.setText(resources.getString(R.string.complaints));
            cocoonyieldButton.setText(resources.getString(R.string.cocoon_yield));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_home));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            indentButton.setText(resources.getString(R.string.indent));
            complaintButton.setText(resources.getString(R.string.complaints));
            cocoonyieldButton.setText(resources.getString(R.string.cocoon_yield));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_home));
        }

        indentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // replace removes whatever fragment sits in R.id.framelayout, and addToBackStack
                // lets the back button return to this screen; the title set next is fixed English
                // text whatever the chosen language.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_for_farmer_order())
                        .addToBackStack("Intent").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("INDENT");

            }

        });

        complaintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_For_Farmer_Complaint())
                        .addToBackStack("Complaints").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("COMPLAINTS");
            }

        });
        cocoonyieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_For_Famer_Cocoon_Yield())
                        .addToBackStack("Yield").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("COCOON YIELD");
                // Logs the farmer category read in onCreateView at error level each time the yield
                // screen is opened.
                Log.e("datass",farmerCategory);

            }
        });

        return view;
    }
}

/*
 * Builds the home screen with the same three tiles as Fragment_Farmer, but each tile opens the
 * general indent, complaint or cocoon yield screen instead of the farmer-side one. onCreateView
 * loads the signed-in farmer values from the shared preference file and localizes the labels and
 * title for en or kn. It also stores the localized home title under "navigationvalue", the key
 * Fragment_Indent writes as well. Tile clicks replace the contents of R.id.framelayout and keep
 * this screen on the back stack.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

public class Fragment_Home extends Fragment {
    TextView indentButton, complaintButton, cocoonyieldButton;
    SharedPreferences mPreferences;
    Context context;
    Resources resources;
    String farmerid, farmerPhone, farmerCategory;
    /**
     * Same preference file name as the other fragments, so "navigationvalue" written here sits
     * beside the signed-in farmer values.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences.Editor preferencesEditor;

    public Fragment_Home() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        indentButton = view.findViewById(R.id.indentbutton);
        complaintButton = view.findViewById(R.id.complaint);
        cocoonyieldButton = view.findViewById(R.id.cocoonyield);

        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        // One editor is kept for the fragment's lifetime; the language branches and all three
        // click handlers commit through it.
        preferencesEditor = mPreferences.edit();
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerPhone = mPreferences.getString("SignedInFarmerPhone", "null");
        farmerCategory = mPreferences.getString("category", "null");

        // For a language other than en or kn nothing is relabelled and "navigationvalue" is not
        // updated, so it keeps whatever an earlier screen stored.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            indentButton.setText(resources.getString(R.string.indent));
            complaintButton.setText(resources.getString(R.string.complaints));
            cocoonyieldButton.setText(resources.getString(R.string.cocoon_yield));
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            // commit writes synchronously and returns after the value is persisted, so anything
            // reading "navigationvalue" once this screen has opened sees the localized home title.
            preferencesEditor.commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_home));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_home));
            preferencesEditor.putString("navigationvalue", resources.getString(R.string.nav_home));
            preferencesEditor.commit();
            indentButton.setText(resources.getString(R.string.indent));
            complaintButton.setText(resources.getString(R.string.complaints));
            cocoonyieldButton.setText(resources.getString(R.string.cocoon_yield));
        }

        indentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back stack entry lets the back button restore this home screen; the title
                // set here is English in both supported languages.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_Indent())
                        .addToBackStack("Intent").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("INDENT");
                // Commits any edits still pending on the shared editor; the handler itself adds
                // none.
                preferencesEditor.commit();
            }

        });

        complaintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_Complaint())
                        .addToBackStack("Complaints").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("COMPLAINTS");
                preferencesEditor.commit();
            }

        });
        cocoonyieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, new Fragment_cocoon_yield())
                        .addToBackStack("Yield").commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("COCOON YIELD");
                preferencesEditor.commit();
            }
        });

        return view;
    }


}

/*
 * Inflates a layout holding one button. Tapping it replaces whatever fragment occupies the
 * activity's R.id.framelayout container with a new Fragment_preview_yield_details, and sets the
 * action bar title to "YIELD".
 */
package com.elvatix.users.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.R;

public class Fragment_cocoonyield_update_success extends Fragment {

    Button previewyielddetails;
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_cocoonyield_update_success,container,false);

        previewyielddetails = view.findViewById(R.id.previewyielddetails);
        // The title call casts the host to AppCompatActivity, so this fragment must live in one.
        // The transaction adds no back-stack entry, so Back does not return to this screen.
        previewyielddetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout,new Fragment_preview_yield_details())
                        .commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("YIELD");
            }
        });
        return view;
    }
}

/*
 * Shows the static fragment_location layout; onCreateView inflates it without attaching it to the
 * container and sets up no views or data.
 */
package com.elvatix.users.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvatix.users.R;

public class Fragment_Location extends Fragment {

    public Fragment_Location() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location, container, false);

        return view;
    }
}

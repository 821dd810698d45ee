/*
 * Shows the fragment_preview_complaints layout with no logic of its own; onCreateView inflates it
 * without attaching it to the container and returns it.
 */
package com.elvatix.users.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvatix.users.R;

public class Fragment_Preview_Complaints extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_complaints, container, false);
        return view;
    }
}

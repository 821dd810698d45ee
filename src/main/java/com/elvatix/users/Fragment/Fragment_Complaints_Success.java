/*
 * Shows the screen that follows a submitted complaint, whose one button swaps in the complaint
 * history list in place of the current back-stack entry.
 */
package com.elvatix.users.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvatix.users.R;

public class Fragment_Complaints_Success
        extends Fragment
{

    Button previewButton;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View mview = layoutInflater.inflate(R.layout.fragment_complaint_success, viewGroup, false);
        previewButton=mview.findViewById(R.id.previewcomplaint);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Fragment_Complaint_History();

                FragmentManager fragmentManager = getFragmentManager();
                // The pop and the transaction committed below are both queued and run in that
                // order, so the most recent back-stack entry is removed before the history is
                // added.
                fragmentManager.popBackStack();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.replace(R.id.framelayout, fragment);

                fragmentTransaction.commit();

                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("COMPLAINTS");

            }
        });

        return mview;
    }



}

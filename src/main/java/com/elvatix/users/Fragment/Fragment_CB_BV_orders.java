/*
 * Offers two buttons, each of which swaps the activity's framelayout content for an orders screen,
 * Fragment_MyCBOrders or Fragment_MyBVOrders, and sets the matching action bar title.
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

public class Fragment_CB_BV_orders extends Fragment {

    Button cb_ordersbutton,bv_ordersbutton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cb_bv_orders, container, false);
        cb_ordersbutton = view.findViewById(R.id.cb_orders);
        bv_ordersbutton = view.findViewById(R.id.bv_orders);

        cb_ordersbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_MyCBOrders();
                // The transaction is not added to the back stack, so Back does not return to this
                // chooser. The title call after it assumes the host is an AppCompatActivity with a
                // support action bar.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, fragment)
                        .commit();
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("MY CB ORDERS");
            }
        });

        bv_ordersbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the CB button, with Fragment_MyBVOrders and its own title.
                Fragment fragment = new Fragment_MyBVOrders();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout, fragment)
                        .commit();
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("MY BV ORDERS");
            }
        });
        return view;
    }
}

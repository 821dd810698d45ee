/*
 * Shows the order id passed in the "orderid" argument. A button replaces the framelayout
 * container's fragment with Fragment_Orders and titles the action bar "MY ORDERS".
 */
package com.elvatix.users.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.R;

public class Fragment_order_place_success extends Fragment {

    Button orderhistory;
    TextView orderidtext;

    String desired_string="";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_placed_success,container,false);

        orderhistory = view.findViewById(R.id.orderhistory);
        orderidtext = view.findViewById(R.id.orderittext);

        // The fragment must be created with an arguments Bundle; without one getArguments()
        // returns null and this line throws. A missing key gives null, which is shown as "null".
        desired_string = getArguments().getString("orderid");
        System.out.println(desired_string);

        // The newline puts the id on a second line under the label.
        orderidtext.setText("YOUR ORDER ID \n "+desired_string);

        orderhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout,new Fragment_Orders())
                        .commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("MY ORDERS");
            }
        });
        return view;
    }

}

/*
 * Renders a fixed table of yield rows under a green header. The static header and datas arrays are
 * handed to custom header and data adapters on a TableView that uses a six-column weight model. No
 * data is loaded at runtime; every row comes from datas.
 */
package com.elvatix.users.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvatix.users.R;
import com.elvatix.users.SimpleTableCustomadopter;
import com.elvatix.users.SimpleTableCustomeHeaderAdopter;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.model.TableColumnWeightModel;

public class Fragment_preview_yield_details extends Fragment {

    /**
     * Six labels, matching the six columns given to TableColumnWeightModel and the six cells in
     * each datas row.
     */
    static String[] header = {"Date","Good coc","Fimzy coc","Total Yield","Rate/kg","Total Rs"};
    /**
     * Static, so every instance shares the same array. All twelve rows hold identical values.
     */
    static String[][] datas = {
            {
                    "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
            }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }, {
            "25/02/2020","5KG","5KG","10KG","10Rs/KG", "100Rs"
    }};


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_preview_yield_update_details,container,false);

        final TableView tableView = view.findViewById(R.id.tableView);

        // parseColor takes the #RRGGBB form; an invalid string would throw
        // IllegalArgumentException.
        tableView.setHeaderBackgroundColor(Color.parseColor("#009245"));

          //Change column size

        TableColumnWeightModel columnModel = new TableColumnWeightModel(6);
        {
            // Only column 0 gets an explicit weight here; the other columns keep whatever default
            // the model assigns.
            columnModel.setColumnWeight(0, 1);
        }
        tableView.setColumnModel(columnModel);

        tableView.setHeaderAdapter(new SimpleTableCustomeHeaderAdopter(getContext(),header));
        tableView.setDataAdapter(new SimpleTableCustomadopter(getContext(), datas));
        return view;
    }
}

/*
 * Shows either the CB or the BV order list in an inner frame, picked through a two-checkbox
 * dialog. onCreateView builds the two labels for the app language (English or Kannada), reverses
 * them when the "from" argument is "bv", stores the starting choice in selectedIndent and calls
 * goToOrderList. The dialog rewrites selectedIndent and calls goToOrderList again on Continue.
 * goToOrderList matches selectedIndent against fixed padded labels to choose the child fragment
 * for framelayout2, writes "HOME PAGE" under "navigationvalue" in shared preferences and sets the
 * action bar title.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Orders extends Fragment implements AdapterView.OnItemSelectedListener{

    FrameLayout frameLayout2;
    /**
     * The two dialog labels in display order: index 0 goes on the CB checkbox and index 1 on the
     * BV checkbox, so reversing the list swaps what each box shows.
     */
    private List list;
    TextView select;

    /**
     * Assigned in onCreateView, so it refers to the instance whose view was created most recently.
     */
    public static Fragment_Orders fragment_orders;
    /**
     * The header row; tapping it opens the selection dialog.
     */
    public static RelativeLayout relativeLayout;
    TextView tvMsg;

    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Name of the preferences file that goToOrderList and onItemSelected write "navigationvalue"
     * into.
     */
    String sharedprofFile="com.chawki.users.Activity";

    /**
     * Holds the "from" argument, or the text "null" when there are no arguments; only "bv" changes
     * which list opens first.
     */
    String from;

    Context context;
    Resources resources;

    /**
     * Holds the checkbox label text, three leading spaces included; goToOrderList compares against
     * exactly "   CB Orders", "   BV Orders" and the Kannada equivalents, so changing that padding
     * breaks the match.
     */
    private String selectedIndent = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_orders, container, false);

        frameLayout2 = view.findViewById(R.id.framelayout2);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        tvMsg = view.findViewById(R.id.tvMsg);

        Bundle bundle = getArguments();

        mPreferences=getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        // The editor is kept and reused by each later commit in goToOrderList and onItemSelected.
        preferencesEditor = mPreferences.edit();

        select = view.findViewById(R.id.selectindent);

        fragment_orders=this;


        list = new ArrayList<>();

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

        // Only "en" and "kn" fill list and selectedIndent; with any other language selectedIndent
        // stays "", so goToOrderList matches no label and leaves the frame empty.
        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){

            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();

            list.add("CB Orders");
            list.add("BV Orders");

            tvMsg.setText("Select Indent");
            select.setText("  CB Orders");
            this.selectedIndent = "   CB Orders";

        }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){

            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();

            list.add("ಮಿಶ್ರ ತಳಿ");
            list.add("ದ್ವಿ ತಳಿ");

            tvMsg.setText("ಇಂಡೆಂಟ್ ಆಯ್ಕೆ ಮಾಡಿ");
            select.setText("ಮಿಶ್ರ ತಳಿ");
            this.selectedIndent = "   ಮಿಶ್ರ ತಳಿ";


        }

        // getArguments returns null when the fragment was created without a bundle, and the
        // NullPointerException from getString is caught here. Falling back to "null" keeps the
        // equals call below from running on a null reference. For example, with no arguments from
        // becomes "null", nothing is reversed and the CB list opens.
        try{
            this.from = bundle.getString("from");
        }catch (NullPointerException e){
            e.printStackTrace();
            this.from ="null";
        }

       if (this.from.equals("bv")){
            // Puts the BV label first in the dialog (checkbox CB shows the BV text and vice versa,
            // and each click stores its own label text) and starts on the BV list.
            Collections.reverse(this.list);
            // Example in English with from "bv": list becomes [BV Orders, CB Orders] and
            // selectedIndent becomes "   BV Orders", so goToOrderList opens the BV list.
            this.selectedIndent = "   " + this.list.get(0);
            select.setText(this.selectedIndent);
        }

        // Runs after "from" is read, so coming from the BV screen the BV list is shown first.
        goToOrderList();

        return view;
    }

    /**
     * Builds a new dialog on each header tap. Checkbox clicks only update selectedIndent; the
     * screen switches only on Continue. Cancel just dismisses, so a box tapped before Cancel still
     * leaves selectedIndent changed without updating the header.
     */
    private void showAlertDialog() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.order_selection_dialog, null);

        CheckBox checkBoxCB = dialogView.findViewById(R.id.checkBoxCB);
        CheckBox checkBoxBV = dialogView.findViewById(R.id.checkBoxBV);
        TextView continueButton = dialogView.findViewById(R.id.tvContinue);
        ImageView cancelButton = dialogView.findViewById(R.id.imgCancel);


        // The three-space prefix makes the checkbox text equal the padded values that
        // goToOrderList compares against.
        checkBoxCB.setText("   "+this.list.get(0));
        checkBoxBV.setText("   "+this.list.get(1));


        // Pre-checks the box whose label is the current selection; the labels are swapped when
        // the screen was opened from BV.
        if(this.selectedIndent.equals(checkBoxCB.getText().toString())){
            checkBoxCB.setChecked(true);
            checkBoxBV.setChecked(false);
        }else {
            checkBoxBV.setChecked(true);
            checkBoxCB.setChecked(false);
        }

        checkBoxCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forcing both states makes the pair act like radio buttons; tapping the already
                // checked box keeps it checked instead of clearing it.
                checkBoxCB.setChecked(true);
                checkBoxBV.setChecked(false);

                selectedIndent = checkBoxCB.getText().toString();


            }
        });

        checkBoxBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxCB.setChecked(false);
                checkBoxBV.setChecked(true);

                selectedIndent = checkBoxBV.getText().toString();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.CustomDialogTheme);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // A transparent window background lets the custom layout's own shape show; getWindow is
        // available because the dialog has already been created.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The listeners are attached after show and capture the dialog so they can dismiss it.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                select.setText(""+selectedIndent);
                goToOrderList();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each call commits a fresh replace of framelayout2, so repeated calls rebuild the child
     * fragment. The two checks cannot both match because the four labels differ. In the BV branch
     * the inner if sets the final title, so a Kannada selection ends with the Kannada title.
     */
    private void goToOrderList() {
        if (this.selectedIndent.equals("   CB Orders") || this.selectedIndent.equals("   ಮಿಶ್ರ ತಳಿ")){
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout2, new Fragment_MyCBOrders()).commit();

            // commit() writes the preference synchronously before the method continues.
            preferencesEditor.putString("navigationvalue", "HOME PAGE");
            preferencesEditor.commit();

            if (this.selectedIndent.equals("   CB Orders")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("CB Orders");
            }else
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("ಮಿಶ್ರ ತಳಿ");

        }

        if (this.selectedIndent.equals("   BV Orders") || this.selectedIndent.equals("   ದ್ವಿ ತಳಿ")){
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout2, new Fragment_MyBVOrders()).commit();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("BV Orders");

            preferencesEditor.putString("navigationvalue", "HOME PAGE");
            preferencesEditor.commit();
            if (this.selectedIndent.equals("   BV Orders")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("BV Orders");
            }else
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("ದ್ವಿ ತಳಿ");
        }
    }

    /**
     * Routes the same way as goToOrderList but compares the adapter item's text without the
     * three-space padding, e.g. "CB Orders" opens the CB list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String choose = parent.getItemAtPosition(position).toString();

        if (choose.equals("CB Orders")||choose.equals("ಮಿಶ್ರ ತಳಿ")){
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout2, new Fragment_MyCBOrders()).commit();

            preferencesEditor.putString("navigationvalue", "HOME PAGE");
            preferencesEditor.commit();

            if (choose.equals("CB Orders")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("CB Orders");
            }else
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("ಮಿಶ್ರ ತಳಿ");

        }
        if (choose.equals("BV Orders") || choose.equals("ದ್ವಿ ತಳಿ")){
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout2, new Fragment_MyBVOrders()).commit();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("BV Orders");

            preferencesEditor.putString("navigationvalue", "HOME PAGE");
            preferencesEditor.commit();
            if (choose.equals("BV Orders")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("BV Orders");
            }else
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("ದ್ವಿ ತಳಿ");
        }
    }

    /**
     * With no selection the current child fragment stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Lets the user pick an indent type, CB or BV, and opens the matching order screen, Fragment_CB or
 * Fragment_BV, with a "moult" argument. A farmer whose stored category is exactly "Black Box
 * Agents" goes straight there with moult "0". Any other category first sees a dialog from
 * showAlert listing three moult stages in English or Kannada. The chosen row goes to
 * tvIndentClick, which turns its index into the moult value and performs the fragment swap. Every
 * navigation records "INDENT" under "navigationvalue" in the shared preference file.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

public class Fragment_Indent extends Fragment {
    TextView cb, bv;
    Context context;
    Resources resources;
    /**
     * Row labels for the selection dialog; showAlert replaces the array for the chosen type and
     * language, and tvIndentClick reads its label for the title. If the language is neither en nor
     * kn the array is not replaced, and it keeps this initial list or the one from an earlier
     * dialog.
     */
    String[] items = {"CB – 1st Moult", "CB – 2st Moult", "CB – 3rd Moult"};
    int checkedItem = 0;
    SharedPreferences mPreferences;
    String sharedprofFile = "com.chawki.users.Activity";
    String farmerCategory;
    SharedPreferences.Editor preferencesEditor;

    public Fragment_Indent() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_indent, container, false);
        cb = view.findViewById(R.id.cb);
        bv = view.findViewById(R.id.bv);
        mPreferences = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        preferencesEditor = mPreferences.edit();
        // The category decides the whole flow: an exact, case-sensitive match on "Black Box
        // Agents" skips the dialog, while a missing key gives the string "null", which takes the
        // dialog path.
        farmerCategory = mPreferences.getString("category", "null");
        Log.d("farmerCate", farmerCategory + "");

        //Changing language
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            cb.setText(resources.getString(R.string.cb));
            bv.setText(resources.getString(R.string.bv));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.indent));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            cb.setText(resources.getString(R.string.cb));
            bv.setText(resources.getString(R.string.bv));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.indent));
        }


        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agents skip the stage choice and moult is fixed at "0", the same value
                // tvIndentClick produces for row 0 under this category.
                if (farmerCategory.equals("Black Box Agents")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moult", String.valueOf(0));
                    Fragment fragment = new Fragment_CB();
                    fragment.setArguments(bundle);
                    // getFragmentManager returns the manager that added this fragment, so the
                    // replace targets the same R.id.framelayout container; the back stack entry is
                    // unnamed.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.framelayout, fragment).addToBackStack(null).commit();
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
                            .setTitle("CB-Eggs");
                    // Records that the user is inside the indent flow; the title set just before
                    // is fixed English text for both languages.
                    preferencesEditor.putString("navigationvalue", "INDENT");
                    preferencesEditor.commit();
                } else {
                    showAlert("CB");
                }
            }
        });

        bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (farmerCategory.equals("Black Box Agents")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moult", String.valueOf(0));
                    Fragment fragment = new Fragment_BV();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.framelayout, fragment).addToBackStack(null).commit();
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
                            .setTitle("BV-Eggs");
                    preferencesEditor.putString("navigationvalue", "INDENT");
                    preferencesEditor.commit();
                } else {
                    showAlert("BV");
                }
            }
        });

        return view;

    }

    /**
     * Builds a custom dialog with three selectable rows for the given type, "CB" or "BV", fills
     * the title and labels for the current language, and hands the tapped row's index to
     * tvIndentClick. The dialog is shown before its texts are set; the views belong to the already
     * attached layout, so they update in place.
     */
    private void showAlert(String indentType) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the dialog becomes the view's container through
        // setView.
        View view = inflater.inflate(R.layout.select_indent_dialog, null);
        TextView tvIndent1 = view.findViewById(R.id.tvIndent1);
        TextView tvIndent2 = view.findViewById(R.id.tvIndent2);
        TextView tvIndent3 = view.findViewById(R.id.tvIndent3);
        TextView tvOkay = view.findViewById(R.id.tvOkay);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSelect1 = view.findViewById(R.id.tvSelect1);
        TextView tvSelect2 = view.findViewById(R.id.tvSelect2);
        TextView tvSelect3 = view.findViewById(R.id.tvSelect3);

        RelativeLayout relativeLayout2 = view.findViewById(R.id.relativeLayout2);
        RelativeLayout relativeLayout1 = view.findViewById(R.id.relativeLayout1);
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view2);
        View view3 = view.findViewById(R.id.view3);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The Okay row only closes the dialog, leaving this screen unchanged.
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The language picks the fixed title and label texts written here rather than string
        // resources. For any code other than en or kn, the title and rows keep the layout's text
        // and items is left unchanged.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            tvTitle.setText("Select Indent Moult");
            if (indentType.equals("CB")) {
                // With a Black Box category the list shrinks to one egg entry: the three separator
                // views and both relative layouts are hidden, and only tvIndent1 gets text.
                if (farmerCategory.equals("Black Box Agents")) {
                    items = new String[]{"CB – Eggs"};
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    tvIndent1.setText(items[0]);
                    relativeLayout1.setVisibility(View.GONE);
                    relativeLayout2.setVisibility(View.GONE);
                } else {
                    // Three stages in order, so row indices 0, 1 and 2 map to the first, second
                    // and third moult.
                    items = new String[]{"CB – 1st Moult", "CB – 2nd Moult", "CB – 3rd Moult"};
                    tvIndent1.setText(items[0] + "");
                    tvIndent2.setText(items[1] + "");
                    tvIndent3.setText(items[2] + "");
                }

            } else if (indentType.equals("BV")) {
                if (farmerCategory.equals("Black Box Agents")) {
                    items = new String[]{"BV – Eggs"};
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    tvIndent1.setText(items[0]);
                    relativeLayout1.setVisibility(View.GONE);
                    relativeLayout2.setVisibility(View.GONE);
                } else {
                    items = new String[]{"BV – 1st Moult", "BV – 2nd Moult", "BV – 3rd Moult"};
                    tvIndent1.setText(items[0] + "");
                    tvIndent2.setText(items[1] + "");
                    tvIndent3.setText(items[2] + "");
                }
            }
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            tvTitle.setText("ಹುಳುವಿನ ಹಂತ ಆಯ್ಕೆಮಾಡಿ");
            if (indentType.equals("CB")) {
                if (farmerCategory.equals("Black Box Agents")) {
                    items = new String[]{"ಮಿಶ್ರತಳಿ - ಮೊಟ್ಟೆಗಳು"};
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    tvIndent1.setText(items[0]);
                    relativeLayout1.setVisibility(View.GONE);
                    relativeLayout2.setVisibility(View.GONE);
                } else {
                    // Kannada labels in the same order as the English list, so each index maps to
                    // the same stage.
                    items = new String[]{"ಮಿಶ್ರತಳಿ - 1ನೇ ಜ್ವರ", "ಮಿಶ್ರತಳಿ - 2ನೇ ಜ್ವರ", "ಮಿಶ್ರತಳಿ - 3ನೇ ಜ್ವರ"};
                    tvIndent1.setText(items[0]);
                    tvIndent2.setText(items[1]);
                    tvIndent3.setText(items[2]);
                }
            } else if (indentType.equals("BV")) {
                if (farmerCategory.equals("Black Box Agents")) {
                    items = new String[]{"ದ್ವಿತಳಿ - ಮೊಟ್ಟೆಗಳು"};
                    tvIndent1.setText(items[0]);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    relativeLayout2.setVisibility(View.GONE);
                } else {
                    items = new String[]{"ದ್ವಿತಳಿ - 1ನೇ ಜ್ವರ", "ದ್ವಿತಳಿ - 2ನೇ ಜ್ವರ", "ದ್ವಿತಳಿ - 3ನೇ ಜ್ವರ"};
                    tvIndent1.setText(items[0]);
                    tvIndent2.setText(items[1]);
                    tvIndent3.setText(items[2]);
                }
            }
        }
        // Each row passes its own fixed index, and items is read when the row is tapped, so it
        // holds the list chosen above.
        tvSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIndentClick(items, 0, indentType);
                alertDialog.dismiss();
            }
        });

        tvSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIndentClick(items, 1, indentType);
                alertDialog.dismiss();
            }
        });

        tvSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvIndentClick(items, 2, indentType);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Turns a dialog row into navigation: i is the tapped row, and the moult sent on is i itself
     * for Black Box Agents and i + 1 for every other category. For example, a regular farmer
     * tapping the second BV row passes i = 1, so Fragment_BV receives moult "2" and the action bar
     * shows items[1], "BV – 2nd Moult" in English. An indentType other than "CB" or "BV" builds
     * the bundle but navigates nowhere.
     */
    private void tvIndentClick(String[] items, int i, String indentType) {
        Log.d("ItemSelected", items[i] + "");
        Log.d("ItemSelected", i + "");
        Bundle bundle = new Bundle();
        if (farmerCategory.equals("Black Box Agents")) {
            bundle.putString("moult", String.valueOf(i));
        } else {
            bundle.putString("moult", String.valueOf(i + 1));
        }
        if (indentType.equals("CB")) {
            Fragment fragment = new Fragment_CB();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, fragment).addToBackStack(null).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(items[i]);
            // Stored with commit, so the value is written before the handler returns.
            preferencesEditor.putString("navigationvalue", "INDENT");
            preferencesEditor.commit();

        } else if (indentType.equals("BV")) {
            Fragment fragment = new Fragment_BV();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, fragment).addToBackStack(null).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(items[i]);
            preferencesEditor.putString("navigationvalue", "INDENT");
            preferencesEditor.commit();
        }
    }
}

/*
 * Support screen. It sets the action bar title from the nav_support string and, for Kannada,
 * replaces the address and location texts. Both call icons place a direct call to the same fixed
 * number when CALL_PHONE is granted; otherwise requestStoragePermission shows a rationale dialog
 * or asks for the permission directly. The location text opens a geo: URI through ACTION_VIEW.
 * onRequestPermissionsResult takes no action on a grant, so the call is placed only on the user's
 * next tap.
 */
package com.elvatix.users.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

import java.util.Locale;

public class Fragment_Support extends Fragment {

    /**
     * Passed with each CALL_PHONE request and compared in onRequestPermissionsResult to recognise
     * the reply.
     */
    private int CALL_PERMISSION_CODE = 1;
    ImageView call1, call2;
    private TextView tvLocation,tvAddress;

    Context context;
    Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        tvLocation = view.findViewById(R.id.tvLocation);
        tvAddress = view.findViewById(R.id.tvAddress);
        call1 = view.findViewById(R.id.call1);
        call2 = view.findViewById(R.id.call2);
        TextView tvAddre = view.findViewById(R.id.tvAddresss);

        // English keeps the layout's own texts and only sets the title; for a language other than
        // "en" or "kn" no title is set here.
        if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")){
            context = LocaleHelper.setLocale(getContext(), "en");
            // The nav_support title comes from the resources of the context returned by
            // LocaleHelper.setLocale.
            resources = context.getResources();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_support));

        }else if(LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")){
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_support));

            tvAddress.setText("ಮಾದರಿ ಗ್ರಾಮ, ಮಾದರಿ ಪೋಸ್ಟ್, ಮಾದರಿ ಜಿಲ್ಲೆ, ಪಿನ್ಕೋಡ್ - 000000");
            tvLocation.setText("ಸ್ಥಳವನ್ನು ವೀಕ್ಷಿಸಿ");
            tvAddre.setText("ವಿಳಾಸ");

        }


        call1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL starts the call without a confirmation step and needs CALL_PHONE, so
                // the permission is checked before each attempt.
                if ((ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE)) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:5550100100"));
                    startActivity(callIntent);
                }else {
                    requestStoragePermission();
                }
            }
        });

        // Same behaviour and number as call1.
        call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE)) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:5550100100"));
                    startActivity(callIntent);
                }else {
                    requestStoragePermission();
                }
            }
        });

        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locale.ENGLISH keeps a dot as the decimal separator in %f; a locale that uses
                // commas would produce an unparseable geo: URI. %f prints six decimals, for
                // example "12.651914".
                String uri = String.format(Locale.ENGLISH, "geo:%f,%f", 12.651914, 77.459775);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * shouldShowRequestPermissionRationale is false on the first request, so the system prompt
     * appears directly. After an earlier denial it is true, and the explanation dialog is shown
     * first; its "ok" button then makes the same request.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            new AlertDialog.Builder(getContext())
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed because of this and that")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    CALL_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
        }
    }
    /**
     * Only checks the reply code and grant result; no call is placed here, so after granting the
     * user taps a call icon again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == CALL_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }


}

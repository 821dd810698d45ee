/*
 * Shows the about text and a button that opens a web page. The text and the action bar title come
 * from LocaleHelper's localized resources when the language is "en" or "kn"; "kn" also sets the
 * button label to a fixed string, and any other language keeps the layout text.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.R;

public class Fragment_aboutus extends Fragment {

    TextView abouttext;
    Button VisitWebsite;
    Context context;
    Resources resources;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);

        abouttext = view.findViewById(R.id.abouttext);
        VisitWebsite = view.findViewById(R.id.visitwebsite);

        // Both branches read the same resource keys; only the context the resources come from
        // differs.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            context = LocaleHelper.setLocale(getContext(), "en");
            resources = context.getResources();
            abouttext.setText(resources.getString(R.string.aboutustext));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_about));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            context = LocaleHelper.setLocale(getContext(), "kn");
            resources = context.getResources();
            abouttext.setText(resources.getString(R.string.aboutustext));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(resources.getString(R.string.nav_about));
            VisitWebsite.setText("\u0cb5\u0cc6\u0cac\u0ccd\u200c\u0cb8\u0cc8\u0c9f\u0ccd\u200c \u0ca8\u0cc6\u0cc2\u0cd5\u0c9f");
        }

        // ACTION_VIEW on an http address lets the system choose an app to open it; startActivity
        // throws if no app can handle it.
        VisitWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.farmer-portal.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return view;
    }
}

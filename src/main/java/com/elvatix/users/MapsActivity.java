/*
 * Fragment that shows a map with one marker and, each time its view is created, an alert that
 * cannot be cancelled, with title and message loaded in the app's saved language. onCreateView
 * inflates the layout, asks the child map fragment for the map asynchronously, and builds and
 * shows the dialog. onMapReady runs later to place the marker and camera. onDestroyView dismisses
 * the dialog so it does not outlive the view.
 */
package com.elvatix.users;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvatix.users.LanguageHelper.LocaleHelper;

public class MapsActivity extends Fragment implements OnMapReadyCallback {
    AlertDialog.Builder builder;
    AlertDialog dialog;
    Context context;
    private GoogleMap mMap;
    String message;
    Resources resources;
    String title;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_maps, viewGroup, false);
        this.builder = new AlertDialog.Builder(getContext());
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // Only "en" and "kn" load strings; for any other language title and message keep their
        // earlier values, which are null the first time.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            this.context = LocaleHelper.setLocale(getContext(), "en");
            this.resources = this.context.getResources();
            this.title = this.resources.getString(R.string.kcrc_alert_string1);
            this.message = this.resources.getString(R.string.kcrc_map_message);
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            this.context = LocaleHelper.setLocale(getContext(), "kn");
            this.resources = this.context.getResources();
            this.title = this.resources.getString(R.string.kcrc_alert_string1);
            this.message = this.resources.getString(R.string.kcrc_map_message);
        }
        // The message and title set here are overwritten: the next line replaces the message and
        // dialog.setTitle replaces the title.
        this.builder.setMessage(R.string.kcrc_alert_string1).setTitle(R.string.kcrc_map_message);
        // With setCancelable(false), only the OK button closes the dialog, and pressing it also
        // shows the message as a short toast.
        this.builder.setMessage(this.message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
                Toast.makeText(MapsActivity.this.getContext(), MapsActivity.this.message, Toast.LENGTH_SHORT).show();
            }
        });
        this.dialog = this.builder.create();
        this.dialog.setTitle(this.title);
        this.dialog.show();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // dialog is always assigned in onCreateView, which runs before onDestroyView, so it is set
        // by the time this line runs.
        this.dialog.dismiss();
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // Enables the map toolbar, which the map shows after a marker is tapped.
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        // The camera centre is a short distance from the marker position rather than on it, and
        // moveCamera jumps there without animation.
        LatLng cameraCentre = new LatLng(12.651153d, 77.461165d);
        LatLng markerPosition = new LatLng(12.651914d, 77.459775d);
        this.mMap.addMarker(new MarkerOptions().position(markerPosition).title("Keeranagere Chawki Rearing Centre(KCRC)"));
        this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraCentre, 15.2f));
    }
}

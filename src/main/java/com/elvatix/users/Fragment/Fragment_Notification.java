/*
 * Lists the signed-in farmer's notifications and lets a tapped one be deleted. onCreateView sets
 * the action-bar title, reads the stored id, installs the static row listener and fetches the
 * list. Every reply clears notifications and sets a new adapter over it. A tap shows the row's
 * title and body. Delete posts the row's id and, on any reply, fetches the list again so it shows
 * what the server still holds. Both requests go through post, which sends one key-value pair.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.Notification_custom_adopter;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.Notification_data_model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in farmer's notifications, new ones marked. A tap opens one, with a Delete that
 * removes it.
 */
public class Fragment_Notification extends Fragment {

    /** Shared by every row; set before the first row is created. */
    public static View.OnClickListener MyOnClickListener;
    /**
     * Same preferences name as MainActivity, so the same SignedInFarmerID is read.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    RecyclerView recyclerView;
    /**
     * Shared by the adapter and the click lookup; it is cleared and refilled, never reassigned.
     */
    ArrayList<Notification_data_model> notifications = new ArrayList<>();
    String farmerid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.nav_notification);
        recyclerView = view.findViewById(R.id.notificationRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        farmerid = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE).getString("SignedInFarmerID", "null");
        // Set before the fetch, so rows built from the reply find it.
        MyOnClickListener = new MyOnClickListener();
        getNotifications();
        return view;
    }

    private void getNotifications() {
        post(AppConfig.URL_FARMER_NOTIFICATION, "farmer_id", farmerid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before the reply is checked, so "NONE" empties the list, while a parse
                // error keeps the rows parsed before the failing one.
                notifications.clear();
                if (response.equals("NONE")) {
                    Toast.makeText(getContext(), "No Notifications", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            notifications.add(new Notification_data_model(o.getString("id"), o.getString("farmer_id"), o.getString("title"),
                                    o.getString("body"), o.getString("page"), o.getString("latest")));
                        }
                    } catch (Exception e) {
                        Log.e("notifications", "" + e);
                    }
                }
                // Runs on every reply, including "NONE" and failed parses, so the screen always
                // matches notifications.
                recyclerView.setAdapter(new Notification_custom_adopter(notifications));
            }
        });
    }

    /**
     * Errors are only logged; the listener is not called, so the list and the deleted row stay as
     * they were.
     */
    private void post(String url, final String key, final String value, Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("notifications", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                return params;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's adapter position indexes notifications, the list the adapter was built
            // over.
            final Notification_data_model notification = notifications.get(recyclerView.getChildLayoutPosition(v));
            new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme)
                    .setTitle(notification.getTitle())
                    .setMessage(notification.getBody())
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any reply counts as done: the toast and the refetch run whatever
                            // text comes back.
                            post(AppConfig.URL_DELETE_NOTIFICATION, "id", notification.getId(), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Toast.makeText(getContext(), "Notification Deleted", Toast.LENGTH_SHORT).show();
                                    getNotifications();
                                }
                            });
                        }
                    })
                    .setNegativeButton("Close", null)
                    .show();
        }
    }
}

/*
 * Stand-in for Gligar's image picker (com.opensooq.supernova.gligar.GligarPicker), a library that
 * no registry here serves. Only the members the app calls. show() opens GligarPickerActivity for a
 * result with the given request code; it lets the user pick images through the system's picker and
 * returns their file paths as a String[] under IMAGES_RESULT.
 */
package com.opensooq.supernova.gligar;

import android.app.Activity;
import android.content.Intent;

public class GligarPicker {
    public static final String IMAGES_RESULT = "images";
    static final String LIMIT = "limit";

    private int limit = 1;
    private int requestCode;
    private Activity activity;

    public GligarPicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public GligarPicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GligarPicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, GligarPickerActivity.class).putExtra(LIMIT, limit);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows the splash layout for two seconds, then opens LoginActivity with a shared-element
 * transition of the logo and finishes itself. A Handler created with the activity carries the
 * delayed launch, and onDestroy clears its queue so the launch never runs after the activity is
 * gone.
 */
package com.elvatix.users.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvatix.users.R;

public class SplashScreen extends AppCompatActivity {


    // This is the loading time of the splash screen
    private final int SPLASH_TIME_OUT = 2000;

    ImageView kcrcsplashlogo;
    String is_signed_in = "";
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences mPreferences;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        kcrcsplashlogo = findViewById(R.id.kcrclogosplash);
        mPreferences = getSharedPreferences(sharedprofFile, MODE_PRIVATE);
        // Read from private preferences, with "false" as the default when nothing has been saved.
        is_signed_in = mPreferences.getString("issignedin", "false");


        Pair[] pairs = new Pair[1];
        // Pairs the logo view with the transition name logotransform; the login screen needs a
        // view with the same name for the animation to connect.
        pairs[0] = new Pair<View, String>(kcrcsplashlogo, "logotransform");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(SplashScreen.this, pairs);
                startActivity(intent, activityOptions.toBundle());
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so leaving within the 2000 ms
        // delay cancels the login launch.
        handler.removeCallbacksAndMessages(null);
    }
}

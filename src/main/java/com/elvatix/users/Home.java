/*
 * Application subclass that wraps its base context through LocaleHelper with "en" before anything
 * else runs. In onCreate it publishes itself as a static instance and registers a notification
 * channel.
 */
package com.elvatix.users;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.elvatix.users.LanguageHelper.LocaleHelper;

public class Home extends Application {
    public static final String CHANNEL_ID = "com";
    /**
     * Null until onCreate runs, and getInstance returns it without a check, so callers that run
     * earlier get null.
     */
    public static Home instance;

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context, "en"));
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        instance = this;
        createNotificationChannel();
    }

    public static Home getInstance() {
        return instance;
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26 (Android O), so on older versions no channel
        // is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is CHANNEL_ID, so notifications posted to that id land in this channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }
}

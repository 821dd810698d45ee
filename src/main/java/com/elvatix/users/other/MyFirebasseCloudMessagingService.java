/*
 * Receives push messages, takes title, body, page and moult from each message's data map, and
 * turns them into a system notification. onMessageReceived hands the values to sendNotification,
 * which logs the title and body and passes them to notificationDialog. That method saves page and
 * moult to the notificationData preferences before posting, so the screen opened from the
 * notification can read them. Tapping the notification starts SplashScreen.
 */
package com.elvatix.users.other;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvatix.users.Activity.SplashScreen;
import com.elvatix.users.Home;
import com.elvatix.users.R;

import java.util.Map;

public class MyFirebasseCloudMessagingService extends FirebaseMessagingService {

    /**
     * Overwritten by each incoming message, so it holds the last message's moult, which is also
     * passed on as an argument.
     */
    String moult ="";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("Message", "From: " + remoteMessage.getFrom());
        Log.d("Message 2 ", "Message data payload: " + remoteMessage.getData());

        Map<String, String> data = remoteMessage.getData();
        // Map.get returns null for any key the payload lacks, and those nulls flow through to the
        // notification text and the saved preferences.
        String title = data.get("title");
        String body = data.get("body");
        String page = data.get("page");
        moult = data.get("moult");

        try {
            sendNotification(title,body,page,moult);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void sendNotification(String title, String body, String page,String moult) throws ClassNotFoundException {

        System.out.println("On Title Called "+ title);
        System.out.println("On Message Body  Called "+ body);

        notificationDialog(title,body,page,moult);
    }

    private void notificationDialog(String title, String body, String page,String moult) throws ClassNotFoundException {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel Home.CHANNEL_ID must already exist on Android 8 and later, or the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebasseCloudMessagingService.this, Home.CHANNEL_ID);

        // passing page name and moult in shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("notificationData",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("page",page);
        editor.putString("moult",moult);
        // commit writes synchronously, so the values are stored before the notification is posted;
        // a null value removes that key instead of storing it.
        editor.commit();

        Intent resultIntent = new Intent(this, SplashScreen.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once. FLAG_IMMUTABLE,
        // which Android 12 and later require (it or FLAG_MUTABLE), keeps the intent as it is.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );


        builder.setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.kcrclogofornotification)
                .setContentTitle(title)
                .setContentText(body);
        // The fixed id 1 makes each new notification replace any earlier one still shown, so only
        // the latest message stays visible, matching the single set of saved preferences.
        notificationManager.notify(1, builder.build());

    }


}

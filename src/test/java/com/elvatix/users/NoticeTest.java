/*
 * Robolectric tests of the screens a signed-in farmer reaches from MainActivity's menu: stored
 * notifications and their count in the options menu, a pushed data message, profile editing, and
 * the map, support, about and version screens. Setup either puts rows straight into the shared
 * backend's tables, as notify and the farmer removal do, or drives the UI. Replies arrive
 * asynchronously, so each check waits with waitFor until the screen or toast shows the expected
 * value. The current fragment is read through screen(main) after a menu item is clicked.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Activity.SplashScreen;
import com.elvatix.users.other.MyFirebasseCloudMessagingService;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class NoticeTest extends AppTest {

    /**
     * Each row needs farmer_id, because only the signed-in farmer's rows are listed. The body is
     * built as the title plus " for " plus the id, which is the second line the list shows.
     * "latest" YES marks a row as new, and these rows are what the menu count counts.
     */
    private static void notify(String farmerId, String title, String latest) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("farmer_id", farmerId);
        row.put("title", title);
        row.put("body", title + " for " + farmerId);
        row.put("page", "orders");
        row.put("latest", latest);
        backend.insert("notifications", row);
    }

    /** Opens the profile screen from the menu, once the farmer's data has filled it. */
    private static View profile(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        View form = screen(main).getView();
        // The form is filled from a reply, so an empty user-name field means the data has not come
        // yet.
        waitFor("the farmer's data", () -> ((EditText) form.findViewById(R.id.fusername)).length() > 0);
        return form;
    }

    private static EditText field(View form, int id) {
        return form.findViewById(id);
    }

    private static void submit(View form, String expectedToast) {
        // Clearing toasts first matters when two submits expect the same text, as in the two
        // "Farmer Data Updated" submits in a row: otherwise the earlier toast would end the wait
        // before the second reply.
        ShadowToast.reset();
        form.findViewById(R.id.updateprofilesubmit).performClick();
        waitFor("the reply " + expectedToast, () -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The title that the activity's options menu gives its Notifications item, built afresh. */
    private static String notificationsItem(MainActivity main) {
        // A new menu is built on every call, so the title reflects the count the activity holds
        // now, not the count when a menu was first created.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_notifications).getTitle().toString();
    }

    @Test
    public void storedNotificationsAreCountedListedAndDeleted() throws Exception {
        notify("FA1001", "Welcome", "NO");
        notify("FA1001", "Order placed", "YES");
        notify("FA1001", "Eggs ready", "YES");
        // This row belongs to another farmer and must appear neither in the count nor in the list.
        notify("FA1002", "Not yours", "YES");
        MainActivity main = signIn("FA1001", "9876510001", "Farmers");
        // Two of FA1001's three rows are marked YES, so the count reads 2.
        waitFor("the count of new ones", () -> notificationsItem(main).equals("NOTIFICATIONS (2)"));

        shadowOf(main).clickMenuItem(R.id.menu_notifications);
        RecyclerView list = screen(main).getView().findViewById(R.id.notificationRecycler);
        waitFor("the list", () -> list.getChildCount() == 3);
        // Rows appear in reverse of their insertion order, each as its title followed by its body.
        assertEquals("Eggs ready\nEggs ready for FA1001\nOrder placed\nOrder placed for FA1001\nWelcome\nWelcome for FA1001\n", visibleTexts(list));
        // Colour follows each row's state when the list was loaded: Order placed was still YES and
        // shows the green colour, while Welcome was NO and shows the dark one.
        assertEquals(Color.parseColor("#009245"), ((TextView) list.getChildAt(1).findViewById(R.id.notititle)).getCurrentTextColor());
        assertEquals(Color.parseColor("#001133"), ((TextView) list.getChildAt(2).findViewById(R.id.notititle)).getCurrentTextColor());

        list.getChildAt(1).performClick();
        // Clicking a row opens a dialog with the title, the body, Close and Delete; the positive
        // button is Delete.
        assertEquals("Order placed\nOrder placed for FA1001\nClose\nDelete\n", dialogTexts());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list without it", () -> list.getChildCount() == 2);
        assertEquals("Notification Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Eggs ready\nEggs ready for FA1001\nWelcome\nWelcome for FA1001\n", visibleTexts(list));
        // After the reload that follows the delete, Eggs ready was YES before but now shows the
        // dark colour, so reading the list marked the rows as no longer new.
        assertEquals(Color.parseColor("#001133"), ((TextView) list.getChildAt(0).findViewById(R.id.notititle)).getCurrentTextColor());

        notify("FA1001", "Lot allotted", "YES");
        // A fresh activity instance counts again from the backend; only Lot allotted, added after
        // the list was read, is still new.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("only the one that came after the list was read counted", () -> notificationsItem(again).equals("NOTIFICATIONS (1)"));
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheSplash() throws Exception {
        // The message carries only data fields, so the service itself builds the notification from
        // title and body.
        RemoteMessage message = new RemoteMessage.Builder("farmers@fcm.googleapis.com")
                .addData("title", "Eggs ready").addData("body", "Collect your CB eggs").addData("page", "orders").addData("moult", "2")
                .build();
        Robolectric.buildService(MyFirebasseCloudMessagingService.class).create().get().onMessageReceived(message);

        // The notification is posted under id 1 on channel "com".
        Notification notification = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("com", notification.getChannelId());
        assertEquals("Eggs ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect your CB eggs", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification starts SplashScreen through an activity PendingIntent. The page
        // and moult fields are saved in the "notificationData" preferences, where they are read
        // back below.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        SharedPreferences data = context().getSharedPreferences("notificationData", 0);
        assertEquals("orders", data.getString("page", null));
        assertEquals("2", data.getString("moult", null));
    }

    @Test
    public void profileChangesAreStoredAndShownOnReopening() throws Exception {
        MainActivity main = signIn("FA1101", "9876510101", "Farmers");
        View form = profile(main);
        assertEquals("Mahadev", field(form, R.id.ffathername).getText().toString());
        field(form, R.id.fvillagename).setText("Kudur");
        // The surrounding spaces are entered on purpose; the reopened form shows the taluk name
        // trimmed.
        field(form, R.id.ftalukname).setText(" Kunigal ");
        submit(form, "Farmer Data Updated");

        // Granting storage access first makes the tap open the picker directly instead of
        // requesting the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.profileimage).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        // The started intent is a chooser that wraps the ACTION_PICK intent in its EXTRA_INTENT
        // extra.
        assertEquals(Intent.ACTION_PICK, ((Intent) toPicker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // An 8x8 JPEG is written to the cache and returned as the picker's result. The width of 8
        // checked after reopening shows that the stored photo is this one.
        File photo = File.createTempFile("profile", ".jpg", context().getCacheDir());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        field(form, R.id.fusername).setText("Ravi Kumar");
        submit(form, "Farmer Data Updated");

        // Reopening goes through the menu and waits for the data again, so the values checked come
        // from the backend and not from the old form.
        View reopened = profile(main);
        assertEquals("Ravi Kumar", field(reopened, R.id.fusername).getText().toString());
        assertEquals("Kudur", field(reopened, R.id.fvillagename).getText().toString());
        assertEquals("Kunigal", field(reopened, R.id.ftalukname).getText().toString());
        assertEquals("9876510101", field(reopened, R.id.fuserphone).getText().toString());
        ImageView picture = reopened.findViewById(R.id.profileimage);
        waitForImage("the stored photo", picture);
        assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anEmptyRequiredFieldIsMarkedAndNothingIsSent() throws Exception {
        MainActivity main = signIn("FA1102", "9876510102", "Farmers");
        View form = profile(main);
        field(form, R.id.fdistrictname).setText("");
        form.findViewById(R.id.updateprofilesubmit).performClick();
        // Only the emptied field gets the error, and the pincode field stays clear.
        assertEquals("Should not be Empty", field(form, R.id.fdistrictname).getError().toString());
        assertNull(field(form, R.id.fpincode).getError());
        // No progress dialog is showing, so no update request was started.
        assertFalse("no update under way", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theServerRefusesAnEmptyCategoryATakenPhoneAndAnUnknownFarmer() throws Exception {
        // A second farmer is registered so that this phone number is already taken when the first
        // farmer tries to use it.
        registerFarmer("FA1104", "9876510104", "Farmers");
        MainActivity main = signIn("FA1103", "9876510103", "Farmers");
        View form = profile(main);
        field(form, R.id.fcategory).setText("");
        submit(form, "Please fill category");
        field(form, R.id.fcategory).setText("Farmers");
        field(form, R.id.fuserphone).setText("9876510104");
        submit(form, "This phone number is already registered");
        // The same form is resent after FA1103's row is removed from the farmers table, so the
        // server cannot find the farmer any more.
        backend.table("farmers").remove(backend.find("farmers", "farmer_id", "FA1103"));
        submit(form, "No farmer found");
    }

    @Test
    public void theMapScreenShowsItsNotice() throws Exception {
        MainActivity main = signIn("FA1201", "9876510201", "Farmers");
        shadowOf(main).clickMenuItem(R.id.menu_location);
        screen(main);
        android.app.AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice\nThe marker shows where the centre is. Open the map's directions to reach it.\nOK\n", dialogTexts());
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK posts work to the main looper; idling runs it, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The marker shows where the centre is. Open the map's directions to reach it.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main).getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void supportCallsTheNumberAndShowsTheLocation() throws Exception {
        MainActivity main = signIn("FA1301", "9876510301", "Farmers");
        shadowOf(main).clickMenuItem(R.id.menu_support);
        View support = screen(main).getView();
        support.findViewById(R.id.call1).performClick();
        // Without CALL_PHONE the tap does not start a call and requests the permission instead;
        // after the permission is granted below, the same tap starts ACTION_CALL.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        support.findViewById(R.id.call1).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
        support.findViewById(R.id.tvLocation).performClick();
        Intent location = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, location.getAction());
        // The location opens as an ACTION_VIEW intent with a geo: URI holding the centre's
        // coordinates.
        assertEquals("geo:12.651914,77.459775", location.getDataString());
    }

    @Test
    public void aboutOpensTheWebsiteAndVersionShowsTheAppsVersion() throws Exception {
        MainActivity main = signIn("FA1401", "9876510401", "Farmers");
        shadowOf(main).clickMenuItem(R.id.menu_about);
        View about = screen(main).getView();
        assertEquals(context().getString(R.string.aboutustext), ((TextView) about.findViewById(R.id.abouttext)).getText().toString());
        about.findViewById(R.id.visitwebsite).performClick();
        Intent website = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://www.farmer-portal.example/", website.getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_version);
        // The version screen shows the app's version after a "V " prefix.
        assertEquals("V 2.1.0", ((TextView) screen(main).getView().findViewById(R.id.appversion)).getText().toString());
    }
}

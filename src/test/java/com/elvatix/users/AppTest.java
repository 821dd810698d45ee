package com.elvatix.users;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvatix.users.Activity.LoginActivity;
import com.elvatix.users.Activity.MainActivity;
import com.opensooq.supernova.gligar.GligarPickerActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the tests share: the backend stand-in, started once per run and emptied before each test,
 * with the app pointed at it; and steps through the app's screens as a user takes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test class in the run and keeps its state between tests;
     * resetBackend empties it before each one.
     */
    protected static final Backend backend;

    static {
        try {
            backend = new Backend(0);
        } catch (IOException e) {
            // A checked exception cannot leave a static initializer. Wrapping it fails class
            // loading, so every test errors instead of running with no server.
            throw new ExceptionInInitializerError(e);
        }
        backend.start();
        // Set before any test starts the app, so the app's reads of these properties get the
        // backend's address.
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("sms.gateway.url", backend.baseUrl().replace("api/", "dev/bulkV2"));
    }

    @Before
    public void resetBackend() {
        backend.reset();
        // The device creates the app's content providers as it starts it, Robolectric only when
        // one is asked for; Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elvatix.users.com.squareup.picasso");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as replies come in from the stand-in. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is on the wall clock, not the looper's clock, because replies come in on
        // real threads. The 20 ms sleep gives them time between polls.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs posted main-thread work before each check, so callbacks fired by a reply have
            // already run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so a caller never goes on past a timeout.
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for an image loader to fill the view. Picasso hands its results over in batches after
     * 200 ms of the clock, which runs here only when told.
     */
    protected static void waitForImage(String what, ImageView view) {
        waitFor(what, () -> {
            // Each poll moves the paused clock on by 200 ms so a waiting batch is handed over. The
            // whole wait is still bounded by waitFor's 15 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null;
        });
    }

    /** Starts the manifest's launcher activity, as the device does. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("a launcher activity", intent);
        return start(intent);
    }

    /** The launcher, past its splash: the login screen. */
    protected static LoginActivity loginScreen() throws ClassNotFoundException {
        Activity splash = launch();
        // Moves the paused clock two seconds on, past the splash, so it asks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (LoginActivity) next(splash);
    }

    /** Starts the activity that the given one asked for, waiting for the ask. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the assignment keeps the one
        // that made the condition true.
        waitFor("an activity started from " + from.getClass().getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so an intent that names a class that is not an Activity fails
        // only when it is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Registers a farmer on the stand-in and logs in as him from the app's start: MainActivity. */
    protected static MainActivity signIn(String farmerId, String phone, String category) throws Exception {
        registerFarmer(farmerId, phone, category);
        return logIn(phone, category);
    }

    /** Logs in by phone from the app's start, as a registered user of that category: MainActivity. */
    protected static MainActivity logIn(String phone, String category) throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.mobilenumber)).setText(phone);
        login.findViewById(R.id.loginbutton).performClick();
        MainActivity main = (MainActivity) next(login);
        // The next screen opens before the login reply has been stored. Waiting for the category
        // in prefs means the farmer's data is in place before the caller uses it.
        waitFor("the farmer's data", () -> category.equals(prefs().getString("category", null)));
        return main;
    }

    protected static SharedPreferences prefs() {
        // This is the name the app keeps its login data under. With any other name the wait in
        // logIn reads nothing and times out.
        return context().getSharedPreferences("com.chawki.users.Activity", 0);
    }

    /** The screen shown in MainActivity's container, once pending transactions have run. */
    protected static Fragment screen(MainActivity main) {
        // Fragment transactions are posted to the main looper. Without idling, the container would
        // still hold the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /**
     * Answers the photo picker that the activity opened, as a user picking one photo in the
     * system's picker does, and hands the picker's result back to the activity.
     */
    protected static void pickPhoto(Activity activity) throws IOException {
        File photo = File.createTempFile("photo", ".jpg", context().getCacheDir());
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8x8 JPEG gives the app a real photo file to read and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // There are two hops: the activity opened the picker, and the picker opened the system's
        // picker. Each result goes back one hop.
        ShadowActivity.IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(GligarPickerActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's own result code and intent are passed on unchanged, so the activity gets
        // whatever the picker made of the photo.
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Taps a field that opens a list dialog and picks the item at the position; while the list is
     * not in yet, closes the dialog and taps again, as a user does.
     */
    protected static void pick(View field, int position) {
        ListView[] items = new ListView[1];
        waitFor("the list's items", () -> {
            // Every attempt taps again, which opens a new dialog. A dialog whose list is too short
            // is dismissed so the dialogs don't stack.
            field.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            items[0] = dialog.getListView();
            // The item must exist: position 2 needs at least 3 items.
            if (items[0] != null && items[0].getAdapter().getCount() > position) return true;
            dialog.dismiss();
            return false;
        });
        // The list is not laid out here, so the item's view is built from the adapter. The
        // position also serves as the id.
        items[0].performItemClick(items[0].getAdapter().getView(position, null, items[0]), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down past the refresh point and lets go, as a user refreshing it does. Views
     * are not drawn here, so the end of the spinner's animation, which starts the refresh, is called
     * for it.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // 49 moves in 20-pixel steps, from y=30 to y=990, then the finger lifts at 1000. Small
        // steps let the layout follow the drag as it would follow a finger.
        for (int y = 30; y <= 1000; y += 20) layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, 1000, 0));
        assertTrue("the spinner shows", layout.isRefreshing());
        // Reflection is needed because onAnimationEnd is protected. The spinner is the layout's
        // ImageView child.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) if (layout.getChildAt(i) instanceof ImageView) animationEnd.invoke(layout.getChildAt(i));
    }

    /** The texts that the latest dialog shows. */
    protected static String dialogTexts() {
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Posts a form to an endpoint of the stand-in, as the app does, and gives the reply. */
    protected static String post(String endpoint, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Only values are URL-encoded; keys go in as given. The arguments must come in pairs:
            // an odd count throws on the last key.
            form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + endpoint).openConnection();
        // With output enabled, writing a body makes the request a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failing reply fails the test
        // instead of giving text.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers a farmer on the stand-in through its register endpoint. */
    protected static void registerFarmer(String farmerId, String phone, String category) throws IOException {
        post("register.php", "reg_id", "1", "farmer_id", farmerId, "name", "Ravi " + farmerId, "phone", phone,
                "fathername", "Mahadev", "village", "Hosur", "taluk", "Magadi", "district", "Ramanagara",
                "pincode", "562120", "category", category, "surveycenter", "Keeranagere", "adharnumber", "123456789012");
    }

    /** The texts of the views that show in the tree, in order. */
    protected static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is not visible hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field counts with its hint, as a user sees it. Every text ends in a
            // newline, and tests match runs of texts across these newlines.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}

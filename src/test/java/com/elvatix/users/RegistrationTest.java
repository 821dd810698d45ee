/*
 * Drives farmer sign-up end to end in Robolectric. The helpers chain the login screen into the
 * registration form: form waits for the survey centres, fill types every field, filledForm picks
 * the category in the bottom sheet, and getOtp taps Get OTP and returns the GetOPT screen once the
 * success toast appears. Each test types a code that textedCode reads from the backend's record of
 * texts, then checks the farmers table, the shared preferences and the toasts.
 * AppConfig.URL_GET_OTP_CREDENTIALS and the sms.gateway.url system property are global, so they
 * are changed only inside try/finally, which restores the originals for later tests.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvatix.users.Activity.GetOPT;
import com.elvatix.users.Activity.LoginActivity;
import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Activity.New_Registration;
import com.elvatix.users.Network.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class RegistrationTest extends AppTest {

    @Test
    public void newFarmerRegistersWithTheTextedCodeAndCanThenLogIn() throws Exception {
        // The code typed is the one the backend recorded for this number, so a correct code is
        // guaranteed without knowing how it was made.
        GetOPT otp = getOtp(filledForm("9876500051"));
        ((EditText) otp.findViewById(R.id.otpedittext)).setText(textedCode("9876500051"));
        otp.findViewById(R.id.verifyotp).performClick();

        // The cast checks that a correct code on the registration path opens MainActivity
        // directly.
        MainActivity main = (MainActivity) next(otp);
        Map<String, String> farmer = backend.find("farmers", "phone", "9876500051");
        // The farmer id is the row's reg_id behind an "FA0" prefix; a reg_id of 7, for example,
        // gives FA07. Comparing two columns of the same row checks this rule whatever number the
        // server assigned.
        assertEquals("FA0" + farmer.get("reg_id"), farmer.get("farmer_id"));
        assertEquals("Ramanagara", farmer.get("surveycenter"));
        // Preferences store the sign-in flag as the string "true", not as a boolean.
        assertEquals("true", prefs().getString("issignedin", null));
        assertEquals(farmer.get("farmer_id"), prefs().getString("SignedInFarmerID", null));
        assertEquals("Suresh", prefs().getString("SignedInFarmerName", null));
        assertEquals("9876500051", prefs().getString("SignedInFarmerPhone", null));
        // The category arrives later than the other sign-in keys, so the test polls for it instead
        // of asserting at once.
        waitFor("the farmer's data", () -> "Farmers".equals(prefs().getString("category", null)));
        main.finish();

        // Clearing preferences signs the user out, so the login screen must find the new account
        // by phone alone.
        prefs().edit().clear().commit();
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("9876500051");
        login.findViewById(R.id.loginbutton).performClick();
        // In this setup a registered number takes the login screen straight to MainActivity, and
        // the same farmer id is signed in again.
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals(farmer.get("farmer_id"), prefs().getString("SignedInFarmerID", null));
    }

    @Test
    public void wrongCodeIsRefusedAndMakesNoAccount() throws Exception {
        GetOPT otp = getOtp(filledForm("9876500052"));
        ((EditText) otp.findViewById(R.id.otpedittext)).setText(textedCode("9876500052") + "0");
        otp.findViewById(R.id.verifyotp).performClick();
        // Idling the main looper runs the posted work, so the toast and any activity start have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Invalid OTP, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        // The wrong code stops the flow before any farmer row is written.
        assertTrue(backend.table("farmers").isEmpty());
    }

    @Test
    public void phoneAlreadyRegisteredShowsTheServersMessage() throws Exception {
        // The phone is taken before the form is filled, so the code verifies but the server
        // refuses the registration.
        registerFarmer("FA0501", "9876500053", "Farmers");
        GetOPT otp = getOtp(filledForm("9876500053"));
        ((EditText) otp.findViewById(R.id.otpedittext)).setText(textedCode("9876500053"));
        otp.findViewById(R.id.verifyotp).performClick();

        // The server's refusal text is shown as the toast word for word; the test polls because
        // the reply comes back asynchronously.
        waitFor("the reply", () -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals(1, backend.table("farmers").size());
        // issignedin is never written, so a refused registration leaves the user signed out.
        assertNull(prefs().getString("issignedin", null));
    }

    @Test
    public void aFailedFetchOrTextClosesTheWaitAndOffersResend() throws Exception {
        // The original URL is kept so that the finally block can put the shared static field back.
        String credentials = AppConfig.URL_GET_OTP_CREDENTIALS;
        // Pointing at a missing script makes the credential fetch fail before any text is sent.
        AppConfig.URL_GET_OTP_CREDENTIALS = AppConfig.BASE_URL + "missing.php";
        GetOPT otp;
        try {
            New_Registration form = filledForm("9876500055");
            form.findViewById(R.id.getotp).performClick();
            otp = (GetOPT) next(form);
            // After the failure the progress dialog has to be dismissed; the test waits for the
            // latest dialog to stop showing.
            waitFor("the wait to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConfig.URL_GET_OTP_CREDENTIALS = credentials;
        }
        // Advancing the main looper clock by 90 seconds lets any countdown that hides resend run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        TextView resend = otp.findViewById(R.id.tvResendOtp);
        assertEquals(View.VISIBLE, resend.getVisibility());

        String gateway = System.getProperty("sms.gateway.url");
        // The second failure comes one step later: the credentials load, but sending through the
        // gateway fails.
        System.setProperty("sms.gateway.url", gateway + "/missing");
        try {
            resend.performClick();
            waitFor("the wait to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("sms.gateway.url", gateway);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // With both settings restored, a third tap really sends the text, so resend still works
        // after both kinds of failure.
        resend.performClick();
        waitFor("the code to be texted", () -> backend.sms.containsKey("9876500055"));
    }

    @Test
    public void aVerifiedCodeOnTheLoginPathSignsInWithoutRegistering() throws Exception {
        registerFarmer("FA0502", "9876500056", "Farmers");
        Map<String, String> farmer = backend.find("farmers", "phone", "9876500056");
        // Opens the OTP screen directly with from set to "true" and the existing farmer's row id,
        // farmer id and name. These extras select the sign-in branch instead of registration.
        Intent intent = new Intent(context(), GetOPT.class).putExtra("phoneno", "9876500056").putExtra("from", "true")
                .putExtra("id", farmer.get("id")).putExtra("farmerid", "FA0502").putExtra("farmername", "Ravi FA0502");
        // setup() runs the activity through create, start and resume, which sends the code here
        // without any tap, so the test only waits for the text.
        GetOPT otp = Robolectric.buildActivity(GetOPT.class, intent).setup().get();
        waitFor("the code to be texted", () -> backend.sms.containsKey("9876500056"));
        ((EditText) otp.findViewById(R.id.otpedittext)).setText(textedCode("9876500056"));
        otp.findViewById(R.id.verifyotp).performClick();

        assertEquals(MainActivity.class, next(otp).getClass());
        assertEquals("FA0502", prefs().getString("SignedInFarmerID", null));
        // SignedInUserID takes the row id passed as "id", which is a different value from the
        // FA-style farmer id.
        assertEquals(farmer.get("id"), prefs().getString("SignedInUserID", null));
        // The table still holds only the seeded row, so signing in this way registered nobody.
        assertEquals(1, backend.table("farmers").size());
    }

    @Test
    public void missingFieldOrCategoryIsNamedAndNoCodeIsSent() throws Exception {
        New_Registration form = form();
        fill(form, "9876500054");
        ((EditText) form.findViewById(R.id.villagename)).setText("");
        form.findViewById(R.id.getotp).performClick();
        // The message is set as the EditText's error, not shown as a toast.
        assertEquals("Village should not empty", ((EditText) form.findViewById(R.id.villagename)).getError().toString());

        ((EditText) form.findViewById(R.id.villagename)).setText("Hosur");
        form.findViewById(R.id.getotp).performClick();
        // The category label carries the error because fill never opens the bottom sheet.
        assertEquals("Please select", ((TextView) form.findViewById(R.id.selectagencytext)).getError().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        // No activity was started and no text went out, so neither validation failure reached the
        // OTP step.
        assertTrue(backend.sms.isEmpty());
    }

    /** The registration form, opened from the login screen, once the survey centres are in. */
    private static New_Registration form() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.newRegistrationtext).performClick();
        New_Registration form = (New_Registration) next(login);
        Spinner centres = form.findViewById(R.id.servey_center_spinner);
        // Centres load asynchronously; waiting for all three guarantees that fill's
        // setSelection(1) has an entry to select.
        waitFor("the survey centres", () -> centres.getAdapter() != null && centres.getAdapter().getCount() == 3);
        return form;
    }

    /** Fills every text field and picks the second survey centre; the category is left unpicked. */
    private static void fill(New_Registration form, String phone) {
        // fields[i] receives values[i], so the two arrays must keep the same length and order; the
        // phone is always the second value.
        int[] fields = {R.id.username, R.id.userphone, R.id.fathername, R.id.villagename, R.id.talukname, R.id.districtname, R.id.pincode, R.id.adharnumber};
        String[] values = {"Suresh", phone, "Nagappa", "Hosur", "Magadi", "Ramanagara", "562120", "123412341234"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        ((Spinner) form.findViewById(R.id.servey_center_spinner)).setSelection(1);
        // Idling lets the spinner's selection callback run before the form is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form filled in full, the category picked in the bottom sheet. */
    private static New_Registration filledForm(String phone) throws Exception {
        New_Registration form = form();
        fill(form, phone);
        form.findViewById(R.id.selectagencytext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the category label shows a bottom sheet fragment under the tag
        // "ActionBottomDialog"; its R.id.textView row is the choice that sets "Farmers", as the
        // assertion below confirms.
        Fragment sheet = form.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getView().findViewById(R.id.textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Farmers", ((TextView) form.findViewById(R.id.selectagencytext)).getText().toString());
        return form;
    }

    /** Taps Get OTP and gives the OTP screen once the code has gone out. */
    private static GetOPT getOtp(New_Registration form) throws Exception {
        form.findViewById(R.id.getotp).performClick();
        GetOPT otp = (GetOPT) next(form);
        // Waiting for the success toast makes sure the code was sent before a test reads it with
        // textedCode.
        waitFor("the code to be texted", () -> "Otp sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        return otp;
    }

    /** The code in the last text message to the number (the DLT template's value, then "|"). */
    private static String textedCode(String phone) {
        // Fails with a message naming the phone if no text was recorded, rather than with a null
        // pointer.
        assertNotNull("a text message to " + phone, backend.sms.get(phone));
        // Removing the "|" separator leaves only the digits to type.
        return backend.sms.get(phone).replace("|", "");
    }
}

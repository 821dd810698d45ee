/*
 * Robolectric tests of the app's start and login flow, run against the backend that the AppTest
 * base class shares with every test. Launching shows the splash, which gives way to the login
 * screen once main-looper time moves on. Signing in by phone writes the farmer's details to shared
 * preferences. An unknown phone, an empty field and a reply of the wrong shape each leave the user
 * on the login screen. The language dialog relabels the screen in Kannada, and the choice carries
 * over to the next activity.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatix.users.Activity.LoginActivity;
import com.elvatix.users.Activity.New_Registration;
import com.elvatix.users.Activity.SplashScreen;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    @Test
    public void launchShowsTheSplashThenTheLoginScreen() throws Exception {
        Activity splash = launch();
        assertEquals(SplashScreen.class, splash.getClass());
        // Robolectric's paused main looper runs delayed work only when its clock is advanced, so
        // without these two seconds the splash would never start its next screen and next(splash)
        // would find nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class, next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registeredFarmerLogsInByPhone() throws Exception {
        // SignedInUserID is only checked for presence below, because the inputs here do not fix
        // its value; the other keys echo the id and phone passed in.
        signIn("FA0101", "9876500001", "Farmers");

        SharedPreferences prefs = prefs();
        assertEquals("true", prefs.getString("issignedin", null));
        assertEquals("FA0101", prefs.getString("SignedInFarmerID", null));
        assertEquals("Ravi FA0101", prefs.getString("SignedInFarmerName", null));
        assertEquals("9876500001", prefs.getString("SignedInFarmerPhone", null));
        assertNotNull(prefs.getString("SignedInUserID", null));
        assertEquals("9876500001", prefs.getString("farmerphone", null));
    }

    @Test
    public void unknownPhoneShowsTheServersMessage() throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("9000000000");
        login.findViewById(R.id.loginbutton).performClick();

        // The reply comes back after the click returns, so the test waits for the toast text
        // instead of asserting at once.
        waitFor("the reply", () -> "This phone number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity and no finishing means the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aReplyThatIsNotTheExpectedJsonClosesTheWait() throws Exception {
        LoginActivity login = loginScreen();
        // URL_LOGIN is a static field, so pointing it at another endpoint makes the login request
        // get a reply that is not the login JSON; the finally block restores it because later
        // tests read the same field.
        String url = AppConfig.URL_LOGIN;
        AppConfig.URL_LOGIN = AppConfig.URL_GET_SURVEY_CENTER;
        try {
            ((EditText) login.findViewById(R.id.mobilenumber)).setText("9876500002");
            login.findViewById(R.id.loginbutton).performClick();
            // A dismissed progress dialog is the only visible sign that the bad reply was handled;
            // if the error path skipped dismissing it, this wait would time out.
            waitFor("the wait to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConfig.URL_LOGIN = url;
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneAsksForIt() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.loginbutton).performClick();
        // The toast is read with no wait, so it is raised on the click itself.
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kannadaRelabelsTheLoginScreenAndStaysForTheNextScreen() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.dialog_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language list is Kannada, as the relabelled texts below show.
        shadowOf(dialog).clickOnItem(1);

        assertEquals("ಕನ್ನಡ", ((TextView) login.findViewById(R.id.dialog_language)).getText().toString());
        assertEquals("ಹೊಸ ನೋಂದಣಿ", ((TextView) login.findViewById(R.id.newRegistrationtext)).getText().toString());
        login.findViewById(R.id.newRegistrationtext).performClick();
        New_Registration registration = (New_Registration) next(login);
        // The locale stored by the choice is what New_Registration reads, which is why its own
        // button is in Kannada too.
        assertEquals("kn", LocaleHelper.getLanguage(registration));
        assertEquals("ಒಟಿಪಿ ಪಡೆಯಿರಿ", ((TextView) registration.findViewById(R.id.getotp)).getText().toString());
    }
}

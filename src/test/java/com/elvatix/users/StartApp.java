package com.elvatix.users;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The start command (see README), not part of the test run: launches the manifest's launcher
 * against the backend stand-in, goes past the splash and prints the screen it lands on.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        // Two seconds of looper time takes the app past the splash screen to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = next(splash);
        System.out.println("\n=== " + screen.getClass().getName() + " ===\n"
                + visibleTexts(screen.getWindow().getDecorView()));
    }
}

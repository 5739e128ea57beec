/*
 * Exercises the settings screen's monitor switch through the static LoginClient.state and the
 * broadcasts the application records. From state 7 a click stops the monitor (state 8 and a "stop"
 * broadcast) with no password. From state 8 only the right password brings back state 7 with a
 * "start" broadcast. State 0 ignores any password and sends nothing.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.net.LoginClient;

/** The monitor switch: stopping needs nothing, starting again needs the monitor password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Every broadcast sent through the application in this test, oldest first, so the last element
     * is the newest one.
     */
    private static List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void wrongPasswordKeepsTheMonitorStoppedAndTheRightOneStartsIt() {
        // The state is static and outlives a test, so each test sets it before the screen is
        // built.
        LoginClient.state = 7;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.add_encrypt).performClick();
        assertEquals(8, LoginClient.state);
        assertEquals("SearchActivity.handler.stop", broadcasts().get(broadcasts().size() - 1).getAction());

        EditText password = settings.findViewById(R.id.set_password);
        password.setText("wrong");
        settings.findViewById(R.id.add_encrypt).performClick();
        assertEquals(8, LoginClient.state);
        // Still one broadcast: the wrong password sent nothing after the stop.
        assertEquals(1, broadcasts().size());

        // The monitor password as the code holds it.
        password.setText("");
        settings.findViewById(R.id.add_encrypt).performClick();
        // The right password returns the state from 8 to 7.
        assertEquals(7, LoginClient.state);
        assertEquals("SearchActivity.handler.start", broadcasts().get(broadcasts().size() - 1).getAction());
    }

    @Test
    public void addModeRefusesAnyPassword() {
        // In state 0, neither of the two passwords tried below changes anything.
        LoginClient.state = 0;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.set_password)).setText("");
        settings.findViewById(R.id.add_encrypt).performClick();
        ((EditText) settings.findViewById(R.id.set_password)).setText("guess");
        settings.findViewById(R.id.add_encrypt).performClick();
        assertEquals(0, LoginClient.state);
        // An empty list proves that no broadcast was sent at all, not only that none was the last
        // one.
        assertTrue(broadcasts().isEmpty());
    }
}

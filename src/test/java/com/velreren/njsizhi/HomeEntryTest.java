/*
 * Drives the home screen under Robolectric against an in-process replacement server, which is
 * started before each test and stopped after it. Each test gets a fresh home from home(), which
 * first drains the activities its start opened, so later checks see only what the test's own
 * actions launch. The first test checks where the reward tile leads. The second signs in two
 * accounts one after the other, checks that only the second one's home adds app restrictions, and
 * checks that its home asks for the overlay permission while it is withheld and starts the
 * floating-button service once it is granted.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.server.FloatWindowsService;
import com.external.advertise.RewardVideoActivity;
import com.miui.enterprise.sdk.ApplicationManager;
import com.miui.enterprise.sdk.RestrictionsManager;
import com.velreren.service.FileMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import server.ReplacementServer;

/** The home screen's reward tile and its start in enterprise mode after an enterprise account's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntryTest {
    /**
     * One application serves the whole test, so its "userInfo" preferences and its shadow's queues
     * of started services build up across every home built in the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The value start returned; stopServer passes it back so the same server is stopped.
     */
    private String server;

    @Before
    public void handOverFileMonitor() throws Exception {
        server = ReplacementServer.start(0);
        // The host runs no bound services: the home's file monitor is handed over as Android would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class),
                Robolectric.setupService(FileMonitorService.class).onBind(null));
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    /** The home screen, with what its start opened (sign-in for a signed-out user) already taken. */
    private SearchActivity home() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The empty body is deliberate: each call removes one intent from the queue, so the loop
        // ends only when nothing started is left.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    @Test
    public void rewardTileOpensTheRewardScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchActivity home = home();
        home.findViewById(R.id.ad_layout).performClick();
        // Because home() drained the queue, the next started activity is the first one the click
        // opened.
        assertEquals(RewardVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheEnterpriseAccountsSignInRestrictsAppsThenStartsTheFloatingButton() throws Exception {
        // Overlays are refused first, so the enterprise home below has to send the user to the
        // overlay setting rather than start the floating service.
        ShadowSettings.setCanDrawOverlays(false);
        // signUp creates the account on the server; signInOnScreen then signs in through the
        // sign-in screen.
        Accounts.signUp("13800000011", "secret12");
        Accounts.signInOnScreen("13800000011", "secret12");
        home();
        // The default is true, so this passes only if the home actually wrote "isEnterprise" as
        // false, not merely left it out.
        assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("isEnterprise", true));
        assertFalse(RestrictionsManager.getInstance().hasRestriction("disallow_screencapture"));

        // The second account is signed in without a sign-up call, in the same application, and its
        // sign-in alone is expected to make the next home restrict apps.
        Accounts.signInOnScreen("13800000088", "secret12");
        // Built directly rather than through home(), so the activities its start opened stay
        // queued for the loop below.
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(ApplicationManager.getInstance().getDisallowedRunningAppList().contains("com.android.camera"));
        assertTrue(RestrictionsManager.getInstance().hasRestriction("disallow_screencapture"));
        boolean askedOverlay = false;
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            // The loop drains the whole queue, and |= keeps the flag true once any intent carries
            // the overlay-permission action.
            askedOverlay |= Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(i.getAction());
        }
        assertTrue(askedOverlay);

        // Once overlays are granted, a new home is expected to start the floating service instead
        // of asking again.
        ShadowSettings.setCanDrawOverlays(true);
        home();
        boolean floating = false;
        // Started services are read from the application's shadow, and intents without a component
        // are skipped before their class name is compared.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            floating |= i.getComponent() != null && FloatWindowsService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(floating);
    }
}

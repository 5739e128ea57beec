/*
 * Checks the profile's VIP purchase flow and its reward tile under Robolectric against a
 * replacement server, with a fresh account signed in through UserApi before each test.
 * buyMonthlyVip clicks the VIP row, picks the first plan in the list dialog, builds the checkout
 * from the intent the profile started, feeds the checkout's result back to the profile and waits
 * until isVip is written. The main test runs it twice, the second time after
 * PayAlixActivity.payNextForTest, and expects no VIP either time.
 */
package com.ZENVONOR.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.encrypt.api.UserApi;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.external.advertise.RewardVideoActivity;
import com.external.alipay.PayAlixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;

/** VIP from the profile: the server's answer shows the buy row, the checkout answers unpaid, and even a paid answer grants nothing the server did not record. */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {
    private String server;
    private SharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Accounts.signUp("13900000077", "secret12");
        new UserApi(app).signIn("13900000077", "secret12", "");
        // Sign-in replies asynchronously; tests start only once a uid is stored.
        Accounts.await(() -> !prefs.getString("uid", "").isEmpty());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    /** Picks the monthly plan and hands the checkout's answer back to the profile. */
    private void buyMonthlyVip(E0_ProfileActivity profile) throws Exception {
        profile.findViewById(R.id.vipLayout).performClick();
        // Item 0 of the plan dialog is the monthly plan.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pay = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(2, pay.requestCode);
        // The profile starts the checkout for result with request code 2 and an order of "9.9".
        assertEquals("9.9", ((ORDER_INFO) pay.intent.getSerializableExtra(PayAlixActivity.ORDER_INFO)).order_amount);
        PayAlixActivity checkout = Robolectric.buildActivity(PayAlixActivity.class, pay.intent).setup().get();
        // The checkout's own result code and data are delivered to the profile as its activity
        // result.
        shadowOf(profile).receiveResult(pay.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        // Waits on the key's presence, not its value, since the profile may write false.
        Accounts.await(() -> prefs.contains("isVip"));
    }

    @Test
    public void vipPaymentStaysUnpaidAndPaidAnswerGrantsNothingUnrecorded() throws Exception {
        E0_ProfileActivity profile = Robolectric.buildActivity(E0_ProfileActivity.class).setup().get();
        buyMonthlyVip(profile);
        assertFalse(prefs.getBoolean("isVip", true));

        // Removing isVip makes the second purchase's wait end only when the profile writes it
        // again.
        prefs.edit().remove("isVip").commit();
        // The next checkout answers as paid.
        PayAlixActivity.payNextForTest();
        buyMonthlyVip(profile);
        // Even after a paid answer isVip stays false, because the server recorded no payment.
        assertFalse(prefs.getBoolean("isVip", true));
        assertEquals("非VIP会员", ((TextView) profile.findViewById(R.id.vipStatusText)).getText().toString());
        // The label stays non-VIP and the buy row is still offered.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.vipLayout).getVisibility());
    }

    @Test
    public void rewardTileOpensTheRewardScreen() {
        E0_ProfileActivity profile = Robolectric.buildActivity(E0_ProfileActivity.class).setup().get();
        profile.findViewById(R.id.rewardLayout).performClick();
        // The reward screen is started for a result.
        ShadowActivity.IntentForResult reward = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(RewardVideoActivity.class.getName(), reward.intent.getComponent().getClassName());
        // The reward screen is asked for its "finished" mode through the flag extra.
        assertEquals("finished", reward.intent.getStringExtra("flag"));
    }
}

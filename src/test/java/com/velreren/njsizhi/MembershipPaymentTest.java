/*
 * Follows one membership purchase from the file browser. A signed-in user's recently opened file
 * appears in a list, its item menu leads to the membership dialog, and the yearly plan starts
 * checkout for a result. The checkout's RESULT_OK answer is fed back to the browser. The test then
 * checks that the user was not made VIP and that the file was left unencrypted.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.JALBERO.EPLMUtiles;
import com.external.alipay.PayAlixActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.net.LoginClient;

/** The file browser's membership dialog: the yearly plan goes to the checkout, which answers unpaid; no VIP, no encryption. */
@RunWith(RobolectricTestRunner.class)
public class MembershipPaymentTest {

    @Test
    public void yearlyPlanAnswersUnpaidAndLeavesTheFilePlain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real file under external storage, because the browser lists the path stored as
        // recentlyOpenedPath and the encryption check reads the file itself.
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/plan.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "plan".getBytes());
        // commit writes before it returns, so the LoginClient and the browser built next read
        // these values; nowdate is today's date as year-month-day.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").putInt("serverCount", 0)
                .putInt("userid", 7).putInt("groupid", 5).putInt("rank_level", 1).putInt("shareflag", 1)
                .putString("nowdate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                .putString("recentlyOpenedPath", doc.getPath()).commit();
        // run() is called directly on the test thread, so the login finishes before the browser is
        // built.
        new LoginClient(app, "mycert.crt").run();
        FilesListActivity browser = Robolectric.buildActivity(FilesListActivity.class,
                new Intent(app, FilesListActivity.class).putExtra("type", "search")).setup().get();
        ListView list = browser.findViewById(R.id.recentlyOpenedWrap);
        // Position 0 is the single recently opened file written above.
        list.performItemClick(null, 0, 0);
        // Item 2 of the file's menu leads on to the membership dialog, as the title check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Runs the posted work so the second dialog exists before it is fetched.
        ShadowLooper.idleMainLooper();
        assertEquals("开通会员", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 1 is the yearly plan; the order amount of "99" checked below identifies it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        ShadowActivity.IntentForResult pay = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals("99", ((ORDER_INFO) pay.intent.getSerializableExtra(PayAlixActivity.ORDER_INFO)).order_amount);
        PayAlixActivity checkout = Robolectric.buildActivity(PayAlixActivity.class, pay.intent).setup().get();
        // After setup the checkout has already set RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // Delivers the checkout's result to the browser's onActivityResult, just as the request
        // code's caller would receive it.
        shadowOf(browser).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(checkout).getResultIntent());
        // The default is false, so a missing key also passes; the check is that nothing set VIP to
        // true.
        assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("isVip", false));
        assertFalse(EPLMUtiles.isEncryptFile(doc.getPath()));
    }
}

/*
 * Drives the launcher guide, the sign-in screen and the home grid under Robolectric against a
 * replacement server that each test starts and stops. Tests build activities directly, read or
 * seed the shared "userInfo" preferences the app writes, and use Accounts to sign up over HTTP,
 * sign in through the screen and pump the main looper until replies arrive. Navigation is checked
 * by taking the next started activity off the shadow queue, so a test that wants to see a later
 * launch must first consume the earlier ones.
 */
package com.ZENVONOR.encrypt;

import static com.ZENVONOR.encrypt.Accounts.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.GalleryImageActivity;
import com.ZENVONOR.encrypt.fragment.ERP_B0_IndexActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.njsizhi.SearchActivity;
import com.velreren.service.FileMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Launcher, sign-in and the home grid, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Address string returned by the server at start; passed back to stop it after the test.
     */
    private String server;
    /**
     * The app's "userInfo" preferences, where session, first-run and settings flags land; tests
     * assert on them and sometimes seed them to skip steps.
     */
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // The server is started before prefs are read so every test runs against a live endpoint.
        server = ReplacementServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The host runs no bound services: the home's file monitor is handed over as Android would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class),
                Robolectric.setupService(FileMonitorService.class).onBind(null));
    }

    @After
    public void stopServer() {
        // Stops the server started in startServer so it does not outlive the test.
        ReplacementServer.stop(server);
    }

    @Test
    public void firstStartShowsTheGuideTermsAndSwipeLeadToSignIn() {
        GalleryImageActivity guide = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        // On a first run the guide stays open yet has already stored isFirstRun as false, so a
        // later start does not show it again.
        assertFalse(guide.isFinishing());
        assertFalse(prefs.getBoolean("isFirstRun", true));

        CheckBox terms = guide.findViewById(R.id.do_not_show);
        terms.performClick();
        // One click on the do_not_show checkbox records agreement in agreeTerms.
        assertTrue(prefs.getBoolean("agreeTerms", false));
        Spanned text = (Spanned) terms.getText();
        // The checkbox label holds a clickable span; clicking its first span is expected to open
        // the product page in the in-app web view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class, shadowOf(web).getIntentClass());
        assertEquals("http://www.product.example", web.getStringExtra("weburl"));

        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(4);
        // Simulates a leftward fling on the pager page at index 4: down at x=600, up at x=100 with
        // velocity -2000, which the guide turns into a move to sign-in.
        guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
        assertEquals(A0_SigninActivity.class, next(guide));
        // Leaving the guide also finishes it, so back does not return there.
        assertTrue(guide.isFinishing());

        // The next start skips the guide; without a session it goes to sign-in.
        GalleryImageActivity again = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        // With isFirstRun now false and no uid stored, the launcher forwards straight to sign-in
        // and finishes.
        assertEquals(A0_SigninActivity.class, next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInWithNameAndPasswordLandsHomeAndTheNextStartGoesStraightHome() throws Exception {
        Accounts.signUp("13800000001", "secret12");
        // Returns only after the sign-in screen is finishing, i.e. once the server's reply has
        // been handled.
        A0_SigninActivity signin = Accounts.signInOnScreen("13800000001", "secret12");

        assertEquals(SearchActivity.class, next(signin));
        assertFalse(prefs.getString("uid", "").isEmpty());
        assertFalse(prefs.getString("sid", "").isEmpty());
        assertEquals("13800000001", prefs.getString("username", ""));
        assertEquals("secret12", prefs.getString("psd", ""));
        // A successful sign-in stores uid, sid, the typed name and password, and turns autoLogon
        // on.
        assertTrue(prefs.getBoolean("autoLogon", false));

        // Marks the guide as seen so the launcher decides only on the stored session, which sends
        // it to the home.
        prefs.edit().putBoolean("isFirstRun", false).commit();
        GalleryImageActivity start = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        assertEquals(SearchActivity.class, next(start));
    }

    @Test
    public void theHomeOffersTheUpdateOnlyWhenTheReleasedVersionIsNewerThanTheApps() throws Exception {
        Accounts.signUp("13800000003", "secret12");
        Accounts.signInOnScreen("13800000003", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(EPLMUtiles.getVersionCode(app), prefs.getInt("VersionCode", 0)); // the seed's release is this app
        // Clears dialogs from earlier steps so the null check below sees only what this home build
        // shows.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SearchActivity.class).setup();
        // Equal versions: no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Lowering the installed version code by one makes the released version newer, e.g.
        // release N against app N-1, so the next home build shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode--; // an older app
        Robolectric.buildActivity(SearchActivity.class).setup();
        assertEquals(app.getString(R.string.muvi_update_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void theSeedsErpAccountOpensTheErpHomeFromTheFilesTile() throws Exception {
        // No signUp first: this account already exists in the seeded data.
        Accounts.signInOnScreen("13800000066", "secret12");
        // Storage write access is granted before the home is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Drains every activity the home started while coming up, so the check below sees only
        // what the files tile starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.files_layout).performClick();
        assertEquals(ERP_B0_IndexActivity.class, next(home));
    }

    @Test
    public void theFormChecksLengthsAndTheServerRefusesAWrongPassword() throws Exception {
        Accounts.signUp("13800000002", "secret12");
        A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
        EditText name = signin.findViewById(R.id.name_edit);
        EditText password = signin.findViewById(R.id.password_edit);

        name.setText("1");
        password.setText("secret12");
        signin.findViewById(R.id.submitButton).performClick();
        // A one-character name is refused on the device with a toast saying the name must be at
        // least 2 characters; nothing is sent.
        assertEquals("用户名不能少于2位", ShadowToast.getTextOfLatestToast());
        name.setText("13800000002");
        password.setText("12345");
        signin.findViewById(R.id.submitButton).performClick();
        // A five-character password is refused the same way with a toast saying it must be at
        // least 6 characters.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        password.setText("wrong-password");
        signin.findViewById(R.id.submitButton).performClick();
        // A valid-length but wrong password reaches the server; the wait runs until the toast
        // saying name or password is wrong appears.
        Accounts.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs.getString("uid", ""));
        // A refused sign-in stores no uid and leaves the screen open for another try.
        assertFalse(signin.isFinishing());
    }

    @Test
    public void weChatSignInGoesAsFarAsTheSdkWithoutTheWeChatApp() {
        A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
        // The third-party sign-in button is expected to finish the screen without creating a
        // session, since the client app is absent on the test host.
        signin.findViewById(R.id.wechat).performClick();
        assertTrue(signin.isFinishing());
        assertEquals("", prefs.getString("uid", ""));
    }

    @Test
    public void homeTilesAskForSignInThenForTheFingerprint() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no uid the home forwards to sign-in as soon as it is built, and each tile click
        // does the same.
        assertEquals(A0_SigninActivity.class, next(home));
        home.findViewById(R.id.strong_layout).performClick();
        assertEquals(A0_SigninActivity.class, next(home));

        // A uid plus isLaContext true make the rebuilt home treat the user as signed in with
        // fingerprint checks on.
        prefs.edit().putString("uid", "u1").putBoolean("isLaContext", true).commit();
        home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        home.findViewById(R.id.strong_layout).performClick();
        // With fingerprint checks on, the strong tile goes to the fingerprint screen first.
        assertEquals(fingerprint.com.fingerprintrecognition.FingerprintMainActivity.class, next(home));
        home.findViewById(R.id.audit_layout).performClick();
        // The audit tile opens the audit screen directly, without the fingerprint step.
        assertEquals(com.ZENVONOR.encrypt.policy.AuditActivity.class, next(home));
    }
}

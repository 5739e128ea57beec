/*
 * Exercises the main tab screen in Robolectric against a local replacement server. Most tests
 * first write the "userInfo" preferences the screen reads, then build a fresh SAGEMainActivity and
 * drain the main looper. They then click tab icons, home buttons or arc menu items. Each checks
 * which fragment fills the tab holder, which tab label is coloured as selected, or which intent
 * was started, and some also check files, URLs, toasts or a static client state. Because each
 * started intent is recorded, tests clear them before a click so they read only the one that click
 * produced.
 */
package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.LoginClient;

import com.JALBERO.MailBoxManager.MailBoxActivity;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.fragment.B0_IndexActivity;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.fragment.FilesTabFragment;
import com.ZENVONOR.encrypt.fragment.HomeFragment;
import com.ZENVONOR.encrypt.fragment.VaultCaptureFragment;
import com.ZENVONOR.encrypt.policy.LoginWebFragment;

import com.capricorn.ArcMenu;
import com.velreren.njsizhi.FrameActivity;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;
import fingerprint.com.fingerprintrecognition.WriteTxt;

import net.micode.fileexplorer.FileCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ReplacementServer;

/** The main tab screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SAGEMainActivityTest {
    /**
     * Handle from ReplacementServer.start, given back to stop after each test.
     */
    private String base;

    @Before
    public void start() throws Exception {
        base = ReplacementServer.start(0);
    }

    @After
    public void stop() {
        ReplacementServer.stop(base);
    }

    /**
     * Writes uid and the two flags to the "userInfo" preferences with commit. Commit writes
     * synchronously, so the values are in place before the next open() builds the screen.
     */
    private static void prefs(String uid, boolean isLaContext, boolean laContext) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", uid)
                .putBoolean("isLaContext", isLaContext).putBoolean("laContext", laContext).commit();
    }

    /**
     * setup() runs the activity through create, start and resume; idling the looper then runs
     * posted work such as the first fragment transaction.
     */
    private static SAGEMainActivity open() {
        SAGEMainActivity main = Robolectric.buildActivity(SAGEMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The fragment currently held by the tab content container, or null if there is none.
     */
    private static Fragment shown(SAGEMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.tabcontentholder);
    }

    /**
     * Idles after the click so the tab's fragment transaction has committed before shown reads the
     * container.
     */
    private static Fragment tap(SAGEMainActivity main, int icon) {
        main.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    /**
     * A tab counts as selected when its label's text colour equals the homebtnblue colour
     * resource.
     */
    private static boolean selected(SAGEMainActivity main, int label) {
        return ((TextView) main.findViewById(label)).getCurrentTextColor() == main.getResources().getColor(R.color.homebtnblue);
    }

    @Test
    public void showsTheHomeTabAndSwitchesTabs() {
        prefs("1", false, false);
        SAGEMainActivity main = open();
        // With uid "1" and both flags false, the screen opens on VaultCaptureFragment with the
        // home label selected.
        assertTrue(shown(main) instanceof VaultCaptureFragment);
        assertTrue(selected(main, R.id.tab_home_label));

        assertTrue(tap(main, R.id.tab_files_icon) instanceof FileCategoryActivity);
        assertTrue(tap(main, R.id.tab_two_icon) instanceof FilesTabFragment);
        assertTrue(tap(main, R.id.tab_three_icon) instanceof LoginWebFragment);
        assertTrue(tap(main, R.id.tab_four_icon) instanceof HomeFragment);
        assertTrue(selected(main, R.id.tab_four_label));
        // Selecting tab four clears the home label's selected colour.
        assertTrue(!selected(main, R.id.tab_home_label));
        assertTrue(tap(main, R.id.tab_home_icon) instanceof VaultCaptureFragment);
    }

    @Test
    public void webTabSignsInToThePortalOrTheUsersOwnServer() throws Exception {
        // The password holds & and #, which must be escaped in the login URL.
        Accounts.signUp("13900000051", "se&cret#12");
        Accounts.signInOnScreen("13900000051", "se&cret#12");
        SAGEMainActivity main = open();
        WebView web = tap(main, R.id.tab_three_icon).getView().findViewById(R.id.webView);
        // & and # appear as %26 and %23 in LoginPassword. With no server_ip written in this test,
        // the page loads from the portal host.
        assertEquals("http://portal.server-host.example:8080/Login.aspx?LoginName=13900000051&LoginPassword=se%26cret%2312"
                + "&eplm=http://portal.server-host.example:8080/eplm", shadowOf(web).getLastLoadedUrl());
        // the profile's server dialog keeps an address with its port
        tap(main, R.id.tab_home_icon);
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("server_ip", "192.0.2.7:9999").commit();
        web = tap(main, R.id.tab_three_icon).getView().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://192.0.2.7:8888/Login.aspx?LoginMobile=13900000051&"));
    }

    @Test
    public void appCentreOpensTheMailbox() {
        prefs("1", false, false);
        SAGEMainActivity main = open();
        tap(main, R.id.tab_four_icon);
        // Drops intents recorded while opening and switching tabs, so only the mail box click's
        // intent is read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.mail_box).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MailBoxActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pdm", next.getStringExtra("flag"));
    }

    /**
     * Returns the component class for an explicit intent or the action for an implicit one, such
     * as the camera and recorder intents. Intents recorded earlier are cleared first.
     */
    private static String opened(SAGEMainActivity main, android.view.View button) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void homeTabButtonsAndArcMenu() {
        prefs("1", false, false);
        // Grants the permissions in advance so the clicks start their targets instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
        SAGEMainActivity main = open();
        assertEquals(B0_IndexActivity.class.getName(), opened(main, main.findViewById(R.id.home_button)));
        assertEquals(E0_ProfileActivity.class.getName(), opened(main, main.findViewById(R.id.profile_button)));
        ArcMenu arc = main.findViewById(R.id.arc_menu);
        // Only the even child indices of the arc menu are clicked, and each maps to one started
        // intent.
        assertEquals(FrameActivity.class.getName(), opened(main, arc.getChildAt(0)));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened(main, arc.getChildAt(2)));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, opened(main, arc.getChildAt(4)));
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, opened(main, arc.getChildAt(6)));
        assertEquals(WriteTxt.class.getName(), opened(main, arc.getChildAt(8)));
        // After these clicks a Doc directory exists under the app's files dir.
        assertTrue(new File(main.getFilesDir(), "Doc").isDirectory());
    }

    @Test
    public void homeTabBroadcastReachesTheMainScreen() {
        // Resets the static state so that the value 2 checked below can only come from opening the
        // screen in this test.
        LoginClient.state = 0;
        // The directory is only named here; the assertion after open() checks that it now exists.
        File fspdir = new File(Environment.getExternalStorageDirectory(), "fspdir");
        open();
        assertTrue(fspdir.isDirectory());
        assertEquals(2, LoginClient.state);
    }

    @Test
    public void filesTabAsksForSignInThenFingerprint() {
        // An empty uid keeps the files tab on VaultCaptureFragment and starts the sign-in screen
        // instead.
        prefs("", false, false);
        SAGEMainActivity main = open();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(tap(main, R.id.tab_files_icon) instanceof VaultCaptureFragment); // the files stay shut behind the sign-in
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With uid "1" and isLaContext true, the files tab asks for the fingerprint screen instead
        // of sign-in.
        prefs("1", true, false);
        // A new activity is built so that it reads the updated preferences.
        main = open();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(tap(main, R.id.tab_files_icon) instanceof VaultCaptureFragment);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FingerprintMainActivity.class.getName(), next.getComponent().getClassName());
    }
    @Test
    public void anEnterpriseUsersPhotoAndVideoItemsSayTheCameraFailedWithoutTheCameraApp() throws Exception {
        Accounts.signInOnScreen("13800000088", "secret12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
        SAGEMainActivity main = open();
        ArcMenu arc = main.findViewById(R.id.arc_menu);
        // Items 2 and 4 are the ones that start image and video capture in the arc menu test
        // above.
        for (int item : new int[] {2, 4}) {
            // Toasts and started intents are reset for each item, so the checks see only what this
            // click produced.
            ShadowToast.reset();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            arc.getChildAt(item).performClick();
            assertEquals("调用相机失败！", ShadowToast.getTextOfLatestToast());
            // No activity is started after the failure toast.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void aPhotoFromTheHomeTabIsStoredEncryptedInTheVault() throws Exception {
        prefs("1", false, false);
        // Stores userid 7, groupid 5 and today's date as yyyy-MM-dd before the client runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putInt("userid", 7).putInt("groupid", 5)
                .putString("nowdate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        // The client's run is called directly on the test thread, so it finishes before the screen
        // is opened.
        new LoginClient(RuntimeEnvironment.getApplication(), "mycert.crt").run();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        SAGEMainActivity main = open();
        VaultCaptureFragment home = (VaultCaptureFragment) shown(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened(main, ((ArcMenu) main.findViewById(R.id.arc_menu)).getChildAt(2)));
        // The fragment keeps the capture target in the private field mediaFilePath, set when the
        // capture intent was started; it is read through reflection.
        File taken = new File((String) org.robolectric.util.ReflectionHelpers.getField(home, "mediaFilePath"));
        // Writes six bytes framed by the JPEG start marker FF D8 and end marker FF D9 as the
        // captured photo.
        java.nio.file.Files.write(taken.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        // Delivers the capture result directly with request code 0 and null data, as no camera app
        // runs.
        home.onActivityResult(0, android.app.Activity.RESULT_OK, null);
        // The stored copy is expected under Picture/ in the files dir, with the same file name as
        // the capture.
        File stored = new File(main.getFilesDir(), "Picture/" + taken.getName());
        assertTrue(com.JALBERO.EPLMUtiles.isEncryptFile(stored.getPath()));
    }
}

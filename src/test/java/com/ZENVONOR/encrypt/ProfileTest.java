/*
 * Exercises the profile, settings and web pages of a signed-in user under Robolectric against a
 * replacement server. Before each test the server starts, a fresh account is signed up over HTTP
 * and signed in through the app's UserApi, and the test waits for a uid in the "userInfo"
 * preferences. Screens are built directly and driven by clicks; input dialogs are answered through
 * answer, and remote replies are awaited by pumping the main looper with Accounts.await. Some
 * tests point the app.server property at an unreachable address to show how the app behaves when
 * only the user's own server, or no server, answers.
 */
package com.ZENVONOR.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.G0_SettingActivity;
import com.ZENVONOR.encrypt.activity.GalleryImageActivity;
import com.ZENVONOR.encrypt.api.HomeDataLoader;
import com.ZENVONOR.encrypt.api.UserApi;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.njsizhi.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Profile, settings and logout of a signed-in user, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private String server;
    private SharedPreferences prefs;

    /**
     * UserApi.signIn replies asynchronously, so setup waits until a uid lands in prefs; every test
     * then starts with a live session.
     */
    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Accounts.signUp("13900000001", "secret12");
        new UserApi(app).signIn("13900000001", "secret12", "");
        Accounts.await(() -> !prefs.getString("uid", "").isEmpty());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    /**
     * Builds the profile and waits until the name field holds neither empty text nor the
     * placeholder string resource, so callers see data loaded from the server.
     */
    private E0_ProfileActivity profile() throws Exception {
        E0_ProfileActivity profile = Robolectric.buildActivity(E0_ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.settings_mail);
        Accounts.await(() -> name.getText().length() > 0 && !name.getText().toString().equals(profile.getString(R.string.settings_mail_text)));
        return profile;
    }

    /**
     * Assumes the id exists under root and is a TextView; otherwise the cast or the call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the open input dialog and presses OK. */
    private static void answer(String input) {
        // The input dialog is the latest one shown, and its custom view is the EditText that
        // receives the answer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(input);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the OK handler posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsNameRankNoVipAndCounters() throws Exception {
        E0_ProfileActivity profile = profile();
        // The displayed name is the mobile the account signed up with.
        assertEquals("13900000001", text(profile.getWindow().getDecorView(), R.id.settings_mail));
        assertEquals("非VIP会员", text(profile.getWindow().getDecorView(), R.id.vipStatusText));
        // The default true makes this pass only if isVip was written, and written as false.
        assertFalse(prefs.getBoolean("isVip", true));
        // Without unpaid orders the pending-payment counter is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.awaitPayCount).getVisibility());
        assertFalse(prefs.getString("rank_name", "").isEmpty());
    }

    @Test
    public void orderAddressAndFavouriteTilesOpenTheirScreens() throws Exception {
        E0_ProfileActivity profile = profile();
        // Tiles and expected screens are matched by index; the three order tiles share one screen
        // and differ by flag.
        int[] tiles = {R.id.awaitPayLayout, R.id.awaitShipLayout, R.id.awaitreceiveLayout, R.id.addressListLayout, R.id.collectionLayout};
        String[] opened = {"E4_HistoryActivity await_pay", "E4_HistoryActivity await_ship", "E4_HistoryActivity shipped",
                "F0_AddressListActivity null", "E5_CollectionActivity null"};
        for (int i = 0; i < tiles.length; i++) {
            profile.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(profile).getNextStartedActivity();
            // The class name is cut after its last dot and joined with the flag extra, e.g.
            // ".E4_HistoryActivity" with "await_pay" gives "E4_HistoryActivity await_pay"; a
            // missing flag prints as "null".
            assertEquals(opened[i], next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("flag"));
        }
    }

    @Test
    public void theVipBadgeAsksForTheCameraBeforeItTakesAPhoto() throws Exception {
        E0_ProfileActivity profile = profile();
        // Drops activities started while the profile loaded so the checks below see only the VIP
        // badge clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        profile.findViewById(R.id.vip).performClick();
        // Without camera permission the click starts the system permission request instead of the
        // camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        profile.findViewById(R.id.vip).performClick();
        // Once granted, the same click starts image capture.
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(profile).getNextStartedActivity().getAction());
    }

    @Test
    public void nicknameChangeIsKeptByTheServer() throws Exception {
        E0_ProfileActivity profile = profile();
        profile.findViewById(R.id.nicknameLayout).performClick();
        answer("Vault Keeper");
        // The new nickname shows in the brief field as soon as OK is pressed.
        assertEquals("Vault Keeper", text(profile.getWindow().getDecorView(), R.id.brief));

        // Blanking the stored brief makes the reloaded profile's value come only from the server.
        prefs.edit().putString("brief", "").commit();
        E0_ProfileActivity reloaded = profile();
        Accounts.await(() -> "Vault Keeper".equals(text(reloaded.getWindow().getDecorView(), R.id.brief)));
    }

    @Test
    public void inviteCodeGoodAndBad() throws Exception {
        E0_ProfileActivity profile = profile();
        profile.findViewById(R.id.invitationLayout).performClick();
        answer("424242");
        // An unknown code is refused with a toast asking for a correct invitation code.
        Accounts.await(() -> "请输入正确的邀请码！".equals(ShadowToast.getTextOfLatestToast()));

        Accounts.signUp("13900000002", "secret12");
        // The account signed up just before is expected to get the next user id, one above the
        // signed-in user's, so it serves as a valid inviter.
        int inviter = prefs.getInt("userid", 0) + 1;
        profile.findViewById(R.id.invitationLayout).performClick();
        answer(String.valueOf(inviter));
        Accounts.await(() -> "成功输入邀请码！".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted inviter's id is stored as parent_id.
        assertEquals(inviter, prefs.getInt("parent_id", 0));
    }

    @Test
    public void ownServerAddressIsUsedForTheProfile() throws Exception {
        E0_ProfileActivity profile = profile();
        // Keeps host and port only, as a user would type them into the dialog.
        String own = server.substring("http://".length());
        // From here only the user's own server answers.
        System.setProperty("app.server", "http://127.0.0.1:1");
        // Removing email lets the wait below end only on the value written after the own-server
        // request.
        prefs.edit().remove("email").commit();
        profile.findViewById(R.id.permissionLayout).performClick();
        answer(own);
        // The typed address is stored as server_ip right away.
        assertEquals(own, prefs.getString("server_ip", ""));
        // The profile data then arrives from the own server, and email is expected to end up equal
        // to the user's id.
        Accounts.await(() -> prefs.getInt("email", 0) == prefs.getInt("userid", -1));
    }

    @Test
    public void settingsTogglesAreKept() {
        G0_SettingActivity settings = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        settings.findViewById(R.id.remember_password_layout).performClick();
        settings.findViewById(R.id.answer_context_layout).performClick();
        settings.findViewById(R.id.share_location_layout).performClick();
        // Each click flips its pref: rememberPassword ends false and isLaContext true; the
        // defaults are chosen so a missing key fails the check.
        assertFalse(prefs.getBoolean("rememberPassword", true));
        assertTrue(prefs.getBoolean("isLaContext", false));
        G0_SettingActivity again = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        // A new settings screen shows the stored state through its check images: hidden when off,
        // visible when on.
        assertEquals(View.GONE, again.findViewById(R.id.remember_password_image).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.answer_image).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.share_location_image).getVisibility());
    }

    @Test
    public void settingsOpenEachWebPage() throws Exception {
        G0_SettingActivity settings = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        // The page links come from the config HomeDataLoader fetches, so clicking waits until it
        // has loaded.
        Accounts.await(() -> HomeDataLoader.getInstance().config != null);
        int[] pages = {R.id.jiami_web_layout, R.id.service_web_layout, R.id.team_layout, R.id.wechat_layout, R.id.about_layout};
        // Index-matched to pages; the team and about rows open the same company page.
        String[] urls = {"http://www.product.example", "http://www.company.example", "http://www.company.example",
                "https://wechat.example/official-account", "http://www.company.example"};
        for (int i = 0; i < pages.length; i++) {
            settings.findViewById(pages[i]).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebViewActivity.class, shadowOf(page).getIntentClass());
            assertEquals(urls[i], page.getStringExtra("weburl"));
        }
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("weburl", urls[4]).putExtra("webtitle", "关于我们")).setup().get();
        assertEquals("关于我们", text(web.getWindow().getDecorView(), R.id.title));
        // The page view refuses mixed content, so plain-http resources inside an https page are
        // not loaded.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.web)).getSettings().getMixedContentMode());
        web.findViewById(R.id.button_share).performClick(); // before the page has reported its title
        // Sharing without the messaging client installed only shows the not-installed toast.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsHelpAndCallWaitForTheConfig() {
        System.setProperty("app.server", "http://127.0.0.1:1"); // the config can't load
        new HomeDataLoader(RuntimeEnvironment.getApplication()); // as on a cold start: no config yet
        G0_SettingActivity settings = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        settings.findViewById(R.id.service_web_layout).performClick();
        settings.findViewById(R.id.call_layout).performClick();
        // Without config both rows do nothing: no screen starts and no dialog opens.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareToWeChatSaysWeChatIsNotInstalled() throws Exception {
        E0_ProfileActivity profile = profile();
        profile.findViewById(R.id.shareLayout).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The share attempt shows the not-installed toast and finishes the profile.
        assertTrue(profile.isFinishing());
    }

    /** A cold start: the screen that the launcher forwards to. */
    private static Class<?> launch() {
        // Builds the launcher and returns the class it forwarded to, or null.
        return Accounts.next(Robolectric.buildActivity(GalleryImageActivity.class).setup().get());
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        prefs.edit().putBoolean("isFirstRun", false).commit(); // the guide was seen on an earlier start
        assertEquals(SearchActivity.class, launch()); // signed in: the launcher opens the home
        G0_SettingActivity settings = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        ArrayList<View> ok = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(ok, settings.getString(R.string.dialog_ok), View.FIND_VIEWS_WITH_TEXT);
        // Buttons are found by the dialog_ok text, which also matches any view containing it; the
        // last match is clicked.
        ok.get(ok.size() - 1).performClick();
        // Confirming logout finishes settings and opens sign-in.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(A0_SigninActivity.class, shadowOf(next).getIntentClass());
        // The "x" defaults show uid and sid are kept as empty strings rather than removed;
        // autoLogon is turned off.
        assertEquals("", prefs.getString("uid", "x"));
        assertEquals("", prefs.getString("sid", "x"));
        assertFalse(prefs.getBoolean("autoLogon", true));

        // The next cold start forwards to sign-in, which then opens the home.
        assertEquals(A0_SigninActivity.class, launch());
        // Signing in again on the screen restores the session, and sign-in forwards to the home.
        A0_SigninActivity signin = Accounts.signInOnScreen("13900000001", "secret12");
        assertEquals(SearchActivity.class, Accounts.next(signin));
    }
}

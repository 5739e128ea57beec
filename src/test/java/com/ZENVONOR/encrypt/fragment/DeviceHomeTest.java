/*
 * Drives the device home screen, B0_IndexActivity, under Robolectric against a ReplacementServer
 * that is started before and stopped after every test. Each test signs a phone number in through
 * Circles and then opens the screen with openHome. openHome returns once the user/device count
 * label has text and Circles.settle has run. The tests then read list rows through rowName, or
 * click header buttons and fill the AlertDialogs they open. Several actions restart the activity,
 * and the test rebuilds the new instance from the intent Robolectric recorded, because the shadow
 * only records an intent and launches nothing.
 */
package com.ZENVONOR.encrypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.B2_ProductDetailActivity;
import com.ZENVONOR.encrypt.adapter.BannerPagerAdapter;
import com.ZENVONOR.encrypt.policy.PolicyManager;

import java.util.concurrent.atomic.AtomicBoolean;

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

/** The device / circle home against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
    /**
     * Handle returned by ReplacementServer.start; stop needs the same value after each test.
     */
    private String server;

    @Before
    public void start() throws Exception {
        // A new server for every test, so no circle, device or record carries over from an earlier
        // test.
        server = ReplacementServer.start(0);
    }

    @After
    public void stop() {
        ReplacementServer.stop(server);
    }

    /**
     * setup() runs the whole create/start/resume lifecycle. The label check treats non-empty count
     * text as the sign that the first device-list answer has been shown. settle runs afterwards,
     * so rows built later find their data.
     */
    private B0_IndexActivity openHome() throws Exception {
        B0_IndexActivity home = Robolectric.buildActivity(B0_IndexActivity.class).setup().get();
        TextView counts = home.findViewById(R.id.user_device_count);
        Accounts.await(() -> counts.getText().length() > 0);
        Circles.settle();
        return home;
    }

    /**
     * row is zero-based over data rows only. Adapter positions include header views, so with one
     * header, row 0 asks the adapter for position 1. A null convertView makes the adapter inflate
     * a new cell, and settle runs before the name is read.
     */
    private static String rowName(B0_IndexActivity home, int row) {
        ListView list = home.findViewById(R.id.list);
        TextView name = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.name);
        Circles.settle();
        return name.getText().toString();
    }

    @Test
    public void showsTheDevicesWithUserAndDeviceCountsAndTheBanners() throws Exception {
        Circles.signIn("13900000001");
        B0_IndexActivity home = openHome();
        // A number that has just signed in owns a circle of one user with one device.
        assertEquals("用户 User：1;  设备 Device：1", ((TextView) home.findViewById(R.id.user_device_count)).getText().toString());
        // Device rows are named after the number that signed in, followed by " phone".
        assertEquals("13900000001 phone", rowName(home, 0));
        // Mobile shows every banner but the last three.
        assertEquals(1, ((ViewPager) home.headerLayout.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void theTitleSwitchesBetweenMobileAndTabletDevices() throws Exception {
        Circles.signIn("13900000002");
        B0_IndexActivity home = openHome();
        // Clicking the title stores equipment_type 1 and starts the screen again, so the tablet
        // view is checked on a second instance built from that intent.
        home.findViewById(R.id.label).performClick();
        assertEquals(1, Circles.prefs().getInt("equipment_type", 0));
        Intent restart = shadowOf(home).getNextStartedActivity();
        B0_IndexActivity tablets = Robolectric.buildActivity(B0_IndexActivity.class, restart).setup().get();
        assertEquals(home.getString(R.string.tablet) + home.getString(R.string.index) + home.getString(R.string.equipment),
                ((TextView) tablets.findViewById(R.id.label)).getText().toString());
        // Tablets show the last three banners; the "goods" one opens its product.
        ViewPager pager = tablets.headerLayout.findViewById(R.id.pager);
        // The banner adapter fills after the screen is built, so the test waits for three pages
        // before clicking one.
        Accounts.await(() -> pager.getAdapter().getCount() == 3);
        ((BannerPagerAdapter) pager.getAdapter()).views.get(1).performClick();
        // The second banner page leads to B2_ProductDetailActivity with good_id "1".
        Intent product = shadowOf(tablets).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("good_id"));
    }

    @Test
    public void renamingTheDeviceReachesTheServer() throws Exception {
        Circles.signIn("13900000003");
        B0_IndexActivity home = openHome();
        // buy_button opens a rename dialog whose whole view is the EditText.
        home.findViewById(R.id.buy_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Office phone");
        // The positive button sends the new name, and the home restarts itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Circles.settle();
        // The restarted instance reloads the list from the server, so the new name reaching row 0
        // shows the rename was stored there.
        B0_IndexActivity renamed = Robolectric.buildActivity(B0_IndexActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Accounts.await(() -> rowName(renamed, 0).equals("Office phone"));
        // Afterwards the preference holds an empty string rather than being absent, because the
        // null default would make this assertion fail.
        assertEquals("", Circles.prefs().getString("equipment_username", null));
    }

    @Test
    public void aPullAfterAMemberJoinedStopsLoadingAndShowsTheNewCounts() throws Exception {
        Circles.signIn("13900000006");
        B0_IndexActivity home = openHome();
        // Makes 13900000007 a member of 13900000006's circle on the server, while the open screen
        // still shows the old counts.
        Circles.join("13900000006", "13900000007");
        Circles.signIn("13900000006");
        // Circles.pull returns the list's pull header TextView. Once the counts reach two users
        // and two devices, the header text must again start with the idle pull prompt, which shows
        // the loading state ended.
        TextView header = Circles.pull(home.findViewById(R.id.list));
        TextView counts = home.findViewById(R.id.user_device_count);
        Accounts.await(() -> counts.getText().toString().equals("用户 User：2;  设备 Device：2"));
        assertTrue(header.getText().toString().startsWith("下拉刷新"));
    }

    @Test
    public void aUserSignedInFromTheHomeSharesTheCircleWithoutSigningInAgain() throws Exception {
        // With nobody signed in, Accounts.next reports that the home moved on to
        // A0_SigninActivity.
        B0_IndexActivity home = Robolectric.buildActivity(B0_IndexActivity.class).setup().get();
        assertEquals(A0_SigninActivity.class, Accounts.next(home));
        // The sign-in happens while the same home instance stays open, and the share button then
        // works at once and starts a system chooser.
        Circles.signIn("13900000008");
        home.headerLayout.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aCellThatShowedAnOfflineBoundDeviceShowsTheNextOneAsItIs() throws Exception {
        // The circle has the owner 13900000008 and the member 13900000009.
        Circles.join("13900000008", "13900000009");
        Circles.signIn("13900000008");
        PolicyManager signOut = new PolicyManager(RuntimeEnvironment.getApplication()); // as settings' logout sends
        AtomicBoolean out = new AtomicBoolean();
        // The listener sets the flag on any response, and the await on it keeps the next steps
        // from running before this request has been answered.
        signOut.addResponseListener((url, jo, status) -> out.set(true));
        // equipmentId is stored as a string and parsed here. An empty value would throw
        // NumberFormatException, so sign-in must have stored it.
        signOut.savePolicyEdit(0, 2, 1, Integer.parseInt(Circles.prefs().getString("equipmentId", "")));
        Accounts.await(out::get);
        // A second phone for the owner leaves the first phone offline but still bound to them.
        Circles.anotherPhone("13900000008", "813900000008002");
        ListView list = openHome().findViewById(R.id.list);
        View old = list.getChildAt(list.getHeaderViewsCount()); // the owner's old phone: offline, bound to them
        // An offline bound device is drawn with a colour filter on its photo and non-empty status
        // text.
        assertNotNull(((ImageView) old.findViewById(R.id.photo)).getColorFilter());
        assertTrue(((TextView) old.findViewById(R.id.status)).getText().length() > 0);
        list.setSelection(list.getHeaderViewsCount() + 1); // scrolled to the member's phone, in the cell the old phone left
        Circles.settle();
        // After setSelection, child 0 is the first visible row, which is the cell the old phone
        // used.
        View row = list.getChildAt(0);
        assertEquals("13900000009 phone", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // No filter, subtitle and state in the same colour, and empty status text: none of the
        // offline styling stays on the member's cell.
        assertNull(((ImageView) row.findViewById(R.id.photo)).getColorFilter());
        assertEquals(((TextView) row.findViewById(R.id.subtitle)).getCurrentTextColor(), ((TextView) row.findViewById(R.id.state)).getCurrentTextColor());
        assertEquals("", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void joiningACircleShowsEachAnswerOfTheCode() throws Exception {
        Circles.signIn("13900000004");
        // rank_name holds the circle code, taken from the first user before the second signs in.
        String ownerCode = Circles.prefs().getString("rank_name", "");
        Circles.signIn("13900000005");
        B0_IndexActivity home = openHome();
        // The three answers: the user's own code says they are already in the circle, "999"
        // matches no circle, and the other owner's code sends a join request.
        assertEquals("您已经在这个密友圈里，无需加入！", join(home, Circles.prefs().getString("rank_name", "")));
        assertEquals("没有此密友圈！No such information！", join(home, "999"));
        assertEquals("已发送申请加入密友圈！Request sent!", join(home, ownerCode));
    }

    /**
     * Resets the toast shadow first, so the toast waited on and returned is the one this code
     * produced and not an earlier one. Returns the text of the latest toast.
     */
    static String join(B0_IndexActivity home, String code) throws Exception {
        ShadowToast.reset();
        home.headerLayout.findViewById(R.id.joingroup_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Accounts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        return ShadowToast.getTextOfLatestToast();
    }
}

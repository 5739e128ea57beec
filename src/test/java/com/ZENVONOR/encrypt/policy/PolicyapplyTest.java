/*
 * Drives the policy screen against a local ReplacementServer that is started before each test and
 * stopped after it. One test fills the operation log and checks paging. The other two build a
 * circle through openMembersPolicies and reach a member's policy list, either through the owner's
 * device home or from the member's own account. Shared sign-in state in Circles decides whose view
 * the screen loads, so each test signs in again before it opens a screen. ownersCode carries the
 * owner's circle value from that helper to the removal check.
 */
package com.ZENVONOR.encrypt.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.LogClient;
import com.ZENVONOR.encrypt.fragment.B0_IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The operation log and a device's policies (PolicyapplyActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PolicyapplyTest {
    /**
     * Base address that ReplacementServer.start returns; stop needs the same value to shut that
     * server down.
     */
    private String server;
    /**
     * Value that Circles.join returns for the owner; the member stays in the circle while their
     * rankName still equals it.
     */
    private static String ownersCode;

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start(0);
    }

    @After
    public void stop() {
        ReplacementServer.stop(server);
    }

    /**
     * Counts data rows only, by taking header and footer views out of the adapter count. It
     * returns 0 while the screen has no adapter yet, so await can poll it before the first load
     * has finished.
     */
    private static int rows(PolicyapplyActivity screen) {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Offsets by the header count so index 0 is the first data row. Passing a null convertView
     * makes the adapter build a fresh row.
     */
    private static View row(PolicyapplyActivity screen, int i) {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theOperationLogOpensAndPages() throws Exception {
        Circles.signIn("13900000021");
        LogClient log = new LogClient(RuntimeEnvironment.getApplication());
        // Ten entries of the same kind, each with its own file name.
        for (int i = 0; i < 10; i++) {
            log.sendLog(1, "open", 0, 0, "file" + i, "", "");
        }
        // Gives the sends time to reach the server before the screen asks for the log.
        Thread.sleep(500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyapplyActivity.class).putExtra("flag", "operation_log");
        PolicyapplyActivity screen = Robolectric.buildActivity(PolicyapplyActivity.class, intent).setup().get();
        // The first page stops at ten rows, and onLoadMore adds the next page. Twelve rows in
        // total means two more entries exist than the ten sent here.
        Accounts.await(() -> rows(screen) == 10);
        screen.onLoadMore(1);
        Accounts.await(() -> rows(screen) == 12);
    }

    /** Owner 31 with member 32, who holds policy 5; the owner opens 32's phone from the device home. */
    private static PolicyapplyActivity openMembersPolicies() throws Exception {
        // Circles.prefs() is read right after join, so it still holds the member's userid.
        ownersCode = Circles.join("13900000031", "13900000032");
        int member = Circles.prefs().getInt("userid", 0);
        Circles.signIn("13900000031");
        // Saves policy 5 for the member as the signed-in owner. The pause lets the save reach the
        // server before the home screen loads.
        new PolicyManager(RuntimeEnvironment.getApplication()).savePolicyEdit(5, 5, member, 1);
        Thread.sleep(300);

        B0_IndexActivity home = Robolectric.buildActivity(B0_IndexActivity.class).setup().get();
        ListView devices = home.findViewById(R.id.list);
        // The home list must show both circle phones before the scan, because the scan below has
        // no upper bound.
        Accounts.await(() -> devices.getAdapter() != null && devices.getAdapter().getCount() - devices.getHeaderViewsCount() - devices.getFooterViewsCount() == 2);
        View phone = null;
        // Walks the rows in order until the one named after the member's phone is found.
        for (int i = 0; phone == null; i++) {
            View cell = devices.getAdapter().getView(i + devices.getHeaderViewsCount(), null, devices);
            Circles.settle();
            phone = ((TextView) cell.findViewById(R.id.name)).getText().toString().equals("13900000032 phone") ? cell : null;
        }
        phone.findViewById(R.id.clickarea).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The click hands the member's userid to the policy screen as a string.
        assertEquals(String.valueOf(member), intent.getStringExtra("equipmentUserid"));
        PolicyapplyActivity screen = Robolectric.buildActivity(PolicyapplyActivity.class, intent).setup().get();
        // One row, the policy saved above.
        Accounts.await(() -> rows(screen) == 1);
        return screen;
    }

    @Test
    public void anOwnerWithoutVipMayNotToggleAMembersPolicyButTakesThemOutOfTheCircle() throws Exception {
        PolicyapplyActivity screen = openMembersPolicies();
        // Toggling is refused for an owner without VIP, and a toast is the only response.
        row(screen, 0).findViewById(R.id.button1).performClick();
        assertEquals("没有会员管理员权限！No member administrator privileges!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.update).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 1 takes the member out of the circle, and the confirm dialog has to be
        // accepted before anything is sent.
        shadowOf(menu).clickOnItem(1);
        Circles.press(ShadowDialog.getLatestDialog(), screen.getString(R.string.dialog_ok));
        Circles.signIn("13900000032");
        // Signing in as the member reloads their info, and the removal shows once rankName differs
        // from the owner's code.
        Accounts.await(() -> !Circles.userInfo().rankName.equals(ownersCode));
        assertEquals(1, Circles.userInfo().rightDelPasswordOk); // the server kept the policy
    }

    @Test
    public void aMemberWithoutVipMayNotTogglePolicies() throws Exception {
        openMembersPolicies();
        Circles.signIn("13900000032");
        // The member opens their own list with flag "finished" and their own userid, without going
        // through the home screen.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), PolicyapplyActivity.class).putExtra("flag", "finished")
                .putExtra("equipmentUserid", String.valueOf(Circles.prefs().getInt("userid", 0))).putExtra("equipmentName", "mine");
        PolicyapplyActivity screen = Robolectric.buildActivity(PolicyapplyActivity.class, own).setup().get();
        Accounts.await(() -> rows(screen) == 1);
        row(screen, 0).findViewById(R.id.button1).performClick();
        assertEquals("没有会员管理员权限！No member administrator privileges!", ShadowToast.getTextOfLatestToast());
    }
}

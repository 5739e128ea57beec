/*
 * Drives the ERP home, ERP_B0_IndexActivity, and its dispatch records, ERP_DrawDetailActivity,
 * under Robolectric against a per-test ReplacementServer. openHome waits until the home's
 * dataModel holds a given number of groups. send walks the whole new-record flow: the header draw
 * button, the four text fields, picking the receiver in B1_FilterActivity, and saving. row and
 * open find a list cell by its name and open its detail screen from the recorded intent. The main
 * test checks a record from sending through receipt by the other user to deletion.
 */
package com.ZENVONOR.encrypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.B1_FilterActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The ERP home and its dispatch records (ERP_B0_IndexActivity, ERP_DrawDetailActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ErpTest {
    /**
     * Handle from ReplacementServer.start, handed back to stop after each test.
     */
    private String server;

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start(0);
    }

    @After
    public void stop() {
        ReplacementServer.stop(server);
    }

    /**
     * rows is an exact count of dataModel.groups, so a test must know how many devices and records
     * the signed-in user sees.
     */
    private static ERP_B0_IndexActivity openHome(int rows) throws Exception {
        ERP_B0_IndexActivity home = Robolectric.buildActivity(ERP_B0_IndexActivity.class).setup().get();
        Accounts.await(() -> home.dataModel.groups.size() == rows);
        return home;
    }

    /**
     * Visits only the data positions between header and footer views and builds each cell fresh
     * with a null convertView. It settles before reading the name and returns the first cell whose
     * name matches, or null when none does.
     */
    private static View row(ERP_B0_IndexActivity home, String name) {
        ListView list = home.findViewById(R.id.home_listView);
        // The upper bound subtracts the footers because adapter counts include them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list);
            Circles.settle();
            if (name.contentEquals(((TextView) cell.findViewById(R.id.name)).getText())) {
                return cell;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens a new record from the header draw button, fills the ID, name, mode and memo fields,
     * and picks the receiver's phone in B1_FilterActivity. It then saves with btn_delfile_ok.
     */
    private static void send(ERP_B0_IndexActivity home, String id, String name, String mode, String memo) throws Exception {
        home.headerView.findViewById(R.id.index_draw).performClick();
        ERP_DrawDetailActivity record = Robolectric.buildActivity(ERP_DrawDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) record.findViewById(R.id.drawId)).setText(id);
        ((EditText) record.findViewById(R.id.drawName)).setText(name);
        ((EditText) record.findViewById(R.id.drawMode)).setText(mode);
        ((EditText) record.findViewById(R.id.dt_memo)).setText(memo);
        record.findViewById(R.id.btn_selectfile).performClick();
        Intent pick = shadowOf(record).getNextStartedActivity();
        B1_FilterActivity people = Robolectric.buildActivity(B1_FilterActivity.class, pick).setup().get();
        // The option text names the receiver's device as the filter screen lists it.
        Circles.withText(people.findViewById(R.id.option_cont), "13900000052 phone(Phone)").performClick();
        people.findViewById(R.id.right_btn).performClick();
        // Hands the picker's result intent to the record screen, since Robolectric does not return
        // it on its own.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        record.findViewById(R.id.btn_delfile_ok).performClick();
        // Nothing here waits on the save request, so a fixed pause gives it time before the next
        // step.
        Thread.sleep(300);
    }

    /**
     * The click goes to the cell's clickarea, and the detail screen is built from the intent that
     * click recorded.
     */
    private static ERP_DrawDetailActivity open(ERP_B0_IndexActivity home, String name) {
        row(home, name).findViewById(R.id.clickarea).performClick();
        return Robolectric.buildActivity(ERP_DrawDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void twoRecordsSentReopenEachItsOwnTheReceiverReceivesOneAndTheOtherIsDeleted() throws Exception {
        Circles.join("13900000051", "13900000052");
        Circles.signIn("13900000051");
        ERP_B0_IndexActivity home = openHome(2);
        // The sender's circle starts with two users and two devices.
        assertEquals("用户 User：2;  设备 Device：2", text(home, R.id.equipment_username));
        send(home, "D-7", "Valve body", "M-1", "cast iron");
        send(home, "D-8", "Pump cover", "M-2", "steel");
        TextView header = Circles.pull(home.findViewById(R.id.home_listView));
        // After two records the second count reads 4, so it counts the sent records along with the
        // two devices.
        Accounts.await(() -> text(home, R.id.equipment_username).equals("用户 User：2;  设备 Device：4"));
        assertTrue(header.getText().toString().startsWith("下拉刷新"));
        for (String[] r : new String[][] {{"D-7", "Valve body", "M-1", "cast iron"}, {"D-8", "Pump cover", "M-2", "steel"}}) {
            ERP_DrawDetailActivity found = open(home, r[1]);
            // Each reopened record shows its own four fields. The file name is the receiver's
            // device label "Phone", and the creator is the sender's number.
            assertEquals(String.join("|", r) + "|Phone|13900000051", text(found, R.id.drawId) + "|" + text(found, R.id.drawName) + "|"
                    + text(found, R.id.drawMode) + "|" + text(found, R.id.dt_memo) + "|" + text(found, R.id.filename) + "|" + text(found, R.id.createuser));
        }

        Circles.signIn("13900000052");
        // The receiver's list also has four rows: two devices and the two records.
        ERP_B0_IndexActivity inbox = openHome(4);
        ERP_DrawDetailActivity received = open(inbox, "Valve body");
        // For the receiver, the action button reads as a receive button, and clicking it raises no
        // toast.
        assertEquals("接收", text(received, R.id.btn_delfile_ok));
        received.findViewById(R.id.btn_delfile_ok).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);

        Circles.signIn("13900000051");
        ERP_B0_IndexActivity sent = openHome(4);
        // Back on the sender's side, the received record's state column carries the received
        // marker.
        assertEquals("【已接收】", ((TextView) row(sent, "Valve body").findViewById(R.id.state)).getText().toString());
        assertEquals("M-1", text(open(sent, "Valve body"), R.id.drawMode));
        // A delete on an equipment row (the circle owner's own phone) names no record; one on a record removes that one.
        open(sent, "13900000051 phone").findViewById(R.id.btn_delfile).performClick();
        // Deleting the second record from its detail screen.
        open(sent, "Pump cover").findViewById(R.id.btn_delfile).performClick();
        Thread.sleep(300);
        // A manual refresh reloads the groups, and three remain: two devices and the received
        // record, which is still listed.
        sent.onRefresh(0);
        Accounts.await(() -> sent.dataModel.groups.size() == 3);
        assertNotNull(row(sent, "Valve body"));
        assertNotNull(row(sent, "13900000051 phone"));
    }

    @Test
    public void aUserSignedInFromTheErpHomeOpensANewRecordWithoutSigningInAgain() throws Exception {
        // Unsigned, the ERP home also sends the user to A0_SigninActivity first.
        ERP_B0_IndexActivity home = Robolectric.buildActivity(ERP_B0_IndexActivity.class).setup().get();
        assertEquals(A0_SigninActivity.class, Accounts.next(home));
        Circles.signIn("13900000054");
        home.headerView.findViewById(R.id.index_draw).performClick();
        // After signing in, the same instance opens a new record directly.
        assertEquals(ERP_DrawDetailActivity.class, Accounts.next(home));
    }

    @Test
    public void aScannedCodeGoesToANewRecordOnceTheCameraIsAllowed() throws Exception {
        Circles.signIn("13900000053");
        ERP_B0_IndexActivity home = openHome(1);
        // Without the camera the scanner stays shut and the system is asked for the permissions.
        home.headerView.findViewById(R.id.index_scan).performClick();
        // Without camera permission the click produces the system permission-request action and no
        // scanner.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        // Both permissions are granted, and the second click starts CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.headerView.findViewById(R.id.index_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result carries the code in codedContent, and the home passes it on to a
        // new record's drawing name.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "DRW-0042"));
        Intent record = shadowOf(home).getNextStartedActivity();
        ERP_DrawDetailActivity detail = Robolectric.buildActivity(ERP_DrawDetailActivity.class, record).setup().get();
        assertEquals("DRW-0042", ((EditText) detail.findViewById(R.id.drawName)).getText().toString());
    }
}

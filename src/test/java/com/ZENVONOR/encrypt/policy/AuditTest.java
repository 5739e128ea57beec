/*
 * Tests the circle owner's audit list, AuditActivity opened with flag "audit", against a per-test
 * ReplacementServer. askToJoin signs applicants in and sends join requests with the owner's circle
 * code. answerFirst clicks a button on the first data row, confirms the dialog, and waits for the
 * row count to drop. Other tests cover a session the restarted server no longer knows and setting
 * the watermark.
 */
package com.ZENVONOR.encrypt.policy;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;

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

/** The circle owner's audit list: join requests passed and refused, and the watermark. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {
    /**
     * Handle from ReplacementServer.start. One test restarts the server and stores the new handle
     * here, so stop shuts down the current one.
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
     * Signs the applicant in, sends the join request with their stored userid, and waits for the
     * reply's toast. The reset keeps that toast from being read by later checks.
     */
    private static void askToJoin(String mobile, String code) throws Exception {
        Circles.signIn(mobile);
        new PolicyRequest(RuntimeEnvironment.getApplication()).joinGroup(Circles.prefs().getInt("userid", 0), mobile, code, "");
        Accounts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
    }

    private static AuditActivity openAudit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditActivity.class).putExtra("flag", "audit");
        return Robolectric.buildActivity(AuditActivity.class, intent).setup().get();
    }

    /**
     * 0 while no adapter is set yet; otherwise the adapter count without header and footer views.
     */
    private static int rows(AuditActivity audit) {
        ListView list = audit.findViewById(R.id.myorder_activity_listview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Confirms by pressing the dialog button labelled with dialog_ok, then waits until the list
     * holds rowsAfter rows, which shows the list reloaded.
     */
    private static void answerFirst(AuditActivity audit, int button, int rowsAfter) throws Exception {
        ListView list = audit.findViewById(R.id.myorder_activity_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Circles.press(confirm, audit.getString(R.string.dialog_ok));
        Accounts.await(() -> rows(audit) == rowsAfter);
    }

    @Test
    public void theOwnerPassesAndRefusesRequestsAndTheListReloads() throws Exception {
        Circles.signIn("13900000011");
        String code = Circles.prefs().getString("rank_name", "");
        askToJoin("13900000012", code);
        askToJoin("13900000013", code);
        Circles.signIn("13900000011");
        AuditActivity audit = openAudit();
        Accounts.await(() -> rows(audit) == 2);
        // The first request, from 13900000012, is answered with comment_button. The later check
        // shows that this one let the member in.
        answerFirst(audit, R.id.comment_button, 1);
        answerFirst(audit, R.id.share_button, 0);
        assertEquals(View.VISIBLE, audit.findViewById(R.id.myorder_activity_empty_view).getVisibility());
        // The one passed now belongs to the circle, but may not set its watermark.
        Circles.signIn("13900000012");
        assertEquals(code, Circles.prefs().getString("rank_name", ""));
        openAudit().findViewById(R.id.group_detail_watermark_button).performClick();
        assertEquals("没有密友圈管理员权限！No admin rights!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsAnEmptyList() throws Exception {
        Circles.signIn("13900000015");
        // A fresh server no longer knows the session made by the sign-in, and the audit list is
        // then hidden.
        ReplacementServer.stop(server);
        server = ReplacementServer.start(0);
        AuditActivity audit = openAudit();
        Accounts.await(() -> audit.findViewById(R.id.myorder_activity_listview).getVisibility() == View.GONE);
    }

    @Test
    public void theOwnerSetsTheWatermark() throws Exception {
        Circles.signIn("13900000014");
        openAudit().findViewById(R.id.group_detail_watermark_button).performClick();
        // The watermark preference changes at once on the click, while the userInfo field follows
        // only after the waited-for update.
        assertEquals("1", Circles.prefs().getString("groupwatermarkinfo", ""));
        Accounts.await(() -> "1".equals(Circles.userInfo().groupWatermarkInfo));
    }
}

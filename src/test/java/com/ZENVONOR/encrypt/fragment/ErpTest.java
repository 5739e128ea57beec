package com.ZENVONOR.encrypt.fragment;

import static org.junit.Assert.assertEquals;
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
import com.ZENVONOR.encrypt.activity.B1_FilterActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The ERP home and its dispatch records (ERP_B0_IndexActivity, ERP_DrawDetailActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ErpTest {
    private String server;

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start(0);
    }

    @After
    public void stop() {
        ReplacementServer.stop(server);
    }

    private static ERP_B0_IndexActivity openHome(int rows) throws Exception {
        ERP_B0_IndexActivity home = Robolectric.buildActivity(ERP_B0_IndexActivity.class).setup().get();
        Accounts.await(() -> home.dataModel.groups.size() == rows);
        return home;
    }

    private static View row(ERP_B0_IndexActivity home, String name) {
        ListView list = home.findViewById(R.id.home_listView);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list);
            Circles.settle();
            if (name.contentEquals(((TextView) cell.findViewById(R.id.name)).getText())) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void aDispatchRecordIsSentToAPersonFoundAgainAndDeleted() throws Exception {
        Circles.join("13900000051", "13900000052");
        Circles.signIn("13900000051");
        ERP_B0_IndexActivity home = openHome(2);
        assertEquals("用户 User：2;  设备 Device：2", ((TextView) home.findViewById(R.id.equipment_username)).getText().toString());

        home.headerView.findViewById(R.id.index_draw).performClick();
        ERP_DrawDetailActivity record = Robolectric.buildActivity(ERP_DrawDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) record.findViewById(R.id.drawId)).setText("D-7");
        ((EditText) record.findViewById(R.id.drawName)).setText("Valve body");
        record.findViewById(R.id.btn_selectfile).performClick();
        Intent pick = shadowOf(record).getNextStartedActivity();
        B1_FilterActivity people = Robolectric.buildActivity(B1_FilterActivity.class, pick).setup().get();
        Circles.withText(people.findViewById(R.id.option_cont), "13900000052 phone(Phone)").performClick();
        people.findViewById(R.id.right_btn).performClick();
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        assertEquals("Phone", ((EditText) record.findViewById(R.id.filename)).getText().toString());
        record.findViewById(R.id.btn_delfile_ok).performClick();
        Thread.sleep(300);
        home.onRefresh(0);
        Accounts.await(() -> home.dataModel.groups.size() == 3);
        row(home, "Valve body").findViewById(R.id.clickarea).performClick();
        ERP_DrawDetailActivity found = Robolectric.buildActivity(ERP_DrawDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        found.findViewById(R.id.btn_delfile).performClick();
        Thread.sleep(300);
        home.onRefresh(0);
        Accounts.await(() -> home.dataModel.groups.size() == 2);
    }

    @Test
    public void aScannedCodeGoesToANewRecordOnceTheCameraIsAllowed() throws Exception {
        Circles.signIn("13900000053");
        ERP_B0_IndexActivity home = openHome(1);
        // Without the camera the scanner stays shut and the system is asked for the permissions.
        home.headerView.findViewById(R.id.index_scan).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.headerView.findViewById(R.id.index_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "DRW-0042"));
        Intent record = shadowOf(home).getNextStartedActivity();
        ERP_DrawDetailActivity detail = Robolectric.buildActivity(ERP_DrawDetailActivity.class, record).setup().get();
        assertEquals("DRW-0042", ((EditText) detail.findViewById(R.id.drawName)).getText().toString());
    }
}

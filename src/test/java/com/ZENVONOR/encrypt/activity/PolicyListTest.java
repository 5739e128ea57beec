/*
 * Tests the policy switch list and the device filter it opens, running against a local replacement
 * server with users set up by the Circles helper. Each test follows the same path. The device home
 * is opened, then the list for category 1, then the filter screen from the list's filter button. A
 * device option is picked and the filter's result is handed back to the list by hand. The first
 * switch row is then clicked, and the test checks the stored user info, a refusal toast, or the
 * JSON filter sent back.
 */
package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.fragment.B0_IndexActivity;
import com.ZENVONOR.encrypt.protocol.ProductFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The policy switch list (B1_ProductListActivity) with its device filter (B1_FilterActivity). */
@RunWith(RobolectricTestRunner.class)
public class PolicyListTest {
    /**
     * Handle from ReplacementServer.start, given back to stop after each test.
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
     * The list view holding the switch rows; its adapter is null until the list has loaded.
     */
    private static ListView switches(B1_ProductListActivity list) {
        return list.findViewById(R.id.product_list);
    }

    /** The device home loads the devices that the filter offers; the list opens as a banner of kind "category" opens it. */
    private static B1_ProductListActivity openList() throws Exception {
        // The home screen is built only so the list is opened after the device list's adapter
        // appears; the home itself is not checked any further.
        B0_IndexActivity home = Robolectric.buildActivity(B0_IndexActivity.class).setup().get();
        ListView devices = home.findViewById(R.id.list);
        Accounts.await(() -> devices.getAdapter() != null);
        // The filter extra is a JSON string that selects category_id "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class)
                .putExtra("filter", "{\"category_id\":\"1\"}");
        B1_ProductListActivity list = Robolectric.buildActivity(B1_ProductListActivity.class, intent).setup().get();
        Accounts.await(() -> switches(list).getAdapter() != null);
        return list;
    }

    /**
     * Set by openFilter and read by receiveResult, which matches the filter's result to this
     * request. openFilter must therefore run before each receiveResult. It is static, and each
     * test sets it again.
     */
    private static Intent filterIntent;

    private static B1_FilterActivity openFilter(B1_ProductListActivity list) {
        list.findViewById(R.id.filter_button).performClick();
        // Records the intent that the filter button started, so the filter screen can be built
        // from it and its result sent back later.
        filterIntent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(B1_FilterActivity.class, filterIntent).setup().get();
    }

    @Test
    public void theOwnerFiltersTheListByDeviceAndTogglesASwitch() throws Exception {
        Circles.signIn("13900000041");
        B1_ProductListActivity list = openList();
        B1_FilterActivity filter = openFilter(list);
        // Options are found by their visible label, the mobile number followed by "phone(Phone)".
        Circles.withText(filter.findViewById(R.id.option_cont), "13900000041 phone(Phone)").performClick();
        filter.findViewById(R.id.right_btn).performClick();
        // The right button closes the filter with RESULT_OK, which is checked before the result is
        // forwarded.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Robolectric does not return results between activities on its own; receiveResult
        // delivers the filter's result intent to the list's onActivityResult.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Accounts.await(() -> switches(list).getAdapter().getCount() > 0);

        ListView rows = switches(list);
        // Adapter position getHeaderViewsCount() is the first data row, past any header views. The
        // row is built fresh with a null convertView.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        first.findViewById(R.id.linear_layout_first_item).findViewById(R.id.image_view).performClick();
        // Clicking the row's image toggles the switch; the test passes once the stored user info
        // has officeAddPassword equal to 1.
        Accounts.await(() -> Circles.userInfo().officeAddPassword == 1);
    }

    @Test
    public void aMemberMayNotPickOthersDevicesNorSwitchOnAnOwnServer() throws Exception {
        Circles.join("13900000042", "13900000043");
        // Stores a server_ip preference before the list opens, which the test name ties to the
        // user's own server; the toggle at the end is expected to be refused.
        Circles.prefs().edit().putString("server_ip", "127.0.0.1:9").commit();
        B1_ProductListActivity list = openList();
        B1_FilterActivity filter = openFilter(list);
        Circles.withText(filter.findViewById(R.id.option_cont), "13900000042 phone(Phone)").performClick();
        // The first pick is refused with a toast and the filter stays open, so a second option can
        // still be picked.
        assertEquals("没有管理员权限！", ShadowToast.getTextOfLatestToast());

        Circles.withText(filter.findViewById(R.id.option_cont), "13900000043 phone(Phone)").performClick();
        filter.findViewById(R.id.right_btn).performClick();
        // The second pick does go through and reaches the list like an ordinary result.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Accounts.await(() -> switches(list).getAdapter().getCount() > 0);
        ListView rows = switches(list);
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        first.findViewById(R.id.linear_layout_first_item).findViewById(R.id.image_view).performClick();
        // On this setup the switch click produces a refusal toast instead of a toggle.
        assertEquals("没有权限，请联系企业管理员设置权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameRepeatedInTheFilterIsShownOnceAndAMemberPicksTheirOwnDevice() throws Exception {
        Circles.signIn("13900000044");
        Circles.anotherPhone("13900000044", "813900000044002");
        Circles.join("13900000044", "13900000045");
        Circles.anotherPhone("13900000044", "813900000044003");
        Circles.anotherPhone("13900000044", "813900000044004");
        Circles.anotherPhone("13900000045", "813900000045002");
        // Listed: 44, 44, 45, 44, 44, 45 phones. Shown in rows: [44], [45, 44], [45].
        B1_FilterActivity filter = openFilter(openList());
        ViewGroup options = filter.findViewById(R.id.option_cont);
        // Six phones are listed, but only three option rows appear, grouped as the comment above
        // shows.
        assertEquals(3, options.getChildCount());
        Circles.withText(options, "13900000045 phone(Phone)").performClick();
        filter.findViewById(R.id.right_btn).performClick();
        ProductFilter picked = new ProductFilter();
        // The filter extra in the result is JSON that ProductFilter.fromJson reads back.
        picked.fromJson(new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("filter")));
        // The picked filter's selectedId must equal the userid stored in preferences, read with a
        // default of 0, even though the option clicked is labelled with the other number.
        assertEquals(String.valueOf(Circles.prefs().getInt("userid", 0)), picked.selectedId);
    }
}

/*
 * Calls the app's request and model classes directly against a local replacement server. Before
 * each test, a user with mobile "138" is signed up and signed in, its session is loaded into the
 * CommonParams singleton, and its userid is stored in the "userInfo" preferences. Each request
 * goes through answer, which adds a response listener, starts the request, then drains the main
 * looper until the model answers. The tests check the model's lists and counts and the preferences
 * the responses write. The join test swaps the singleton session between two users, so the order
 * of those steps matters.
 */
package com.ZENVONOR.encrypt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ZENVONOR.encrypt.policy.PolicyManager;
import com.ZENVONOR.encrypt.policy.PolicyRequest;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The app's request classes against the replacement server, signed in as the app signs in. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private String base;
    private Context app;
    private SharedPreferences prefs;
    private int userId;

    /**
     * The sign-in data for "138", kept so the join test can restore this session after acting as
     * the owner.
     */
    private JSONObject me;

    /** Signs up mobile and signs in from phone IMSI-mobile; returns the sign-in data (session, user). */
    private JSONObject signUp(String mobile) throws Exception {
        String msg = ReplacementServer.post(base, "/send_msg", new JSONObject().put("mobile", mobile))
                .getJSONObject("data").getString("msg");
        ReplacementServer.post(base, "/user/signup", new JSONObject("{mobile:'" + mobile + "',verify_code:'"
                + msg.substring(msg.length() - 6) + "',field:[{id:password,value:pw}]}"));
        return ReplacementServer.post(base, "/user/signin", new JSONObject("{username:'" + mobile
                + "',password:pw,code:'',imsi:'IMSI-1',client_type:3}")).getJSONObject("data");
    }

    @Before
    public void signIn() throws Exception {
        base = ReplacementServer.start(0);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        me = signUp("138");
        // Requests take their session from the CommonParams singleton, so it is loaded before any
        // test runs.
        CommonParams.getInstance().fromJson(me.getJSONObject("session"));
        userId = me.getJSONObject("user").getInt("userid");
        prefs.edit().putInt("userid", userId).commit();
    }

    @After
    public void stop() {
        ReplacementServer.stop(base);
    }

    /** Runs the request, then the main looper until model answers. */
    private void answer(BaseModel model, Runnable request) throws Exception {
        // A one-element array, because the listener lambda cannot assign a local variable.
        final boolean[] answered = {false};
        // The listener is added before the request starts, so an answer that comes back quickly is
        // not missed.
        model.addResponseListener((url, jo, status) -> answered[0] = true);
        request.run();
        // At most 400 passes of 25 ms each, so about ten seconds before the assertion fails.
        for (int i = 0; i < 400 && !answered[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered[0]);
    }

    @Test
    public void policiesListPageAndAdd() throws Exception {
        PolicyManager policies = new PolicyManager(app);
        answer(policies, () -> policies.requestPolicyApply("policy_add", ""));
        assertEquals(10, policies.policies.size());
        // The first page holds 10 policies, and more is 1.
        assertEquals(1, policies.paginated.more);
        answer(policies, () -> policies.requestNextPolicyPage("policy_add", ""));
        assertEquals(0, policies.paginated.more);
        // The second page sets more to 0 and appends paginated.count items to the first 10.
        assertEquals(10 + policies.paginated.count, policies.policies.size());

        answer(policies, () -> policies.savePolicyEdit(5, 5, userId, 1));
        // Saving the edit writes 1 to the STR_RIGHT_DEL_PASSWOR_OK preference.
        assertEquals(1, prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0));
        answer(policies, () -> policies.requestPolicyApply("finished", String.valueOf(userId)));
        assertEquals("5", policies.policies.get(0).type);
        assertEquals("1", policies.policies.get(0).state);
    }

    @Test
    public void sentLogShowsInTheOperationLog() throws Exception {
        // The sent log may not be listed at once, so the operation log is requested up to 20 times
        // until an entry with this path and type "3" appears.
        new LogClient(app).sendLog(userId, "138", 0, 3, "/sdcard/a.txt", "", "");
        PolicyManager log = new PolicyManager(app);
        boolean found = false;
        for (int i = 0; i < 20 && !found; i++) {
            answer(log, () -> log.requestPolicyApply("operation_log", ""));
            for (OrderMessage m : log.policies) {
                found |= m.remark.equals("/sdcard/a.txt") && m.type.equals("3");
            }
        }
        assertTrue(found);
    }

    @Test
    public void homeEquipmentAndPolicyToggles() throws Exception {
        HomeDataLoader2 home = new HomeDataLoader2(app, 0);
        answer(home, home::requestHomeData);
        // Home data gives four categories.
        assertEquals(4, home.homeCategories.size());
        answer(home, () -> home.requestEquipments(0));
        // The first device's code is the IMSI used at sign-in.
        assertEquals("IMSI-1", home.equipments.get(0).devices.get(0).code);

        EquipmentSearch search = new EquipmentSearch(app);
        ProductFilter filter = new ProductFilter();
        filter.selectedId = String.valueOf(userId);
        answer(search, () -> search.refresh(filter));
        assertEquals(6, search.equipments.size());
        answer(search, () -> search.loadMore(filter));
        // Each page of the search adds six equipments: six after refresh, twelve after loadMore.
        assertEquals(12, search.equipments.size());
    }

    @Test
    public void joinedCircleIsStoredAfterTheOwnersPass() throws Exception {
        JSONObject owner = signUp("139");
        // The owner's rank_name is used as the code for joining the owner's group.
        String code = owner.getJSONObject("user").getString("rank_name");
        PolicyRequest join = new PolicyRequest(app);
        answer(join, () -> join.joinGroup(userId, "138", code, ""));
        // Before the owner approves, the join leaves groupid at its default of 0.
        assertEquals(0, prefs.getInt("groupid", 0));

        // Switches the singleton session to the owner to load the audits and pass the first one.
        CommonParams.getInstance().fromJson(owner.getJSONObject("session"));
        PolicyRequest audits = new PolicyRequest(app);
        answer(audits, () -> audits.loadPolicies("audit"));
        answer(audits, () -> audits.passAudit(Integer.parseInt(audits.policies.get(0).id)));

        // Restores this user's session before joining again; the group id and rank name are then
        // stored in preferences.
        CommonParams.getInstance().fromJson(me.getJSONObject("session"));
        answer(join, () -> join.joinGroup(userId, "138", code, ""));
        assertEquals(owner.getJSONObject("user").getInt("groupid"), prefs.getInt("groupid", 0));
        assertEquals(code, prefs.getString("rank_name", ""));
    }
}

/*
 * Checks the replacement server's rules by posting JSON built with the protocol classes' toJson
 * and reading the replies with their fromJson, against a fresh server for each test. Helpers sign
 * a user up through the SMS-code route and send requests that carry a session. The tests cover
 * sign-up, sign-in and forged sessions; joining a circle with its owner's approval; policy list
 * paging; cart, address and order rules; and a device list seen by a phone that signs in after a
 * record was added.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ZENVONOR.encrypt.protocol.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement server's rules, spoken with the protocol classes' toJson/fromJson. */
public class ServerRulesTest {
    /**
     * The running server's base, which every post is sent to.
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

    private JSONObject post(String path, JSONObject json) throws Exception {
        return ReplacementServer.post(base, path, json);
    }

    /**
     * Signs up with a fixed password of "secret" and returns the reply's data, which holds the
     * session and the user.
     */
    private SigninData signUp(String mobile, String verifyCode) throws Exception {
        SignupRequest r = new SignupRequest();
        r.mobile = mobile;
        r.verifyCode = verifyCode;
        SignupFieldValue password = new SignupFieldValue();
        password.id = "password";
        password.value = "secret";
        // The password goes as an id/value pair in the fields list, not as a field of its own.
        r.fields.add(password);
        UserResponse response = new UserResponse();
        response.fromJson(post("/user/signup", r.toJson()));
        return response.data;
    }

    /**
     * Takes the last six characters of the message /send_msg returns as the verification code; a
     * message ending in "123456" gives "123456".
     */
    private SigninData signUp(String mobile) throws Exception {
        SendMessageRequest sms = new SendMessageRequest();
        sms.mobile = mobile;
        String msg = post("/send_msg", sms.toJson()).getJSONObject("data").getString("msg");
        return signUp(mobile, msg.substring(msg.length() - 6));
    }

    /**
     * Uses reflection, so any request with toJson and any response with fromJson(JSONObject) fits;
     * a missing method throws NoSuchMethodException.
     */
    private <T> T ask(String path, CommonParams session, com.external.activeandroid.Model request, T response) throws Exception {
        JSONObject json = (JSONObject) request.getClass().getMethod("toJson").invoke(request);
        // The session is added after toJson, so it replaces any session key the request wrote
        // itself.
        json.put(JsonKeys.SESSION, session.toJson());
        response.getClass().getMethod("fromJson", JSONObject.class).invoke(response, post(path, json));
        return response;
    }

    @Test
    public void signUpSignInAndSession() throws Exception {
        // A wrong code still gets a reply, but with no session in it.
        assertNull(signUp("139", "000000").session);
        SigninData signedUp = signUp("139");
        assertEquals("139", signedUp.user.username);

        SigninRequest signin = new SigninRequest();
        signin.username = "139";
        signin.password = "wrong";
        UserResponse refused = new UserResponse();
        refused.fromJson(post("/user/signin", signin.toJson()));
        // A wrong password is refused with error code 16.
        assertEquals(16, refused.status.errorCode);

        signin.password = "secret";
        UserResponse signedIn = new UserResponse();
        signedIn.fromJson(post("/user/signin", signin.toJson()));
        UserInfoResponse info = ask("/user/info", signedIn.data.session, new UserInfoRequest(), new UserInfoResponse());
        assertEquals(signedUp.user.userId, info.data.userId);
        assertEquals("", info.data.vipDate);

        CommonParams bad = new CommonParams();
        bad.uid = signedIn.data.session.uid;
        bad.sid = "forged";
        // A valid uid with a forged sid is refused, so the server checks the pair together.
        assertEquals(0, ask("/user/info", bad, new UserInfoRequest(), new UserInfoResponse()).status.succeed);
    }

    @Test
    public void joinRequestByTheSeedCirclesNamedCodeWaitsForTheOwnersPass() throws Exception {
        SigninRequest signin = new SigninRequest();
        // This account exists on the server from its start; it is signed in here without a
        // sign-up.
        signin.username = "13800000066";
        signin.password = "secret12";
        UserResponse seeded = new UserResponse();
        seeded.fromJson(post("/user/signin", signin.toJson()));
        SigninData owner = seeded.data, applicant = signUp("200");
        AuditRequest join = new AuditRequest();
        join.rankName = "999";
        // A rank name that matches no circle answers 0 here, while the owner's circle name answers
        // -1, the request that is left waiting.
        assertEquals(0, ask("/audit/join_group_new", applicant.session, join, new AuditResponse()).status.errorCode);
        join.rankName = owner.user.rankName;
        assertEquals(-1, ask("/audit/join_group_new", applicant.session, join, new AuditResponse()).status.errorCode);

        PolicyListResponse audits = ask("/audit/auditapply", owner.session, new PolicyListRequest(), new PolicyListResponse());
        // The owner's pending list holds exactly the one join request.
        assertEquals(1, audits.policies.size());
        AuditRequest pass = new AuditRequest();
        pass.id = Integer.parseInt(audits.policies.get(0).id);
        // The applicant cannot pass its own request; only the owner's pass succeeds.
        assertEquals(0, ask("/audit/pass", applicant.session, pass, new AuditResponse()).status.succeed);
        assertEquals(1, ask("/audit/pass", owner.session, pass, new AuditResponse()).status.succeed);

        UserInfoResponse info = ask("/user/info", applicant.session, new UserInfoRequest(), new UserInfoResponse());
        // Once passed, the applicant takes the owner's group, key and rank name.
        assertEquals(owner.user.groupId, info.data.groupId);
        assertEquals(owner.user.keyId, info.data.keyId);
        assertEquals("e动秘书 Works", info.data.rankName);
    }

    @Test
    public void policyListsPageByTen() throws Exception {
        SigninData user = signUp("300");
        PolicyListRequest list = new PolicyListRequest();
        list.kind = "policy_add";
        list.pagination = new Pagination();
        list.pagination.page = 1;
        list.pagination.count = 10;
        PolicyListResponse first = ask("/policy/policy_apply", user.session, list, new PolicyListResponse());
        // The first page is full and says more follows.
        assertEquals(10, first.policies.size());
        assertEquals(1, first.paginated.more);
        list.pagination.page = 2;
        PolicyListResponse second = ask("/policy/apply", user.session, list, new PolicyListResponse());
        // The second page, asked on /policy/apply, holds the rest and says nothing more; with a
        // total of 14 it would hold 4.
        assertEquals(first.paginated.total - 10, second.policies.size());
        assertEquals(0, second.paginated.more);

        AuditRequest add = new AuditRequest();
        add.type = 5;
        add.userId = user.user.userId;
        ask("/policy/policy_add", user.session, add, new AuditResponse());
        // Listing by the user's id shows the policies given to that user, newest first; type and
        // state come back as strings.
        list.kind = String.valueOf(user.user.userId);
        list.pagination.page = 1;
        PolicyListResponse given = ask("/policy/policy_apply", user.session, list, new PolicyListResponse());
        assertEquals("5", given.policies.get(0).type);
        assertEquals("1", given.policies.get(0).state);
    }

    @Test
    public void shopRulesForCartAddressesAndOrders() throws Exception {
        SigninData user = signUp("400");
        CartUpdateRequest line = new CartUpdateRequest();
        line.id = 99;
        line.count = 1;
        // Goods id 99 is refused; id 2 is accepted, and the cart total is formatted with two
        // decimals.
        assertEquals(0, ask("/cart/update", user.session, line, new CartResponse()).status.succeed);
        line.id = 2;
        ask("/cart/update", user.session, line, new CartResponse());
        assertEquals("149.00", ask("/cart/list", user.session, new CartListRequest(), new CartListResponse()).data.cart.goodsAmount);

        AddressAddRequest address = new AddressAddRequest();
        address.address.consignee = "Li Lei";
        address.address.mobile = "400";
        address.address.address = "";
        // An address with no street text is refused.
        assertEquals(0, ask("/address/add", user.session, address, new AddressAddResponse()).status.succeed);
        OrderDoneRequest done = new OrderDoneRequest();
        done.addressId = "1";
        // An order for address "1" fails while the user has no valid address.
        assertEquals(0, ask("/flow/done", user.session, done, new OrderDoneResponse()).status.succeed);
        address.address.address = "1 Garden Road";
        ask("/address/add", user.session, address, new AddressAddResponse());
        // An empty AuditRequest serves only as a request body that carries the session.
        done.addressId = ask("/address/list", user.session, new AuditRequest(), new AddressListResponse()).data.get(0).id;
        int order = ask("/flow/done", user.session, done, new OrderDoneResponse()).data.orderId;

        ConfirmReceiptRequest confirm = new ConfirmReceiptRequest();
        confirm.orderId = order;
        // Receipt cannot be confirmed for an order that was only just placed.
        assertEquals(0, ask("/order/affirmReceived", user.session, confirm, new ConfirmReceiptResponse()).status.succeed);
        AddressDeleteRequest delete = new AddressDeleteRequest();
        delete.addressId = "nope";
        // A non-numeric address id is refused.
        assertEquals(0, ask("/address/delete", user.session, delete, new AddressDeleteResponse()).status.succeed);
    }

    @Test
    public void aPhoneSignedInAfterADispatchRecordTakesAnIdOfItsOwn() throws Exception {
        SigninData owner = signUp("500");
        RelaTreeChildrenParams record = new RelaTreeChildrenParams();
        // Operation 4 adds a record for object kind 1, id 1, under the owner's session.
        record.operate = 4;
        record.objKind = 1;
        record.objId = 1;
        record.drawName = "Valve body";
        ask("/eplm/TtDataTree", owner.session, record, new RelaTreeListResponse());
        SigninRequest phone = new SigninRequest();
        phone.username = "500";
        phone.password = "secret";
        phone.imsi = "9500000";
        // The imsi and client type 3 make this sign-in a phone.
        phone.clientType = 3;
        UserResponse signedIn = new UserResponse();
        signedIn.fromJson(post("/user/signin", phone.toJson()));
        String erp = "/eplm/f1030_GetRelaTreeChildren_PC_equipment";
        RelaTreeChildrenParams delete = new RelaTreeChildrenParams();
        delete.operate = 43;
        // Operation 43 on the first listed item, the phone's own entry, is refused.
        delete.nodeId = Integer.parseInt(ask(erp, signedIn.data.session, new EquipmentsRequest(), new EquipmentsResponse()).items.get(0).id);
        assertEquals(0, ask("/eplm/TtDataTree", signedIn.data.session, delete, new RelaTreeListResponse()).status.succeed);
        // The list shows the phone's own entry first and the owner's earlier record second.
        assertEquals("Valve body", ask(erp, signedIn.data.session, new EquipmentsRequest(), new EquipmentsResponse()).items.get(1).name);
    }
}

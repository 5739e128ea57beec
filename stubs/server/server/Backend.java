// Replacement server (stubs/server): the backend's state and rules behind ReplacementServer. Users and sessions,
// circles (one per user, joined by code, its rank name, through an audit), policies per user, equipment (phones and PCs), logs,
// mail, PLM tree nodes and id blocks, addresses, favourites, cart and orders; content (banners, goods, config, help,
// articles, policy catalogue, sign-up fields, shops, released versions, accounts) from seed.json. Requests are read and replies built with the app's own
// protocol classes and JsonKeys. Nothing grants VIP (vipDate stays empty) and no payment is taken.
package server;

import static com.ZENVONOR.encrypt.protocol.JsonKeys.*;

import com.ZENVONOR.encrypt.protocol.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state in memory, so everything but the seed is lost when the server stops. Every entry
 * point is synchronized on this object, so the plain maps and counters here need no locks of their
 * own.
 */
class Backend {
    /** error_code values of this server (the app reads 16, 201901, -1, 0 and positive ids as the GUIDE/ref say). */
    static final int E_SESSION = 100, E_DENIED = 101, E_NOT_FOUND = 102, E_SIGNUP_CODE = 12, E_USER_EXISTS = 14,
            E_SIGNIN = 16, E_BIND_NONE = 201901;

    /**
     * An empty password means the user cannot sign in by password. Sign-in never accepts an empty
     * stored password, so WeChat-made users sign in only through WeChat.
     */
    static final class User {
        int id, parentId, circleId;
        String username, password = "", wechat = "", mobile = "", brief = "", enterpriseName = "", headImgUrl = "",
                imsi = "", deviceToken = "";
        byte[] avatar;
        /**
         * Maps policy type to value, kept sorted by type. A type that is absent reads as 0 through
         * policy().
         */
        final Map<Integer, Integer> policies = new TreeMap<Integer, Integer>();
    }

    static final class Circle {
        int id, ownerId;
        String watermark = "0", keyId, pubSymKey, rankName;
    }

    static final class Equipment {
        int id, ownerId, mode, boundUserId;
        String name, imsi, lastEvent = "", lastTime = "";
        boolean online;
    }

    static final class JoinRequest {
        /**
         * The state moves only from 0 to 1 or 2, through audit(). Finished requests stay in the
         * list.
         */
        int id, circleId, applicantId, state; // 0 pending, 1 passed, 2 refused
        String date, remark;
    }

    static final class LogEntry {
        int id, userId, circleId, mode, code;
        String tag, text, time;
    }

    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<Integer, Circle> circles = new HashMap<Integer, Circle>();
    private final Map<Integer, Equipment> equipment = new LinkedHashMap<Integer, Equipment>();
    private final List<JoinRequest> joinRequests = new ArrayList<JoinRequest>();
    private final List<LogEntry> logs = new ArrayList<LogEntry>();
    private final List<JSONObject> mails = new ArrayList<JSONObject>();
    private final Map<Integer, JSONObject> treeNodes = new TreeMap<Integer, JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<Integer, List<JSONObject>> carts = new HashMap<Integer, List<JSONObject>>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<Integer, List<JSONObject>> addresses = new HashMap<Integer, List<JSONObject>>();
    private final Map<Integer, List<JSONObject>> collections = new HashMap<Integer, List<JSONObject>>();
    /**
     * User ids start at 10001, so 0 and 1 are never user ids; parseInt() failures and policyEdit's
     * sign-out marker rely on this. nextId is shared by logs, join requests, mails, addresses and
     * orders. nextObjId is shared by equipment and tree nodes.
     */
    private int nextUserId = 10001, nextCircleId = 1001, nextId = 1, nextObjId = 1;

    /**
     * seed.json must sit beside this class. Each seed account becomes a user owning its own new
     * circle, in seed order, so the first account is user 10001 with circle 1001.
     */
    Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray accounts = seed.getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                User u = newUser(a.getString("mobile"));
                // Copies the username rather than the seed mobile. Two accounts with the same
                // mobile leave the second with a suffixed username and mobile, such as
                // "13800000000" and "138000000002".
                u.mobile = u.username;
                u.password = a.getString("password");
                u.enterpriseName = a.optString("enterprise");
                Circle c = circles.get(u.circleId);
                // The circle's join code is the seed's name for it; without one it stays the
                // circle id as text.
                c.rankName = a.optString("circle", c.rankName);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Maps a file name like "10001.jpg" to user 10001. An unparsable name gives 0, which no user
     * has, so the reply is null.
     */
    synchronized byte[] avatar(String file) {
        User u = users.get(parseInt(file.replace(".jpg", "")));
        return u == null ? null : u.avatar;
    }

    /** The reply for path, or null for a path the app never sends. */
    synchronized Object handle(String path, JSONObject req, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/user/signupFields": return signupFields();
            case "/send_msg": return sendMessage(req);
            case "/user/signup": return signup(req);
            case "/user/signin": return signin(req);
            case "/home/data": return homeData();
            case "/config": return ok(seed.getJSONObject("config"));
            case "/shopHelp": return ok(seed.getJSONArray("help"));
            case "/article": return article(req);
            case "/shop/list": return shops(form);
            default:
        }
        User me = sessionUser(req);
        if (me == null) {
            return fail(E_SESSION, "session expired");
        }
        switch (path) {
            case "/user/info": return userInfo(me);
            case "/user/updateUser": return updateUser(me, req);
            case "/user/user_bind": return bind(me, req);
            case "/log/log_add": return logAdd(me, req);
            case "/home/equipment_new": case "/home/equipment": return equipments(me, req);
            case "/eplm/f1030_GetRelaTreeChildren_PC_equipment": return ok(erpItems(me));
            case "/search_equipment": case "/search": return search(me, req);
            case "/policy/policy_apply": case "/policy/apply": return policyList(me, req);
            case "/log/operation_log": return operationLog(me, req);
            case "/audit/auditapply": return page(auditRows(me), req);
            case "/audit/pass": return audit(me, req, 1);
            case "/audit/cancel": return audit(me, req, 2);
            case "/audit/join_group_new": return joinGroup(me, req);
            case "/policy/policy_edit": return policyEdit(me, req);
            case "/policy/policy_add": return policyAdd(me, req);
            case "/eplm/TGlobals": return objIdBlock();
            case "/eplm/TtDataTree": return treeSave(me, req);
            case "/eplm/f1030_GetRelaTreeChildren_PC": return treeList(me, req);
            case "/eplm/TtMailBox": return mailList(me, req);
            case "/eplm/TtMailBox_send": return mailSend(me, req);
            case "/address/list": return ok(new JSONArray(list(addresses, me)));
            case "/address/add": return addressAdd(me, req);
            case "/address/delete": return addressDelete(me, req.optString(ADDRESS_ID));
            case "/user/collect/list": return page(list(collections, me), req);
            case "/user/collect/create": return collect(me, req.optInt(ID));
            case "/cart/list": return cartList(me);
            case "/cart/update": return cartUpdate(me, req);
            case "/cart/delete": return cartDelete(me, req.optInt(ID));
            case "/cart/delete_all": return cartDelete(me, -1);
            case "/flow/checkOrder": return checkOrder(me);
            case "/flow/done": return orderDone(me, req);
            case "/order/list": return orderList(me, req);
            case "/order/pay": return orderPay(me, req);
            case "/order/express": return express(req);
            case "/order/cancel": return orderState(me, req.optInt(ID), "await_pay", "canceled");
            case "/order/affirmReceived": return orderState(me, req.optInt(ORDER_ID), "shipped", "finished");
            case "/validate/integral": return validateIntegral(req);
            default: return null;
        }
    }

    // ---- envelope ----

    private static JSONObject status(int succeed, int errorCode, String desc) throws JSONException {
        ResponseStatus s = new ResponseStatus();
        s.succeed = succeed;
        s.errorCode = errorCode;
        s.errorDesc = desc;
        return s.toJson();
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put(STATUS, status(1, 0, "")).put(DATA, data);
    }

    static JSONObject fail(int errorCode, String desc) throws JSONException {
        return new JSONObject().put(STATUS, status(0, errorCode, desc));
    }

    /** ok(code) carrying a value in error_code, as /user/updateUser and /audit/join_group_new do. */
    private static JSONObject okCode(int errorCode) throws JSONException {
        return new JSONObject().put(STATUS, status(1, errorCode, ""));
    }

    /** One page (pagination.page from 1, pagination.count rows, 10 when absent) of rows, with paginated. */
    private static JSONObject page(List<JSONObject> rows, JSONObject req) throws JSONException {
        Pagination p = new Pagination();
        p.fromJson(req.optJSONObject(PAGINATION));
        // Page numbers below 1 count as page 1, and a count of 0 or less as 10. For example, page
        // 3 with count 10 gives first = 20 and rows 20 to 29. more is 1 only when rows lie beyond
        // 30.
        int count = p.count > 0 ? p.count : 10, first = (Math.max(p.page, 1) - 1) * count;
        JSONArray data = new JSONArray();
        for (int i = first; i < Math.min(rows.size(), first + count); i++) {
            data.put(rows.get(i));
        }
        PaginatedResponse paginated = new PaginatedResponse();
        paginated.total = rows.size();
        paginated.count = data.length();
        paginated.more = first + count < rows.size() ? 1 : 0;
        return ok(data).put(PAGINATED, paginated.toJson());
    }

    /**
     * Sessions never expire, and every sign-in adds a new sid without dropping older ones.
     */
    private User sessionUser(JSONObject req) throws JSONException {
        CommonParams session = new CommonParams();
        session.fromJson(req.optJSONObject(SESSION));
        Integer id = sessions.get(session.sid);
        return id == null ? null : users.get(id);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Null, blank, non-numeric and out-of-range text all give 0. The NullPointerException from
     * trim() is caught along with NumberFormatException.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 16 random bytes give a 24-character Base64 string.
     */
    private String randomKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }

    // ---- users and sessions ----

    private User newUser(String username) {
        User u = new User();
        u.id = nextUserId++;
        String name = username;
        for (int n = 2; findUser(name) != null; n++) {
            name = username + n;
        }
        u.username = name;
        Circle c = new Circle();
        c.id = nextCircleId++;
        c.ownerId = u.id;
        c.keyId = randomKey();
        c.pubSymKey = randomKey();
        c.rankName = String.valueOf(c.id);
        circles.put(c.id, c);
        u.circleId = c.id;
        users.put(u.id, u);
        return u;
    }

    private User findUser(String username) {
        for (User u : users.values()) {
            // The empty-mobile check stops an empty username from matching every user who has no
            // mobile. Users are searched in creation order and the first match wins.
            if (u.username.equals(username) || (!u.mobile.isEmpty() && u.mobile.equals(username))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject sessionOf(User u) throws JSONException {
        CommonParams session = new CommonParams();
        session.uid = String.valueOf(u.id);
        session.sid = UUID.randomUUID().toString();
        sessions.put(session.sid, u.id);
        return session.toJson();
    }

    /**
     * Only mode-0 equipment whose imsi matches the user's last sign-in imsi counts. A user who
     * never sent an imsi has no phone.
     */
    private Equipment phoneOf(User u) {
        for (Equipment e : equipment.values()) {
            if (e.mode == 0 && e.ownerId == u.id && e.imsi.equals(u.imsi)) {
                return e;
            }
        }
        return null;
    }

    private int policy(User u, int type) {
        Integer v = u.policies.get(type);
        return v == null ? 0 : v;
    }

    private UserInfo userInfoOf(User u) {
        Circle c = circles.get(u.circleId);
        boolean owner = c.ownerId == u.id;
        UserInfo i = new UserInfo();
        i.userId = u.id;
        i.username = u.username;
        i.brief = u.brief;
        // The display name falls back to the username until a nickname is set.
        i.name = u.brief.isEmpty() ? u.username : u.brief;
        i.rankName = c.rankName;
        // 5 for the circle owner and 2 for a member; nothing else decides the level.
        i.rankLevel = owner ? 5 : 2;
        i.groupId = c.id;
        i.groupGuid = String.valueOf(c.ownerId);
        i.childGroupId = "";
        i.parentId = u.parentId;
        i.pubSymKey = c.pubSymKey;
        i.keyId = c.keyId;
        i.groupWatermarkInfo = c.watermark;
        // Each flag is the value of the policy type with that number, 0 when never set.
        i.shareFlag = policy(u, 60);
        i.rightDelPasswordOk = policy(u, 5);
        i.departSuperDelPassword = policy(u, 77);
        i.txtXiezibanAdd = policy(u, 27);
        i.acdseeAddPassword = policy(u, 51);
        i.pgPlaySoftware = policy(u, 150);
        i.spbfq = policy(u, 1066);
        i.officeAddPassword = policy(u, 4);
        i.adobeAddPassword = policy(u, 18);
        i.showAddPasswordLog = policy(u, 15);
        i.enterpriseName = u.enterpriseName;
        i.headImgUrl = u.headImgUrl;
        i.nowDate = now("yyyy-MM-dd");
        // Always empty: nothing on this server grants VIP.
        i.vipDate = "";
        i.auth_level = 1;
        i.versionCode = seed.optInt("versionCode");
        i.versionCodeEnterprise = seed.optInt("versionCodeEnterprise");
        Equipment phone = phoneOf(u);
        i.equipmentId = phone == null ? "" : String.valueOf(phone.id);
        OrderNum n = new OrderNum();
        n.await_pay = String.valueOf(countOrders(u, "await_pay"));
        n.await_ship = String.valueOf(countOrders(u, "await_ship"));
        n.shipped = String.valueOf(countOrders(u, "shipped"));
        n.finished = String.valueOf(countOrders(u, "finished"));
        i.order_num = n;
        i.points = "0";
        return i;
    }

    private JSONObject signupFields() throws JSONException {
        return ok(seed.getJSONArray("signup_fields"));
    }

    private JSONObject sendMessage(JSONObject req) throws JSONException {
        SendMessageRequest r = new SendMessageRequest();
        r.fromJson(req);
        if (r.mobile.isEmpty()) {
            return fail(E_NOT_FOUND, "no mobile");
        }
        // Six digits, zero-padded, so 42 becomes "000042". A new request for the same mobile
        // replaces the earlier code.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(r.mobile, code);
        // The code goes back in the reply; no SMS is sent.
        return ok(new JSONObject().put(MSG, "Verification code: " + code));
    }

    private JSONObject signup(JSONObject req) throws JSONException {
        SignupRequest r = new SignupRequest();
        r.fromJson(req);
        // The code is kept until sign-up succeeds. A request rejected as an existing user can be
        // retried with the same code.
        if (r.mobile.isEmpty() || !r.verifyCode.equals(smsCodes.get(r.mobile))) {
            return fail(E_SIGNUP_CODE, "wrong verification code");
        }
        if (findUser(r.mobile) != null) {
            return fail(E_USER_EXISTS, "user exists");
        }
        smsCodes.remove(r.mobile);
        User u = newUser(r.mobile);
        u.mobile = r.mobile;
        // Only the field with id "password" is used. Without it the password stays empty and the
        // user can never sign in by password.
        for (SignupFieldValue v : r.fields) {
            if (v.id.equals("password")) {
                u.password = v.value;
            }
        }
        // An unparsable or unknown invite code leaves the user without a parent, at 0.
        User inviter = users.get(parseInt(r.acode));
        u.parentId = inviter == null ? 0 : inviter.id;
        log(u, 0, u.username, "signup");
        return ok(new JSONObject().put(SESSION, sessionOf(u)).put(USER, userInfoOf(u).toJson()));
    }

    /** Password sign-in; with a code (the WeChat head image URL) the password is the WeChat unionid and the user is made on first sign-in. */
    private JSONObject signin(JSONObject req) throws JSONException {
        SigninRequest r = new SigninRequest();
        r.fromJson(req);
        User u = null;
        if (!r.code.isEmpty()) {
            // There is no break, so if several users share the unionid, the last one in creation
            // order wins.
            for (User w : users.values()) {
                if (!r.password.isEmpty() && w.wechat.equals(r.password)) {
                    u = w;
                }
            }
            if (u == null && !r.password.isEmpty()) {
                u = newUser(r.username.isEmpty() ? "wechat" : r.username);
                u.wechat = r.password;
                u.brief = r.username;
            }
            // An uploaded avatar takes precedence: WeChat's image URL is copied only while the
            // user has none.
            if (u != null && u.avatar == null) {
                u.headImgUrl = r.code;
            }
        } else {
            User found = findUser(r.username);
            u = found != null && !found.password.isEmpty() && found.password.equals(r.password) ? found : null;
        }
        if (u == null) {
            return fail(E_SIGNIN, "user name or password error");
        }
        u.deviceToken = r.deviceToken;
        if (!r.imsi.isEmpty()) {
            u.imsi = r.imsi;
            // clientType 3 records the device as a phone (mode 0); any other type records it as a
            // PC (mode 1).
            equipmentEvent(deviceOf(u, r.clientType == 3 ? 0 : 1, r.imsi), u.id, true);
        }
        log(u, 0, u.username, "signin");
        return ok(new JSONObject().put(SESSION, sessionOf(u)).put(USER, userInfoOf(u).toJson()));
    }

    private JSONObject userInfo(User me) throws JSONException {
        return ok(userInfoOf(me).toJson());
    }

    /** key brief: nickname; parent_id: invite code (the inviter's user id), answered in error_code or -1; EnterpriseName; "": base64 JPEG avatar. */
    private JSONObject updateUser(User me, JSONObject req) throws JSONException {
        UserInfoRequest r = new UserInfoRequest();
        r.fromJson(req);
        // Every key carries its value in inviteCode, the avatar's Base64 included.
        switch (r.key) {
            case "brief":
                me.brief = r.inviteCode;
                return okCode(0);
            case "parent_id":
                User inviter = users.get(parseInt(r.inviteCode));
                // An unknown code and the user's own id both answer -1 in error_code.
                if (inviter == null || inviter == me) {
                    return okCode(-1);
                }
                me.parentId = inviter.id;
                return okCode(inviter.id);
            case "EnterpriseName":
                me.enterpriseName = r.inviteCode;
                return okCode(0);
            case "":
                try {
                    // The MIME decoder accepts Base64 with line breaks. The bytes are stored as
                    // sent, without checking that they form a JPEG.
                    me.avatar = Base64.getMimeDecoder().decode(r.inviteCode);
                } catch (IllegalArgumentException e) {
                    return fail(E_NOT_FOUND, "not an image");
                }
                // This URL is served from avatar(), keyed by user id.
                me.headImgUrl = "/avatar/" + me.id + ".jpg";
                return okCode(0);
            default:
                return fail(E_NOT_FOUND, "unknown key");
        }
    }

    // ---- equipment ----

    private Equipment deviceOf(User owner, int mode, String imsi) {
        // Looked up by mode and imsi across all users. A device found here keeps its first owner
        // even when another user signs in on it.
        for (Equipment e : equipment.values()) {
            if (e.mode == mode && e.imsi.equals(imsi)) {
                return e;
            }
        }
        Equipment e = new Equipment();
        e.id = nextObjId++;
        e.ownerId = owner.id;
        e.boundUserId = owner.id;
        e.mode = mode;
        e.imsi = imsi;
        e.name = mode == 0 ? owner.username + " phone" : imsi;
        equipment.put(e.id, e);
        return e;
    }

    private void equipmentEvent(Equipment e, int userId, boolean in) {
        e.online = in;
        // Signing out leaves boundUserId as it was; only signing in rebinds the device.
        e.boundUserId = in ? userId : e.boundUserId;
        e.lastTime = now("yyyy-MM-dd HH:mm:ss");
        // The suffix reads as sign-in or sign-out; categoryItems shows this text as the device's
        // last event.
        e.lastEvent = e.lastTime + (in ? " 登入" : " 退出");
    }

    private boolean sameCircle(User me, int userId) {
        User other = users.get(userId);
        return other != null && other.circleId == me.circleId;
    }

    /** Equipment owned by members of my circle, of the given mode (-1: all), as the positional CategoryItem rows. */
    private JSONArray categoryItems(User me, int mode) throws JSONException {
        JSONArray items = new JSONArray();
        for (Equipment e : equipment.values()) {
            // mode -1 lists every mode. Only equipment whose owner is currently in my circle is
            // listed.
            if ((mode >= 0 && e.mode != mode) || !sameCircle(me, e.ownerId)) {
                continue;
            }
            User owner = users.get(e.ownerId);
            String state = e.online ? "" : "【离线】";
            DeviceInfo d0 = new DeviceInfo(), d1 = new DeviceInfo(), d2 = new DeviceInfo();
            d0.id = String.valueOf(e.id);
            d0.code = e.imsi;
            d0.detail = owner.username;
            d0.name = e.name;
            d0.ownerId = String.valueOf(owner.id);
            d0.state = state;
            d0.groupId = String.valueOf(owner.circleId);
            d0.groupName = String.valueOf(owner.circleId);
            d0.typeName = e.mode == 1 ? "PC" : "Phone";
            d0.userId = String.valueOf(owner.id);
            d0.userName = owner.username;
            d0.images = new GoodImages();
            d0.images.url = owner.headImgUrl;
            d0.images.thumb = owner.headImgUrl;
            // d1 carries the last event; while offline its name is the offline marker instead of
            // the device name.
            d1.detail = e.lastEvent;
            d1.name = e.online ? e.name : state;
            d1.ownerId = d0.ownerId;
            d1.state = state;
            // d2.detail is the id of the user the device is bound to, which can differ from the
            // owner after bind().
            d2.detail = String.valueOf(e.boundUserId);
            d2.code = e.imsi;
            d2.id = d0.id;
            CategoryItem item = new CategoryItem();
            item.id = d0.id;
            item.name = e.name;
            item.model = String.valueOf(e.mode);
            item.devices.add(d0);
            item.devices.add(d1);
            item.devices.add(d2);
            items.put(item.toJson());
        }
        return items;
    }

    /**
     * The ERP home: my circle's equipment, then the dispatch records (tree 1) I sent or received (all of them for
     * the circle owner), in the same positional rows: [0] the record, its sender and state (received or not), [1] the
     * receiver, file, memo and mode, [2] its id.
     */
    private JSONArray erpItems(User me) throws JSONException {
        JSONArray items = categoryItems(me, -1);
        for (JSONObject node : treeNodes.values()) {
            RelaTreeChildrenParams p = new RelaTreeChildrenParams();
            p.fromJson(node);
            // Only dispatch records (tree 1) of my circle are listed. A member sees those they
            // sent or received; the circle owner sees all of them.
            if (p.objKind != 1 || p.groupId != me.circleId
                    || (p.ownerId != me.id && p.receiverId != me.id && circles.get(me.circleId).ownerId != me.id)) {
                continue;
            }
            DeviceInfo d0 = new DeviceInfo(), d1 = new DeviceInfo(), d2 = new DeviceInfo();
            d0.id = String.valueOf(p.objId);
            d0.code = p.drawId;
            d0.detail = p.userName;
            d0.name = p.drawName;
            d0.ownerId = String.valueOf(p.ownerId);
            d0.state = p.state;
            d0.userId = d0.ownerId;
            d0.userName = p.userName;
            d0.images = new GoodImages();
            d1.ownerId = String.valueOf(p.receiverId);
            d1.state = "";
            d1.name = p.fileName;
            d1.detail = p.memo;
            d1.code = p.drawMode;
            d2.id = d0.id;
            d2.detail = String.valueOf(p.receiverId);
            CategoryItem item = new CategoryItem();
            item.id = d0.id;
            item.name = p.drawName;
            item.model = d0.id;
            item.devices.add(d0);
            item.devices.add(d1);
            item.devices.add(d2);
            items.put(item.toJson());
        }
        return items;
    }

    private JSONObject equipments(User me, JSONObject req) throws JSONException {
        EquipmentsRequest r = new EquipmentsRequest();
        r.fromJson(req);
        Equipment phone = phoneOf(me);
        // A non-empty username renames my current phone. Without a phone the rename is dropped.
        if (!r.username.isEmpty() && phone != null) {
            phone.name = r.username;
        }
        return ok(categoryItems(me, r.mode));
    }

    /** Binds the PC named packet_id to user type, or unbinds that user's PCs for packet_id "0". */
    private JSONObject bind(User me, JSONObject req) throws JSONException {
        BindRequest r = new BindRequest();
        r.fromJson(req);
        // type carries the target user id, who must be in my circle.
        if (!sameCircle(me, r.type)) {
            return fail(E_DENIED, "not in your circle");
        }
        boolean found = false;
        for (Equipment e : equipment.values()) {
            // With packet_id "0", every PC bound to that user goes back to its owner. Otherwise
            // every PC with that exact name is bound to the user.
            if (e.mode == 1 && (r.packetId.equals("0") ? e.boundUserId == r.type : e.name.equals(r.packetId))) {
                e.boundUserId = r.packetId.equals("0") ? e.ownerId : r.type;
                found = true;
            }
        }
        // An unbind that matches nothing still succeeds.
        if (!found && !r.packetId.equals("0")) {
            return fail(E_BIND_NONE, "no such PC");
        }
        log(me, 0, me.username, "bind " + r.packetId + " to " + r.type);
        return okCode(0);
    }

    // ---- logs ----

    private void log(User u, int code, String tag, String text) {
        LogEntry l = new LogEntry();
        l.id = nextId++;
        l.userId = u.id;
        l.circleId = u.circleId;
        Equipment phone = phoneOf(u);
        // phoneOf() only finds mode-0 devices, so every entry gets mode 0, and operationLog lists
        // entries only for equipment type 0.
        l.mode = phone == null ? 0 : phone.mode;
        l.code = code;
        l.tag = tag;
        l.text = text;
        l.time = now("yyyy-MM-dd HH:mm:ss");
        // Inserted at the front, so the list stays newest first without sorting.
        logs.add(0, l);
    }

    private JSONObject logAdd(User me, JSONObject req) throws JSONException {
        LogRecord r = new LogRecord();
        r.fromJson(req);
        log(me, r.value2, r.tag, r.text1);
        return okCode(0);
    }

    private JSONObject operationLog(User me, JSONObject req) throws JSONException {
        PolicyListRequest r = new PolicyListRequest();
        r.fromJson(req);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (LogEntry l : logs) {
            // An entry keeps the circle of its user at write time, so a user who moves leaves
            // older entries in the old circle.
            if (l.circleId == me.circleId && l.mode == r.equipmentType) {
                OrderMessage m = new OrderMessage();
                m.id = String.valueOf(l.id);
                m.type = String.valueOf(l.code);
                m.title = l.tag;
                m.user = users.get(l.userId).username;
                m.time = l.time;
                m.state = "1";
                m.remark = l.text;
                m.content = l.text;
                rows.add(m.toJson());
            }
        }
        return page(rows, req);
    }

    // ---- policies ----

    /** May me change user's policies: myself, or the owner of user's circle. */
    private boolean governs(User me, User user) {
        // The owner of a circle governs its members even when the owner has since moved to another
        // circle.
        return user != null && (user == me || circles.get(user.circleId).ownerId == me.id);
    }

    private JSONObject policyRow(User user, JSONObject catalogue) throws JSONException {
        int type = catalogue.getInt(TYPE);
        OrderMessage m = new OrderMessage();
        m.id = String.valueOf(type);
        m.type = String.valueOf(type);
        m.title = catalogue.getString(TITLE);
        m.remark = catalogue.getString(DESCRIPTION);
        m.user = user.username;
        // Shown as on ("1") for any non-zero value.
        m.state = policy(user, type) != 0 ? "1" : "0";
        m.time = now("yyyy-MM-dd");
        return m.toJson();
    }

    /** kind (or type for PolicyRequest): a user id lists that user's policies; policy_add the ones not yet given; await_ship those in force; audit / await_pay the join requests. */
    private JSONObject policyList(User me, JSONObject req) throws JSONException {
        PolicyListRequest r = new PolicyListRequest();
        r.fromJson(req);
        String kind = r.kind.isEmpty() ? r.type : r.kind;
        if (kind.equals("audit") || kind.equals("await_pay")) {
            return page(auditRows(me), req);
        }
        if (kind.equals("operation_log")) {
            return operationLog(me, req);
        }
        // A kind that is not a positive number, such as "policy_add", means my own policies. An
        // unknown user id is denied by governs().
        User user = parseInt(kind) > 0 ? users.get(parseInt(kind)) : me;
        if (!governs(me, user)) {
            return fail(E_DENIED, "not your circle");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray catalogue = seed.getJSONArray("policies");
        for (int i = 0; i < catalogue.length(); i++) {
            int type = catalogue.getJSONObject(i).getInt(TYPE);
            boolean given = user.policies.containsKey(type);
            // policy_add lists types never set. await_ship lists types with a non-zero value. Any
            // other kind lists every type set, even one set to 0.
            if (kind.equals("policy_add") ? !given : kind.equals("await_ship") ? policy(user, type) != 0 : given) {
                rows.add(policyRow(user, catalogue.getJSONObject(i)));
            }
        }
        return page(rows, req);
    }

    /** The policy toggles of the user filter.selected_id (mine before a device is picked), one DeviceInfo per catalogue entry. */
    private JSONObject search(User me, JSONObject req) throws JSONException {
        SearchRequest r = new SearchRequest();
        r.fromJson(req);
        // A selected id of 0 or one that does not parse means me. An unknown id is then refused as
        // not in my circle.
        User user = parseInt(r.filter.selectedId) == 0 ? me : users.get(parseInt(r.filter.selectedId));
        if (!governs(me, user)) {
            return fail(E_DENIED, "not your circle");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray catalogue = seed.getJSONArray("policies");
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject c = catalogue.getJSONObject(i);
            DeviceInfo d = new DeviceInfo();
            d.policyId = String.valueOf(c.getInt(TYPE));
            d.itemId = String.valueOf(user.id);
            d.status = policy(user, c.getInt(TYPE)) != 0 ? "1" : "0";
            d.name = c.getString(TITLE);
            d.detail = c.getString(DESCRIPTION);
            rows.add(d.toJson());
        }
        return page(rows, req);
    }

    /** type > 0: policy type of user_id = value; 0: equipment value signs out (user_id 1) or in for user_id; -1: user_id leaves the circle. */
    private JSONObject policyEdit(User me, JSONObject req) throws JSONException {
        AuditRequest r = new AuditRequest();
        r.fromJson(req);
        // For type 0, value is the equipment id. userId 1, which no user has, marks a sign-out;
        // any other userId signs the device in for that user.
        if (r.type == 0) {
            Equipment e = equipment.get(r.value);
            if (e == null || !sameCircle(me, e.ownerId)) {
                return fail(E_NOT_FOUND, "no such equipment");
            }
            equipmentEvent(e, r.userId, r.userId != 1);
            log(me, 0, e.name, e.lastEvent);
            return okCode(0);
        }
        User user = users.get(r.userId);
        if (!governs(me, user)) {
            return fail(E_DENIED, "not your circle");
        }
        if (r.type == -1) {
            Circle own = null;
            // Finds the circle the user owns; newUser() gives every user exactly one.
            for (Circle c : circles.values()) {
                own = c.ownerId == user.id ? c : own;
            }
            // A user already in their own circle cannot leave it.
            if (own == null || own.id == user.circleId) {
                return fail(E_DENIED, "owner of this circle");
            }
            // Logged before the move, so the entry lands in the circle being left.
            log(user, 0, user.username, "left circle " + user.circleId);
            user.circleId = own.id;
            return okCode(0);
        }
        // The value is stored as sent; 0 keeps the type set but shows it as off.
        user.policies.put(r.type, r.value);
        log(me, r.type, user.username, "policy " + r.type + " = " + r.value);
        return okCode(0);
    }

    private JSONObject policyAdd(User me, JSONObject req) throws JSONException {
        AuditRequest r = new AuditRequest();
        r.fromJson(req);
        User user = users.get(r.userId);
        if (!governs(me, user)) {
            return fail(E_DENIED, "not your circle");
        }
        // Adding a policy always sets its value to 1, whatever the request carries.
        user.policies.put(r.type, 1);
        log(me, r.type, user.username, "policy " + r.type + " added");
        return okCode(0);
    }

    // ---- circles and audits ----

    private List<JSONObject> auditRows(User me) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JoinRequest j : joinRequests) {
            if (j.state == 0 && circles.get(j.circleId).ownerId == me.id) {
                User applicant = users.get(j.applicantId);
                OrderMessage m = new OrderMessage();
                m.id = String.valueOf(j.id);
                m.name = applicant.username;
                m.content = j.remark;
                m.time = j.date;
                m.count = "1";
                // amount carries the circle id the applicant asked to join.
                m.amount = String.valueOf(j.circleId);
                PolicyGoods g = new PolicyGoods();
                g.name = applicant.brief.isEmpty() ? applicant.username : applicant.brief;
                g.sharer = applicant.username;
                g.price = "";
                g.img = new GoodImages();
                g.img.url = applicant.headImgUrl;
                g.img.thumb = applicant.headImgUrl;
                m.goods.add(g);
                rows.add(m.toJson());
            }
        }
        return rows;
    }

    /** Join by code (rank_name = circle code, its number unless the seed names it): 0 no such circle, -1 request waits for audit, the circle id when already a member. Without a code, remark "0"/"1" is the owner's watermark setting. */
    private JSONObject joinGroup(User me, JSONObject req) throws JSONException {
        AuditRequest r = new AuditRequest();
        r.fromJson(req);
        if (r.rankName.isEmpty()) {
            Circle mine = circles.get(me.circleId);
            if (mine.ownerId != me.id || !(r.remark.equals("0") || r.remark.equals("1"))) {
                return fail(E_DENIED, "not the circle owner");
            }
            mine.watermark = r.remark;
            return okCode(0);
        }
        Circle c = null;
        for (Circle each : circles.values()) {
            // With no break, if two circles share a join code, the last one iterated wins, and
            // HashMap order is not defined.
            c = each.rankName.equals(r.rankName) ? each : c;
        }
        if (c == null) {
            // error_code 0 here means no such circle, as the app reads it.
            return fail(0, "no such circle");
        }
        if (me.circleId == c.id) {
            return okCode(c.id);
        }
        // A second request while one is pending answers -1 again without adding another.
        for (JoinRequest j : joinRequests) {
            if (j.state == 0 && j.circleId == c.id && j.applicantId == me.id) {
                return okCode(-1);
            }
        }
        JoinRequest j = new JoinRequest();
        j.id = nextId++;
        j.circleId = c.id;
        j.applicantId = me.id;
        j.date = now("yyyy-MM-dd HH:mm:ss");
        j.remark = r.remark;
        joinRequests.add(j);
        return okCode(-1);
    }

    private JSONObject audit(User me, JSONObject req, int state) throws JSONException {
        AuditRequest r = new AuditRequest();
        r.fromJson(req);
        for (JoinRequest j : joinRequests) {
            if (j.id == r.id && j.state == 0 && circles.get(j.circleId).ownerId == me.id) {
                j.state = state;
                User applicant = users.get(j.applicantId);
                if (state == 1) {
                    // Passing moves the applicant into the circle, even if they have joined
                    // another since asking. A refusal changes nothing for the applicant.
                    applicant.circleId = j.circleId;
                }
                log(me, 0, applicant.username, (state == 1 ? "joined circle " : "refused for circle ") + j.circleId);
                return okCode(0);
            }
        }
        return fail(E_NOT_FOUND, "no such request");
    }

    // ---- content ----

    private JSONObject homeData() throws JSONException {
        return ok(new JSONObject().put(BANNERS, seed.getJSONArray("banners")).put(DEVICES, seed.getJSONArray("goods")));
    }

    /** The seed's goods entry with this id (name, detail, price), or null. */
    private JSONObject goods(int id) throws JSONException {
        JSONArray all = seed.getJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            // Goods without an id read as id 0.
            if (all.getJSONObject(i).optInt(ID) == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject article(JSONObject req) throws JSONException {
        ArticleRequest r = new ArticleRequest();
        r.fromJson(req);
        String html = seed.getJSONObject("articles").optString(String.valueOf(r.articleId), null);
        return html == null ? fail(E_NOT_FOUND, "no such article") : ok(html);
    }

    /** The shop list page start..end (1-based, inclusive) as a JSON array. */
    private JSONArray shops(Map<String, String> form) throws JSONException {
        JSONArray all = seed.getJSONArray("shops"), page = new JSONArray();
        // A missing form value becomes the text "null" and parses as 0, so start falls back to 1
        // and end to 0, giving an empty page. For example, start 1 and end 10 return seed entries
        // 0 to 9.
        int start = Math.max(parseInt(String.valueOf(form.get("start"))), 1), end = parseInt(String.valueOf(form.get("end")));
        for (int i = start; i <= Math.min(end, all.length()); i++) {
            page.put(all.get(i - 1));
        }
        return page;
    }

    // ---- PLM tree, id blocks, mail ----

    private JSONObject objIdBlock() throws JSONException {
        RelaTreeChildrenParams p = new RelaTreeChildrenParams();
        // Hands out the next free id and reserves it with the nine after it. If nextObjId is 5,
        // the reply says 5 and the next call starts at 15.
        p.objId = nextObjId;
        nextObjId += 10;
        return ok(new JSONArray().put(p.toJson()));
    }

    /**
     * One tree operation, by the node's operate code: 1-4 add a project, group, category or drawing (kind = code) at
     * its obj_id (a new one when 0) in tree objKind; 12/22/32/42 edit, 13/23/33/43 delete (with the subtree; the
     * node's owner or the circle owner only), 5 a new file version, each on node node_id (obj_id when 0). An edit by
     * the record's receiver is its receive, kept in its state. Nodes and equipment share one id space.
     */
    private JSONObject treeSave(User me, JSONObject req) throws JSONException {
        RelaTreeChildrenParams p = new RelaTreeChildrenParams();
        p.fromJson(req);
        if (p.operate >= 1 && p.operate <= 4) {
            // The client's id is kept when nothing else holds it, so ids from objIdBlock can be
            // used. A used or zero id is replaced with a fresh one.
            if (p.objId == 0 || treeNodes.containsKey(p.objId) || equipment.containsKey(p.objId)) {
                p.objId = nextObjId++;
            }
            // Moves the counter past a client-chosen id so that later ids cannot collide with it.
            nextObjId = Math.max(nextObjId, p.objId + 1);
            p.state = "";
            p.relaKind = p.operate;
            p.objType = p.operate;
            p.groupId = me.circleId;
            p.ownerId = me.id;
            p.userId = me.id;
            p.userName = me.username;
            // Stored as the whole request, so any other fields the client sent are kept as sent.
            treeNodes.put(p.objId, p.toJson());
            return ok(new JSONArray().put(treeNodes.get(p.objId)));
        }
        // node_id takes precedence over obj_id when both are set.
        int key = p.nodeId != 0 ? p.nodeId : p.objId;
        JSONObject old = treeNodes.get(key);
        if (old == null) {
            return fail(E_NOT_FOUND, "no such node");
        }
        if (old.optInt(GROUPID) != me.circleId) {
            return fail(E_DENIED, "not your circle");
        }
        // The last digit of the code picks the action: 3 deletes and 2 edits, whatever the tree
        // digit before it.
        if (p.operate % 10 == 3) {
            if (old.optInt(OWNER_ID) != me.id && circles.get(me.circleId).ownerId != me.id) {
                return fail(E_DENIED, "not the owner");
            }
            // Removes the node and all its descendants.
            removeSubtree(key);
            return ok(new JSONArray());
        }
        if (p.operate % 10 == 2 || p.operate == 5) {
            if (p.operate != 5) {
                old.put(DRAW_ID, p.drawId).put(DRAW_NAME, p.drawName).put(DRAW_MODE, p.drawMode).put(MEMO, p.memo)
                        .put(RECEIVER_ID, p.receiverId != 0 ? p.receiverId : old.optInt(RECEIVER_ID));
                // Only the receiver, and not the owner who sent to themself, marks the record
                // received. Later edits leave that state in place.
                if (me.id == old.optInt(RECEIVER_ID) && me.id != old.optInt(OWNER_ID)) {
                    old.put(STATE, "【已接收】");
                }
            }
            // A file name is replaced only when one is given; operation 5 changes nothing else.
            if (p.fileName != null && !p.fileName.isEmpty()) {
                old.put(FILE_NAME, p.fileName);
            }
            return ok(new JSONArray().put(old));
        }
        return fail(E_DENIED, "read only");
    }

    private void removeSubtree(int objId) {
        treeNodes.remove(objId);
        // Iterates over a copy because the recursive calls remove entries from treeNodes.
        for (JSONObject child : new ArrayList<JSONObject>(treeNodes.values())) {
            if (child.optInt(PARENT_ID) == objId) {
                removeSubtree(child.optInt(OBJ_ID));
            }
        }
    }

    /** Every node of tree objKind in my circle, in the order they were made (parents before children). */
    private JSONObject treeList(User me, JSONObject req) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        // The TreeMap yields nodes in ascending id order.
        for (JSONObject node : treeNodes.values()) {
            if (node.optInt(GROUPID) == me.circleId && node.optInt(OBJ_KIND) == req.optInt(OBJ_KIND)) {
                rows.add(node);
            }
        }
        return ok(new JSONArray(rows));
    }

    /** SendID 0: my inbox, the newest mail from each sender; otherwise my conversation with SendID, newest first. */
    private JSONObject mailList(User me, JSONObject req) throws JSONException {
        int other = req.optInt(MAIL_SEND_ID);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        Map<Integer, Boolean> seen = new HashMap<Integer, Boolean>();
        // Walks from the newest mail. seen.put() returns null only for a sender's first, newest
        // mail, so the inbox keeps one mail per sender.
        for (int i = mails.size() - 1; i >= 0; i--) {
            JSONObject m = mails.get(i);
            int from = m.getInt(MAIL_SEND_ID), to = m.getInt(MAIL_ACCEPT_ID);
            if (other == 0 ? to == me.id && seen.put(from, true) == null
                    : (from == me.id && to == other) || (from == other && to == me.id)) {
                rows.add(m);
            }
        }
        return page(rows, req);
    }

    private JSONObject mailSend(User me, JSONObject req) throws JSONException {
        User to = users.get(req.optInt(MAIL_ACCEPT_ID));
        if (to == null) {
            return fail(E_NOT_FOUND, "no such user");
        }
        JSONObject m = new JSONObject();
        m.put(MAIL_ID, nextId++).put(MAIL_OWNER_ID, me.id).put(MAIL_SEND_ID, me.id).put(MAIL_ACCEPT_ID, to.id)
                .put(MAIL_SEND_NAME, me.username).put(MAIL_ACCEPT_NAME, to.username)
                .put(MAIL_TITLE, req.optString(MAIL_TITLE)).put(MAIL_CONTENT, req.optString(MAIL_CONTENT))
                .put(MAIL_SEND_DATE, now("yyyy-MM-dd HH:mm:ss")).put(MAIL_BOX, "").put(MAIL_CONDITION, "0")
                .put(MAIL_KIND, req.optInt(MAIL_KIND)).put(MAIL_TYPE, req.optInt(MAIL_TYPE)).put(MAIL_HEAD_IMG, me.headImgUrl);
        mails.add(m);
        return ok(m);
    }

    // ---- addresses and favourites ----

    /** The user's rows of one per-user table, made on first use. */
    private static List<JSONObject> list(Map<Integer, List<JSONObject>> table, User me) {
        // Creates and stores an empty list for a user with no rows, so the returned list can be
        // added to directly.
        return table.computeIfAbsent(me.id, id -> new ArrayList<JSONObject>());
    }

    /** Consignee, mobile and address are all needed. */
    private JSONObject addressAdd(User me, JSONObject req) throws JSONException {
        AddressAddRequest r = new AddressAddRequest();
        r.fromJson(req);
        if (r.address.consignee.isEmpty() || r.address.mobile.isEmpty() || r.address.address.isEmpty()) {
            return fail(E_NOT_FOUND, "consignee, mobile and address are needed");
        }
        r.address.id = String.valueOf(nextId++);
        list(addresses, me).add(r.address.toJson());
        return okCode(0);
    }

    private JSONObject address(User me, String id) {
        for (JSONObject a : list(addresses, me)) {
            if (a.optString(ID).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject addressDelete(User me, String id) throws JSONException {
        // An unknown id gives null from address(), remove(null) returns false, and the reply is a
        // failure.
        return list(addresses, me).remove(address(me, id)) ? okCode(0) : fail(E_NOT_FOUND, "no such address");
    }

    /** Adds one of the seed's goods to the user's favourites, once. */
    private JSONObject collect(User me, int id) throws JSONException {
        JSONObject good = goods(id);
        if (good == null) {
            return fail(E_NOT_FOUND, "no such goods");
        }
        // goods() returns the seed's own object each time, so contains() finds an earlier add of
        // the same goods.
        if (!list(collections, me).contains(good)) {
            list(collections, me).add(good);
        }
        return okCode(0);
    }

    // ---- cart and orders (nothing is paid here) ----

    private List<JSONObject> cart(User me) {
        return list(carts, me);
    }

    private String cartAmount(List<JSONObject> lines) {
        double sum = 0;
        for (JSONObject l : lines) {
            // Price times quantity; a quantity that does not parse counts as 0. For example, price
            // "12.50" with quantity "2" adds 25.00. A non-numeric price throws.
            sum += Double.parseDouble(l.optString(PRICE, "0")) * parseInt(l.optString(QUANTITY));
        }
        return String.format("%.2f", sum);
    }

    private JSONObject cartList(User me) throws JSONException {
        CartData data = new CartData();
        data.cart = new Cart();
        data.cart.goodsAmount = cartAmount(cart(me));
        data.cart.goodsCount = String.valueOf(cart(me).size());
        for (JSONObject l : cart(me)) {
            CartItem item = new CartItem();
            item.fromJson(l);
            data.goodsList.add(item);
        }
        return ok(data.toJson());
    }

    private JSONObject cartUpdate(User me, JSONObject req) throws JSONException {
        CartUpdateRequest r = new CartUpdateRequest();
        r.fromJson(req);
        for (JSONObject l : cart(me)) {
            if (l.optInt(ID) == r.id) {
                // An existing line takes any count, 0 included; only new lines need at least 1.
                l.put(QUANTITY, String.valueOf(r.count));
                return okCode(0);
            }
        }
        // A cart line is keyed by its goods id, so updating a line the cart lacks adds that goods.
        JSONObject good = goods(r.id);
        if (good == null || r.count < 1) {
            return fail(E_NOT_FOUND, "no such cart line");
        }
        CartItem line = new CartItem();
        line.fromJson(good);
        line.quantity = String.valueOf(r.count);
        cart(me).add(line.toJson());
        return okCode(0);
    }

    private JSONObject cartDelete(User me, int id) throws JSONException {
        // id -1 empties the whole cart.
        cart(me).removeIf(l -> id == -1 || l.optInt(ID) == id);
        return okCode(0);
    }

    private JSONObject checkOrder(User me) throws JSONException {
        CheckOrderData data = new CheckOrderData();
        data.order = new OrderSummary();
        data.order.goodsAmount = cartAmount(cart(me));
        // Shipping is always free, with Express the only option.
        data.order.shippingFee = "0.00";
        data.order.amount = data.order.goodsAmount;
        for (JSONObject l : cart(me)) {
            CartItem item = new CartItem();
            item.fromJson(l);
            data.goodsList.add(item);
        }
        ShippingOption shipping = new ShippingOption();
        shipping.id = "1";
        shipping.name = "Express";
        shipping.fee = "0.00";
        data.shippingList.add(shipping);
        return ok(data.toJson());
    }

    private JSONObject orderDone(User me, JSONObject req) throws JSONException {
        if (cart(me).isEmpty()) {
            return fail(E_NOT_FOUND, "cart is empty");
        }
        OrderDoneRequest r = new OrderDoneRequest();
        r.fromJson(req);
        if (address(me, r.addressId) == null) {
            return fail(E_NOT_FOUND, "no such address");
        }
        OrderDoneData data = new OrderDoneData();
        data.orderId = nextId++;
        // The amount is fixed when the order is made. Every new order starts as await_pay.
        JSONObject order = new JSONObject().put(ID, data.orderId).put(USERID, me.id).put(STATE, "await_pay")
                .put(AMOUNT, cartAmount(cart(me))).put(TIME, now("yyyy-MM-dd HH:mm:ss")).put(REMARK, req.optString(POSTSCRIPT));
        orders.add(order);
        // Cleared only after the order is stored, so a failed check above leaves the cart as it
        // was.
        cart(me).clear();
        return ok(data.toJson());
    }

    private int countOrders(User u, String state) {
        int n = 0;
        for (JSONObject o : orders) {
            n += o.optInt(USERID) == u.id && o.optString(STATE).equals(state) ? 1 : 0;
        }
        return n;
    }

    private JSONObject orderList(User me, JSONObject req) throws JSONException {
        PolicyListRequest r = new PolicyListRequest();
        r.fromJson(req);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : orders) {
            if (o.optInt(USERID) == me.id && o.optString(STATE).equals(r.orderStatus)) {
                OrderMessage m = new OrderMessage();
                m.id = String.valueOf(o.optInt(ID));
                m.state = o.optString(STATE);
                m.amount = o.optString(AMOUNT);
                m.time = o.optString(TIME);
                m.remark = o.optString(REMARK);
                rows.add(m.toJson());
            }
        }
        return page(rows, req);
    }

    private JSONObject findOrder(User me, int id) {
        for (JSONObject o : orders) {
            if (o.optInt(ID) == id && o.optInt(USERID) == me.id) {
                return o;
            }
        }
        return null;
    }

    /** Answers how to pay; the order stays await_pay, since this server takes no payment. */
    private JSONObject orderPay(User me, JSONObject req) throws JSONException {
        PayOrderRequest r = new PayOrderRequest();
        r.fromJson(req);
        if (findOrder(me, r.orderId) == null) {
            // The failure still carries an empty PayInfo under data.
            return fail(E_NOT_FOUND, "no such order").put(DATA, new PayInfo().toJson());
        }
        PayInfo pay = new PayInfo();
        pay.payMethod = "alipay";
        pay.payUrl = "";
        pay.payTime = "";
        return ok(pay.toJson());
    }

    /**
     * Echoes the express number only; no tracking is looked up.
     */
    private JSONObject express(JSONObject req) throws JSONException {
        ExpressRequest r = new ExpressRequest();
        r.fromJson(req);
        ExpressInfo info = new ExpressInfo();
        info.expressNo = r.expressNo;
        return ok(info.toJson());
    }

    private JSONObject orderState(User me, int id, String from, String to) throws JSONException {
        JSONObject o = findOrder(me, id);
        // The order must belong to me and be in the from state. Only await_pay to canceled and
        // shipped to finished are used, and nothing here moves an order to await_ship or shipped.
        if (o == null || !o.optString(STATE).equals(from)) {
            return fail(E_NOT_FOUND, "no such " + from + " order");
        }
        o.put(STATE, to);
        return okCode(0);
    }

    /** Points pay 1/100 of their number, up to the points the user has (UserInfo.points: nothing awards any here). */
    private JSONObject validateIntegral(JSONObject req) throws JSONException {
        ValidateIntegralRequest r = new ValidateIntegralRequest();
        r.fromJson(req);
        // A user always has 0 points here, so only 0 passes, giving "0.00". At this rate 250
        // points would pay 2.50.
        int integral = parseInt(r.integral), points = 0;
        if (integral < 0 || integral > points) {
            return fail(E_DENIED, "not enough points");
        }
        ValidateIntegralData data = new ValidateIntegralData();
        data.amount = String.format("%.2f", integral / 100.0);
        data.amountText = data.amount;
        return ok(data.toJson());
    }
}

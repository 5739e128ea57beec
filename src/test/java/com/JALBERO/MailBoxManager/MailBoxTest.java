/*
 * Robolectric tests of the mailbox screens. Before each test a ReplacementServer starts, two users
 * sign up through its SMS-code flow, and bob sends alice one mail straight to the server; after
 * each test the server stops. Tests switch users with signIn, open MailBoxActivity and
 * SendMailBoxActivity for real, and wait on lists with rows(), which runs main-looper tasks
 * between polls.
 */
package com.JALBERO.MailBoxManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.SendMessageRequest;
import com.ZENVONOR.encrypt.protocol.SigninData;
import com.ZENVONOR.encrypt.protocol.SignupFieldValue;
import com.ZENVONOR.encrypt.protocol.SignupRequest;
import com.ZENVONOR.encrypt.protocol.UserResponse;
import com.external.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Office mailbox against the replacement server: bob has written to alice. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxTest {
    /**
     * Base address returned by start(), needed by every post and by stop().
     */
    private String base;
    private SigninData alice, bob;

    @Before
    public void start() throws Exception {
        base = ReplacementServer.start(0);
        alice = signUp("13800000001");
        bob = signUp("13800000002");
        // MAILBOX is in this package; session names the sender and AcceptID the receiver.
        MAILBOX mail = new MAILBOX();
        mail.session = bob.session;
        mail.AcceptID = alice.user.userId;
        mail.Content = "图纸已更新";
        ReplacementServer.post(base, "/eplm/TtMailBox_send", mail.toJson());
    }

    @After
    public void stop() {
        ReplacementServer.stop(base);
    }

    private SigninData signUp(String mobile) throws Exception {
        SendMessageRequest sms = new SendMessageRequest();
        sms.mobile = mobile;
        // The SMS text comes back in data.msg, and the code is its last six characters.
        String msg = ReplacementServer.post(base, "/send_msg", sms.toJson()).getJSONObject("data").getString("msg");
        SignupRequest r = new SignupRequest();
        r.mobile = mobile;
        r.verifyCode = msg.substring(msg.length() - 6);
        SignupFieldValue password = new SignupFieldValue();
        password.id = "password";
        password.value = "secret";
        r.fields.add(password);
        UserResponse response = new UserResponse();
        response.fromJson(ReplacementServer.post(base, "/user/signup", r.toJson()));
        // data carries the session and user that signIn and the mail setup use.
        return response.data;
    }

    /** The app's session becomes this user's, as sign-in leaves it. */
    private static void signIn(SigninData user) throws Exception {
        // commit writes synchronously, so the screens opened next already see uid and userid.
        CommonParams.getInstance().fromJson(user.session.toJson());
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("uid", user.session.uid).putInt("userid", user.user.userId).commit();
    }

    /** The rows of a list, once the server's answer has given it count rows. */
    private static ListAdapter rows(XListView list, int count) throws InterruptedException {
        // Up to 400 polls with 25 ms sleeps, about ten seconds, before failing. Each poll first
        // runs pending main-looper tasks so replies posted there get handled; the count comes from
        // the wrapped adapter, so the list's header and footer rows are left out.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() instanceof HeaderViewListAdapter) {
                ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                if (rows.getCount() == count) {
                    return rows;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the list never showed " + count + " rows");
    }

    private static String text(ListAdapter rows, int position, int id) {
        // A null convertView and parent make the adapter build a fresh row view.
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** HomeFragment's mailbox tile opens the inbox with flag "pdm". */
    private static MailBoxActivity openInbox() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MailBoxActivity.class, new Intent().putExtra("flag", "pdm")).setup().get();
    }

    private static SendMailBoxActivity openThread(MailBoxActivity inbox) throws Exception {
        // Waits for bob's single row, clicks it, and then launches the activity that click
        // started, with the same intent.
        rows((XListView) inbox.findViewById(R.id.llv_xlistview), 1).getView(0, null, null)
                .findViewById(R.id.linearlayout_mailbox).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        return Robolectric.buildActivity(SendMailBoxActivity.class, next).setup().get();
    }

    private static void reply(SendMailBoxActivity thread, String text) {
        ((TextView) thread.findViewById(R.id.BodyText)).setText(text);
        thread.findViewById(R.id.send_mail).performClick();
    }

    @Test
    public void inboxListsEachSendersNewestMail() throws Exception {
        signIn(alice);
        ListAdapter rows = rows((XListView) openInbox().findViewById(R.id.llv_xlistview), 1);
        assertEquals(bob.user.username, text(rows, 0, R.id.maiasendname));
        // The row title is the mail text prefixed with ":".
        assertEquals(":图纸已更新", text(rows, 0, R.id.maiatitle));
    }

    @Test
    public void replyShowsInTheThread() throws Exception {
        signIn(alice);
        SendMailBoxActivity thread = openThread(openInbox());
        assertEquals(bob.user.username, ((TextView) thread.findViewById(R.id.title)).getText().toString());
        XListView list = thread.findViewById(R.id.list);
        assertEquals("图纸已更新", text(rows(list, 1), 0, R.id.BodyText));

        reply(thread, "收到");
        ListAdapter rows = rows(list, 2);
        // The newest message sits at position 0.
        assertEquals("收到", text(rows, 0, R.id.BodyText));
        assertEquals("", ((TextView) thread.findViewById(R.id.BodyText)).getText().toString());
    }

    @Test
    public void theOtherUserReceivesTheReply() throws Exception {
        signIn(alice);
        SendMailBoxActivity thread = openThread(openInbox());
        reply(thread, "收到");
        rows((XListView) thread.findViewById(R.id.list), 2);

        // With the same screens as bob, his inbox now lists alice as sender, with her reply as the
        // newest mail.
        signIn(bob);
        ListAdapter rows = rows((XListView) openInbox().findViewById(R.id.llv_xlistview), 1);
        assertEquals(alice.user.username, text(rows, 0, R.id.maiasendname));
        assertEquals(":收到", text(rows, 0, R.id.maiatitle));
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        signIn(alice);
        SendMailBoxActivity thread = openThread(openInbox());
        rows((XListView) thread.findViewById(R.id.list), 1);
        reply(thread, "");
        // The reply is refused with a toast, and bob's inbox with zero rows shows that nothing
        // reached him.
        assertEquals("无法发送空消息！", ShadowToast.getTextOfLatestToast());
        signIn(bob);
        rows((XListView) openInbox().findViewById(R.id.llv_xlistview), 0);
    }
}

/*
 * Shows the message thread with one other party and lets the user send a new message to them.
 * onCreate copies that party from MailBoxActivity.mailbox with sender and recipient swapped, wires
 * the list and the entity, and requests the first page. The entity answers through
 * OnMessageResponse, which ends the list's refresh and load-more states, sets load-more from the
 * pagination flag and calls setOrder to bind the entity's list to the adapter. Pull to refresh,
 * load more and sending all request pages with the same flag and SendID.
 */
package com.JALBERO.MailBoxManager;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.http.HttpResponse2;

import com.JALBERO.Entity.TtMailBox_Entity;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMailBoxActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {

    private SendMailBoxAdapter mailAdapter;
    private TextView Content;
    private XListView xlistView;

    private ConfirmDialog mDialog;

    private View emptyView;

    private TextView title;
    private ImageView back;
    private TtMailBox_Entity mailBox_Entity;
    private Button send;
    /**
     * Template for outgoing messages: filled once in onCreate, then reused for every send, with
     * only Content replaced each time.
     */
    private  MAILBOX mailbox = new MAILBOX();
    /**
     * Set from mailbox.AcceptID in onCreate and passed unchanged to every page request.
     */
    private int  SendID=0;
    /**
     * Read from the "flag" intent extra and passed unchanged to getMailBox and getMailBoxMore.
     */
    private String flag;
    /**
     * Handed to the adapter in setOrder; its switch takes no action for what 0 or any other value.
     */
    public Handler messageHandler;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException {
        Resources resource = this.getBaseContext().getResources();

        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if(url.endsWith("/eplm/TtMailBox")) {

            xlistView.setRefreshTime();

            // A value of 0 means no further page, so pulling up no longer asks for one; any other
            // value turns it back on.
            if(mailBox_Entity.paginated.more==0)
                xlistView.setPullLoadEnable(false);
            else
                xlistView.setPullLoadEnable(true);


            setOrder();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Resources resource = this.getBaseContext().getResources();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.send_mailbox_activity);

        Intent intent = getIntent();
        flag=intent.getStringExtra("flag");
        // Sender and recipient are swapped: the current message's recipient (the user) becomes the
        // sender of the reply, and its sender becomes the reply's recipient. When
        // MailBoxActivity.mailbox is null, mailbox keeps the values new MAILBOX() gave it.
        if(MailBoxActivity.mailbox!=null)
        {
            mailbox.SendID = MailBoxActivity.mailbox.AcceptID;
            mailbox.SendName =  MailBoxActivity.mailbox.AcceptName;
            mailbox.AcceptID =   MailBoxActivity.mailbox.SendID;
            mailbox.AcceptName =  MailBoxActivity.mailbox.SendName;

        }

        title =(TextView)findViewById(R.id.title);
        Content=(TextView)findViewById(R.id.BodyText);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        emptyView =(View) findViewById(R.id.null_pa);

        xlistView = (XListView) findViewById(R.id.list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);

        // The listener is registered before the first getMailBox call, so that request's response
        // reaches OnMessageResponse.
        mailBox_Entity = new TtMailBox_Entity(this);
        mailBox_Entity.addResponseListener(this);

        send = (Button)findViewById(R.id.send_mail);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused with a toast; text made only of spaces is still
                // sent.
                if(Content.getText().toString().isEmpty()) {
                    Toast toast = Toast.makeText(SendMailBoxActivity.this, "无法发送空消息！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                mailbox.Content=Content.getText().toString();
                // After the send request, the field is cleared and page one is requested again so
                // the thread is reloaded.
                mailBox_Entity.send_mail(mailbox);
                Content.setText("");
                onRefresh(0);
            }
        });


        title.setText(mailbox.AcceptName);

        // The other party's id keys both the first load here and all later refreshes and load-more
        // calls.
        SendID=mailbox.AcceptID;
        mailBox_Entity.getMailBox(flag,SendID);

        messageHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onLoadMore(int id) {
        // The id argument is ignored; the next page is requested with the same flag and SendID,
        // and its result arrives through OnMessageResponse.
        mailBox_Entity.getMailBoxMore(flag,SendID);
    }

    @Override
    public void onRefresh(int id) {
        mailBox_Entity.getMailBox(flag,SendID);
    }

    /**
     * Binds the entity's current mailbox_list to the list view. The empty view is hidden and the
     * list is shown on every call, whatever the list holds. The adapter is created on the first
     * call only; later calls hand it the entity's current list object and notify it.
     */
    public void setOrder(){

        String text2 = this.getBaseContext().getResources()
                .getString(R.string.a_getOrderText);

        emptyView.setVisibility(View.GONE);
        xlistView.setVisibility(View.VISIBLE);


        if (mailAdapter == null)
        {
            mailAdapter = new SendMailBoxAdapter(this,mailBox_Entity.mailbox_list,1);

            xlistView.setAdapter(mailAdapter);
        }
        else
        {
            // The list reference is reassigned, not just notified, so the adapter follows the
            // entity even when the entity swaps in a new list object.
            mailAdapter.list  = mailBox_Entity.mailbox_list;
            mailAdapter.notifyDataSetChanged();
        }
        mailAdapter.parentHandler = messageHandler;
    }
}

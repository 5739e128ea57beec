/*
 * Binds a list of OrderMessage records to rows, each showing the title, time, user, amount and
 * remark, plus a nested row for every PolicyGoods item with its thumbnail loaded through the
 * shared image loader. The int type given at construction sets each row's mode: which buttons
 * appear, their text and captions, and what a tap does. Taps do not act directly; each builds a
 * Message whose what code (1, 2 or 5) names the action and whose obj is the row's OrderMessage,
 * then hands it to the public handler field. The owner must assign handler before any row is
 * tapped. In mode 4 a tap also flips the order's state in place.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.PolicyGoods;

import java.util.ArrayList;
import java.util.List;

public class PolicyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the owner's later edits appear once the list redraws;
     * getCount, getItem and getView all read it by position.
     */
    public List<OrderMessage> policies;
    private LayoutInflater inflater;
    /**
     * Row mode from 1 to 5, tested in getView; any other value leaves the buttons as the layout
     * defines them, with no listeners attached.
     */
    public int type;
    public Handler handler;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Preferences handle, fetched again for every goods row in getView.
     */
    private SharedPreferences prefs;

    public PolicyAdapter(Context context, List<OrderMessage> listData, int type) {
        this.context = context;
        this.policies = listData;
        inflater = LayoutInflater.from(this.context);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough; this value must stay within
        // the count returned by getViewTypeCount.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return policies.size();
    }

    @Override
    public Object getItem(int position) {
        return policies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Resources resource = this.context.getResources();
        ViewHolder holder = new ViewHolder();// 自定义控件集合
        // convertView is ignored and a new row is inflated on every call. This keeps
        // goodsContainer empty before the loop; a recycled row would still hold the previous
        // order's goods rows, and the new ones would be added after them.
        convertView = inflater.inflate(R.layout.item_text_list, null);
        holder.title = (TextView) convertView.findViewById(R.id.text_policy_title);

        holder.time = (TextView) convertView.findViewById(R.id.text_order_time);
        holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.items);
        holder.value = (TextView) convertView.findViewById(R.id.user);
        holder.amount = (TextView) convertView.findViewById(R.id.amount);
        holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.framelayout);
        holder.remark = (TextView) convertView.findViewById(R.id.text_policy_status);
        holder.leftButton = (Button) convertView.findViewById(R.id.button1);
        holder.rightButton = (Button) convertView.findViewById(R.id.button3);
        holder.label1 = (TextView) convertView.findViewById(R.id.label1);
        holder.label2 = (TextView) convertView.findViewById(R.id.label2);
        holder.label3 = (TextView) convertView.findViewById(R.id.label3);
        holder.label4 = (TextView) convertView.findViewById(R.id.label4);
        holder.time = (TextView) convertView.findViewById(R.id.text_order_time);

        final OrderMessage order = policies.get(position);
        ArrayList<PolicyGoods> goods = order.goods;
        // Adds one goods row per item; order.goods must not be null, and an empty list leaves the
        // container empty.
        for (int i = 0; i < goods.size(); i++) {
            View goodsView = LayoutInflater.from(this.context).inflate(R.layout.item_text_list_goods_row, null);

            ImageView goodsImg = (ImageView) goodsView.findViewById(R.id.thumbnail);
            TextView goodsName = (TextView) goodsView.findViewById(R.id.name);
            TextView goodsDesc = (TextView) goodsView.findViewById(R.id.text);
            TextView goodsValue = (TextView) goodsView.findViewById(R.id.price);
            holder.goodsContainer.addView(goodsView);
            prefs = this.context.getSharedPreferences("userInfo", this.context.MODE_PRIVATE);
            // Chooses the image source. imageType high uses the full url and low uses the thumb.
            // Any other value, including the default mind, falls back to netType: wifi, which is
            // also the default, gets the full url, and any other value gets the thumb.
            String imageType = prefs.getString("imageType", "mind");
            if (imageType.equals("high")) {
                imageLoader.displayImage((goods.get(i)).img.url, goodsImg, SAGEApp.options);
            } else if (imageType.equals("low")) {
                imageLoader.displayImage((goods.get(i)).img.thumb, goodsImg, SAGEApp.options);
            } else {
                String net = prefs.getString("netType", "wifi");
                if (net.equals("wifi")) {
                    imageLoader.displayImage((goods.get(i)).img.url, goodsImg, SAGEApp.options);
                } else {
                    imageLoader.displayImage((goods.get(i)).img.thumb, goodsImg, SAGEApp.options);
                }
            }
            goodsName.setText((goods.get(i)).name);
            goodsDesc.setText((goods.get(i)).description);
            // The quantity is shown as "X " plus the count, so a count of 3 becomes X 3.
            goodsValue.setText("X " + (goods.get(i)).count);
        }

        // The time line uses the order type with -1 appended as its status key, so type audit
        // gives audit-1; the title uses the bare type.
        holder.time.setText(EPLMUtiles.getStatusText(order.type + "-1", context, order.time));
        holder.title.setText(EPLMUtiles.getStatusText(order.type, context, order.title));
        holder.value.setText(order.user);
        // The amount text is the order's state with a minus sign in front, so state 5 shows -5.
        holder.amount.setText("-" + order.state);
        holder.remark.setText(order.remark);

        // Mode 1: the right button 通过 (pass) sends what 1 and the left button 驳回 (reject) sends
        // what 2, both carrying this row's order.
        if (type == 1) {

            holder.rightButton.setBackgroundResource(R.drawable.button_submit);
            holder.rightButton.setText("通过");
            holder.leftButton.setText("驳回");

            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = order;
                    // handleMessage is called directly, so the handler's code runs synchronously
                    // inside this click on the UI thread instead of being queued; a null handler
                    // throws here.
                    handler.handleMessage(message);
                }
            });
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = order;
                    handler.handleMessage(message);
                }
            });


        } else if (type == 2) {
            // Mode 2 is read-only, with both buttons hidden.
            holder.rightButton.setVisibility(View.GONE);
            holder.leftButton.setVisibility(View.GONE);
        } else if (type == 3) {
            // Mode 3 hides the image frame and relabels the four captions from string resources,
            // each followed by a full-width colon.
            holder.imageFrame.setVisibility(View.GONE);
            holder.label1.setText(resource.getString(R.string.audit_purpose) + "：");
            holder.label3.setText(resource.getString(R.string.group_rank_title) + "：");
            holder.label4.setText(resource.getString(R.string.audit_name) + "：");
            holder.label2.setText(resource.getString(R.string.log_operation) + "：");
        } else if (type == 4) {
            holder.rightButton.setVisibility(View.GONE);
            // Mode 4 turns the left button into a toggle: a white circle when state is 0 and a red
            // one for any other value. order.state must not be null.
            if (order.state.equals("0")) {
                holder.leftButton.setText("");
                holder.leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_whitecircle));
            } else {
                holder.leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_redcircle));
                holder.leftButton.setText("");
            }

            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static permission flag is read when the button is tapped, not when the
                    // row was bound; without the permission a toast is shown and nothing changes.
                    if (PolicyapplyActivity.CanAlterPolicy) {
                        // Flips state between 0 and 1 on the shared OrderMessage itself, so the
                        // list data changes too; any non-0 state, such as 2, becomes 0. The what
                        // code 2 is the same one mode 1 uses for reject, so the handler has to
                        // tell the two apart by the adapter's mode.
                        if (order.state.equals("0")) {
                            holder.leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_redcircle));
                            holder.leftButton.setText("");
                            order.state = "1";
                        } else {
                            holder.leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_whitecircle));
                            holder.leftButton.setText("");
                            order.state = "0";
                        }
                        Message message = new Message();
                        message.what = 2;
                        message.obj = order;
                        handler.handleMessage(message);
                    } else {
                        Toast.makeText(context, "没有会员管理员权限！No member administrator privileges!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (type == 5) {
            // Mode 5: a single left button, 下发策略 (issue policy), that sends what 5.
            holder.leftButton.setText("下发策略");
            holder.rightButton.setVisibility(View.GONE);
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = new Message();
                    message.what = 5;
                    message.obj = order;
                    handler.handleMessage(message);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the lookups for one bind only; it is never stored as the row's tag because rows are
     * not reused.
     */
    class ViewHolder {
        private TextView label1;
        private TextView label2;
        private TextView label3;
        private TextView label4;
        private TextView title;
        private TextView time;
        private TextView value;
        private TextView amount;
        private TextView remark;
        private FrameLayout imageFrame;
        private LinearLayout goodsContainer;
        private Button leftButton;
        private Button rightButton;
    }
}

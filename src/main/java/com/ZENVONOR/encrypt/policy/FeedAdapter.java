/*
 * Builds list rows for order messages. Each row lists the order's goods, with image, name, sharer
 * and price, followed by the order's time, content, count, amount and name. Image quality comes
 * from the "imageType" and "netType" entries in the "userInfo" preferences. Button clicks reach
 * the caller as a Message whose obj is the row's OrderMessage, passed straight to the public
 * handler field.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.PolicyGoods;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for OrderMessage rows; mode selects which action buttons are active and policies must
 * stay non-null because getCount reads its size.
 */
public class FeedAdapter extends BaseAdapter {

    /**
     * The owner assigns this after construction. Clicks in modes 1 and 4 call its handleMessage,
     * so it must be non-null before any such click.
     */
    public Handler handler;

    public List<OrderMessage> policies;

    /**
     * Mode 1 enables comment (what 1) and share (what 2). Mode 4 hides comment and enables only
     * share. Any other value leaves both buttons visible but without listeners.
     */
    public int mode;

    private LayoutInflater inflater;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Reassigned for every goods item in getView; it always points at the "userInfo" preferences.
     */
    private SharedPreferences prefs;

    private Context context;

    public FeedAdapter(Context context, List<OrderMessage> policies, int mode) {

        this.context = context;
        this.policies = policies;
        this.mode = mode;

        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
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
        // The position doubles as the id, so ids change whenever the policies list is reordered or edited.
        return position;
    }

    /**
     * Every call inflates a fresh row from item_home_policy and ignores convertView. The holder is
     * not attached to the view and only groups this call's lookups.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        this.context.getResources();

        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_home_policy, null);

        holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
        holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
        holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
        holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.imageContainer);
        holder.countText = (TextView) convertView.findViewById(R.id.count_text);
        holder.deleteText = (TextView) convertView.findViewById(R.id.delete_text);
        holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.image_frame);
        holder.shareButton = (Button) convertView.findViewById(R.id.share_button);
        holder.commentButton = (Button) convertView.findViewById(R.id.comment_button);
        holder.shareCountText = (TextView) convertView.findViewById(R.id.share_count_text);
        holder.viewCountText = (TextView) convertView.findViewById(R.id.view_count_text);
        holder.dateText = (TextView) convertView.findViewById(R.id.dateText);

        // goods must be non-null; an empty list leaves imageContainer without children.
        ArrayList<PolicyGoods> goods = policies.get(position).goods; //商品列表

        for (int i = 0; i < goods.size(); i++) {
            View viewGoodsItem = LayoutInflater.from(this.context).inflate(R.layout.fragment_feeditem_goods, null);

            ImageView goodsImage = (ImageView) viewGoodsItem.findViewById(R.id.goodsImage);
            TextView goodsName = (TextView) viewGoodsItem.findViewById(R.id.goodsName);
            TextView shareCount = (TextView) viewGoodsItem.findViewById(R.id.shareCount);
            TextView goodsPrice = (TextView) viewGoodsItem.findViewById(R.id.goodsPrice);

            // Goods views are appended to imageContainer in list order.
            holder.imageContainer.addView(viewGoodsItem);

            prefs = this.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String imageType = prefs.getString("imageType", "mind");

            // "high" loads img.url and "low" loads img.thumb. Any other value, including the
            // default "mind", falls back on netType: "wifi" (also the default) loads img.url, and
            // anything else loads img.thumb. So with neither preference saved, the full url is
            // used.
            try {
                imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
                if (imageType.equals("high")) {
                    imageLoader.displayImage(goods.get(i).img.url, goodsImage, SAGEApp.options);
                } else if (imageType.equals("low")) {
                    imageLoader.displayImage(goods.get(i).img.thumb, goodsImage, SAGEApp.options);
                } else {
                    // 未指定图片质量时按网络类型选择
                    String netType = prefs.getString("netType", "wifi");
                    if (netType.equals("wifi")) {
                        imageLoader.displayImage(goods.get(i).img.url, goodsImage, SAGEApp.options);
                    } else {
                        imageLoader.displayImage(goods.get(i).img.thumb, goodsImage, SAGEApp.options);
                    }
                }
            } catch (Exception ignored) {
            }

            // Image-loading exceptions are swallowed above, so these texts are still set when an
            // image fails.
            goodsName.setText(goods.get(i).name);
            shareCount.setText("共享人:" + goods.get(i).sharer);
            goodsPrice.setText(goods.get(i).price);
        }

        final OrderMessage order = policies.get(position);

        holder.dateText.setText(order.time);
        holder.contentText.setText(order.content);
        holder.countText.setText(order.count);
        // The amount is shown with a leading minus, so an amount of 30 displays as "-30".
        holder.deleteText.setText("-" + order.amount);
        holder.nameText.setText(order.name);

        // Each listener captures the final order of its own row, so a click reports that row's
        // OrderMessage.
        if (mode == 1) {
            holder.commentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = order;
                    // handleMessage is called directly instead of through sendMessage, so the
                    // message runs synchronously on the clicking thread and is never queued.
                    handler.handleMessage(msg);
                }
            });
            holder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = order;
                    handler.handleMessage(msg);
                }
            });

        } else if (mode == 4) {
            // GONE removes the comment button from the layout rather than only disabling it.
            holder.commentButton.setVisibility(View.GONE);
            holder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = order;
                    handler.handleMessage(msg);
                }
            });
        }

        return convertView;
    }

    /**
     * Groups the views found in one getView call; it is created per call and is not reused.
     */
    class ViewHolder {
        private TextView nameText;
        private TextView contentText;
        private TextView dateText;
        private LinearLayout imageContainer;
        private TextView countText;
        private TextView deleteText;
        private FrameLayout imageFrame;
        private Button shareButton;
        private Button commentButton;
        private TextView shareCountText;
        private TextView viewCountText;
    }
}

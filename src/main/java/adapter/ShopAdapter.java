/*
 * Adapter that binds a list of ShopInfo objects to shop rows: name, spending, address, type, four
 * optional badges, a level icon, and a logo fetched through ImageLoader. Before loading, each logo
 * ImageView is tagged with its full image URL (AppConfig.imageBaseUrl plus the shop's image name),
 * so the asynchronous callback can tell whether the row still belongs to the same shop. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.info.ShopInfo;

import app.config.AppConfig;
import util.ImageLoader;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Backing list; it must be non-null, since getCount and getItem use it directly.
     */
    private List<ShopInfo> shops;

    public ShopAdapter(List<ShopInfo> shops, Context context){
        this.shops= shops;
        this.context = context;
        // One loader per adapter, created with the adapter's context.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_shop_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.logo = (ImageView) convertView.findViewById(R.id.shop_icon);
            holder.price = (TextView) convertView.findViewById(R.id.consumption);
            holder.address = (TextView) convertView.findViewById(R.id.adress);
            holder.type = (TextView) convertView.findViewById(R.id.shoptype);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.shoplogo);
            holder.tuanBadge = (ImageView) convertView.findViewById(R.id.group_icon_tip);
            holder.quanBadge = (ImageView) convertView.findViewById(R.id.coupon_icon_tip);
            holder.dingBadge = (ImageView) convertView.findViewById(R.id.order_icon_tip);
            holder.kaBadge = (ImageView) convertView.findViewById(R.id.cardpay_icon_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(shops.get(position).getSname());
        // Final copy so the anonymous callback can reach this row's views.
        final ViewHolder holderRef = holder;
        holder.logo.setTag(AppConfig.imageBaseUrl+shops.get(position).getIname());
        holder.price.setText(shops.get(position).getSmoney());
        holder.address.setText(shops.get(position).getSaddress());
        holder.type.setText(shops.get(position).getStype());
        // All badges are hidden first so a recycled row never keeps badges from an earlier shop;
        // each badge is shown only when its flag is exactly "1", and a null flag would throw on
        // equals.
        holder.tuanBadge.setVisibility(View.GONE);
        holder.quanBadge.setVisibility(View.GONE);
        holder.dingBadge.setVisibility(View.GONE);
        holder.kaBadge.setVisibility(View.GONE);
        if (shops.get(position).getSflag_tuan().equals("1")) {
            holder.tuanBadge.setVisibility(View.VISIBLE);
        }
        if (shops.get(position).getSflag_quan().equals("1")) {
            holder.quanBadge.setVisibility(View.VISIBLE);
        }
        if (shops.get(position).getSflag_ding().equals("1")) {
            holder.dingBadge.setVisibility(View.VISIBLE);
        }
        if (shops.get(position).getSflag_ka().equals("1")) {
            holder.kaBadge.setVisibility(View.VISIBLE);
        }
        // The level string must hold a decimal integer or Integer.valueOf throws; values 0 to 5
        // choose an icon and any other value leaves the level icon unchanged, so "3" shows the
        // level-3 logo while "7" keeps what the row last showed.
        switch (Integer.valueOf(shops.get(position).getSlevel())) {
            case 0:
                holder.levelIcon.setImageResource(R.mipmap.creditlevel_background);
                break;
            case 1:
                holder.levelIcon.setImageResource(R.mipmap.shoplogo_navigation_level1);
                break;
            case 2:
                holder.levelIcon.setImageResource(R.mipmap.shoplogo_navigation_level2);
                break;
            case 3:
                holder.levelIcon.setImageResource(R.mipmap.shoplogo_navigation_level3);
                break;
            case 4:
                holder.levelIcon.setImageResource(R.mipmap.shoplogo_navigation_level4);
                break;
            case 5:
                holder.levelIcon.setImageResource(R.mipmap.shoplogo_navigation_level5);
                break;
            default:
                break;
        }

        // Placeholder shown until a bitmap arrives, replacing any logo from the row's previous
        // shop.
        holder.logo.setImageResource(R.mipmap.icon_default);
        Bitmap bmp = imageLoader.load(holder.logo, AppConfig.imageBaseUrl+shops.get(position).getIname(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(ImageView iv, Bitmap bmp) {
                // only apply if the view was not recycled for another shop meanwhile
                if (holderRef.logo.getTag().equals(AppConfig.imageBaseUrl+shops.get(position).getIname())) {
                    holderRef.logo.setImageBitmap(bmp);
                }
            }
        });
        // A non-null return is applied at once; a null return leaves the placeholder until the
        // callback, if it fires, supplies the image.
        if (bmp != null) {
            holder.logo.setImageBitmap(bmp);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView name;
        ImageView logo;
        TextView price;
        TextView address;
        TextView type;
        ImageView levelIcon;
        ImageView tuanBadge;
        ImageView quanBadge;
        ImageView dingBadge;
        ImageView kaBadge;

    }
}

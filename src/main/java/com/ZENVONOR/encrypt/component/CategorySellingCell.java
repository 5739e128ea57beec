/*
 * Shows one CategoryItem as a row: its name, a photo from the first device, a subtitle and online
 * state from the second, and a binding status from the third. setItem() stores the item and
 * schedules bind() 30 ms later on the cell's Handler. bind() reads the userInfo preferences for
 * image quality, network type and current user, and may write binding details back to them. A tap
 * opens PolicyapplyActivity with the item's id and name and the saved rank level.
 */
package com.ZENVONOR.encrypt.component;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.policy.PolicyManager;
import com.ZENVONOR.encrypt.policy.PolicyapplyActivity;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;

import java.util.ArrayList;

/*
分类卖品展示控件 
 */

public class CategorySellingCell extends LinearLayout
{

	Context context;
    CategoryItem item;
    
    private LinearLayout clickArea;
    
    private ImageView photo;
    private TextView nameText;
    private TextView subtitleText;
    private TextView statusText;
    private TextView stateText;
    
    /**
     * The constructor sets saturation 0, making this a grayscale filter for offline photos.
     */
    ColorMatrix grayMatrix = new ColorMatrix();
    
    private SharedPreferences prefs;
	private Editor prefsEditor;

    int count = 0;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CategorySellingCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        grayMatrix.setSaturation(0);
    }
    
    /*
    * 检测是否有子view
    */
    
    void findViews(){
		if(clickArea == null ){
			clickArea = (LinearLayout) findViewById(R.id.clickarea);
		}
		if(photo == null ){
			photo = (ImageView) findViewById(R.id.photo);
		}
		if(nameText == null ){
			nameText = (TextView) findViewById(R.id.name);
		}
		if(subtitleText == null ){
			subtitleText = (TextView) findViewById(R.id.subtitle);
		}
		if(statusText == null ){
			statusText = (TextView) findViewById(R.id.status);
		}
		if(stateText == null ){
			stateText = (TextView) findViewById(R.id.state);
		}
	}
    
    /*
    * 绑定卖品数据
    */

    public void bind()
    {
    	findViews();
    	// A reused cell drops the status an earlier item set; only this item's own binding sets it.
    	statusText.setText("");
    	
    	final ArrayList<DeviceInfo> items = item.devices;
    	prefs=context.getSharedPreferences("userInfo", 0);
    	prefsEditor = prefs.edit();
		// The default is neither high nor low, so it falls through to choosing by network type.
		String imageType = prefs.getString("imageType", "mind"); 
    	String name = null;
        String subtitle = null;
        if((name = item.name) != null){
        	nameText.setText(name);
        	count++;
        	clickArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
        			// Read at tap time, so the rank saved at the moment of the click is sent,
        			// defaulting to 2.
        			int rankLevel = prefs.getInt("rank_level", 2);
        			
                	Intent detailViewIntent = new Intent(context, PolicyapplyActivity.class);
                	detailViewIntent.putExtra("flag", "finished");
                	detailViewIntent.putExtra("equipmentId", item.id);
                	detailViewIntent.putExtra("equipmentName", item.name);
                	detailViewIntent.putExtra("equipmentId", item.id);
                	detailViewIntent.putExtra("rightsmask",rankLevel);
        			// The third device's detail is sent as the user; with fewer than three devices
        			// get() throws, the catch swallows it and the extra is left out.
        			try {
                    	detailViewIntent.putExtra("equipmentUserid", item.devices.get(2).detail);
                    	
					} catch (Exception e) {
					}
                	context.startActivity(detailViewIntent);
                }
        	});
        }
        
		if(items.size() > 0){
			DeviceInfo equipment = items.get(0);
			
			try {
				// Sets up the shared loader with defaults before use; the try also swallows a
				// missing images object.
				imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
				if(imageType.equals("high")){
					imageLoader.displayImage(equipment.images.url,photo,SAGEApp.options);//高清
				}else if(imageType.equals("low")){
					imageLoader.displayImage(equipment.images.thumb,photo,SAGEApp.options);//普通
				}else{
					// Auto mode: the full image on wifi, which is also assumed when netType is
					// unset, otherwise the thumbnail.
					if(prefs.getString("netType", "wifi").equals("wifi")){
						imageLoader.displayImage(equipment.images.url,photo,SAGEApp.options);//高清
					}else{
						imageLoader.displayImage(equipment.images.thumb,photo,SAGEApp.options);//普通
					}
				}
			} catch (Exception e) {
			}
			
			if(items.size() > 1){
			DeviceInfo iotEquipment = items.get(1);
			
			Resources res =getResources();
			
			subtitle = iotEquipment.detail;
				// Subtitles of three characters or fewer are shown unchanged. Longer ones have the
				// login word replaced by a localized string if present, or else the exit word.
				if(subtitle.length()>3){
					if(subtitle.indexOf("登入")>=0){
						 subtitle = subtitle.replace("登入", res.getString(R.string.new_entry));
						 subtitleText.setText(subtitle);
					}else {
						 subtitle = subtitle.replace("退出", res.getString(R.string.exit_2));
						 subtitleText.setText(subtitle);
					}
				 }else {
					 subtitleText.setText(subtitle);
				}
				// The second device's name carries the online flag; only an exact match with the
				// offline marker grays the photo and the state text.
				if(iotEquipment.name.equals("【离线】")){
					stateText.setText(res.getString(R.string.offline));
					photo.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
					stateText.setTextColor(Color.GRAY);

				}else {
					stateText.setText(res.getString(R.string.online));
					// A reused cell that showed an offline item drops its gray: the subtitle keeps
					// the layout's own text color.
					photo.clearColorFilter();
					stateText.setTextColor(subtitleText.getTextColors());
				}
					if(items.size() > 2 ){
					DeviceInfo existEquipment = items.get(2);
					if(existEquipment != null){
						//当前登录人
						int userId = prefs.getInt("userid", 0);
						// Only a third device whose detail equals the logged-in user id (0 when
						// none is saved) goes on to the phone check.
						if(existEquipment.detail.equals(String.valueOf(userId))){
								//检测手机唯一编号，即绑定手机和连接手机编号比较
								TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
								ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE);
								String imsi;
								
								// Any failure reading the subscriber id, such as a missing
								// permission, becomes an empty string.
								try {
									imsi = tm.getSubscriberId();			
								} catch (Exception e) {
									imsi = "";
								}
								
								if (imsi == null || imsi.equals("")) {
									prefs=context.getSharedPreferences("userInfo", 0);
									imsi = prefs.getString("imsi", "");
									
									// With no saved id either, a 15-digit id is made from a
									// leading 9 and 14 random digits. It is saved so later binds
									// compare against the same value.
									if(imsi.equals("")){
										imsi="9";
										for (int i = 0; i < 14; i++) {
											imsi += (int) (10*Math.random()); 
										}
										Editor imsiEditor = prefs.edit();
										imsiEditor.putString("imsi", imsi);
										imsiEditor.commit();
									}
								}
								
								// A match means this phone is the bound one. The equipment id is
								// staged, the bound-to-this-phone status is shown and a policy
								// edit is saved; otherwise the plain bound status is shown.
								if(imsi.equals(existEquipment.code)){
									
									prefsEditor.putString("equipmentId", existEquipment.id);
									
									statusText.setText("【" + res.getString(R.string.binded_to_well_shoot_the_shooting_player) + "】" );
									
									try {
										// Needs a numeric equipment id; a parse failure or save
										// error is swallowed so the row still shows.
										new PolicyManager(context).savePolicyEdit(0, 2, userId, Integer.parseInt(existEquipment.id));
										
									} catch (Exception e) {
									}

								}else {
									
									statusText.setText("【" + res.getString(R.string.bound)  + "】");
									
								}
									
								// Owner and name are saved whether or not the phone matched, and
								// commit() writes them synchronously together with any staged
								// equipment id.
								prefsEditor.putString("equipmentUserid", existEquipment.detail);
								prefsEditor.putString("equipmentName", item.name);
								prefsEditor.commit();

						}
									
					}
				}
		}	}
    }
    
    /*
    * 卖品数据展示初始化
    */

    public void setItem(CategoryItem item)
    {
        this.item = item;
        // Dropping the pending message first means only the last item set within 30 ms is bound.
        handler.removeMessages(0x0000);
        handler.sendEmptyMessageDelayed(0x0000, 30);
    }
    
    /*
    * 卖品展示数据刷新处理
    */
    
    Handler handler = new Handler(){
        // The Handler uses the Looper of the thread that built the cell, normally the UI thread,
        // so bind() can touch views.
        public void handleMessage(Message msg){
            bind();
        }

    };
    
    
}

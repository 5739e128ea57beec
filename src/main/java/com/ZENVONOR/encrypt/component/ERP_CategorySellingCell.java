/*
 * Shows one CategoryItem as a drawing row. The first device gives the name, photo and state text,
 * the second gives the subtitle, and a mine marker appears when the third device's detail is the
 * logged-in user. setItem() schedules bind() 30 ms later on the cell's Handler, replacing any
 * pending bind. A tap copies both devices' fields into the static relaTreeChildren_PC of
 * ERP_B0_IndexActivity, sets fileOperate from ownership, then opens ERP_DrawDetailActivity.
 */
package com.ZENVONOR.encrypt.component;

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
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.fragment.ERP_B0_IndexActivity;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;

import java.util.ArrayList;

/*
分类卖品展示控件 
 */

public class ERP_CategorySellingCell extends LinearLayout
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

    public ERP_CategorySellingCell(Context context, AttributeSet attrs)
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
					// The click needs at least two devices; with fewer the tap does nothing. A
					// non-numeric id or ownerId still throws.
					if (items.size() < 2) return;
					DeviceInfo equipment = items.get(0);
					// Fields go into shared static state before the activity starts, so that state
					// holds the last row tapped.
					ERP_B0_IndexActivity.relaTreeChildren_PC.nodeId = Integer.parseInt(equipment.id);
					ERP_B0_IndexActivity.relaTreeChildren_PC.code = equipment.code;
					ERP_B0_IndexActivity.relaTreeChildren_PC.detail = equipment.detail;
					ERP_B0_IndexActivity.relaTreeChildren_PC.name = equipment.name;
					ERP_B0_IndexActivity.relaTreeChildren_PC.ownerId = Integer.parseInt(equipment.ownerId);
					ERP_B0_IndexActivity.relaTreeChildren_PC.state = equipment.state;
					
					DeviceInfo iotEquipment = items.get(1);
					ERP_B0_IndexActivity.relaTreeChildren_PC.linkedOwnerId = Integer.parseInt(iotEquipment.ownerId);
					ERP_B0_IndexActivity.relaTreeChildren_PC.linkedState = iotEquipment.state;
					
					ERP_B0_IndexActivity.relaTreeChildren_PC.linkedName = iotEquipment.name;
					// Drawing id, name and user name reuse the first device's code, name and
					// detail. The second device supplies the file display name, memo and draw
					// mode.
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawId = equipment.code;
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawName = equipment.name;
					ERP_B0_IndexActivity.relaTreeChildren_PC.userName = equipment.detail;
					// Must come after ownerId and linkedOwnerId are set above, since these copy
					// those already-parsed values.
					ERP_B0_IndexActivity.relaTreeChildren_PC.userId = ERP_B0_IndexActivity.relaTreeChildren_PC.ownerId;
					ERP_B0_IndexActivity.relaTreeChildren_PC.receiverId = ERP_B0_IndexActivity.relaTreeChildren_PC.linkedOwnerId;
					ERP_B0_IndexActivity.relaTreeChildren_PC.fileDisplayName = iotEquipment.name;
					ERP_B0_IndexActivity.relaTreeChildren_PC.memo = iotEquipment.detail;
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawMode = iotEquipment.code;
					
					//判断文件夹操作处理
					if(ERP_B0_IndexActivity.relaTreeChildren_PC.linkedOwnerId == ERP_B0_IndexActivity.userid 
							|| ERP_B0_IndexActivity.relaTreeChildren_PC.ownerId == ERP_B0_IndexActivity.userid
							|| ERP_B0_IndexActivity.userid == ERP_B0_IndexActivity.groupguid){
						ERP_B0_IndexActivity.fileOperate = 42;
					}else{
						ERP_B0_IndexActivity.fileOperate = 44;
					}
					
                	Intent intent = new Intent(context, ERP_DrawDetailActivity.class);
                	context.startActivity(intent);
                	
                }
        	});
        }
        
		if(items.size() > 0){
			DeviceInfo equipment = items.get(0);
			
			try {
				// Sets up the shared loader with defaults; the try also swallows a missing images
				// object or a null state below.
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
				
				// The first device's state is shown as is, and only an exact match with the
				// offline marker grays the photo and the state text.
				if(equipment.state.equals("【离线】")){
					stateText.setText(equipment.state);
					photo.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
					stateText.setTextColor(Color.GRAY);
				}else {
					stateText.setText(equipment.state);
					// A reused cell that showed an offline item drops its gray: the subtitle keeps
					// the layout's own text color.
					photo.clearColorFilter();
					stateText.setTextColor(subtitleText.getTextColors());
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
					if(items.size() > 2 ){
					DeviceInfo existEquipment = items.get(2);
					if(existEquipment != null){
						//当前登录人
						int userId = prefs.getInt("userid", 0);
						// Only the logged-in user's own items (user id 0 when none is saved) get
						// the marker and have their owner and name saved; no phone check is made
						// here.
						if(existEquipment.detail.equals(String.valueOf(userId))){
									
							statusText.setText("【我的】");
									
							prefsEditor.putString("equipmentUserid", existEquipment.detail);
							prefsEditor.putString("equipmentName", item.name);
							// commit() writes synchronously, so the saved owner and name are on
							// disk before bind() returns.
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

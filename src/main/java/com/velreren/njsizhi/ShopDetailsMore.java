/*
 * Displays a shop's name and time text from a ShopInfo passed in the launching Intent, with a back
 * image that closes the screen.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.info.ShopInfo;

/**
 * 这个类是展示更多商家信息的。
 */
public class ShopDetailsMore extends Activity {
	private TextView shopNameText;// 商家名称
	private TextView shopTimeText;// 营业时间
	private ImageView backButton;//后退按钮
	
	private ShopInfo shopInfo=null;
	/**
	 * 显示商家信息
	 * 
	 */
	private void showShopDetails() {
		shopNameText.setText(shopInfo.getSname());
		shopTimeText.setText(shopInfo.getStime());
	}
	
	private void initViews() {
		shopTimeText = (TextView) findViewById(R.id.shopTimeText);
		shopNameText = (TextView) findViewById(R.id.shopNameText);
		backButton =(ImageView)findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShopDetailsMore.this.finish();
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopdetailsmore); //绑定页面
		// Needs a Bundle extra named value containing a serializable ShopInfo under the key
		// ShopInfo, or this line throws. showShopDetails must come after initViews, since it
		// writes into the text views that initViews looks up.
		shopInfo = (ShopInfo) getIntent().getBundleExtra("value").getSerializable("ShopInfo");
		initViews();//初始化视图
		showShopDetails();
	}
}

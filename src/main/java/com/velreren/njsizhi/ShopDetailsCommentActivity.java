/*
 * Shows a rating and comment form for one shop. onCreate pulls a serialized ShopInfo out of the
 * Bundle stored under the Intent extra value, builds the views, then writes the shop's name into
 * the header. The back image closes the screen, submit only shows a toast, and a touch listener
 * changes how presses reach the rating bar.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.info.ShopInfo;

/**
 * 点评页面
 */
public class ShopDetailsCommentActivity extends Activity {
	private TextView shopNameText;// 商家名称
	private ImageView backButton;// 后退
	private RatingBar ratingBar;// 分值选择
	private TextView submitButton;// 提交按钮
	private ShopInfo shopInfo = null;

	/**
	 * 显示商家名称
	 * 
	 */
	private void showShopName() {
		shopNameText.setText(shopInfo.getSname());
	}

	private void initViews() {
		shopNameText = (TextView) findViewById(R.id.shopNameText);
		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShopDetailsCommentActivity.this.finish();
			}
		});
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		EditText commentEdit = (EditText) findViewById(R.id.commentEdit);
		EditText commentEdit2 = (EditText) findViewById(R.id.commentEdit2);
		TextView appText = (TextView) findViewById(R.id.appText);
		submitButton = (TextView) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Toast.makeText(ShopDetailsCommentActivity.this, "点评中提交按钮被单击", Toast.LENGTH_LONG).show();
			}
		});
		// 按下时改为移动事件
		ratingBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press is rewritten as a move before the rating bar sees it; returning false
				// leaves the event to the rating bar's own handling, with the changed action.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					event.setAction(MotionEvent.ACTION_MOVE);
				}
				return false;
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopdetailscomment); // 绑定页面
		// The launching Intent must carry a Bundle extra named value holding ShopInfo under the
		// key ShopInfo, or this line throws. showShopName runs last because it needs both shopInfo
		// and the name view.
		shopInfo = (ShopInfo) getIntent().getBundleExtra("value").getSerializable("ShopInfo");
		initViews();// 初始化视图
		showShopName();
	}
}

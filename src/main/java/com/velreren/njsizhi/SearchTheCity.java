/*
 * Presents a set of city labels under a back icon, wiring the back icon and twenty-three labels,
 * cityLabel2 through cityLabel24, to one shared listener. The listener branches on the clicked
 * view's id, and only the back icon has a branch, which closes the screen. Taps on any label reach
 * the listener and return without effect.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class SearchTheCity extends Activity {

	private ImageView backIcon;//后退

	/**
	 * Numbering runs from 2 to 24 with no cityLabel1 field, matching the cityLabel ids looked up
	 * in initViews.
	 */
	private TextView cityLabel2;//地区标签
	private TextView cityLabel3;
	private TextView cityLabel4;
	private TextView cityLabel5;
	private TextView cityLabel6;
	private TextView cityLabel7;
	private TextView cityLabel8;
	private TextView cityLabel9;
	private TextView cityLabel10;
	private TextView cityLabel11;
	private TextView cityLabel12;
	private TextView cityLabel13;
	private TextView cityLabel14;
	private TextView cityLabel15;
	private TextView cityLabel16;
	private TextView cityLabel17;
	private TextView cityLabel18;
	private TextView cityLabel19;
	private TextView cityLabel20;
	private TextView cityLabel21;
	private TextView cityLabel22;
	private TextView cityLabel23;
	private TextView cityLabel24;

	/**
	 * Must run after setContentView, and every id has to exist in the searchthecity layout:
	 * findViewById returns null for a missing id, and the following setOnClickListener call would
	 * then throw.
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.backIcon2);
		cityLabel2 = (TextView) findViewById(R.id.cityLabel2);
		cityLabel3 = (TextView) findViewById(R.id.cityLabel3);
		cityLabel4 = (TextView) findViewById(R.id.cityLabel4);
		cityLabel5 = (TextView) findViewById(R.id.cityLabel5);
		cityLabel6 = (TextView) findViewById(R.id.cityLabel6);
		cityLabel7 = (TextView) findViewById(R.id.cityLabel7);
		cityLabel8 = (TextView) findViewById(R.id.cityLabel8);
		cityLabel9 = (TextView) findViewById(R.id.cityLabel9);
		cityLabel10 = (TextView) findViewById(R.id.cityLabel10);
		cityLabel11 = (TextView) findViewById(R.id.cityLabel11);
		cityLabel12 = (TextView) findViewById(R.id.cityLabel12);
		cityLabel13 = (TextView) findViewById(R.id.cityLabel13);
		cityLabel14 = (TextView) findViewById(R.id.cityLabel14);
		cityLabel15 = (TextView) findViewById(R.id.cityLabel15);
		cityLabel16 = (TextView) findViewById(R.id.cityLabel16);
		cityLabel17 = (TextView) findViewById(R.id.cityLabel17);
		cityLabel18 = (TextView) findViewById(R.id.cityLabel18);
		cityLabel19 = (TextView) findViewById(R.id.cityLabel19);
		cityLabel20 = (TextView) findViewById(R.id.cityLabel20);
		cityLabel21 = (TextView) findViewById(R.id.cityLabel21);
		cityLabel22 = (TextView) findViewById(R.id.cityLabel22);
		cityLabel23 = (TextView) findViewById(R.id.cityLabel23);
		cityLabel24 = (TextView) findViewById(R.id.cityLabel24);
		// A single listener instance serves all twenty-four views; giving a label its own
		// behaviour means adding an id branch in onClick rather than a new listener.
		ClickListener response =new ClickListener();
		backIcon.setOnClickListener(response);
		cityLabel2.setOnClickListener(response);
		cityLabel3.setOnClickListener(response);
		cityLabel4.setOnClickListener(response);
		cityLabel5.setOnClickListener(response);
		cityLabel6.setOnClickListener(response);
		cityLabel7.setOnClickListener(response);
		cityLabel8.setOnClickListener(response);
		cityLabel9.setOnClickListener(response);
		cityLabel10.setOnClickListener(response);
		cityLabel11.setOnClickListener(response);
		cityLabel12.setOnClickListener(response);
		cityLabel13.setOnClickListener(response);
		cityLabel14.setOnClickListener(response);
		cityLabel15.setOnClickListener(response);
		cityLabel16.setOnClickListener(response);
		cityLabel17.setOnClickListener(response);
		cityLabel18.setOnClickListener(response);
		cityLabel19.setOnClickListener(response);
		cityLabel20.setOnClickListener(response);
		cityLabel21.setOnClickListener(response);
		cityLabel22.setOnClickListener(response);
		cityLabel23.setOnClickListener(response);
		cityLabel24.setOnClickListener(response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, the order Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchthecity);
		initViews();//初始化视图
	}
	//处理点击事件
	private class ClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only the back icon's id, backIcon2 in this layout, is matched; label ids fall
			// through, so clicking a city triggers nothing.
			if (id == R.id.backIcon2) {//后退
				SearchTheCity.this.finish();
			}
		}
	}
}

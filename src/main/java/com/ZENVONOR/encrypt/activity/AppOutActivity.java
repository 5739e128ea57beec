/*
 * Shows a full-screen image whose drawable is picked from the integer "flag" extra of the
 * launching intent.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.activity.BaseActivity;

public class AppOutActivity extends BaseActivity{

	private ImageView background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out);
		background = (ImageView) findViewById(R.id.out_background);
		Intent intent = getIntent();
		// A missing extra reads as 0, which matches neither branch below, so the view keeps
		// whatever background the layout gives it.
		int flag = intent.getIntExtra("flag", 0);

			if (flag == 1) {
				background.setBackgroundResource(R.drawable.out_ckxxd);

			} else if (flag == 2) {
				background.setBackgroundResource(R.drawable.out_dckxxd);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including back, is swallowed on this screen
		return true;
	}
}

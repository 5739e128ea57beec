/*
 * Shows the login form and routes clicks on the back icon, login text, forgotten-password text and
 * register text through one shared handler that branches on view id. Back closes the screen, login
 * and forgotten password only show toasts, and register has no branch, so its click does nothing.
 * The two input fields are looked up but not read.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity {

	private ImageView backIcon;// 回退图标
	private TextView loginText;// 登录按钮
	private TextView forgetPasswordText;// 忘记密码
	private TextView registerText;// 注册

	private void initViews() {

		backIcon = (ImageView) findViewById(R.id.backIcon);
		EditText userInput = (EditText) findViewById(R.id.userInput);
		EditText passwordInput = (EditText) findViewById(R.id.passwordInput);
		loginText = (TextView) findViewById(R.id.loginText);
		forgetPasswordText = (TextView) findViewById(R.id.forgetPasswordText);
		registerText = (TextView) findViewById(R.id.registerText);

		ClickHandler click = new ClickHandler();
		backIcon.setOnClickListener(click);// 后退图标
		loginText.setOnClickListener(click);// 登入
		forgetPasswordText.setOnClickListener(click);// 忘记密码
		registerText.setOnClickListener(click);// 注册
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// initViews must follow setContentView so the lookups find the login layout's views.
		initViews();
	}

	// 处理点击事件
	private class ClickHandler implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The ids are distinct, so at most one of the separate if blocks runs per click, even
			// without else.
			int id = v.getId();
			
			if (id == R.id.backIcon) {// 后退
				LoginActivity.this.finish();
			}
			
			if (id == R.id.loginText) {// 登入
				Toast.makeText(LoginActivity.this, "登陆服务器", Toast.LENGTH_SHORT).show();
			}
			
			if (id == R.id.forgetPasswordText) {// 忘记密码
				Toast.makeText(LoginActivity.this, "忘记密码被单击",Toast.LENGTH_SHORT).show();
			}
		}
	}
}

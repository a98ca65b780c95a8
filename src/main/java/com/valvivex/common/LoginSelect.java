/*
 * Shows two stacked buttons that start MSDK login for QQ or WeChat through WGPlatform.WGLogin and
 * then close this screen. The login result is not handled in this class.
 */
package com.valvivex.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

/**
 * Lets the player sign in with QQ or WeChat.
 */
public class LoginSelect extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(loginButton("QQ登录", EPlatform.ePlatform_QQ));
		layout.addView(loginButton("微信登录", EPlatform.ePlatform_Weixin));
		setContentView(layout);
	}

	private Button loginButton(String text, final EPlatform platform) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WGPlatform.WGLogin(platform);
				// Closes right after starting login, without waiting for the result.
				finish();
			}
		});
		return button;
	}
}

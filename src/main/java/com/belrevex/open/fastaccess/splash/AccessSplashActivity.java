/*
 * A splash screen whose background color comes from the launching Intent, opaque white by default,
 * and which reports RESULT_OK and closes once the splash stops.
 */
package com.belrevex.open.fastaccess.splash;

import android.os.Bundle;

public class AccessSplashActivity extends SplashActivity {
	public final static String BACKGROUNDCOLOR_KEY="backgroundColor";
	private int color=0;
	@Override
	protected void onCreate(Bundle savedInstance) {
		color=getIntent().getIntExtra(BACKGROUNDCOLOR_KEY,0xFFFFFFFF);
		 super.onCreate(savedInstance);
	}
	@Override
	public int getBackgroundColor() {
		return color;
	}
	@Override
	public void onSplashStop() {
		this.setResult(RESULT_OK);
		this.finish();
	}

}

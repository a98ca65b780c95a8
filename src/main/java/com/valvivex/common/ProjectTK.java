/*
 * Publishes itself in a static field for getContext and asks the CommonSdkManager singleton, which
 * it creates on first use, whether to launch the logo splash for a result. Each lifecycle callback
 * is passed on to the manager after the super call.
 */
package com.valvivex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrevex.open.fastaccess.splash.AccessSplashActivity;

/**
 * The game's activity. The engine itself is not part of this project: this plain Activity
 * creates the SDK manager, plays the channel logo and hands its lifecycle on.
 */
public class ProjectTK extends Activity {
	private static final int REQUEST_SPLASH = 100;
	/**
	 * The most recent instance; it is null until the first onCreate.
	 */
	private static ProjectTK context;
	public String projectID;

	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before getInsance, because CommonSdkManager.login reads getContext.
		context = this;
		if (CommonSdkManager.getInsance().mIsPlayVideo == ChannelIDS.PLAY_VIDEO_THIRD_LOGO) {
			// The splash activity's result returns with REQUEST_SPLASH as its request code.
			startActivityForResult(new Intent(this, AccessSplashActivity.class), REQUEST_SPLASH);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonSdkManager.getInsance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonSdkManager.getInsance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonSdkManager.getInsance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonSdkManager.getInsance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonSdkManager.getInsance().onDestory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new one before the
		// manager handles it.
		setIntent(intent);
		CommonSdkManager.getInsance().onNewIntent(intent);
	}
}

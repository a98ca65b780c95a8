/*
 * Builds one full-screen ImageView, queues an ImageSplash for each asset into a SplashSequence and
 * plays it. Each ImageSplash swaps the bitmap in that shared view and reports that it is done
 * after SHOW_MILLIS on the main looper.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Plays one splash per image in assets/splash/, in name order, on getBackgroundColor(), then
 * calls onSplashStop().
 */
public abstract class SplashActivity extends Activity {
	private static final String SPLASH_DIR = "splash";
	private static final long SHOW_MILLIS = 1500;
	/**
	 * Shared by every ImageSplash, so each splash replaces the previous image in place.
	 */
	private ImageView view;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		view = new ImageView(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		SplashSequence sequence = new SplashSequence();
		try {
			String[] names = getAssets().list(SPLASH_DIR);
			// Plain string order, so "10.png" plays before "2.png".
			Arrays.sort(names);
			for (String name : names) {
				sequence.addSplash(new ImageSplash(SPLASH_DIR + "/" + name));
			}
		} catch (Exception e) {
			// If listing fails, the sequence still plays with whatever splashes were added.
			Log.e("fastaccess", "splash images", e);
		}
		sequence.play(this, new SplashListener() {
			@Override
			public void onFinish() {
				onSplashStop();
			}
		});
	}

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	/**
	 * Non-static so it can reach the outer view.
	 */
	private class ImageSplash implements Splash {
		private final String asset;

		ImageSplash(String asset) {
			this.asset = asset;
		}

		@Override
		public void play(Activity context, final SplashListener listener) {
			try {
				InputStream in = context.getAssets().open(asset);
				// decodeStream returns null for a file it cannot decode, which leaves only the
				// background colour showing.
				view.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				Log.e("fastaccess", "splash image " + asset, e);
			}
			// The delay starts even when the image failed, so every asset takes SHOW_MILLIS.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onFinish();
				}
			}, SHOW_MILLIS);
		}
	}
}

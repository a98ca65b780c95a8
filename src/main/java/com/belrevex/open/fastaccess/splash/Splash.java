package com.belrevex.open.fastaccess.splash;

import android.app.Activity;

/**
 * One splash: shows itself on the activity and tells the listener when it is done.
 */
public interface Splash {
	void play(Activity context, SplashListener listener);
}

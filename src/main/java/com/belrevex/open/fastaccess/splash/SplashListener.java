/*
 * Done signal; ImageSplash calls onFinish after its display delay.
 */
package com.belrevex.open.fastaccess.splash;

public interface SplashListener {
	void onFinish();
}

/*
 * Plays the added splashes one at a time, in the order they were added, then notifies the caller's
 * listener once.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SplashSequence {
	private List<Splash> list=new ArrayList<Splash>();
	public void addSplash(Splash splash){
		list.add(splash);
	}
	public void play(final Activity context, final SplashListener listener){
		play(context, listener,0);
	}
	
	/**
	 * Each splash's finish callback recurses with the next index; an index past the end, as on an
	 * empty list, reports completion straight away.
	 */
	private void play(final Activity context, final SplashListener listener,final int index){
		if(index>=list.size()){
			listener.onFinish();
		}else{
			list.get(index).play(context, new SplashListener(){

				@Override
				public void onFinish() {
					play(context, listener, index+1);
				}
				
			});
		}
	}
}

/*
 * Process-wide singleton, created lazily as SDKManager, that holds login and pay state in public
 * fields the game reads and writes directly. login fetches the user from the game server on a
 * worker thread and hands the raw answer to toGetLoginRepost on the main thread. mHandler turns
 * MSG_TO_SDK_PAY into a toSDKPay call on the main looper. The lifecycle hooks do nothing unless
 * SDKManager overrides them.
 */
package com.valvivex.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.sdk.activity.Util;
import com.tencent.tmgp.cwxjlcy.R;

/**
 * The game's side of the channel SDKs: the state the game reads, and the hooks a channel's
 * manager (SDKManager) fills in.
 */
public abstract class CommonSdkManager {
	/** What setPay sends to mHandler to start toSDKPay. */
	private static final int MSG_TO_SDK_PAY = 1;

	/**
	 * Set on the first getInsance call and kept after that.
	 */
	static CommonSdkManager instance;

	/**
	 * Set by login once user_id is parsed; toGameLogout clears both flags, and nothing in this
	 * class sets isLoginSuccess.
	 */
	public boolean isLogin;
	public boolean isLoginSuccess;
	public int mSrcType;
	public boolean mIsNeedAddLogoutNode;
	public boolean mIsNeedCreateFAQ;
	public boolean mIsNeedCreateUsercenter;
	public boolean mIsNeedGuest;
	public boolean mIsNotCheckUpdate;
	/**
	 * ProjectTK plays the logo splash only when this equals PLAY_VIDEO_THIRD_LOGO; the default 0
	 * skips it.
	 */
	public int mIsPlayVideo;
	public boolean mIsShowTittle;
	public boolean mIsSkipCheck;

	/**
	 * Default values until login or toGameLogout changes them.
	 */
	public String user_serverid = "1";
	public String user_id = "";
	public int user_isunderexamin;
	public int payid;

	/**
	 * Bound to the main looper, so handleMessage and posted runnables run on the UI thread
	 * whichever thread sends them.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == MSG_TO_SDK_PAY) {
				toSDKPay();
			}
		}
	};

	public static CommonSdkManager getInsance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	/**
	 * Asks the game server (string game_server_url + url) for the user; its answer sets user_id and
	 * user_isunderexamin, then goes to toGetLoginRepost on the UI thread.
	 */
	public void login(String url, String openid) {
		// Resolved on the calling thread before the worker starts, so ProjectTK.onCreate must
		// already have run for getContext to be non-null.
		final String loginUrl = ProjectTK.getContext().getString(R.string.game_server_url) + url;
		new Thread() {
			@Override
			public void run() {
				final String msg = AccessHttpService.doGet(loginUrl, null, null);
				// With no answer the thread just ends: isLogin is unchanged and toGetLoginRepost
				// is not called.
				if (!Util.checkHttpResponse(msg)) {
					return;
				}
				JSONObject json = JSON.parseObject(msg);
				// Written on the worker thread before the post, so toGetLoginRepost sees the new
				// values.
				user_id = json.getString("user_id");
				// getIntValue gives 0 when the key is absent.
				user_isunderexamin = json.getIntValue("user_isunderexamin");
				isLogin = true;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toGetLoginRepost(msg);
					}
				});
			}
		}.start();
	}

	/**
	 * Clears only local state and calls no SDK hook.
	 */
	public void toGameLogout() {
		isLogin = false;
		isLoginSuccess = false;
		user_id = "";
	}

	public abstract void toSDKPay();

	public abstract void toSDKLogin();

	public abstract void toGetLoginRepost(String mStringLoginRepost);

	public abstract void toShowFlow();

	public abstract void toHideFlow();

	public abstract void toLevelUP();

	public abstract void toEnterGame();

	public abstract void toCreateRole();

	public abstract void toOpenCenter();

	public abstract void toOpenFAQ();

	public abstract void toOpenBBS();

	public abstract void toLogout();

	public abstract void setPay(int amount, int payid);

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestory() {
	}

	public void onNewIntent(Intent intent) {
	}
}

/*
 * Wraps the Bugly crash-report library: initCrashReport sets it up once with the app channel
 * attached to a custom strategy, and setUserId tags reports with the signed-in user's id.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {
    public static void initCrashReport(Context context,String appChannel,String crashReportAppID){
    	try {
	    	CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext()); // 获取自定义策略对象
	    	strategy.setAppChannel(appChannel); //可设置渠道
	    	// The third argument true is Bugly's debug flag, and the strategy carries the channel
	    	// set just above.
	    	CrashReport.initCrashReport(context,crashReportAppID,true, strategy);
	    	
	    	Log.d("access_bugly", "appChannel="+appChannel+", crashReportAppID="+crashReportAppID);
		} catch (Exception e) {
			Log.e("BuglyUtil", "推送registerPush错误");
			e.printStackTrace();
		}
    }
    
    /**
     * 
     * @param uid 登录用户id
     */
    public static void setUserId(String uid) { 
    	// The uid goes to the library and the log unchanged; nothing here checks it.
    	CrashReport.setUserId(uid); 
    	Log.d("access_bugly", "uid="+uid);
    }
}

/*
 * Acts as a dynamic-proxy handler in front of a channel SDK object (target), checking calls by
 * method name before forwarding them by reflection. Calls made through executeMethod are unwrapped
 * so their first argument names the real operation, then rewrapped into the same shape before
 * forwarding. onStart, onResume, onNewIntent, login and pay return null without reaching target
 * while its isInit reports false, and login and pay are also throttled per proxy instance.
 * applicationInit swaps its InitCallback for a second proxy whose extendObj is this target, so
 * that proxy's onInitSuccess first calls target's initSuccess and then goes to
 * AbstractChannelInterfaceImpl.updateSdkVersion instead of being invoked directly.
 */
package com.belrevex.open.fastaccess.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class CommonInterfaceProxy<T> implements InvocationHandler{
	private T target;
	
	/**
	 * Because the check is curTime < last + cd, loginCd 0 never blocks. With payCd 5000 and a pay
	 * accepted at t=10000, pays are refused until t=15000.
	 */
	private static final long loginCd = 0,
			payCd = 5000;    // 点击登录间隔时间限制, 默认0毫秒, 既不作任何限制
	
	/**
	 * Both start at 0, so the first call always passes, and each is updated only when a call is
	 * accepted; a refused call does not restart the wait.
	 */
	private long lastLoginTime;
	private long lastPayTime;
	
	/**
	 * Must have a public no-arg initSuccess, found by getMethod when onInitSuccess passes through.
	 */
	private Object extendObj;    // 用于拓展的类
	
	private Context context;
	
	public CommonInterfaceProxy(T t, Context context, Object extendObj) {
		this.target = t;
		this.extendObj = extendObj;
		this.context = context;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String mName = method.getName();
		//调用前
		boolean viaExecuteMethod = false;
		// For example, executeMethod("pay", a, b, c, d) becomes mName "pay" with args [a, b, c,
		// d], so the checks below treat it like a direct pay call.
		if(mName.equals("executeMethod")){
			viaExecuteMethod = true;
			mName = (String) args[0];
			args = Arrays.copyOfRange(args, 1, args.length);
		}
		// 如果SDK没有初始化成功,则不调用渠道的相关接口
		if (mName.equals("onStart") || mName.equals("onResume") || mName.equals("onNewIntent")) {
			// target's class must declare a public no-arg isInit returning a Boolean; otherwise
			// getMethod or the cast throws out of invoke.
			Method sdkStatusMethod = target.getClass().getMethod("isInit");
			boolean isInitSuccess = (Boolean)sdkStatusMethod.invoke(target);
			if (!isInitSuccess) {
				return null;
			}
		}
		// One timestamp serves both the comparison and the stored last time.
		long curTime = System.currentTimeMillis();
		// 判断login时间间隔
		if(mName.equals("login")){
			Method sdkStatusMethod = target.getClass().getMethod("isInit");
			boolean isInitSuccess = (Boolean)sdkStatusMethod.invoke(target);
			if (!isInitSuccess) {
				Log.e("fastaccess", "sdk未初始化，不能调用登陆");
				return null;
			}
			if (curTime < lastLoginTime + loginCd) {
				Toast.makeText(context, "操作太频繁，请稍后再试", Toast.LENGTH_SHORT).show();
				return null;
			}
			lastLoginTime = curTime;
		}
		if(mName.equals("pay") ){
			Method sdkStatusMethod = target.getClass().getMethod("isInit");
			boolean isInitSuccess = (Boolean)sdkStatusMethod.invoke(target);
			if (!isInitSuccess) {
				Log.e("fastaccess", "sdk未初始化，不能调用支付");
				return null;
			}
			// 支付5秒内, 不能点击两次
			if (curTime < lastPayTime + payCd) {
				Toast.makeText(context, "操作太频繁，请稍后再试", Toast.LENGTH_SHORT).show();
				return null;
			}
			lastPayTime = curTime;
			try {
				// The amount is taken as the second-to-last argument: in pay(context, itemName,
				// amount, callBackInfo) that is args[2]. An amount of 600 with the .mao file
				// present becomes 10, and smaller amounts stay as they are. A failure here is only
				// logged, and pay continues.
				Integer changeTestAmount = changeTestAmount();
				if (changeTestAmount!=null&&(Integer) args[args.length - 2] > changeTestAmount) {
					args[args.length - 2] = changeTestAmount;
				}
			} catch (Exception e) {
				Log.e("fastaccess", "changeTestAmount failed", e);
			}
		}
		if(mName.equals("applicationInit")){
			// In both applicationInit overloads the InitCallback is the second argument.
			InitCallback ic = (InitCallback)args[1];
			InitCallback ic_p = new CommonInterfaceProxy<InitCallback>(ic, context, target).getProxy();
			args[1] = ic_p;
		}
		if(mName.equals("onInitSuccess")){
			Method m = extendObj.getClass().getMethod("initSuccess");
			m.invoke(extendObj);
		}
		
		// Puts the name back in front so target's executeMethod receives the arguments in the form
		// it was called with.
		if(viaExecuteMethod){
			Object[] oldArgs = args;
		    args = new Object[oldArgs.length + 1];
		    args[0] = mName;
		    for(int i = 0 ; i < oldArgs.length ; i ++){
		    	args[i+1] = oldArgs[i];
		    }
		}
		
		Object o = null;
		// This branch skips method.invoke, so the proxy returns null for onInitSuccess.
		if (mName.equals("onInitSuccess")) {
			AbstractChannelInterfaceImpl.updateSdkVersion(context, method, target, args);
		}else{
			o = method.invoke(target, args);
		}
		
		return o;
	}
	
	@SuppressWarnings("unchecked")
	public T getProxy() {
		// getInterfaces lists only interfaces declared directly on target's class, so the proxy
		// can be cast only to those.
		T result = (T) Proxy.newProxyInstance(
				Thread.currentThread().getContextClassLoader(),
				target.getClass().getInterfaces(), this);
		return result;
	}
	
	/**
	 * 读取sd卡中文件, 根据文件名确定充值成什么金额. 有文件的话, 测试充值金额改为2分/1毛/1元.
	 */
	@SuppressLint("SdCardPath")
	protected Integer changeTestAmount() {
		// Checked in order .fen, .mao, then the bare name; the first file found decides, and null
		// leaves the pay amount untouched.
		String fileName = "pay_flag.belrevex";
		if (new File("/sdcard/" + fileName + ".fen").exists()) {
			return 2;
		}
		if (new File("/sdcard/" + fileName + ".mao").exists()) {
			return 10;
		}
		if (new File("/sdcard/" + fileName).exists()) {
			return 100;
		}
		return null;
	}
}

/*
 * Each call copies the params sorted by name, builds the URL with every value URL-encoded, signs
 * the unencoded query and appends sig last, then fetches the URL with a blocking GET. The JSON
 * answer is returned only when its ret is 0. Any other ret, a missing answer or any other error
 * becomes an OpensnsException. serverName must be set before a call; only pay adds appmeta.
 */
package com.valvivex.common;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.sdk.activity.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signed GET calls to the Midas pay server: sig = Base64(HMAC-SHA1(appkey + "&",
 * "GET&" + urlencode(path) + "&" + urlencode(params sorted by name, k=v joined by &))).
 */
public class OpenApiV3 {
	private String appid;
	private String appkey;
	private String serverName;
	private String appmeta;

	public OpenApiV3(String appid, String appkey) {
		this.appid = appid;
		this.appkey = appkey;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setAppmeta(String appmeta) {
		this.appmeta = appmeta;
	}

	/** Exchanges balance for the game's goods; returns the server's answer. */
	public String pay(int platform, String path, HashMap<String, String> params, String protocol) throws OpensnsException {
		// This adds appmeta to the caller's map; a null appmeta is sent as an empty value.
		params.put("appmeta", appmeta);
		return api(path, params, protocol).toJSONString();
	}

	public int api_get_balance(int platform, String path, HashMap<String, String> params, String protocol) throws OpensnsException {
		// Returns 0 when the answer has no balance.
		return api(path, params, protocol).getIntValue("balance");
	}

	private JSONObject api(String path, Map<String, String> params, String protocol) throws OpensnsException {
		try {
			TreeMap<String, String> sorted = new TreeMap<String, String>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values become "", so they are signed and sent as "k=".
				sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
			StringBuilder query = new StringBuilder();
			StringBuilder url = new StringBuilder(protocol + "://" + serverName + path);
			for (Map.Entry<String, String> e : sorted.entrySet()) {
				// The signed query uses raw values, while the URL uses encoded ones. E.g. b="x y"
				// is "b=x y" in the query but "b=x+y" in the URL.
				query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
				url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "utf-8"));
			}
			// With path "/p" and query "a=1&b=2", source is "GET&%2Fp&a%3D1%26b%3D2".
			String source = "GET&" + URLEncoder.encode(path, "utf-8") + "&" + URLEncoder.encode(query.toString(), "utf-8");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((appkey + "&").getBytes("utf-8"), "HmacSHA1"));
			// NO_WRAP keeps the line breaks that Base64 would otherwise add out of the URL.
			String sig = Base64.encodeToString(mac.doFinal(source.getBytes("utf-8")), Base64.NO_WRAP);
			url.append("&sig=").append(URLEncoder.encode(sig, "utf-8"));
			// doGet blocks, so this must run off the UI thread; on Android a call there fails,
			// doGet returns null, and that becomes the -1 exception below.
			String msg = AccessHttpService.doGet(url.toString(), null, null);
			if (!Util.checkHttpResponse(msg)) {
				throw new OpensnsException(-1, "no answer from " + serverName);
			}
			JSONObject json = JSON.parseObject(msg);
			// A missing ret reads as 0, so such an answer is accepted.
			if (json.getIntValue("ret") != 0) {
				throw new OpensnsException(json.getIntValue("ret"), json.getString("msg"));
			}
			return json;
		} catch (OpensnsException e) {
			// Rethrown as it is, so a server code is not rewrapped as -1; every other error, such
			// as encoding, HMAC or JSON parsing, becomes -1 below.
			throw e;
		} catch (Exception e) {
			throw new OpensnsException(-1, e.toString());
		}
	}
}

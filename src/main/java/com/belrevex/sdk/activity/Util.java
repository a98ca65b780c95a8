package com.belrevex.sdk.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.ReturnValue;

public class Util {
    /** A resource of the app's package by name, as "hl_pay_main", "layout"; 0 if there is none. */
    public static int getResID(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** An answer came: non-null and non-empty. */
    public static boolean checkHttpResponse(String msg) {
        return msg != null && msg.length() > 0;
    }

    public static boolean isSuccess(String msg) {
        return JSON.parseObject(msg, ReturnValue.class).isSuccess();
    }

    public static String createFailInfo(JSONObject json) {
        return json.getString("desc");
    }
}

/*
 * Holds the single channel built by init in a static field, so init must run before
 * getChannelInterface. Each call to init builds a new channel and replaces the old one.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

/**
 * The game's entry: init reads the build package config and creates the channel, which
 * getChannelInterface hands out behind CommonInterfaceProxy.
 */
public class FastSdk {
    private static ChannelInterface channelInterface;

    public static void init(Context context) {
        try {
            // readText closes the asset stream after reading it to the end.
            String json = AccessHttpService.readText(context.getAssets().open("buildPackageInfo.json"));
            BuildPackageInfo info = JSON.parseObject(json, BuildPackageInfo.class);
            channelInterface = new CommonInterfaceProxy<ChannelInterface>(
                    new HOOLAIPAYChannelInterfaceImpl(info), context, null).getProxy();
        } catch (Exception e) {
            // On any failure the field keeps its old value, which is null if init never succeeded,
            // so getChannelInterface then returns null.
            Log.e("fastaccess", "FastSdk init failed", e);
        }
    }

    public static ChannelInterface getChannelInterface() {
        return channelInterface;
    }
}

package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The game's entry: init reads the build package config and creates the channel, which
 * getChannelInterface hands out behind CommonInterfaceProxy.
 */
public class FastSdk {
    private static ChannelInterface channelInterface;

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open("buildPackageInfo.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            BuildPackageInfo info = JSON.parseObject(out.toString("utf-8"), BuildPackageInfo.class);
            channelInterface = new CommonInterfaceProxy<ChannelInterface>(
                    new HOOLAIPAYChannelInterfaceImpl(info), context, null).getProxy();
        } catch (Exception e) {
            Log.e("fastaccess", "FastSdk init failed", e);
        }
    }

    public static ChannelInterface getChannelInterface() {
        return channelInterface;
    }
}

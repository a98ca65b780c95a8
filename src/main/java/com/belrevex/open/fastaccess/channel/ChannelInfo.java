/*
 * Channel id and channel-specific settings, nested in the build package config.
 */
package com.belrevex.open.fastaccess.channel;

public class ChannelInfo {
    private int id;
    private String extendInfo;    // the channel's own settings, as JSON text

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}

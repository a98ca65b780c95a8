/*
 * Plain bean that fastjson fills from the config JSON by matching keys to setters. It holds the
 * product id, the two server base URLs and the nested channel info.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * The build package config, read from assets/buildPackageInfo.json by FastSdk.
 */
public class BuildPackageInfo {
    /**
     * Stays 0 when the key is missing from the JSON.
     */
    private int productId;
    private String accessOpenApiUrl;
    private String chargeOpenApiUrl;
    /**
     * Filled from the nested "channelInfo" object.
     */
    private ChannelInfo channelInfo;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getAccessOpenApiUrl() {
        return accessOpenApiUrl;
    }

    public void setAccessOpenApiUrl(String accessOpenApiUrl) {
        this.accessOpenApiUrl = accessOpenApiUrl;
    }

    public String getChargeOpenApiUrl() {
        return chargeOpenApiUrl;
    }

    public void setChargeOpenApiUrl(String chargeOpenApiUrl) {
        this.chargeOpenApiUrl = chargeOpenApiUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}

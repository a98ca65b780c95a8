/*
 * Holds per-channel payment settings as plain string properties, one group per payment provider,
 * each with a *_Channel entry and, for some, keys or ids. The HOOLAIPAY channel fills it by
 * parsing the channel's extend-info JSON with fastjson into this class, then exposes it through
 * getBelrevexPayChannelInfo. fastjson populates it through these public setters, so renaming a
 * setter changes which JSON key fills that field, and any key absent from the JSON leaves its
 * field null. Nothing here validates, trims or combines values; every getter returns the stored
 * String exactly as parsed or set.
 */
package com.belrevex.open.fastaccess.channel.impl.belrevex;

public class BelrevexPayChannelInfo {
    /**
     * The wx_ group: channel, app id, secret and key, joined by the partner fields below.
     */
    private String wx_Channel;
    private String wx_appId;
    private String wx_appSecret;
    private String wx_appKey;
    
    private String wx_partner;
    private String wx_partnerKey;
    /**
     * The yeepay_ group: channel, merchant id and key.
     */
    private String yeepay_Channel;
    private String yeepay_p1_MerId;
    private String yeepay_key;
    
    /**
     * The ali_ group: channel and partner, followed by key and seller fields.
     */
    private String ali_Channel;
    private String ali_partner;
    
    /**
     * Kept as a plain String like every other field, and returned as is by its getter.
     */
    private String ali_privateKey;
    
    private String ali_publicKey;
    
    private String ali_seller;
    
    private String cft_Channel;    // 财付通支付
    
    private String yj_Channel;
    
    /**
     * The mm_ group: channel, app id, app key and pay codes.
     */
    private String mm_Channel;
    
    private String mm_AppId;
    
    private String mm_AppKey;
    
    /**
     * Stored as one String; any splitting into separate codes is left to whoever reads it.
     */
    private String mm_PayCodes;
    
    private String bd_Channel;    // 百度支付
    
    /**
     * Getter and setter pairs follow the field order, and each setter is what fastjson uses to
     * match the JSON key of the same name.
     */
    public String getWx_Channel() {
        return wx_Channel;
    }
    
    public void setWx_Channel(String wx_Channel) {
        this.wx_Channel = wx_Channel;
    }
    
    public String getWx_appId() {
        return wx_appId;
    }
    
    public void setWx_appId(String wx_appId) {
        this.wx_appId = wx_appId;
    }
    
    public String getWx_appSecret() {
        return wx_appSecret;
    }
    
    public void setWx_appSecret(String wx_appSecret) {
        this.wx_appSecret = wx_appSecret;
    }
    
    public String getWx_appKey() {
        return wx_appKey;
    }
    
    public void setWx_appKey(String wx_appKey) {
        this.wx_appKey = wx_appKey;
    }

	public String getWx_partner() {
		return wx_partner;
	}

	public void setWx_partner(String wx_partner) {
		this.wx_partner = wx_partner;
	}

	public String getWx_partnerKey() {
		return wx_partnerKey;
	}

	public void setWx_partnerKey(String wx_partnerKey) {
		this.wx_partnerKey = wx_partnerKey;
	}

	public String getYeepay_Channel() {
		return yeepay_Channel;
	}

	public void setYeepay_Channel(String yeepay_Channel) {
		this.yeepay_Channel = yeepay_Channel;
	}

	public String getYeepay_p1_MerId() {
		return yeepay_p1_MerId;
	}

	public void setYeepay_p1_MerId(String yeepay_p1_MerId) {
		this.yeepay_p1_MerId = yeepay_p1_MerId;
	}

	public String getYeepay_key() {
		return yeepay_key;
	}

	public void setYeepay_key(String yeepay_key) {
		this.yeepay_key = yeepay_key;
	}

	public String getAli_Channel() {
		return ali_Channel;
	}

	public void setAli_Channel(String ali_Channel) {
		this.ali_Channel = ali_Channel;
	}

	public String getAli_partner() {
		return ali_partner;
	}

	public void setAli_partner(String ali_partner) {
		this.ali_partner = ali_partner;
	}

	public String getAli_privateKey() {
		return ali_privateKey;
	}

	public void setAli_privateKey(String ali_privateKey) {
		this.ali_privateKey = ali_privateKey;
	}

	public String getAli_publicKey() {
		return ali_publicKey;
	}

	public void setAli_publicKey(String ali_publicKey) {
		this.ali_publicKey = ali_publicKey;
	}

	public String getAli_seller() {
		return ali_seller;
	}

	public void setAli_seller(String ali_seller) {
		this.ali_seller = ali_seller;
	}

	public String getCft_Channel() {
		return cft_Channel;
	}

	public void setCft_Channel(String cft_Channel) {
		this.cft_Channel = cft_Channel;
	}

	public String getYj_Channel() {
		return yj_Channel;
	}

	public void setYj_Channel(String yj_Channel) {
		this.yj_Channel = yj_Channel;
	}

	public String getMm_Channel() {
		return mm_Channel;
	}

	public void setMm_Channel(String mm_Channel) {
		this.mm_Channel = mm_Channel;
	}

	public String getMm_AppId() {
		return mm_AppId;
	}

	public void setMm_AppId(String mm_AppId) {
		this.mm_AppId = mm_AppId;
	}

	public String getMm_AppKey() {
		return mm_AppKey;
	}

	public void setMm_AppKey(String mm_AppKey) {
		this.mm_AppKey = mm_AppKey;
	}

	public String getMm_PayCodes() {
		return mm_PayCodes;
	}

	public void setMm_PayCodes(String mm_PayCodes) {
		this.mm_PayCodes = mm_PayCodes;
	}

	public String getBd_Channel() {
        return bd_Channel;
    }

    public void setBd_Channel(String bd_Channel) {
        this.bd_Channel = bd_Channel;
    }
}

/*
 * Base for channels that use the pay screens. It keeps the build config passed at construction and
 * the login and pay callbacks. Subclasses supply the pay channel settings, which MmPay, YeePay and
 * YjPay read through hcii.
 */
package com.belrevex.open.fastaccess.channel.impl.belrevex;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

/**
 * The pay screens reach the current channel through hcii.
 */
public abstract class AbstractBelrevexChannelInterfaceImpl extends AbstractChannelInterfaceImpl {
    /**
     * Static and public: it must be set to the active channel before any pay class calls process,
     * because those classes read it directly.
     */
    public static AbstractBelrevexChannelInterfaceImpl hcii;

    protected BuildPackageInfo buildPackageInfo;
    /**
     * Nothing in this class assigns these three fields, so getPayCallback returns null until a
     * subclass sets payCallback.
     */
    protected LoginCallback loginCallback;
    protected PayCallback payCallback;
    protected UserLoginResponse userLoginResponse;

    public AbstractBelrevexChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    public BuildPackageInfo getBuildPackageInfo() {
        return buildPackageInfo;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public abstract BelrevexPayChannelInfo getBelrevexPayChannelInfo();
}

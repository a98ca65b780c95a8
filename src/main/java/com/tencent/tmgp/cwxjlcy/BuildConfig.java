package com.tencent.tmgp.cwxjlcy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

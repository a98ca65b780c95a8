/* Stand-in for the MSDK WeGame constants: platform ids the sign-in SDK reports. */
package com.tencent.msdk;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
    public static final int QQHALL = 3;
}

/*
 * Stand-in for the QQ (Tencent open platform) SDK: request codes of the screens QQ opens for a
 * result; the host activity passes results with these codes on to Tencent.onActivityResultData.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Constants() {
    }
}

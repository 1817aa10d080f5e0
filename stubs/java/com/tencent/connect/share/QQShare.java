/*
 * Stand-in for the QQ (Tencent open platform) SDK: keys of the Bundle given to Tencent.shareToQQ.
 */
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** A link with title, summary and image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    /** Path of a local image file. */
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";

    private QQShare() {
    }
}

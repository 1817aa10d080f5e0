/*
 * Stand-in for the QQ (Tencent open platform) SDK: keys of the Bundle given to Tencent.shareToQzone.
 */
package com.tencent.connect.share;

public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    /** A link with title, summary and images. */
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    /** ArrayList<String> of image paths or URLs. */
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}

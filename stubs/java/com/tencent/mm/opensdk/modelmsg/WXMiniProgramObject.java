/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a mini program page as message content.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    /** 正式版 */
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

    /** Page opened by WeChat versions that know no mini programs. */
    public String webpageUrl;
    /** 正式版:0，测试版:1，体验版:2 */
    public int miniprogramType;
    /** The mini program's original id. */
    public String userName;
    /** The page path inside the mini program. */
    public String path;
}

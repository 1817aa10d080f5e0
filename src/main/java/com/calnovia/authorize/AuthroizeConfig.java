package com.calnovia.authorize;

/**
 * App keys of the third-party platforms and the authorisation server. A plain holder: the
 * application fills it once at start, before the platform utils are built from it.
 */
public class AuthroizeConfig {

    /**
     * JVM system property holding the server root, e.g. "http://127.0.0.1:18080".
     */
    public static final String SERVER_PROPERTY = "bdcard.server";
    /**
     * The project's placeholder host, used when the property is not set.
     */
    public static final String DEFAULT_SERVER = "https://www.cardshare.example";

    public String mWxAppId = "";
    public String mWxAppSecret = "";
    /**
     * Root of the WeChat API (scheme and host, no trailing "/"); "/sns/oauth2/access_token" is
     * appended to it.
     */
    public String mWxAuthUrl = getServerUrl();
    public String mSinaAppId = "";
    public String mQQAppId = "";

    public AuthroizeConfig() {
    }

    /**
     * The server root from {@link #SERVER_PROPERTY} (or {@link #DEFAULT_SERVER}), without a
     * trailing "/".
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}

/*
 * Collects app-wide constants: a logging switch, web share page roots built from one host and a
 * project path, and mini-program page paths. It also provides a builder that turns a root and
 * key/value pairs into a share link. Callers get a builder from newShareUrlBuilder, chain set
 * calls, then call build once the parameters are in place. Roots with and without a trailing "?"
 * both work, because build adds the "?" only when it is missing.
 */
package com.calnovia.bdcard.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class Const {

    public static final boolean ENABLE_LOG=true;

    /**
     * Inserted into every web share root below, so changing it moves all five pages at once.
     */
    public static final String SERVICE_PROJECT = "/BdDirecting";
    public static final String SHARE_BEIDOU_MARK = "https://www.cardshare.example/"+SERVICE_PROJECT +"/beidou_marked.html";
    public static final String SHARE_PERSONAL_CARD = "https://www.cardshare.example/"+SERVICE_PROJECT +"/person.html?";
    public static final String SHARE_COMPANY_CARD = "https://www.cardshare.example/"+SERVICE_PROJECT +"/firm.html?";
    public static final String SHARE_COMPANY_DESCRIPTION = "https://www.cardshare.example/"+SERVICE_PROJECT +"/introduce.html?";
    public static final String SHARE_COMPANY_PRODUCT = "https://www.cardshare.example/"+SERVICE_PROJECT + "/story.html?";

    public static final String SHARE_MINI_MAIN = "";
    public static final String SHARE_MINI_GUANZHU = "";

    public static final String SHARE_MINI_PERSONAL_CARD = "pages/business-card-view/business-card-view";
    public static final String SHARE_MINI_COMPANY_CARD = "pages/look-over/look-over";
    public static final String SHARE_MINI_COMPANY_PRODUCT = "pages/product-detail/product-detail";

    /**
     * Fails with NullPointerException for a null or empty root rather than returning a builder.
     */
    public static ShareUrlBuilder newShareUrlBuilder(String shareRootUrl) {
        return new ShareUrlBuilder(shareRootUrl);
    }

    /**
     * 分享链接生成器
     */
    public static final class ShareUrlBuilder {
        private String shareRootUrl;
        /**
         * Keyed by parameter name, so calling set twice with the same key keeps only the later
         * value.
         */
        private HashMap<String, String> param;

        private ShareUrlBuilder(String shareRootUrl) {
            param = new HashMap<>();
            this.shareRootUrl = shareRootUrl;
            if (TextUtils.isEmpty(shareRootUrl)) {
                throw new NullPointerException();
            }
        }

        public ShareUrlBuilder set(String key, String value) {
            // Returns this so calls can be chained; nothing is encoded until build.
            param.put(key, value);
            return this;
        }

        /**
         * Adds "?" only if the root lacks one, then "key=value&" per entry with the value
         * URL-encoded, then drops the final "&". For example, ".../person.html?" with
         * set("id","7") gives ".../person.html?id=7". Parameter order follows HashMap iteration,
         * not call order. A null value is appended as the text "null".
         */
        public String build() {
            StringBuilder result = new StringBuilder(shareRootUrl);
            if(!result.toString().endsWith("?"))
                result.append("?");
            for(String key : param.keySet()) {
                result.append(key).append("=").append(Uri.encode(param.get(key))).append("&");
            }
            String resultStr =result.toString();
            // Only the trailing "&" is trimmed, so with no parameters the root keeps its "?":
            // SHARE_BEIDOU_MARK with nothing set builds to that root plus "?".
            if(resultStr.endsWith("&")) {
                resultStr =resultStr.substring(0,resultStr.length()-1);
            }
            return resultStr;
        }
    }
}

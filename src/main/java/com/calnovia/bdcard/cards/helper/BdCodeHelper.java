/*
 * Builds a short code from an input string: "BD" plus its last six characters, or the input
 * unchanged when it is shorter.
 */
package com.calnovia.bdcard.cards.helper;

import android.text.TextUtils;

public class BdCodeHelper {    //BD+后六位

    public static String getBdCode(String normalCode) {
        String str = "";
        // Null or empty input returns "". For example, "12345678" gives "BD345678".
        if (!TextUtils.isEmpty(normalCode)) {
            if (normalCode.length() >= 6) {
                String substring = normalCode.substring(normalCode.length() - 6, normalCode.length());
                str = "BD" + substring;
            } else {
                str = normalCode;
            }
        }
        return str;
    }
}

package com.calnovia.bdcard.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * String checks used by the input forms.
 */
public class StringUtils {

    /**
     * Mainland China mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number. Surrounding blanks are ignored; null and "" are false.
     */
    public static boolean checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return PHONE.matcher(phone.trim()).matches();
    }
}

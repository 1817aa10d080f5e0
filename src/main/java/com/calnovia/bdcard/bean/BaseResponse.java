package com.calnovia.bdcard.bean;

import android.text.TextUtils;

/**
 * Result payload of an action: process "00" means done; other codes name the reason, e.g. for
 * saveUsingCoupon "01" no coupon left, "02" QR code already used.
 */
public class BaseResponse {
    public static final String PROCESS_SUCCESS = "00";

    private String process;

    /**
     * Only the exact text "00" counts as success; null or any other code does not.
     */
    public boolean isSuccess() {
        return TextUtils.equals(process, PROCESS_SUCCESS);
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}

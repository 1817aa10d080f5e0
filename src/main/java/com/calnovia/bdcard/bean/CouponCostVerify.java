/*
 * Response body whose isUsed is true only when usedFlg is exactly "01"; null or any other value
 * means unused.
 */
package com.calnovia.bdcard.bean;

import android.text.TextUtils;

public class CouponCostVerify extends BaseResponse {

    /**
     * 优惠券使用标志 01：已经使用 否则：未使用
     */
    private String usedFlg;

    public boolean isUsed() {
        return TextUtils.equals(usedFlg, "01");
    }

    public String getUsedFlg() {
        return usedFlg;
    }

    public void setUsedFlg(String usedFlg) {
        this.usedFlg = usedFlg;
    }
}

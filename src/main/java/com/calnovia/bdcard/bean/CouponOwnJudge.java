/*
 * Response body that tells whether a discount is the user's own; only the exact value "00" counts
 * as yes.
 */
package com.calnovia.bdcard.bean;

import android.text.TextUtils;

public class CouponOwnJudge extends BaseResponse {

    /**
     * 是否本人商品 00 是 否则 不是
     */
    private String myselfdiscount;

    public boolean isMyselfCoupon() {
        return TextUtils.equals(myselfdiscount, "00");
    }

    public String getMyselfdiscount() {
        return myselfdiscount;
    }

    public void setMyselfdiscount(String myselfdiscount) {
        this.myselfdiscount = myselfdiscount;
    }
}

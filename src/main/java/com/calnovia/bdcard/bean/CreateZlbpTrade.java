package com.calnovia.bdcard.bean;

/**
 * A new order made from cart items; tradeNo is the order number used for payment.
 */
public class CreateZlbpTrade extends CDResponse {
    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}

package com.calnovia.bdcard.bean;

/**
 * Alipay trade of an order: orderStr is the signed order string handed to PayTask.payV2.
 */
public class OrderAlipay extends CDResponse {
    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}

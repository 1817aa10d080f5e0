package com.calnovia.bdcard.bean;

import java.util.List;

/**
 * Items about to be ordered (one cart item, or every selected one) with their totals.
 */
public class ConfirmOrderInfo extends CDResponse {
    private double totalAmount;
    private int totalCount;
    private List<Data> list;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One item to order: a cart item with the same fields as Signage.
     */
    public static class Data extends Signage {
    }
}

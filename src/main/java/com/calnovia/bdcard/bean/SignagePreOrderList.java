package com.calnovia.bdcard.bean;

/**
 * The whole cart: its items (list) and the totals of the selected ones.
 */
public class SignagePreOrderList extends BaseCDList<Signage> {
    private double totalAmount;
    private int totalCount;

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
}

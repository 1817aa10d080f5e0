package com.calnovia.bdcard.bean;

/**
 * Answer to a cart edit: the new totals of the selected items, and the new amount of the edited
 * item.
 */
public class ShoppingCartResponse extends CDResponse {
    /**
     * 选中的件数
     */
    private int totalCount;
    /**
     * 选中的总金额
     */
    private double totalAmount;
    /**
     * 被修改项的金额
     */
    private double amount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}

/*
 * Data holder for one order, with no logic beyond getters and setters. Goods sit two levels deep:
 * details is a list of StoreDetail entries, one per card, and each entry has its own list of
 * Signage items; an Invoice may sit beside them. Type is separate from the stored fields: it lists
 * the tabs, and each tab pairs the number a list request sends with its label.
 */
package com.calnovia.bdcard.bean;

import java.util.List;

/**
 * One sign-board order: its goods grouped per card (details) and its invoice, if any.
 */
public class Order {
    private String tradeNo;
    /** 支付状态 1 已支付 0 未支付 */
    private int payStatus;
    /** 订单状态 0 待发货 1 待收货(已发货) 2 已完成 */
    private int status;
    /**
     * The totals are stored as given and never recomputed from details here, so they can differ
     * from a sum over the goods.
     */
    private int totalCount;
    /**
     * A double, so an amount such as 0.1 is held only approximately; round or format it before
     * showing it.
     */
    private double totalAmount;
    /**
     * Kept as text; nothing here parses it or sorts by it.
     */
    private String createTime;
    /** 物流信息 */
    private String expressInfo;
    /**
     * Null until set; code that walks the goods must check this list and each goods list for null.
     */
    private List<StoreDetail> details;
    /** null when the order has no invoice */
    private Invoice invoice;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    public List<StoreDetail> getDetails() {
        return details;
    }

    public void setDetails(List<StoreDetail> details) {
        this.details = details;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * The order list tabs, in tab order; type is the "type" the order list request sends.
     */
    public enum Type {
        /**
         * The numbers run 0 to 4 in declaration order and so equal ordinal(); getType returns the
         * stored number, so reordering the constants changes ordinal() but not what a request
         * sends.
         */
        ALL(0, "全部"),
        UNPAID(1, "待付款"),
        UNSHIPPED(2, "待发货"),
        UNRECEIVED(3, "待收货"),
        FINISHED(4, "已完成");

        private final int type;
        private final String info;

        Type(int type, String info) {
            this.type = type;
            this.info = info;
        }

        public int getType() {
            return type;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * The goods of one card within an order.
     */
    public static class StoreDetail {
        /**
         * These name the card the goods below belong to, so goods of two cards in one order come
         * as two StoreDetail entries.
         */
        private String cardId;
        private String cardName;
        private List<Signage> goods;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public List<Signage> getGoods() {
            return goods;
        }

        public void setGoods(List<Signage> goods) {
            this.goods = goods;
        }
    }

    /**
     * Invoice of an order; invoiceType 0 personal, 1 company (then with title and taxpayer number).
     */
    public static class Invoice {
        /**
         * A plain int with no check, so a value other than 0 or 1 is stored unchanged.
         */
        private int invoiceType;
        /**
         * Expected only for a company invoice; nothing here enforces that either one is set.
         */
        private String invoiceTitle;
        private String taxpayerNumber;
        /** 收票人 */
        private String consignee;
        /** 收票人电话 */
        private String contact;
        /** 收票地址 */
        private String address;

        public int getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getTaxpayerNumber() {
            return taxpayerNumber;
        }

        public void setTaxpayerNumber(String taxpayerNumber) {
            this.taxpayerNumber = taxpayerNumber;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}

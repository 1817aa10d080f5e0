/*
 * Gson-mapped list of cards, each with its discount coupons, plus a converter that turns one
 * coupon into the company-position coupon type. Counts arrive as strings: JSON "totalnumbers"
 * lands in remainStr and is parsed into the int remain by setRemainStr or on each getRemain call,
 * while numbers is parsed only inside getNumbers. Transient fields are skipped by Gson in both
 * directions, so they hold values only after their setters run. convert reads a coupon's parsed
 * remain count and its raw string together, so both forms of the total reach the target object.
 */
package com.calnovia.bdcard.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;

import java.util.List;

public class CouponList extends BaseList<CouponList.CardCoupon> {

    /**
     * One card and its coupons as delivered by the server; the card's id and name live here, not
     * in each Coupon.
     */
    public static class CardCoupon {
        private String cardId;
        private String cardName;
        private List<Coupon> discountList;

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

        public List<Coupon> getDiscountList() {
            return discountList;
        }

        public void setDiscountList(List<Coupon> discountList) {
            this.discountList = discountList;
        }
    }

    /**
     * A single discount coupon; cardId, cardName, first and qrCodeUrl are transient, so they stay
     * null or false after parsing until caller code sets them.
     */
    public static class Coupon {
        /**
         * 卡id
         */
        private transient String cardId;
        /**
         * 卡名
         */
        private transient String cardName;
        /**
         * 折扣id
         */
        private String discountCouponId;
        private String otherdiscountCouponId;
        /**
         * 折扣:折
         */
        private double money;
        /**
         * 周期类型
         */
        private String times;
        /**
         * 累计次数
         */
        @SerializedName("totalnumbers")
        private String remainStr;

        /**
         * Parsed form of remainStr; Gson writes remainStr directly, so this stays 0 until
         * getRemain or setRemainStr parses it, and a value set through setRemain is replaced on
         * the next getRemain whenever remainStr is non-empty.
         */
        private int remain;
        /**
         * 已使用次数
         */
        private String numbers;

        /**
         * 已使用次数
         */
        private int usenumbers;
        /**
         * 发布目标id
         */
        private String produceId;
        /**
         * 商品，商品，服务名
         */
        private String produceName;
        /**
         * 服务图片
         */
        private String producePhoto;
        /**
         * 用户uid
         */
        private String uid;
        /**
         * 用来标记特惠活动第一个优惠券
         */
        private transient boolean first;

        /**
         * 二维码web路径
         */
        private transient String qrCodeUrl;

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



        /**
         * Null or empty gives 0; any other text goes straight to Integer.parseInt, so non-numeric
         * text throws NumberFormatException here, unlike getRemain, which falls back to 0.
         */
        public int getNumbers() {
            return TextUtils.isEmpty(numbers) ? 0 : Integer.parseInt(numbers);
        }

        public String getNumberStr() {
            return numbers;
        }

        /**
         * Stores the int as text, for example 3 becomes "3", so getNumbers and getNumberStr read
         * it back the same way as server data.
         */
        public void setNumbers(int numbers) {
            this.numbers = "" + numbers;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getRemainStr() {
            return remainStr;
        }

        public void setRemainStr(String remainStr) {
            this.remainStr = remainStr;
            // A null or empty string leaves the previous remain value untouched rather than
            // resetting it to 0.
            if(!TextUtils.isEmpty(remainStr)) {
                int ans = 0;
                // Unparsable text such as "abc" leaves ans at 0, so remain becomes 0 instead of
                // the call failing.
                try {
                    ans = Integer.parseInt(remainStr);
                } catch (Exception e) {
                }
                this.remain = ans;
            }
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }

        /**
         * Re-parses remainStr on every call so the int tracks whatever Gson or setRemainStr last
         * stored, for example "5" gives 5 and "x5" gives 0; with an empty remainStr the last
         * stored remain is returned.
         */
        public int getRemain() {
            if(!TextUtils.isEmpty(remainStr)) {
                int ans = 0;
                try {
                    ans = Integer.parseInt(remainStr);
                } catch (Exception e) {
                }
                this.remain = ans;
            }
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getDiscountCouponId() {
            return discountCouponId;
        }

        public void setDiscountCouponId(String discountCouponId) {
            this.discountCouponId = discountCouponId;
        }

        public String getOtherdiscountCouponId() {
            return otherdiscountCouponId;
        }

        public void setOtherdiscountCouponId(String otherdiscountCouponId) {
            this.otherdiscountCouponId = otherdiscountCouponId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getProduceName() {
            return produceName;
        }

        public void setProduceName(String produceName) {
            this.produceName = produceName;
        }

        public String getProducePhoto() {
            return producePhoto;
        }

        public void setProducePhoto(String producePhoto) {
            this.producePhoto = producePhoto;
        }

        public String getProduceId() {
            return produceId;
        }

        public void setProduceId(String produceId) {
            this.produceId = produceId;
        }

        public int getUsenumbers() {
            return usenumbers;
        }

        public void setUsenumbers(int usenumbers) {
            this.usenumbers = usenumbers;
        }

        /**
         * Turns every "|" into "-", for example "a|b|c" becomes "a-b-c"; null or empty times gives
         * "" rather than null.
         */
        public String getTimeInfo() {
            if(!TextUtils.isEmpty(times)) {
                return times.replace("|", "-");
            }
            return "";
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }
    }

    /**
     * Returns null for a null coupon. totalnumbers is taken from getRemain, so a coupon fresh from
     * Gson gives its parsed count. numbers carries the raw remainStr, with null mapped to "".
     */
    public static BeidouCompanyPositionInfo.Produce.DiscountCoupon convert(Coupon coupon) {
        if(coupon == null) {
            return null;
        }
        // Only the coupon id, money, times and the two forms of the total are copied; card,
        // product, usage and uid fields are not carried over.
        BeidouCompanyPositionInfo.Produce.DiscountCoupon discountCoupon = new BeidouCompanyPositionInfo.Produce.DiscountCoupon();
        discountCoupon.setDiscountCouponId(coupon.discountCouponId);
        discountCoupon.setMoney(coupon.money);
        discountCoupon.setTimes(coupon.times);
        discountCoupon.setTotalnumbers(coupon.getRemain());
        if(TextUtils.isEmpty(coupon.getRemainStr())) {
            discountCoupon.setNumbers("");
        } else {
            discountCoupon.setNumbers(coupon.getRemainStr());
        }
        return discountCoupon;
    }
}

/*
 * Product details with price, intro, an attached discount coupon and a list of media items, each a
 * picture or a video. The static convert maps Media entries to the company-position photo type,
 * copying each item's type and url strings as they are.
 */
package com.calnovia.bdcard.bean;

import android.text.TextUtils;

import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;

import java.util.ArrayList;
import java.util.List;

public class Product {

    private String cardName;

    private String uid;
    private String produceId;
    private String produceName;
    private double producePrice;
    private String produceIntro;
    /**
     * Reuses the coupon bean from CouponList, so the same remain and numbers parsing rules apply
     * to a product's coupon.
     */
    private CouponList.Coupon discountCoupon;
    private List<Media> producePhotos;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProduceId() {
        return produceId;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }

    public String getProduceName() {
        return produceName;
    }

    public void setProduceName(String produceName) {
        this.produceName = produceName;
    }

    public double getProducePrice() {
        return producePrice;
    }

    public void setProducePrice(double producePrice) {
        this.producePrice = producePrice;
    }

    public String getProduceIntro() {
        return produceIntro;
    }

    public void setProduceIntro(String produceIntro) {
        this.produceIntro = produceIntro;
    }

    public CouponList.Coupon getDiscountCoupon() {
        return discountCoupon;
    }

    public void setDiscountCoupon(CouponList.Coupon discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public List<Media> getProducePhotos() {
        return producePhotos;
    }

    public void setProducePhotos(List<Media> producePhotos) {
        this.producePhotos = producePhotos;
    }

    /**
     * One photo or video entry; type is held as a string, while TYPE_PIC and TYPE_VIDEO are int
     * constants with matching values.
     */
    public static class Media {
        public static final int TYPE_PIC = 0;
        public static final int TYPE_VIDEO = 1;

        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Compares against the string "1", so a null type or any other text, including "0", counts
         * as a picture.
         */
        public boolean isVideo() {
            return TextUtils.equals(type, "1");
        }
    }


    /**
     * A null input yields a new empty list rather than null, so callers can iterate the result
     * without a check; each output item is a fresh object with the same type and url.
     */
    public static List<BeidouCompanyPositionInfo.Produce.ProducePhoto> convert(List<Media> media) {
        if(media == null) {
            return new ArrayList<>();
        }
        List<BeidouCompanyPositionInfo.Produce.ProducePhoto> list = new ArrayList<>();
        for (Media iter : media) {
            BeidouCompanyPositionInfo.Produce.ProducePhoto photo = new BeidouCompanyPositionInfo.Produce.ProducePhoto();
            photo.setType(iter.type);
            photo.setUrl(iter.url);
            list.add(photo);
        }
        return list;
    }
}

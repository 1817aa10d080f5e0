/*
 * Holds a company card answer: BaseObj's data is a CompanyCardBeen, which nests a links block, an
 * introduction with its media, a fine map and a list of products, each with media and at most one
 * coupon. Every nested type is Serializable, because Java serialization needs each object
 * reachable from the card to be, so a new nested field of a non-Serializable type would make
 * writing the whole card fail. The classes only get and set; the one cross-type step is Produce,
 * which forwards its coupon-taken flag to its DiscountCoupon. CompanyPhoto reuses ProducePhoto's
 * type and url, so company and product media share one type code.
 */
package com.calnovia.bdcard.cards.been;

import java.io.Serializable;
import java.util.List;

/**
 * A company card as getBeidouCompanyPositionInfo answers it, and as the create/edit screens pass
 * it around (Serializable, with every nested part).
 */
public class BeidouCompanyPositionInfo extends BaseObj<BeidouCompanyPositionInfo.CompanyCardBeen> {

    /**
     * The card itself.
     */
    public static class CompanyCardBeen implements Serializable {
        /**
         * Ids are strings, so compare them with equals, not ==.
         */
        private String cardId;
        /** "2" company card */
        private String cardType;
        /**
         * Kept apart from the contact field, so the card's title and the contact person can
         * differ.
         */
        private String cardName;
        /** 卡主 uid */
        private String uid;
        private String address;
        /** 北斗位置代码 */
        private String iwhereCode;
        /** 联系人 */
        private String contact;
        private String tel;
        /**
         * lat and lng are primitive doubles, so a card with no position reads 0.0 for both rather
         * than null, and that cannot be told from a real point at 0,0.
         */
        private double lat;
        private double lng;
        private String logoUrl;
        /** 企业介绍封面 (image or video url) */
        private String coverPhoto;
        /** 产品展示 tile image url */
        private String producePhotos;
        /**
         * The nested objects below start out null and no getter creates them, so read them as
         * getMoreLink() != null before getMoreLink().getWechat().
         */
        private MoreLinkBeen moreLink;
        private Companyintroduction companyintroduction;
        private ExquisiteMapBeen exquisiteMap;
        /**
         * The getter returns and the setter stores this very list object, not a copy, so adding to
         * or removing from the returned list changes the card itself.
         */
        private List<Produce> produce;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIwhereCode() {
            return iwhereCode;
        }

        public void setIwhereCode(String iwhereCode) {
            this.iwhereCode = iwhereCode;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public String getProducePhotos() {
            return producePhotos;
        }

        public void setProducePhotos(String producePhotos) {
            this.producePhotos = producePhotos;
        }

        public MoreLinkBeen getMoreLink() {
            return moreLink;
        }

        public void setMoreLink(MoreLinkBeen moreLink) {
            this.moreLink = moreLink;
        }

        public Companyintroduction getCompanyintroduction() {
            return companyintroduction;
        }

        public void setCompanyintroduction(Companyintroduction companyintroduction) {
            this.companyintroduction = companyintroduction;
        }

        public ExquisiteMapBeen getExquisiteMap() {
            return exquisiteMap;
        }

        public void setExquisiteMap(ExquisiteMapBeen exquisiteMap) {
            this.exquisiteMap = exquisiteMap;
        }

        public List<Produce> getProduce() {
            return produce;
        }

        public void setProduce(List<Produce> produce) {
            this.produce = produce;
        }
    }

    /**
     * 精细地图 of a company.
     */
    public static class ExquisiteMapBeen implements Serializable {
        /**
         * The only field of the fine map, so a card with no map may carry a null ExquisiteMapBeen
         * or one whose url is null; callers must check both.
         */
        private String exquisiteMapUrl;

        public String getExquisiteMapUrl() {
            return exquisiteMapUrl;
        }

        public void setExquisiteMapUrl(String exquisiteMapUrl) {
            this.exquisiteMapUrl = exquisiteMapUrl;
        }
    }

    /**
     * Contacts and texts of a company: introduction, WeChat, 公众号, Weibo, website.
     */
    public static class MoreLinkBeen implements Serializable {
        /**
         * Each link is free text with no format checked here; an empty string and null are both
         * possible and are not told apart.
         */
        private String intro;
        private String wechat;
        private String gzNum;
        private String weibo;
        private String website;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getGzNum() {
            return gzNum;
        }

        public void setGzNum(String gzNum) {
            this.gzNum = gzNum;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }
    }

    /**
     * 企业介绍: its photos and videos; isexistMap "01" once edited in the app.
     */
    public static class Companyintroduction implements Serializable {
        /**
         * Entries are CompanyPhoto, a subclass of ProducePhoto, so their type codes follow the
         * product media codes and each one also carries the cover flag.
         */
        private List<CompanyPhoto> companyPhotos;
        /**
         * A text flag, compared as a string, so "01" and "1" are different values.
         */
        private String isexistMap;

        public List<CompanyPhoto> getCompanyPhotos() {
            return companyPhotos;
        }

        public void setCompanyPhotos(List<CompanyPhoto> companyPhotos) {
            this.companyPhotos = companyPhotos;
        }

        public String getIsexistMap() {
            return isexistMap;
        }

        public void setIsexistMap(String isexistMap) {
            this.isexistMap = isexistMap;
        }

        /**
         * One photo ("0") or video ("1"), as a product's; fengmian marks the cover. Types "3"
         * and "4" are the edit list's head and foot rows and are never saved.
         */
        public static class CompanyPhoto extends Produce.ProducePhoto {
            /**
             * A primitive boolean that starts false, so a photo is not the cover until set;
             * nothing here stops two photos in one list from both being marked.
             */
            private boolean fengmian;

            public boolean isFengmian() {
                return fengmian;
            }

            public void setFengmian(boolean fengmian) {
                this.fengmian = fengmian;
            }
        }
    }

    /**
     * One product of a company card, with its media and its coupon.
     */
    public static class Produce implements Serializable {
        /**
         * Together with delFlag this tells a product apart in the edit list; an entry with no id
         * yet is one the server has not stored.
         */
        private String produceId;
        private String produceName;
        /** null while no price is entered */
        private Double producePrice;
        /**
         * Stored as text and not parsed here, so any format the server or the screen chooses
         * passes through unchanged.
         */
        private String produceTime;
        private String produceIntro;
        /**
         * Declared as List<ProducePhoto>, so it can also hold CompanyPhoto objects, since that
         * class extends ProducePhoto.
         */
        private List<ProducePhoto> producePhotos;
        /**
         * null means the product has no coupon, and the coupon-taken accessors below rely on that:
         * they read and write through this reference.
         */
        private DiscountCoupon discountCoupon;
        /**
         * Each product carries its own card name and uid, so a product can be shown or sent apart
         * from the CompanyCardBeen it belongs to.
         */
        private String cardName;
        /** "1" = deleted in the edit list, to be removed on save */
        private String delFlag;
        private String uid;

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

        public Double getProducePrice() {
            return producePrice;
        }

        public void setProducePrice(Double producePrice) {
            this.producePrice = producePrice;
        }

        public String getProduceTime() {
            return produceTime;
        }

        public void setProduceTime(String produceTime) {
            this.produceTime = produceTime;
        }

        public String getProduceIntro() {
            return produceIntro;
        }

        public void setProduceIntro(String produceIntro) {
            this.produceIntro = produceIntro;
        }

        public List<ProducePhoto> getProducePhotos() {
            return producePhotos;
        }

        public void setProducePhotos(List<ProducePhoto> producePhotos) {
            this.producePhotos = producePhotos;
        }

        public DiscountCoupon getDiscountCoupon() {
            return discountCoupon;
        }

        public void setDiscountCoupon(DiscountCoupon discountCoupon) {
            this.discountCoupon = discountCoupon;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Whether the user has taken this product's coupon; the flag lives on the coupon, so this
         * is null without one.
         */
        public String getIsgetdis() {
            // Reads through to the coupon on each call instead of keeping a copy, so there is no
            // second flag to keep in step; a product with a coupon whose flag is "00" returns
            // "00".
            return discountCoupon == null ? null : discountCoupon.getIsgetdis();
        }

        /**
         * Marks the product's coupon as taken ("00") or not; without a coupon there is nothing to
         * mark.
         */
        public void setIsgetdis(String isgetdis) {
            // Without this check a product with no coupon would throw NullPointerException here;
            // instead the value is dropped, so a later getIsgetdis still returns null.
            if (discountCoupon != null) {
                discountCoupon.setIsgetdis(isgetdis);
            }
        }

        /**
         * A product image ("0") or video ("1").
         */
        public static class ProducePhoto implements Serializable {
            /**
             * Compared as text, so a code must match exactly; in the edit list the extra codes of
             * CompanyPhoto share this same field.
             */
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
        }

        /**
         * The coupon of a product: money off; totalnumbers how many are still to be had (null =
         * no limit); numbers how many were issued, as text (empty = no limit); validity times
         * "yyyy-M-d|yyyy-M-d" (empty = no limit); isgetdis "00" once the user took one.
         */
        public static class DiscountCoupon implements Serializable {
            private String discountCouponId;
            /**
             * A boxed Double that may be null; assigning it to a primitive double unboxes it and
             * throws NullPointerException when no amount is set.
             */
            private Double money;
            /**
             * Boxed like money, so null is kept apart from 0: null means no limit, while 0 means
             * none left, and unboxing a null throws.
             */
            private Integer totalnumbers;
            /**
             * Text, unlike totalnumbers, so the two counts are never converted into each other
             * here and may disagree.
             */
            private String numbers;
            /**
             * Both dates sit in one string split by "|", for example "2024-1-5|2024-2-10"; nothing
             * here checks or splits it.
             */
            private String times;
            private String isgetdis;

            public String getDiscountCouponId() {
                return discountCouponId;
            }

            public void setDiscountCouponId(String discountCouponId) {
                this.discountCouponId = discountCouponId;
            }

            public Double getMoney() {
                return money;
            }

            public void setMoney(Double money) {
                this.money = money;
            }

            public Integer getTotalnumbers() {
                return totalnumbers;
            }

            public void setTotalnumbers(Integer totalnumbers) {
                this.totalnumbers = totalnumbers;
            }

            public String getNumbers() {
                return numbers;
            }

            public void setNumbers(String numbers) {
                this.numbers = numbers;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getIsgetdis() {
                return isgetdis;
            }

            public void setIsgetdis(String isgetdis) {
                this.isgetdis = isgetdis;
            }
        }
    }
}

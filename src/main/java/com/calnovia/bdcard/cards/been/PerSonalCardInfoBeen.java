/*
 * Holds a personal card in the form the create and edit screens keep: BaseObj's data is a
 * PerSonalCardBeen with flat fields, a Photo list and a MoreLink block. Every nested type is
 * Serializable, so the whole card can be written out as one object graph; a new nested field must
 * be Serializable too, or writing it fails. Photo here is its own class, not the Parcelable
 * PhotoPerson of the viewing form, though both carry the same cover flag. The cover appears twice,
 * once as the coverPhoto url and once as the fengmian flags on the photos, and nothing here keeps
 * the two in step.
 */
package com.calnovia.bdcard.cards.been;

import java.io.Serializable;
import java.util.List;

/**
 * A personal card as getAPPBeidouPersonPositionInfo answers it, in the form the create/edit
 * screens keep and pass around (Intent extra "personnalbeen").
 */
public class PerSonalCardInfoBeen extends BaseObj<PerSonalCardInfoBeen.PerSonalCardBeen> {

    /**
     * The card: the fields saveOrUpdateBeiDouPersonCard sends.
     */
    public static class PerSonalCardBeen implements Serializable {
        /**
         * Ids are strings; compare with equals.
         */
        private String cardId;
        /** "1" personal card */
        private String cardType;
        /** 名片名, shown as the person's name */
        private String cardName;
        private String uid;
        private String address;
        /**
         * lng comes before lat here; both are primitive doubles, so a missing position reads 0.0,
         * not null.
         */
        private double lng;
        private double lat;
        /** 北斗位置代码 */
        private String iwhereCode;
        /** 联系人 */
        private String contact;
        private String tel;
        /**
         * Starts null and is never created by the getter, so check for null before reading its
         * fields.
         */
        private MoreLink moreLink;
        /**
         * A separate field from cardName; setting one does not change the other.
         */
        private String name;
        /** 单位 */
        private String companyName;
        /** 职务 */
        private String ocupertino;
        /** 职称 */
        private String designation;
        /**
         * The getter returns and the setter stores this same list object, not a copy, so edits to
         * the returned list change the card itself.
         */
        private List<Photo> photos;
        /** url of the cover photo */
        private String coverPhoto;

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

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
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

        public MoreLink getMoreLink() {
            return moreLink;
        }

        public void setMoreLink(MoreLink moreLink) {
            this.moreLink = moreLink;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getOcupertino() {
            return ocupertino;
        }

        public void setOcupertino(String ocupertino) {
            this.ocupertino = ocupertino;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public List<Photo> getPhotos() {
            return photos;
        }

        public void setPhotos(List<Photo> photos) {
            this.photos = photos;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        /**
         * A scene photo ("0") or video (any other type); fengmian marks the cover.
         */
        public static class Photo implements Serializable {
            /**
             * Compared as text: only the exact string "0" counts as a photo, and anything else,
             * null included, counts as a video.
             */
            private String type;
            private String url;
            /**
             * A primitive boolean that starts false; nothing here stops more than one photo being
             * marked as the cover.
             */
            private boolean fengmian;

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

            public boolean isFengmian() {
                return fengmian;
            }

            public void setFengmian(boolean fengmian) {
                this.fengmian = fengmian;
            }
        }

        /**
         * More personal details: birthday "yyyy-MM-dd", WeChat, QQ, Weibo, e-mail, hobby, intro.
         */
        public static class MoreLink implements Serializable {
            /**
             * Kept as text and never parsed here, so a value that is not in the stated form passes
             * through unchanged.
             */
            private String birthday;
            private String wechat;
            private String qq;
            private String weibo;
            private String email;
            private String hobby;
            private String intro;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getWeibo() {
                return weibo;
            }

            public void setWeibo(String weibo) {
                this.weibo = weibo;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getHobby() {
                return hobby;
            }

            public void setHobby(String hobby) {
                this.hobby = hobby;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}

/*
 * Holds a personal card for viewing, as flat fields plus a photo list and a links block. Unlike
 * the other card classes it does not implement Serializable itself. Its photos are PhotoPerson,
 * which adds a cover flag to PhotoBase and is written to an Android Parcel. The links block reuses
 * the MoreLink type of PerSonalCardInfoBeen, so one object fits both classes.
 */
package com.calnovia.bdcard.cards.been;

import android.os.Parcel;

import com.calnovia.bdcard.bean.PhotoBase;

import java.util.List;

/**
 * A personal card for viewing (payload of getAPPBeidouPersonPositionInfo); same JSON as
 * PerSonalCardInfoBeen's data.
 */
public class BeidouPersonPositionInfo {
    private String cardId;
    private String uid;
    private String cardName;
    /** 职务 */
    private String ocupertino;
    /** 职称 */
    private String designation;
    private String tel;
    private String companyName;
    private String address;
    private String iwhereCode;
    /**
     * Primitive doubles, so a missing position reads 0.0 rather than null.
     */
    private double lat;
    private double lng;
    /**
     * The getter returns and the setter stores this same list object, not a copy.
     */
    private List<PhotoPerson> photos;
    /**
     * Declared with the MoreLink type of PerSonalCardBeen, so a links block can be moved between
     * the viewing and editing forms without any conversion.
     */
    private PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink moreLink;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public List<PhotoPerson> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoPerson> photos) {
        this.photos = photos;
    }

    public PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink moreLink) {
        this.moreLink = moreLink;
    }

    /**
     * A photo or video of the card; fengmian marks the cover.
     */
    public static class PhotoPerson extends PhotoBase {
        private boolean fengmian;

        public PhotoPerson() {
        }

        /**
         * Reads PhotoBase's fields first and then one byte, the same order writeToParcel writes
         * them; any field added later must be read and written at the same place in both methods,
         * or every later value is read wrongly.
         */
        protected PhotoPerson(Parcel in) {
            super(in);
            // Any nonzero byte means true; writeToParcel writes only 1 or 0.
            fengmian = in.readByte() != 0;
        }

        public boolean isFengmian() {
            return fengmian;
        }

        public void setFengmian(boolean fengmian) {
            this.fengmian = fengmian;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Parcel has no boolean write in this form, so the flag travels as one byte: true as
            // 1, false as 0.
            dest.writeByte((byte) (fengmian ? 1 : 0));
        }

        /**
         * Android finds this public static field named CREATOR when it rebuilds the object;
         * declaring it here makes unparceling build a PhotoPerson, cover flag included, rather
         * than a plain PhotoBase.
         */
        public static final Creator<PhotoPerson> CREATOR = new Creator<PhotoPerson>() {
            @Override
            public PhotoPerson createFromParcel(Parcel in) {
                return new PhotoPerson(in);
            }

            @Override
            public PhotoPerson[] newArray(int size) {
                // Returns an array of the given size with every slot null; Android fills it in
                // afterwards.
                return new PhotoPerson[size];
            }
        };
    }
}

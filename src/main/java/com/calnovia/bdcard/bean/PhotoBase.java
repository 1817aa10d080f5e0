package com.calnovia.bdcard.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A photo or video of a card: type "0" image, "1" video, and its url. Parcelable so a list of
 * them can travel in an Intent.
 */
public class PhotoBase implements Parcelable {
    public static final String TYPE_IMAGE = "0";
    public static final String TYPE_VIDEO = "1";

    private String type;
    private String url;

    public PhotoBase() {
    }

    protected PhotoBase(Parcel in) {
        type = in.readString();
        url = in.readString();
    }

    /**
     * Only the exact text "1" is a video; null or any other type is treated as an image.
     */
    public static boolean checkTypeVideo(String type) {
        return TextUtils.equals(type, TYPE_VIDEO);
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBase> CREATOR = new Creator<PhotoBase>() {
        @Override
        public PhotoBase createFromParcel(Parcel in) {
            return new PhotoBase(in);
        }

        @Override
        public PhotoBase[] newArray(int size) {
            return new PhotoBase[size];
        }
    };
}

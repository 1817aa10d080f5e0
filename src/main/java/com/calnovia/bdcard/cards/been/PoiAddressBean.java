package com.calnovia.bdcard.cards.been;

/**
 * One row of the location pickers' lists: a place, whether it is the chosen one, and whether it
 * is the user's own position (never set by the pickers, so false).
 */
public class PoiAddressBean {
    private String title;
    private String address;
    private String cityName;
    private double lat;
    private double lng;
    private String bdgridCode;
    private boolean choose;
    private boolean isDefault;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getBdgridCode() {
        return bdgridCode;
    }

    public void setBdgridCode(String bdgridCode) {
        this.bdgridCode = bdgridCode;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

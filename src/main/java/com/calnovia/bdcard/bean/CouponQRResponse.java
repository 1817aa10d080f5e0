package com.calnovia.bdcard.bean;

/**
 * QR image made for a coupon; process "00" when made, qrCodeUrl then points to the image.
 */
public class CouponQRResponse extends BaseResponse {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}

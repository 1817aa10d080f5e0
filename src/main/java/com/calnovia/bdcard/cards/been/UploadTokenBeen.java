package com.calnovia.bdcard.cards.been;

/**
 * Qiniu upload token for one key: {"server_status":200,"upToken":"..."}. UploadUtil reads both
 * by these exact names.
 */
public class UploadTokenBeen {
    private int server_status;
    private String upToken;

    public int getServer_status() {
        return server_status;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }
}

/*
 * Base of the numeric-status answers: subclasses inherit server_status and server_error, and
 * isSuccess is true only when the status equals 200, so any other value, including the default 0
 * of an unset field, is a failure.
 */
package com.calnovia.bdcard.bean;

/**
 * Response of the order/cart/payment endpoints: {"server_status":200,"server_error":""}, the
 * status being a number (200 = handled).
 */
public class CDResponse {
    public static final int STATUS_SUCCESS = 200;

    private int server_status;
    private String server_error;

    public boolean isSuccess() {
        return server_status == STATUS_SUCCESS;
    }

    public int getServer_status() {
        return server_status;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public String getServer_error() {
        return server_error;
    }

    public void setServer_error(String server_error) {
        this.server_error = server_error;
    }
}

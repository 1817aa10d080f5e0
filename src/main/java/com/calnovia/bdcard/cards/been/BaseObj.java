package com.calnovia.bdcard.cards.been;

import java.io.Serializable;

/**
 * Wrapper of the CardService answers: {"server_status":"200","server_error":"","data":{...}}.
 * Serializable, as whole responses travel in Intents (the payload type must be Serializable too).
 */
public class BaseObj<T> implements Serializable {
    private String server_status;
    private String server_error;
    private T data;

    public String getServer_status() {
        return server_status;
    }

    public void setServer_status(String server_status) {
        this.server_status = server_status;
    }

    public String getServer_error() {
        return server_error;
    }

    public void setServer_error(String server_error) {
        this.server_error = server_error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

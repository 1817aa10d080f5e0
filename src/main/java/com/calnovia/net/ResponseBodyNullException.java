/*
 * Checked exception with a fixed message saying the returned data is empty.
 */
package com.calnovia.net;

@SuppressWarnings("unused")
public class ResponseBodyNullException extends Exception{

    public ResponseBodyNullException() {
        super("返回数据为空");
    }
}

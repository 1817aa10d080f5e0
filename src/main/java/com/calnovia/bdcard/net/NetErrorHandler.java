/*
 * Static helpers that turn a failed request into a short toast. A ResponseBodyNullException gets
 * the server-error message, and any other throwable, null included, gets the network-error
 * message.
 */
package com.calnovia.bdcard.net;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.net.ResponseBodyNullException;

public class NetErrorHandler {
    /**
     * The private constructor means the class is only used through its static methods.
     */
    private NetErrorHandler() {

    }

    public static void handleNetError(Throwable throwable) {
        if (throwable != null && throwable instanceof ResponseBodyNullException) {
            handleServiceNullError();
        } else {
            ToastUtil.showToastShort("网络错误，请稍候重试");
        }
    }

    public static void handleServiceNullError() {
        ToastUtil.showToastShort("服务器异常，请稍候重试");
    }
}

/*
 * Callback for an asynchronous result: onSuccess gets non-null data, onFailure a possibly null
 * error.
 */
package com.calnovia.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unused")
public interface ApiCallBack<T>{

    /**
     * 成功回调
     */
    void onSuccess(@NonNull T data);

    void onFailure(@Nullable Throwable t);
}

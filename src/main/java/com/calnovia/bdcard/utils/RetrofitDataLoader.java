package com.calnovia.bdcard.utils;

import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.adapter.LoadError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of a paged list through a Retrofit call: subclasses build the call for the page
 * (getCall) and turn its answer into the page's items (convertData).
 *
 * @param <R> type of the server's answer
 * @param <T> type of the list's items
 */
public abstract class RetrofitDataLoader<R, T> implements IPtr.DataLoader<T> {

    /**
     * The request for page pageIndex holding at most pageSize items.
     */
    public abstract Call<R> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType);

    /**
     * The items of the answer; callData may be null.
     */
    public abstract List<T> convertData(R callData);

    /**
     * Runs the call. A 2xx answer with a body goes through convertData to onLoadSuccess; an HTTP
     * error status is a ServerError, a 2xx answer without body DataNull, a throwing convertData
     * ConvertError, and a transport failure NetError.
     */
    @Override
    public void load(int pageIndex, int pageSize, IPtr.LoadType loadType, final IPtr.LoadCallback<T> callback) {
        Call<R> call;
        try {
            call = getCall(pageIndex, pageSize, loadType);
        } catch (RuntimeException e) {
            callback.onLoadFailed(LoadError.Unknown, e.getMessage());
            return;
        }
        if (call == null) {
            callback.onLoadFailed(LoadError.Unknown, "no request");
            return;
        }
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                if (!response.isSuccessful()) {
                    callback.onLoadFailed(LoadError.ServerError, "HTTP " + response.code());
                    return;
                }
                R body = response.body();
                if (body == null) {
                    callback.onLoadFailed(LoadError.DataNull, "返回数据为空");
                    return;
                }
                List<T> data;
                try {
                    data = convertData(body);
                } catch (RuntimeException e) {
                    callback.onLoadFailed(LoadError.ConvertError, e.getMessage());
                    return;
                }
                callback.onLoadSuccess(data);
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                callback.onLoadFailed(LoadError.NetError, t == null ? null : t.getMessage());
            }
        });
    }
}

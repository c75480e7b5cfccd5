package com.cyteren.MarryChat.core.http;

import android.util.Log;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback for the API service. onSuccess gets only a 2xx answer with a body (the converter has
 * already turned error != 0 into ApiException); every failure runs onFailure(Throwable) and
 * onError(Throwable) once each. The defaults only log; callers do the UI.
 */
public abstract class HttpCallback<T> implements Callback<T> {
    private static final String TAG = "HttpCallback";

    public abstract void onSuccess(T t);

    public void onFailure(Throwable t) {
        Log.w(TAG, "request failed", t);
    }

    public void onError(Throwable e) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful()) {
            fail(new HttpException(response));
        } else if (body == null) {
            fail(new IOException("empty body"));
        } else {
            onSuccess(body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(t);
    }

    private void fail(Throwable t) {
        onFailure(t);
        onError(t);
    }
}

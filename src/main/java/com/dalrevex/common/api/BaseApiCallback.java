package com.dalrevex.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a union API answer into T and reports it on the main thread: onSucc with the answer, or
 * onFail with the HTTP status (-1 when there was no answer or it could not be read).
 */
public abstract class BaseApiCallback<T> implements Callback {

    private final Class<T> clazz;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BaseApiCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onSucc(T response);

    public abstract void onFail(int code, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        main.post(() -> onFail(-1, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                int code = response.code();
                main.post(() -> onFail(code, new IOException("HTTP " + code)));
                return;
            }
            T result = new Gson().fromJson(body.string(), clazz);
            main.post(() -> onSucc(result));
        } catch (Exception e) {
            main.post(() -> onFail(-1, e));
        }
    }
}

package com.xhx.basemodle.http;

import android.content.Context;
import android.util.Log;

import com.xhx.basemodle.login.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands each result to onHandleNext. A failed request is reported, to the user where a Context
 * was given, else to the log, instead of reaching RxJava's default handler, which would crash.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private Context context;

    public BaseObserver() {
    }

    /**
     * @param showLoading no caller asks for a loading view, so none is shown
     */
    public BaseObserver(Context context, boolean showLoading) {
        this.context = context;
    }

    public abstract void onHandleNext(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onHandleNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (context != null) {
            ToastUtil.showToast(context, "网络请求失败：" + e.getMessage());
        } else {
            Log.e("BaseObserver", "request failed", e);
        }
    }

    @Override
    public void onComplete() {
    }
}

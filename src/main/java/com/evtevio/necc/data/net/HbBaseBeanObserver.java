/*
 * Adapts an RxJava Observer to HbBaseBean responses, turning every outcome into either onSucess or
 * a typed onError for subclasses. onSubscribe must run first, because it stores the Disposable
 * that onError and onComplete later dispose. onNext treats a null item or any nonzero code as
 * DATA_ERROR, so subclasses only see results whose code is 0.
 */
package com.evtevio.necc.data.net;

import com.evtevio.necc.data.HbBaseBean;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HbBaseBeanObserver<T extends HbBaseBean> implements Observer<T> {

    private Disposable mDisposable;

    public enum HB_ERROR_TYPE {

        DATA_EMPTY,   //数据为空
        DATA_ERROR,   //数据异常
        NET_ERROR     //网络错误
    }

    @Override
    public final void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public final void onError(Throwable e) {
        // A network failure (IOException) is reported as NET_ERROR, any other stream error as
        // DATA_ERROR, both with the same fixed message.
        onError(e instanceof IOException ? HB_ERROR_TYPE.NET_ERROR : HB_ERROR_TYPE.DATA_ERROR, "error: timeout!");
        e.printStackTrace();
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public final void onComplete() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public final void onNext(T t) {
        // Example: a result with code 5 reports "error: service result code is 5" and never
        // reaches onSucess.
        if (t == null) {
            onError(HB_ERROR_TYPE.DATA_ERROR, "error: service result data is NULL!");
        } else if (t.getCode() != 0) {
            onError(HB_ERROR_TYPE.DATA_ERROR, "error: service result code is "+t.getCode());
        } else {
            onSucess(t);
        }
    }

    protected abstract void onError(HB_ERROR_TYPE error_type, String message);

    protected abstract void onSucess(T t);
}

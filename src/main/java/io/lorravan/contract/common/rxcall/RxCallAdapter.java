/*
 * Retrofit call adapter that lets the RxJava3 delegate build the Observable, then wraps it in a
 * LoadingObservable with no presenter attached.
 */
package io.lorravan.contract.common.rxcall;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * @ClassName RxCallAdapter
 * @Desc rxjava Retrofit 适配器
 */

public class RxCallAdapter<R> implements CallAdapter<R, Object> {
    Type type;
    CallAdapter<R, Object> delegate;

    public RxCallAdapter(CallAdapter<R, Object> delegate, Type type) {
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public Object adapt(Call<R> call) {
        Observable observable = (Observable) delegate.adapt(call);
        return new LoadingObservable<>(observable);
    }

    @Override
    public Type responseType() {
        // The stored type, not the delegate's, is what Retrofit uses to choose the response body
        // converter.
        return this.type;
    }
}

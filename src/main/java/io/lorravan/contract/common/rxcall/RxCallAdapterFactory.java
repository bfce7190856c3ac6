/*
 * Handles interface methods declared to return LoadingObservable<X> by asking
 * RxJava3CallAdapterFactory for an adapter of Observable<X> and wrapping it in RxCallAdapter; any
 * other return type gets null, letting Retrofit try the next factory.
 */
package io.lorravan.contract.common.rxcall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 为返回 LoadingObservable 的接口方法提供适配器，内部按 Observable 交给 RxJava3CallAdapterFactory 处理
 */
public class RxCallAdapterFactory extends CallAdapter.Factory {

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }


    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Only parameterized return types are handled here; a raw return type is left to the next
        // factory.
        if (!(returnType instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterizedType = (ParameterizedType) returnType;
        if (parameterizedType.getRawType() == LoadingObservable.class) {
            // Same type arguments and owner as the declared type with the raw type swapped to
            // Observable, so LoadingObservable<BaseHttpResult<T>> is presented to the delegate as
            // Observable<BaseHttpResult<T>>.
            ParameterizedType proxyType = new ParameterizedType() {

                @NonNull
                @Override
                public Type[] getActualTypeArguments() {
                    return parameterizedType.getActualTypeArguments();
                }

                @Nullable
                @Override
                public Type getOwnerType() {
                    return parameterizedType.getOwnerType();
                }

                @NonNull
                @Override
                public Type getRawType() {
                    return Observable.class;
                }
            };
            // The first type argument becomes the response type: for
            // LoadingObservable<BaseHttpResult<T>> Retrofit converts the body into
            // BaseHttpResult<T>. A new RxJava3CallAdapterFactory is created for each method
            // lookup.
            return new RxCallAdapter(RxJava3CallAdapterFactory.create().get(proxyType, annotations, retrofit), parameterizedType.getActualTypeArguments()[0]);
        }
        return null;
    }

}

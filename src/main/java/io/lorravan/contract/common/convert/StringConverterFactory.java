/*
 * Retrofit converter factory that sends and receives bodies as plain strings, using the two string
 * converters in this package.
 */
package io.lorravan.contract.common.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 以原始字符串收发请求体和响应体的转换工厂
 */

public class StringConverterFactory extends Converter.Factory {

    private StringConverterFactory() {
    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Neither method checks the type, so this factory claims every body; Retrofit takes the
        // first non-null converter, so factories added after this one are never asked.
        return new StringRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }
}

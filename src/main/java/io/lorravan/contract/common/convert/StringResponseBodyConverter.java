/*
 * Returns the body text via ResponseBody.string, which takes its charset from Content-Type,
 * closing the body even when reading fails.
 */
package io.lorravan.contract.common.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }
}

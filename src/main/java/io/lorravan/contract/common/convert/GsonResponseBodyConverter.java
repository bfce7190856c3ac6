/*
 * Decodes a response body read whole as UTF-8 text: when the target raw type's simple name is
 * String the text itself is returned, otherwise the Gson adapter parses it into the target type.
 */
package io.lorravan.contract.common.convert;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Class rawType;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Class rawType) {
        this.gson = gson;
        this.adapter = adapter;
        this.rawType = rawType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read fully before either branch, so both paths work from the same in-memory
        // string.
        String response = new String(value.bytes(), "utf-8");
        try {
            // 目标类型为 String 时直接返回原文
            if ("String".equals(rawType.getSimpleName())) {
                return (T) response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            JsonReader jsonReader = gson.newJsonReader(new StringReader(response));
            T result = adapter.read(jsonReader);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure, including malformed JSON, surfaces as JsonParseException carrying
            // only the original message text; the original exception is printed, not chained.
            throw new JsonParseException(e.getMessage());
        } finally {
            value.close();
        }
    }

    /**
     * Inflates a gzip stream in 1024-byte chunks until read returns -1, then decodes the bytes
     * with the platform default charset, since ByteArrayOutputStream.toString is called without
     * one.
     */
    private String gunzipToString(InputStream inputStream) throws IOException {

        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = gzipInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
        String result = out.toString();
        out.close();
        gzipInputStream.close();
        return result;
    }
}

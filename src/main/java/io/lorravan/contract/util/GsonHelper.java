/*
 * Wraps three Gson instances behind parse methods that return null instead of throwing: plainGson
 * parses normally, filteredGson reads only the fields named channel or event_rep and builds
 * SocketBaseResponse objects from a pool, and numberGson's int and double adapters turn empty
 * strings into null. The pool is shared by the filtered parser's instance creator and by callers,
 * who reach it through getResponsePool to hand used responses back for reuse.
 */
package io.lorravan.contract.util;

import androidx.core.util.Pools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.lorravan.contract.common.bean.base.SocketBaseResponse;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 数据解析类
 */
public class GsonHelper {

    /**
     * Keeps at most 10 released responses; when it is empty, acquire yields null and the instance
     * creator allocates a new object.
     */
    private Pools.Pool<SocketBaseResponse> responsePool = new Pools.SimplePool<>(10);
    private Gson plainGson;
    private Gson filteredGson;
    private Gson numberGson;

    private static GsonHelper instance;

    /**
     * Lazily creates one shared instance, synchronized so concurrent first calls cannot build two;
     * the constructor stays public, and any other instance gets its own pool.
     */
    public static synchronized GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    /**
     * 全局通用解析
     */
    public GsonHelper() {

        plainGson = new Gson();

        filteredGson = new GsonBuilder()
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        final String fieldName = f.getName();
                        // Returning true skips a field, so only channel and event_rep, matched
                        // ignoring case, are filled from JSON; every other field keeps the value
                        // it had when the object was created or acquired.
                        return !fieldName.equalsIgnoreCase("channel") && !fieldName.equalsIgnoreCase
                                ("event_rep");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapter(SocketBaseResponse.class, new InstanceCreator<SocketBaseResponse>
                        () {
                    @Override
                    public SocketBaseResponse createInstance(Type type) {
                        SocketBaseResponse response = responsePool.acquire();
                        if (response == null)
                            response = new SocketBaseResponse();
                        return response;
                    }
                })
                .create();

        // Registers each adapter for both the primitive and the boxed type, so int, Integer,
        // double and Double fields all accept numbers sent as strings or as empty strings.
        numberGson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .create();
    }

    public Pools.Pool<SocketBaseResponse> getResponsePool() {
        return responsePool;
    }

    /**
     * gson转实体类
     *
     * @param json    String字符
     * @param classOf 实体id类名
     * @param <T>     实体类
     * @return 解析后的实体类
     */
    public <T> T parseFiltered(String json, Class<T> classOf) {
        try {
            // Any exception, whether from malformed JSON or a type mismatch, ends in null, so
            // callers cannot tell a failed parse from a JSON null.
            return filteredGson.fromJson(json, classOf);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * gson转实体类
     *
     * @param json    String字符
     * @param classOf 实体id类名
     * @param <T>     实体类
     * @return 解析后的实体类
     */
    public <T> T parse(String json, Class<T> classOf) {
        try {
            return plainGson.fromJson(json, classOf);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * gson转实体类
     *
     * @param reader  字符
     * @param classOf 实体id类名
     * @param <T>     实体类
     * @return 解析后的实体类
     */
    public <T> T parseReader(Reader reader, Class<T> classOf) {
        try {
            return plainGson.fromJson(reader, classOf);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * gson转实体类 数值型
     *
     * @param json    操作符
     * @param typeRef 数据类型
     * @param <T>     实体类
     * @return 解析后的实体类
     */
    public <T> T parseNumeric(String json, Type typeRef) {
        try {
            // Number fields go through IntegerAdapter and DoubleAdapter here; the
            // JsonSyntaxException they throw for unparseable text is caught below and becomes
            // null.
            return numberGson.fromJson(json, typeRef);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * gson转实体类
     *
     * @param json    String字符
     * @param typeRef 数据类型
     * @param <T>     实体类
     * @return 解析后的实体类
     */
    public <T> T parseType(String json, Type typeRef) {
        try {
            return plainGson.fromJson(json, typeRef);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 空字符串按null解析的浮点数适配器
     */
    public static class DoubleAdapter extends TypeAdapter<Number> {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // nextString also accepts an unquoted number token and returns its text, so both
                // 2.5 and "2.5" reach parseDouble; "" gives null, and text such as "abc" throws.
                String string = in.nextString();
                if ("".equals(string)) {
                    return null;
                }
                return Double.parseDouble(string);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    public static class IntegerAdapter extends TypeAdapter<Number> {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String string = in.nextString();
                if ("".equals(string)) {
                    return null;
                }
                // parseInt takes only whole numbers: "12" gives 12, while "1.5" or a value outside
                // the int range fails and is rethrown as JsonSyntaxException.
                return Integer.parseInt(string);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
}

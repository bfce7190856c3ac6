/*
 * Builds OkHttp request bodies whose content is a map serialized to JSON by fastjson, tagged with
 * a UTF-8 JSON media type.
 */
package io.lorravan.contract.common.log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBodies {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody toJsonBody(Map map) {
        // The String is encoded with the charset named in the media type, which is UTF-8 here.
        return RequestBody.create(JSON.toJSONString(map), JSON_TYPE);
    }

    public static class JsonBodyBuilder {
        /**
         * A HashMap, so key order in the JSON is not fixed, and putting the same key again
         * overwrites its earlier value.
         */
        Map params = new HashMap();

        public JsonBodyBuilder put(String key, Object val) {
            params.put(key, val);
            return this;
        }

        /**
         * Serializes the map's current contents, so later puts appear in later builds.
         */
        public RequestBody build() {
            return toJsonBody(params);
        }
    }
}

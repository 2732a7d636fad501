/*
 * Wraps one shared Gson so callbacks can map JSON text to any runtime Type, including generic
 * ones.
 */
package com.ixnevex.cloud.webtv.yunshang.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonGenericsSerializator {

    private final Gson mGson = new Gson();

    public <T> T transform(String response, Type type) {
        return mGson.fromJson(response, type);
    }
}

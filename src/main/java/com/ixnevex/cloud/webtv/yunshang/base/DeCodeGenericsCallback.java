/*
 * Turns an encrypted HTTP body into a typed object on the network thread, leaving onError and
 * onResponse to subclasses.
 */
package com.ixnevex.cloud.webtv.yunshang.base;

import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/** Decrypts the answer with the request's key and reads its JSON as the subclass's T. */
public abstract class DeCodeGenericsCallback<T> extends Callback<T> {

    private final JsonGenericsSerializator mSerializator;
    private final String mCode;

    public DeCodeGenericsCallback(JsonGenericsSerializator serializator, String code) {
        mSerializator = serializator;
        mCode = code;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        // The type comes from the immediate subclass's declaration, so that subclass must extend
        // this class with a concrete type argument; otherwise the cast or the JSON mapping fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The whole body is read into memory before decrypting, and a decryption failure surfaces
        // as an unchecked exception from DESedeUtil.
        return mSerializator.transform(DESedeUtil.decryptMode(mCode, response.body().bytes()), type);
    }
}

/*
 * Stand-in for okhttputils, which Maven Central doesn't serve: the app's postByte() chain,
 * handed on to okhttp3, with the results delivered on the main looper.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostByteBuilder postByte() {
        return new PostByteBuilder();
    }

    public static class PostByteBuilder {
        private final Request.Builder mRequest = new Request.Builder();
        private byte[] mContent;
        private MediaType mMediaType;

        public PostByteBuilder url(String url) {
            mRequest.url(url);
            return this;
        }

        public PostByteBuilder tag(Object tag) {
            mRequest.tag(tag);
            return this;
        }

        public PostByteBuilder content(byte[] content) {
            mContent = content;
            return this;
        }

        public PostByteBuilder mediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public PostByteBuilder build() {
            mRequest.post(RequestBody.create(mMediaType, mContent));
            return this;
        }

        public <T> void execute(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(mRequest.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The id passed is always 0 in this stub, unlike okhttputils, which passes the
                    // id set on the request builder.
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        T result = callback.parseNetworkResponse(r, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}

/*
 * Eagerly created singleton holding one Context; getmContext returns null until
 * MyApplication.onCreate has called setmContext.
 */
package com.ixnevex.cloud.webtv.yunshang.utils;

import android.content.Context;

public class ContextUtilts {

    private static final ContextUtilts INSTANCE = new ContextUtilts();
    private Context mContext;

    public static ContextUtilts getInstance() {
        return INSTANCE;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        mContext = context;
    }
}

/*
 * Stores the application context in the ContextUtilts singleton at process start, before any
 * activity runs.
 */
package com.ixnevex.cloud.webtv.yunshang;

import android.app.Application;

import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtilts.getInstance().setmContext(this);
    }
}

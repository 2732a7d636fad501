/*
 * Sends a report against a circle topic to the circle API and passes the outcome to the presenter
 * given to the constructor. doComplain takes the current time as a stamp and builds a per-request
 * key around it. It encrypts a query-string body with that key and posts the bytes. The
 * asynchronous callback then reports either a success message or an error message back through
 * mPresenter.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.complain;

import android.net.Uri;
import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;
import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class CircleComplainModel implements CircleComplainContract.ComplainModel {

    private CircleComplainPresenter mPresenter;

    public CircleComplainModel(CircleComplainPresenter presenter){
        mPresenter=presenter;
    }

    @Override
    public void doComplain(final String topicId,String dstUsername,String type,String content) {
        // The pattern yields 17 digits; for example, a time of 13:05:09.042 supplies 130509042 as
        // the last nine. The same string goes into the key and into the URL's timestamp parameter,
        // so each request carries the stamp its key was built from.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  举报
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        // Only content is URL-encoded; topicId, type and dstUsername are inserted as given, so
        // they must not contain & or =.
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=report&username="
                        + MyConfig.userName + "&objectId="+topicId+"&type="+type+"&content="+Uri.encode(content)+"&dstUsername="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // A call cancelled through its context tag reports nothing to the
                        // presenter.
                        if (!call.isCanceled()) {
                            String error = e.getMessage() == null ? "null" : e.getMessage();
                            Log.e("error_http", error);
                            mPresenter.complainError("网络异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        // Only code 200 counts as success; any other code is turned into text by
                        // LoginUtils.getCircleMessage.
                        if (response.getCode() == 200) {
                            mPresenter.complainSuccess("举报成功！");
                        }else{
                            mPresenter.complainError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

}

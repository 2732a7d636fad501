/*
 * Carries the network calls behind a circle topic's detail screen, covering reads of the topic and
 * its comments and the current user's actions on them. Every method repeats one pattern: take the
 * current time as a 17-digit stamp, wrap it in a fixed prefix and suffix to form a per-request
 * key, and encrypt a query-string body with that key. It then posts the bytes to one endpoint with
 * the stamp in the URL and hands the same key to the response callback. Results flow back only
 * through the presenter passed to the constructor. The methods share no other state and need no
 * particular call order.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.detail;

import android.net.Uri;
import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;
import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleDetail;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCirclePost;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonShieldResult;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.ixnevex.cloud.webtv.yunshang.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class CircleDetailModel implements CircleDetailContract.CircleDetailModel {

    /**
     * Every success and failure path in this class reports through this presenter; it is set once
     * and never replaced.
     */
    private CircleDetailPresenter mPresenter;

    /**
     * The presenter must be non-null, because every callback calls it without a check.
     */
    public CircleDetailModel(CircleDetailPresenter presenter){
        mPresenter=presenter;
    }

    @Override
    public void getDetail(final String topicId) {
        // A fresh formatter is made on each call, so no formatter instance is shared between
        // requests.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        // The key changes every millisecond and must be built from the same stamp that the URL
        // below sends as timestamp.
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，获取话题详情，这里不需要通过接口获取siteId
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        // Tagging the request with the application context lets pending requests be cancelled by
        // that tag.
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=topicInfo&username="
                        + MyConfig.userName + "&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleDetail>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // Cancelled calls are dropped silently. Other failures report kind 0,
                        // while a server refusal below reports kind 1, so the presenter can tell a
                        // transport failure from a rejected request.
                        if (!call.isCanceled()) {
                            String error = e.getMessage() == null ? "null" : e.getMessage();
                            Log.e("error_http", error);
                            mPresenter.setError(0,"网络异常，解析失败！");
                        }
                    }

                    @Override
                    public void onResponse(final JsonCircleDetail response, int id) {
                        // On 200 only the data part is handed on; any other code is turned into
                        // text by LoginUtils.getCircleMessage.
                        if (response.getCode() == 200) {
                            mPresenter.setDetail(response.getData());
                        }else{
                            mPresenter.setError(1,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void getComment(final String topicId, final String lastId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，获取评论列表
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        // MyConfig.userName is read when the request is built, so the user logged in at that
        // moment is the one sent.
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=getPostInfo&username="
                        + MyConfig.userName + "&topicId="+topicId+"&lastPostId="+lastId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCirclePost>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // This callback has no cancel check, so a cancelled call also reaches
                        // setError with kind 2.
                        String error = e.getMessage() == null ? "null" : e.getMessage();
                        Log.e("error_http", error);
                        mPresenter.setError(2,"网络异常，加载失败！");
                    }

                    @Override
                    public void onResponse(final JsonCirclePost response, int id) {
                        // The comment data is passed on as received; any paging use of lastId is
                        // left to the presenter.
                        if (response.getCode() == 200) {
                            mPresenter.setComment(response.getData());
                        }else{
                            mPresenter.setError(2,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void doFollow(final String dstUserName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，关注用户
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=follow&username="
                        + MyConfig.userName + "&dstUsername="+dstUserName))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        String error = e.getMessage() == null ? "null" : e.getMessage();
                        Log.e("error_http", error);
                        mPresenter.followError("网络异常，关注失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        // Only code 200 triggers followSuccess; every other code becomes the
                        // getCircleMessage text for that code.
                        if (response.getCode() == 200) {
                            mPresenter.followSuccess("关注成功！");
                        }else{
                            mPresenter.followError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void doLove(final String topicId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，点赞
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=loveTopic&username="
                        + MyConfig.userName + "&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        String error = e.getMessage() == null ? "null" : e.getMessage();
                        Log.e("error_http", error);
                        mPresenter.doLoveError("网络异常，点赞失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        if (response.getCode() == 200) {
                            mPresenter.doLoveSuccess();
                        }else{
                            // The raw code and server message go to the log under error_love,
                            // while the user sees the mapped text.
                            Log.e("error_love", response.getCode()+","+response.getMessage());
                            mPresenter.doLoveError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void undoLove(final String topicId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，取消点赞
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=cancleLove&username="
                        + MyConfig.userName + "&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        String error = e.getMessage() == null ? "null" : e.getMessage();
                        Log.e("error_http", error);
                        mPresenter.undoLoveError("网络异常，取消失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        if (response.getCode() == 200) {
                            mPresenter.undoLoveSuccess();
                        }else{
                            Log.e("error_love", response.getCode() +","+response.getMessage());
                            mPresenter.undoLoveError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void sendMessage(final String topicId, String content,final String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  讨论详情页面，发送评论
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=createPost&username="
                        + MyConfig.userName + "&topicId="+topicId+"&content="+Uri.encode(content)+"&reply="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        String error = e.getMessage() == null ? "null" : e.getMessage();
                        Log.e("error_http", error);
                        mPresenter.commentError("网络异常，评论失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        if (response.getCode() == 200) {
                            // A non-empty dstUsername makes the presenter receive flag 1, and an
                            // empty one flag 0, with the same success text either way.
                            if(StringUtils.isNotEmpty(dstUsername)){
                                mPresenter.commentSuccess("评论成功！",1);
                            }else{
                                mPresenter.commentSuccess("评论成功！",0);
                            }
                        }else if(response.getCode() == 155){
                            mPresenter.commentError("您已经被管理员限制言论！");
                        }else{
                            mPresenter.commentError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void deleteComment(String postId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  评论删除
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=deletePost&username="
                        + MyConfig.userName + "&postId="+postId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        mPresenter.deleteError("网络异常，删除失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        if (response.getCode() == 200) {
                            mPresenter.deleteSuccess();
                        }else{
                            mPresenter.deleteError("评论或已删除，请刷新后重试！");
                        }
                    }
                });
    }

    @Override
    public void deleteTopic(String topic) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  话题删除
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=deleteTopic&username="
                        + MyConfig.userName + "&topicId="+topic))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // Concatenating with an empty string turns a null exception message into
                        // the text null instead of passing null to the logger.
                        Log.e("error_http", e.getMessage()+"");
                        mPresenter.deleteTopicError("网络异常，删除失败！");
                    }

                    @Override
                    public void onResponse(final BaseBean response, int id) {
                        if (response.getCode() == 200) {
                            mPresenter.deleteTopicSuccess();
                        }else{
                            // Any non-200 code gives the same fixed message, whatever the server
                            // reported.
                            mPresenter.deleteTopicError("该主题或已删除，删除失败！");
                        }
                    }
                });
    }

    @Override
    public void checkShield(String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(new Date());
        final String code = "<KEY_PREFIX>" + timeStr + "<KEY_SUFFIX>";
        //  检查是否被对方屏蔽或被管理员禁言
        String url = "http://api.circle.example/api?timestamp="+timeStr;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=68&method=mailPermit&username="
                        + MyConfig.userName + "&dstUsername="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonShieldResult>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Log.e("error_http", e.getMessage()+"");
                        // A network failure reports 0, the same result value as a refusal, so the
                        // caller gets a blocked result.
                        mPresenter.checkResult(0,"网络异常，稍后再试！");
                    }

                    @Override
                    public void onResponse(final JsonShieldResult response, int id) {
                        if (response.getCode() == 200) {
                            // The defriend flag is tested before the gag flag, so when both are
                            // set the user sees the refusal message. getData() is read without a
                            // check, so a 200 response must carry data.
                            if(response.getData().isDefriend()){
                                mPresenter.checkResult(0,"对不起，对方拒绝和你聊天！");
                            }else if(response.getData().isGag()){
                                mPresenter.checkResult(0,"对不起，管理员禁言了你！");
                            }else{
                                mPresenter.checkResult(1,"success");
                            }
                        }else{
                            // A non-200 code also yields 0, with the mapped message from
                            // LoginUtils.getCircleMessage.
                            mPresenter.checkResult(0,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

}

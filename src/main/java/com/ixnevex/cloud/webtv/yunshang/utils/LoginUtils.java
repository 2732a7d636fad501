/*
 * Maps the circle API's numeric codes to fixed Chinese messages, with a generic retry message for
 * any other code.
 */
package com.ixnevex.cloud.webtv.yunshang.utils;

public class LoginUtils {

    /** The message for an error code of the circle API. */
    public static String getCircleMessage(int code) {
        // E.g. 104 gives the no-repeat text, and 200 falls to the default, so callers must decide
        // which codes are errors first.
        switch (code) {
            case 101:
                return "用户不存在，请重新登录！";
            case 102:
                return "话题不存在或已删除！";
            case 103:
                return "评论不存在或已删除！";
            case 104:
                return "请勿重复操作！";
            case 105:
                return "您没有权限进行此操作！";
            case 106:
                return "内容不能为空！";
            case 155:
                return "您已经被管理员限制言论！";
            default:
                return "操作失败，请稍后再试！";
        }
    }
}

/*
 * Gson fills code and message from the JSON fields of the same names; neither field has a setter.
 */
package com.ixnevex.cloud.webtv.yunshang.base;

/** The circle API's answer; subclasses add their own data. */
public class BaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

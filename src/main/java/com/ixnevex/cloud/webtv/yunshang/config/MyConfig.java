/*
 * Keeps process-wide static settings; the tests switch userName between requests to act as other
 * users.
 */
package com.ixnevex.cloud.webtv.yunshang.config;

public class MyConfig {

    /** The signed-in user's name; sign-in is outside this part of the app. */
    public static String userName;
}

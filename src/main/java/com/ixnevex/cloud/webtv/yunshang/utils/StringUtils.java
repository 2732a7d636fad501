/*
 * True only for non-null strings of length one or more; a space counts.
 */
package com.ixnevex.cloud.webtv.yunshang.utils;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}

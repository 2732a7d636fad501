/*
 * Declares the one model call the report screen makes; dstUsername receives the topic's author.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.complain;

public interface CircleComplainContract {

    interface ComplainModel {
        void doComplain(String topicId, String dstUsername, String type, String content);
    }
}

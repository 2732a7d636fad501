/*
 * Lists the requests the detail screen makes of its model; each answers later through the
 * presenter rather than by a return value.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.detail;

public interface CircleDetailContract {

    interface CircleDetailModel {
        void getDetail(String topicId);

        /**
         * lastId is the id of the last loaded post, or "0" for the first page.
         */
        void getComment(String topicId, String lastId);

        void doFollow(String dstUserName);

        void doLove(String topicId);

        void undoLove(String topicId);

        void sendMessage(String topicId, String content, String dstUsername);

        void deleteComment(String postId);

        void deleteTopic(String topic);

        void checkShield(String dstUsername);
    }
}

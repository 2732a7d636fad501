/*
 * Gson target for one page of comments, where data is a JSON array of posts.
 */
package com.ixnevex.cloud.webtv.yunshang.entity.json;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;

import java.util.List;

public class JsonCirclePost extends BaseBean {

    private List<Post> data;

    public List<Post> getData() {
        return data;
    }

    public static class Post {
        /**
         * Kept as a string and sent back as the paging cursor and for deletion; Gson also accepts
         * a JSON number here.
         */
        private String id;
        private String username;
        private String content;
        /**
         * The name this comment answers, null or empty for a plain comment.
         */
        private String reply;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }
    }
}

/*
 * Gson target for a topic's detail answer: the shared code and message plus a data object with the
 * author, the text and whether the signed-in user likes it.
 */
package com.ixnevex.cloud.webtv.yunshang.entity.json;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;

public class JsonCircleDetail extends BaseBean {

    private Topic data;

    public Topic getData() {
        return data;
    }

    public static class Topic {
        private String username;
        private String content;
        /**
         * A missing love field leaves false.
         */
        private boolean love;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public boolean isLove() {
            return love;
        }
    }
}

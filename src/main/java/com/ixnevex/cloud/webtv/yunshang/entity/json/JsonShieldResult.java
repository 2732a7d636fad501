/*
 * Gson target for the check made before replying: two flags, defriend and gag, each false when the
 * field is absent.
 */
package com.ixnevex.cloud.webtv.yunshang.entity.json;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;

public class JsonShieldResult extends BaseBean {

    private Shield data;

    public Shield getData() {
        return data;
    }

    public static class Shield {
        private boolean defriend;
        private boolean gag;

        public boolean isDefriend() {
            return defriend;
        }

        public boolean isGag() {
            return gag;
        }
    }
}

// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
package com.umeng.message.common.inter;

import java.util.Collection;

public interface ITagManager {
    class Result {
        public final String status;
        public final String tags;

        public Result(String status, Collection<String> tags) {
            this.status = status;
            this.tags = String.join(",", tags);
        }

        @Override
        public String toString() {
            return "status=" + status + ", tags=" + tags;
        }
    }
}

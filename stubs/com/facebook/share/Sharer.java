/*
 * Stand-in for the Facebook SDK's sharer (the Facebook SDK's sharing needs a live Facebook app,
 * not had here): the result of a share, the id of the post.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}

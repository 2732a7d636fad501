/*
 * Maps each model outcome onto the detail screen: data goes to its setters, errors and most
 * successes become toasts, and some successes change state, such as the like button, a comment
 * reload or closing the screen.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.detail;

import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleDetail;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCirclePost;

import java.util.List;

public class CircleDetailPresenter {

    private final CircleDetailActivity mView;

    public CircleDetailPresenter(CircleDetailActivity view) {
        mView = view;
    }

    public void setDetail(JsonCircleDetail.Topic topic) {
        mView.setDetail(topic);
    }

    public void setComment(List<JsonCirclePost.Post> comments) {
        mView.setComment(comments);
    }

    /**
     * The type argument is ignored; every load error is only shown as a toast.
     */
    public void setError(int type, String message) {
        mView.showMessage(message);
    }

    public void followSuccess(String message) {
        mView.showMessage(message);
    }

    public void followError(String message) {
        mView.showMessage(message);
    }

    /**
     * The button label follows the server's answer, not the tap, so a failed like leaves it
     * unchanged.
     */
    public void doLoveSuccess() {
        mView.setLove(true);
    }

    public void doLoveError(String message) {
        mView.showMessage(message);
    }

    public void undoLoveSuccess() {
        mView.setLove(false);
    }

    public void undoLoveError(String message) {
        mView.showMessage(message);
    }

    public void commentSuccess(String message, int type) {
        mView.showMessage(message);
        // The toast comes first, then the input is reset and the comments reload; the type
        // argument is ignored.
        mView.commentSent();
    }

    public void commentError(String message) {
        mView.showMessage(message);
    }

    public void deleteSuccess() {
        // A deleted comment is handled by reloading from the first page rather than by removing
        // one row.
        mView.reloadComments();
    }

    public void deleteError(String message) {
        mView.showMessage(message);
    }

    public void deleteTopicSuccess() {
        // Closing the screen is the only reaction to a deleted topic.
        mView.finish();
    }

    public void deleteTopicError(String message) {
        mView.showMessage(message);
    }

    /**
     * Only result 1 lets the user reply to the tapped commenter; any other value just shows the
     * message.
     */
    public void checkResult(int result, String message) {
        if (result == 1) {
            mView.replyToChecked();
        } else {
            mView.showMessage(message);
        }
    }
}

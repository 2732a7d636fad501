/*
 * Forwards the model's report outcome to the screen it was built with, so the presenter holds that
 * activity for as long as it lives.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.complain;

public class CircleComplainPresenter {

    private final CircleComplainActivity mView;

    public CircleComplainPresenter(CircleComplainActivity view) {
        mView = view;
    }

    public void complainSuccess(String message) {
        mView.complainSuccess(message);
    }

    public void complainError(String message) {
        mView.complainError(message);
    }
}

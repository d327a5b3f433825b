/*
 * Resumes FeedPresenter.loadFeed after a tourist login. The new user id is stored on the presenter
 * first, so the retried load sends it.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.activity.account.LoginCallback;

final class LoginResultHandler implements LoginCallback {
    final FeedPresenter presenter;

    LoginResultHandler(FeedPresenter feedPresenter) {
        this.presenter = feedPresenter;
    }

    @Override
    public final void onLogin(String userId) {
        presenter.userId = userId;
        presenter.loadFeed();
    }
}

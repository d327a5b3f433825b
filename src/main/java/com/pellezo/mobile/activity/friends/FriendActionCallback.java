/*
 * Shared response handler for follow and unfollow requests that keeps the local user and contact
 * tables in line with the server. The caller sets the target through withUser or through the
 * userId, userNick and userRelation fields, and picks an actionType. On success, or on certain
 * failure statuses, the handler computes the new relation with FeedTypeUtil and writes it to the
 * BaseUser, UserDao and ContactDao. Limit statuses go to CommonUtil.handleFollowLimit, and other
 * follow failures show the server's message as a toast.
 */
package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 关注/取关通用回调。
 * 
 */
public abstract class FriendActionCallback<T extends BaseResponse> extends JsonHandler<T> {

    /** 关联的Activity */
    Activity activity;

    /** 用户 */
    BaseUser user;

    /** 用户id */
    String userId;

    /** 用户昵称 */
    String userNick;

    /** 用户关系 */
    int userRelation;

    /**
     * 操作类型：0关注，1取消关注，2、3仅更新用户的关注状态。
     */
    int actionType;

    public FriendActionCallback() {
    }

    public FriendActionCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so it can be chained; a non-null user takes priority over the userId, userNick
     * and userRelation fields in both result handlers.
     */
    public final FriendActionCallback<T> withUser(BaseUser user, int actionType) {
        this.user = user;

        // 0为关注，1为取关.
        this.actionType = actionType;

        return this;
    }

    @Override
    public void onModelSuccess(T response) {
        // The relation is read when the response arrives, so it is the state before followUser or
        // unfollowUser change it.
        String userId;
        String userNick;
        int userRelation;
        if (user != null) {
            userId = user.getUserId();
            userNick = user.getNickname();
            userRelation = user.getFollowType();
        } else {
            userId = this.userId;
            userNick = this.userNick;
            userRelation = this.userRelation;
        }

        if (actionType == 0) {
            followUser(userId, userNick, userRelation);
        } else if (actionType == 1) {
            unfollowUser(userId, userNick, userRelation);
        } else if (actionType == 2) {
            if (userRelation == -1) {
                user.setFollowType(1);
            }
        } else if (actionType == 3) {
            if (userRelation == 1) {
                user.setFollowType(-1);
            }
        }
    }

    @Override
    public void onModelFailure(T response) {
        String userId;
        String userNick;
        int userRelation;
        if (user != null) {
            userId = user.getUserId();
            userNick = user.getNickname();
            userRelation = user.getFollowType();
        } else {
            userId = this.userId;
            userNick = this.userNick;
            userRelation = this.userRelation;
        }

        if (actionType == 0) {
            // Status 7 is handled like a successful follow, 9 and 10 go to the follow-limit
            // handler, and any other status shows the server's message.
            if (response.getStatus() == 7) {
                followUser(userId, userNick, userRelation);
            } else if (response.getStatus() == 9 || response.getStatus() == 10) {
                CommonUtil.handleFollowLimit(response, userId, activity);
            } else {
                ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else if (actionType == 1) {
            // An unfollow with status 1 still updates local state as an unfollow; every other
            // status is ignored without a message.
            if (response.getStatus() == 1) {
                unfollowUser(userId, userNick, userRelation);
            }
        } else if (actionType == 2) {
            // For type 2, status 3 sets the user to 1, the same as on success.
            if (response.getStatus() == 3) {
                user.setFollowType(1);
            } else if (response.getStatus() == 9 || response.getStatus() == 10) {
                CommonUtil.handleFollowLimit(response, userId, activity);
            } else {
                ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else if (actionType == 3) {
            if (response.getStatus() == 2) {
                user.setFollowType(-1);
            }
        }
    }

    /**
     * 关注用户。
     */
    private void followUser(String userId, String userNick, int userRelation) {
        // FeedTypeUtil.toTypeCode computes the new relation from the old one; a user object passed
        // in is also saved with insertUser, while a target given only by id updates the stored row
        // only if that row exists.
        int modifiedRelation = FeedTypeUtil.toTypeCode(userRelation);

        // 更新用户的关注状态.
        if (user != null) {
            user.setFollowType(modifiedRelation);

            UserDao.insertUser(JwApplication.getInstance(), user);
        } else {
            UserDao.updateFollowTypeIfExists(JwApplication.getInstance(), userId, userNick, modifiedRelation);
        }
        // 更新联系人的关注状态.

        ContactDao.updateCardReqStatus(JwApplication.getInstance(), userId, userNick, modifiedRelation);
    }

    /**
     * 取关用户。
     */
    private void unfollowUser(String userId, String userNick, int userRelation) {
        // toStatusCode gives the relation after unfollowing; the user row is deleted from UserDao
        // whichever way the target was given, and the contact card is updated with the new value.
        userRelation = FeedTypeUtil.toStatusCode(userRelation);

        // 更新用户的关注状态.
        if (user != null) {
            user.setFollowType(userRelation);
        }

        UserDao.deleteUser(JwApplication.getInstance(), userId, userNick);

        // 更新联系人的关注状态.
        ContactDao.updateCardReqStatus(JwApplication.getInstance(), userId, userNick, userRelation);
    }
}
